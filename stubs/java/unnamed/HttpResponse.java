// Stand-in for OkHttp's Response and ResponseBody; wraps okhttp3.Response.
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpResponse {
    final Response response;

    HttpResponse(Response response) {
        this.response = response;
    }

    /** body */
    public Body c() {
        return new Body(response.body());
    }

    public Body body() {
        return c();
    }

    public static class Body {
        final ResponseBody body;

        Body(ResponseBody body) {
            this.body = body;
        }

        /** string */
        public String o() throws IOException {
            return body.string();
        }

        public InputStream byteStream() {
            return body.byteStream();
        }
    }
}
