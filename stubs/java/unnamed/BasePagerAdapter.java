// Stand-in for androidx.viewpager.widget.PagerAdapter under the name the code imports it by.
package unnamed;

import androidx.viewpager.widget.PagerAdapter;

public abstract class BasePagerAdapter extends PagerAdapter {
}
