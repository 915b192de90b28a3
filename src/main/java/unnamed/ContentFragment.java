/*
 * Base for the main screen's tabs. onCreateView stores the host activity, inflates getLayoutId(),
 * then calls initView before returning the view, so subclasses find their views and set up
 * listeners there.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base of the main screen's tabs: inflates getLayoutId() and hands the view to initView.
 */
public abstract class ContentFragment extends Fragment {

    public AppCompatActivity activity;
    /**
     * The subclass's simple class name, for example "ActivityFragment".
     */
    public String tag = getClass().getSimpleName();

    public abstract int getLayoutId();

    public abstract void initView(View view, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be an AppCompatActivity, or this cast throws a ClassCastException.
        activity = (AppCompatActivity) getActivity();
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view, savedInstanceState);
        return view;
    }
}
