// Stand-in for OkHttp's CookieJar (obfuscated bd): b = saveFromResponse, a = loadForRequest.
package unnamed;

import java.util.List;

public interface bd {
    void b(zt url, List<ad> cookies);

    List<ad> a(zt url);
}
