// Stand-in for the permission-group constants of the permission library (storage group).
package unnamed;

import android.Manifest;

public final class PermissionGroup {
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
