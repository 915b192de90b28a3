// Stand-in for androidx.fragment.app.Fragment: a piece of UI whose lifecycle its FragmentManager drives
// from the host activity's state (attach/create, view, start, resume and back down).
package androidx.fragment.app;

import android.content.Context;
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
    boolean userVisibleHint = true;

    public Fragment() {
    }

    public final AppCompatActivity getActivity() {
        return host;
    }

    public Context getContext() {
        return host;
    }

    public final AppCompatActivity requireActivity() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return host;
    }

    public final Context requireContext() {
        return requireActivity();
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final String getTag() {
        return tag;
    }

    public final FragmentManager getParentFragmentManager() {
        return manager;
    }

    public View getView() {
        return view;
    }

    public final boolean isAdded() {
        return host != null && added;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final boolean isVisible() {
        return isAdded() && !hidden && view != null && view.getVisibility() == View.VISIBLE;
    }

    public final boolean isResumed() {
        return state == RESUMED;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return userVisibleHint;
    }

    public final LayoutInflater getLayoutInflater() {
        return requireActivity().getLayoutInflater();
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityFromFragment(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    /** Runs the callbacks between the fragment's state and target, one step at a time. */
    void moveTo(int target) {
        while (state < target) {
            if (state == INITIALIZING) {
                host = manager.host;
                onAttach(host);
                onCreate(null);
            } else if (state == CREATED) {
                if (containerId != 0) {
                    container = host.findViewById(containerId);
                    if (container == null) {
                        throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(containerId) + " for fragment " + this);
                    }
                }
                view = onCreateView(getLayoutInflater(), container, null);
                if (view != null) {
                    if (container != null) {
                        container.addView(view);
                    }
                    if (hidden) {
                        view.setVisibility(View.GONE);
                    }
                    onViewCreated(view, null);
                }
                onActivityCreated(null);
            } else if (state == VIEW_CREATED) {
                onStart();
            } else {
                onResume();
            }
            state++;
        }
        while (state > target) {
            if (state == RESUMED) {
                onPause();
            } else if (state == STARTED) {
                onStop();
            } else if (state == VIEW_CREATED) {
                onDestroyView();
                if (view != null && container != null) {
                    container.removeView(view);
                }
                view = null;
                container = null;
            } else {
                onDestroy();
                onDetach();
                host = null;
            }
            state--;
        }
    }
}
