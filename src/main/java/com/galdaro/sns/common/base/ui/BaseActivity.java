/*
 * Base activity that sets up a white status bar, keeps the activity registered in MyApplication's
 * activity list, and logs its class name on each resume. Subclasses call initTitleBar or
 * initTitleBarWithSearch once their layout is set, to find the shared title-bar views and route
 * their clicks to the activity itself.
 */
package com.galdaro.sns.common.base.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;

import unnamed.DialogUtils;

public class BaseActivity extends AppCompatActivity {

    public AppCompatActivity activity;
    public TextView titleTextView;
    public ImageView backIconView;
    public ImageView rightIconView;
    public TextView rightTextView;

    public ImageView searchIconView;
    public EditText searchEditText;
    public RelativeLayout searchLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, which is why this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // enable status bar tint
            Window window = getWindow();
            // setStatusBarColor only takes effect when FLAG_TRANSLUCENT_STATUS is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.color_white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ViewGroup mContentView = window.findViewById(Window.ID_ANDROID_CONTENT);
            // Null-checked because the content view may have no child yet when this runs before
            // the subclass sets its layout.
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
                ViewCompat.requestApplyInsets(mChildView);
            }
            //for Android 6.0: 浅色状态栏图标
            if (Build.VERSION.SDK_INT >= 23) {
                // setSystemUiVisibility replaces the earlier flags rather than adding to them. On
                // API 23 and above, the visible flag set above is overwritten so the icons turn
                // dark on the white bar.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // Called only after the window has been configured.
        super.onCreate(savedInstanceState);

        activity = this;
        // Matched by removeActivity in onDestroy.
        MyApplication.getInstance().addActivity(this);
    }

    /**
     * Needs the layout to contain these three ids. The subclass must implement
     * View.OnClickListener, or the casts throw ClassCastException.
     */
    public void initTitleBar() {
        backIconView = findViewById(R.id.title_back_iv);
        backIconView.setOnClickListener((View.OnClickListener) this);
        titleTextView = findViewById(R.id.title_tv);
        rightIconView = findViewById(R.id.title_right_iv);
        rightIconView.setOnClickListener((View.OnClickListener) this);
        rightTextView = findViewById(R.id.title_right_tv);
        rightTextView.setOnClickListener((View.OnClickListener) this);
    }

    /**
     * Same as initTitleBar, except the search layout replaces the title text. The search icon and
     * edit text are looked up but get no click listener.
     */
    public void initTitleBarWithSearch() {
        backIconView = findViewById(R.id.title_back_iv);
        backIconView.setOnClickListener((View.OnClickListener) this);
        searchLayout = findViewById(R.id.title_search_rl);
        searchLayout.setOnClickListener((View.OnClickListener) this);

        searchIconView = findViewById(R.id.title_search_iv);
        searchEditText = findViewById(R.id.title_search_et);

        rightIconView = findViewById(R.id.title_right_iv);
        rightIconView.setOnClickListener((View.OnClickListener) this);
        rightTextView = findViewById(R.id.title_right_tv);
        rightTextView.setOnClickListener((View.OnClickListener) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    @Override
    public void onResume() {
        super.onResume();

        Class<? extends BaseActivity> aClass = this.getClass();
        // Logs the class name in a fixed format, e.g.
        // com.galdaro.sns.module.main.ui.LoginActivity$(LoginActivity.java:1) for LoginActivity.
        DialogUtils.logTagged("当前的Activity", aClass.getName() + "$(" + aClass.getSimpleName() + ".java:1)");
    }

}
