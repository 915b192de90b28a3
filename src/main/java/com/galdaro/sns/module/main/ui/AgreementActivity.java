/*
 * Shows either the user agreement or the privacy policy by reading an HTML asset and rendering it
 * into a TextView. The "type" extra picks the document: 1, or no extra at all, gives the
 * agreement, and any other value gives the privacy policy. The back icon closes the screen.
 */
package com.galdaro.sns.module.main.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;

import unnamed.ImageUtils;
import unnamed.ToastUtil;

public class AgreementActivity extends BaseActivity implements View.OnClickListener {

    private int type;
    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_activity);
        initTitleBar();
        type = getIntent().getIntExtra("type", 1);
        showContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_right_tv:
                ToastUtil.show(activity, "right_tv");
                break;
        }
    }

    public void showContent() {
        titleTextView.setText(type == 1 ? R.string.agreement : R.string.privacy_policy);
        // Html.fromHtml turns basic tags into spans, so the asset appears styled rather than as
        // raw markup.
        String content = type == 1 ? ImageUtils.readAssetFile(this, "agreement.html") : ImageUtils.readAssetFile(this, "privacy.html");
        contentView = findViewById(R.id.content_tv);
        contentView.setText(Html.fromHtml(content));
    }
}
