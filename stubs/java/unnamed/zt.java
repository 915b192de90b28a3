// Stand-in for OkHttp's HttpUrl (obfuscated zt); wraps okhttp3.HttpUrl.
package unnamed;

import okhttp3.HttpUrl;

public class zt {
    final HttpUrl url;

    zt(HttpUrl url) {
        this.url = url;
    }

    /** host */
    public String l() {
        return url.host();
    }
}
