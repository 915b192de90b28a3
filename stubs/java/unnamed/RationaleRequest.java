// Stand-in for PermissionX's ExplainScope: a reason dialog whose button asks again for the permissions.
package unnamed;

import java.util.List;

public class RationaleRequest {
    private final PermissionRequest request;

    RationaleRequest(PermissionRequest request) {
        this.request = request;
    }

    public void showRationaleDialog(List<String> permissions, String message, String positiveText) {
        request.showDialog(message, positiveText, null, permissions, false);
    }
}
