// Stand-in for OkHttp's OkHttpClient (obfuscated g80); hands on to okhttp3.OkHttpClient.
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class g80 {
    final OkHttpClient client;

    g80(OkHttpClient client) {
        this.client = client;
    }

    /** newCall */
    public w8 p(ef0 request) {
        return new w8(client.newCall(request.request));
    }

    public w8 newCall(ef0 request) {
        return p(request);
    }

    /** OkHttpClient.Builder */
    public static class b {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /** connectTimeout */
        public b c(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** readTimeout */
        public b f(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /** writeTimeout */
        public b h(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        /** hostnameVerifier */
        public b e(HostnameVerifier verifier) {
            builder.hostnameVerifier(verifier);
            return this;
        }

        /** sslSocketFactory */
        public b g(SSLSocketFactory factory, X509TrustManager trustManager) {
            builder.sslSocketFactory(factory, trustManager);
            return this;
        }

        /** cookieJar */
        public b d(final bd jar) {
            builder.cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    List<ad> list = new ArrayList<>();
                    for (Cookie cookie : cookies) {
                        list.add(new ad(cookie));
                    }
                    jar.b(new zt(url), list);
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> list = new ArrayList<>();
                    for (ad cookie : jar.a(new zt(url))) {
                        list.add(cookie.cookie);
                    }
                    return list;
                }
            });
            return this;
        }

        /** build */
        public g80 a() {
            return new g80(builder.build());
        }
    }
}
