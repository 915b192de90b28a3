/*
 * A fixed list of fragments becomes the pages of a FragmentPagerAdapter. Position n shows
 * fragments.get(n), and the page count follows the list's size.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment, for the tabbed order, point and member lists.
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list is kept as given, so its order is the tab order.
     */
    public List<Fragment> fragments;

    public OrderPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
