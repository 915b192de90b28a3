// Stand-in for PermissionX's ForwardToSettingsCallback.
package unnamed;

import java.util.List;

public interface DeniedListener {
    void onForward(DeniedRequest deniedRequest, List<String> permissions);
}
