/*
 * Shows the guide layout and waits for the enter button. The button marks the first launch as
 * done, opens the main screen and closes the guide.
 */
package com.galdaro.sns.module.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;

import unnamed.CareModeUtil;

/**
 * 引导页: shown on the first launch; entering clears the first-launch flag and opens the main screen.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity);
        findViewById(R.id.enter_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.enter_btn) {
            CareModeUtil.setFirstLaunch(false);
            startActivity(new Intent(activity, MainActivity.class));
            // Finishing removes the guide from the back stack, so Back on the main screen does not
            // return here.
            finish();
        }
    }
}
