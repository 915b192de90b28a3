// Stand-in for OkHttp's RequestBody (obfuscated hf0); wraps okhttp3.RequestBody.
package unnamed;

import java.io.File;

import okhttp3.RequestBody;

public class hf0 {
    final RequestBody body;

    hf0(RequestBody body) {
        this.body = body;
    }

    /** create(MediaType, String) */
    public static hf0 d(c40 type, String content) {
        return new hf0(RequestBody.create(type.type, content));
    }

    public static hf0 create(c40 type, String content) {
        return d(type, content);
    }

    /** create(MediaType, File) */
    public static hf0 c(c40 type, File file) {
        return new hf0(RequestBody.create(type.type, file));
    }
}
