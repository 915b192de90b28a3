/*
 * Receives either that every permission was granted or the list of permissions that were denied.
 */
package unnamed;

import java.util.List;

/**
 * Outcome of ImageUtils.requestPermissionsWithRationale.
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
