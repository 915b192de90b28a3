// Stand-in for PermissionX's ExplainReasonCallbackWithBeforeParam.
package unnamed;

import java.util.List;

public interface RationaleListener {
    void onExplain(RationaleRequest rationaleRequest, List<String> permissions, boolean beforeRequest);
}
