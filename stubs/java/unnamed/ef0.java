// Stand-in for OkHttp's Request and Request.Builder (obfuscated ef0 / ef0.a); hands on to okhttp3.Request.
package unnamed;

import okhttp3.Request;

public class ef0 {
    final Request request;

    ef0(Request request) {
        this.request = request;
    }

    /** Request.Builder */
    public static class a {
        final Request.Builder builder = new Request.Builder();

        /** addHeader */
        public a a(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public a addHeader(String name, String value) {
            return a(name, value);
        }

        /** url */
        public a j(String url) {
            builder.url(url);
            return this;
        }

        public a url(String url) {
            return j(url);
        }

        /** get */
        public a c() {
            builder.get();
            return this;
        }

        public a get() {
            return c();
        }

        /** post */
        public a g(hf0 body) {
            builder.post(body.body);
            return this;
        }

        public a post(hf0 body) {
            return g(body);
        }

        /** build */
        public ef0 b() {
            return new ef0(builder.build());
        }

        public ef0 build() {
            return b();
        }
    }
}
