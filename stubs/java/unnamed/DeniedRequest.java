// Stand-in for PermissionX's ForwardToSettingsScope: a dialog whose button opens the app's settings page.
package unnamed;

import java.util.List;

public class DeniedRequest {
    private final PermissionRequest request;

    DeniedRequest(PermissionRequest request) {
        this.request = request;
    }

    public void showForwardToSettingsDialog(List<String> permissions, String message, String positiveText, String negativeText) {
        request.showDialog(message, positiveText, negativeText, permissions, true);
    }
}
