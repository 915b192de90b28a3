// Stand-in for PermissionX's RequestCallback.
package unnamed;

import java.util.List;

public interface ResultListener {
    void onResult(boolean isAllGranted, List<String> granted, List<String> denied);
}
