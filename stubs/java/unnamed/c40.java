// Stand-in for OkHttp's MediaType (obfuscated c40); wraps okhttp3.MediaType.
package unnamed;

import okhttp3.MediaType;

public class c40 {
    final MediaType type;

    c40(MediaType type) {
        this.type = type;
    }

    /** MediaType.get */
    public static c40 c(String type) {
        return new c40(MediaType.get(type));
    }

    public static c40 parse(String type) {
        return c(type);
    }
}
