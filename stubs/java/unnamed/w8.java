// Stand-in for OkHttp's Call (obfuscated w8); hands on to okhttp3.Call and is the Cancelable of LoadingDialog.
package unnamed;

import java.io.IOException;

import okhttp3.Call;

public class w8 implements Cancelable {
    final Call call;

    w8(Call call) {
        this.call = call;
    }

    /** execute */
    public HttpResponse D() throws IOException {
        return new HttpResponse(call.execute());
    }

    public HttpResponse execute() throws IOException {
        return D();
    }

    @Override
    public void cancel() {
        call.cancel();
    }
}
