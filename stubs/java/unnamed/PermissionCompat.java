// Stand-in for ContextCompat.checkSelfPermission (renamed), over the framework's runtime permissions.
package unnamed;

import android.content.Context;

public final class PermissionCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
