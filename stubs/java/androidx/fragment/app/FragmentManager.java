// Stand-in for androidx.fragment.app.FragmentManager: keeps an activity's fragments and moves each to
// the activity's lifecycle state.
package androidx.fragment.app;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class FragmentManager {
    final AppCompatActivity host;
    final ArrayList<Fragment> fragments = new ArrayList<>();
    int state = Fragment.INITIALIZING;

    public FragmentManager(AppCompatActivity host) {
        this.host = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (tag != null && tag.equals(fragments.get(i).tag)) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /** Called by the host activity as it moves through its lifecycle. */
    public void dispatch(int newState) {
        state = newState;
        for (Fragment f : new ArrayList<>(fragments)) {
            settle(f);
        }
    }

    void settle(Fragment f) {
        if (!fragments.contains(f)) {
            f.moveTo(Fragment.INITIALIZING);
        } else {
            f.moveTo(f.detached ? Math.min(state, Fragment.CREATED) : state);
        }
    }
}
