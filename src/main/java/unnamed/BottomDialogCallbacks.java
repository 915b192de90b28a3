/*
 * Holds the callback that showBottomDialog calls with the item the user tapped.
 */
package unnamed;

import com.galdaro.sns.common.view.bean.BottomDialogItemBean;

/**
 * Listener of DialogUtil.showBottomDialog.
 */
public class BottomDialogCallbacks {

    public interface Callback {
        void onItemSelected(BottomDialogItemBean item);
    }
}
