// Stand-in for androidx.fragment.app.Fragment: a piece of UI whose lifecycle its FragmentManager drives
// from the host activity's state (attach/create, view, start, resume and back down).
package androidx.fragment.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public class Fragment {
    static final int INITIALIZING = 0, CREATED = 1, VIEW_CREATED = 2, STARTED = 3, RESUMED = 4;

    int state = INITIALIZING;
    FragmentManager manager;
    AppCompatActivity host;
    int containerId;
    String tag;
    boolean added, detached, hidden;
    ViewGroup container;
    View view;
    Bundle arguments;

    public Fragment() {
    }

    public final AppCompatActivity getActivity() {
        return host;
    }

    public final Resources getResources() {
        // Without a host this throws NullPointerException, whereas AndroidX throws
        // IllegalStateException saying the fragment is not attached.
        return host.getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public View getView() {
        return view;
    }

    public final boolean isAdded() {
        return host != null && added;
    }

    /**
     * The hint is ignored here, whereas AndroidX stores it for getUserVisibleHint.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host.startActivityFromFragment(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onDestroyView() {
    }

    /** Runs the callbacks between the fragment's state and target, one step at a time. */
    void moveTo(int target) {
        // Only onCreateView, onViewCreated, onResume and onDestroyView run here. AndroidX also
        // calls onAttach, onCreate, onStart, onPause, onStop, onDestroy and onDetach.
        while (state < target) {
            if (state == INITIALIZING) {
                host = manager.host;
            } else if (state == CREATED) {
                if (containerId != 0) {
                    container = host.findViewById(containerId);
                    if (container == null) {
                        throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(containerId) + " for fragment " + this);
                    }
                }
                view = onCreateView(host.getLayoutInflater(), container, null);
                if (view != null) {
                    if (container != null) {
                        container.addView(view);
                    }
                    if (hidden) {
                        view.setVisibility(View.GONE);
                    }
                    onViewCreated(view, null);
                }
            } else if (state == STARTED) {
                onResume();
            }
            state++;
        }
        while (state > target) {
            if (state == VIEW_CREATED) {
                onDestroyView();
                if (view != null && container != null) {
                    container.removeView(view);
                }
                view = null;
                container = null;
            } else if (state == CREATED) {
                host = null;
            }
            state--;
        }
    }
}
