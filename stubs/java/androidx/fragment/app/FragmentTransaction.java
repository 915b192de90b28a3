// Stand-in for androidx.fragment.app.FragmentTransaction: a batch of fragment operations run on commit.
package androidx.fragment.app;

import android.view.View;

import java.util.ArrayList;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final ArrayList<Runnable> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        ops.add(() -> {
            if (fragment.added) {
                throw new IllegalStateException("Fragment already added: " + fragment);
            }
            fragment.manager = manager;
            fragment.containerId = containerViewId;
            fragment.tag = tag;
            fragment.added = true;
            fragment.detached = false;
            if (!manager.fragments.contains(fragment)) {
                manager.fragments.add(fragment);
            }
            manager.settle(fragment);
        });
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        ops.add(() -> setHidden(fragment, true));
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        ops.add(() -> setHidden(fragment, false));
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        ops.add(() -> {
            fragment.detached = true;
            fragment.added = false;
            manager.settle(fragment);
        });
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        ops.add(() -> {
            fragment.detached = false;
            fragment.added = true;
            manager.settle(fragment);
        });
        return this;
    }

    private static void setHidden(Fragment fragment, boolean hidden) {
        if (fragment.hidden == hidden) {
            return;
        }
        fragment.hidden = hidden;
        if (fragment.view != null) {
            fragment.view.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /** Runs the operations now, in order. */
    public int commit() {
        // The library schedules a commit to run later on the main thread and returns a negative
        // number unless addToBackStack was called; this stub runs every operation at once and
        // always returns 0.
        for (Runnable op : ops) {
            op.run();
        }
        // Clearing the list lets this stub's transaction be committed again; the library throws
        // IllegalStateException on a second commit.
        ops.clear();
        return 0;
    }

    public void commitNowAllowingStateLoss() {
        commit();
    }
}
