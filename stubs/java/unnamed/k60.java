// Stand-in for OkHttp's MultipartBody and its Builder (obfuscated k60 / k60.a); hands on to okhttp3.MultipartBody.
package unnamed;

import okhttp3.MultipartBody;

public class k60 extends hf0 {
    /** MultipartBody.FORM */
    public static final c40 j = new c40(MultipartBody.FORM);

    k60(MultipartBody body) {
        super(body);
    }

    /** MultipartBody.Builder */
    public static class a {
        final MultipartBody.Builder builder = new MultipartBody.Builder();

        /** setType */
        public a d(c40 type) {
            builder.setType(type.type);
            return this;
        }

        /** addFormDataPart */
        public a a(String name, String fileName, hf0 body) {
            builder.addFormDataPart(name, fileName, body.body);
            return this;
        }

        /** build */
        public k60 c() {
            return new k60(builder.build());
        }
    }
}
