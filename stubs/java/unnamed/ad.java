// Stand-in for OkHttp's Cookie (obfuscated ad); wraps okhttp3.Cookie.
package unnamed;

import okhttp3.Cookie;

public class ad {
    final Cookie cookie;

    ad(Cookie cookie) {
        this.cookie = cookie;
    }
}
