/*
 * First step of account cancellation: the user must be logged in and must tick the agreement box
 * before going on to the verification step. onCreate calls initViews, which finds the views and
 * builds the clickable reminder link. The cancellation button checks the login, then the box, then
 * opens AccountCancellationStep2Activity and closes this screen.
 */
package com.galdaro.sns.module.my.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.R;
import com.galdaro.sns.common.base.ui.BaseActivity;
import com.galdaro.sns.module.main.ui.LoginActivity;
import com.galdaro.sns.module.main.ui.WebViewActivity;

import unnamed.ToastUtil;

/**
 * <p>ClassName: AccountCancellationActivity</p>
 * <p>Description: (账户注销)</p>
 */
public class AccountCancellationActivity extends BaseActivity implements View.OnClickListener {

    public CheckBox agreementCb;
    public TextView agreementTv;
    public Button cancellationBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_cancellation_activity);
        initTitleBar();
        initViews();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.cancellation_btn:
                // Login is checked before the checkbox, so a logged-out user goes to LoginActivity
                // even with the box ticked; this screen stays open underneath.
                if (null == MyApplication.getInstance().getUserInfo()) {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.not_login));

                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }

                if(!agreementCb.isChecked()){
                    ToastUtil.show(this, "请同意《账户注销重要提醒》");
                    return;
                }

                Intent intent = new Intent(activity, AccountCancellationStep2Activity.class);
                startActivity(intent);

                // Because this screen finishes, going back from step 2 skips past it.
                finish();
                break;
        }
    }

    public final void initAgreementText() {
        // The span range 6 to 16 fits this exact string only. Indices 0-5 are the six characters
        // before 《, 《 is at 6, 》 is at 15, and 16 is the string length, so the link covers the
        // bracketed title with both brackets. Changing the text means changing these numbers too.
        String userAgreementTitle = "已阅读并同意《账户注销重要提醒》";

        SpannableStringBuilder spannableStrBuild = new SpannableStringBuilder();
        spannableStrBuild.append(userAgreementTitle);

        ClickableSpan remindCS = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", "账户注销重要提醒");
                intent.putExtra("url", "http://wp.app.example/close-account-remind/");
                startActivity(intent);
            }
        };
        // 1.点击的字段内容，2.开始位置，3.结束位置，4.标记方式
        spannableStrBuild.setSpan(remindCS, 6, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3C77C9"));
        spannableStrBuild.setSpan(colorSpan, 6, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        agreementTv.setText(spannableStrBuild);
        // Needed so taps reach the ClickableSpan.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Only the button is routed to onClick; the checkbox keeps its default toggling.
     */
    public final void initViews() {
        titleTextView.setText("账户注销");

        agreementCb = findViewById(R.id.user_agreement_cb);

        agreementTv = findViewById(R.id.agreement_tv);

        cancellationBtn = findViewById(R.id.cancellation_btn);
        cancellationBtn.setOnClickListener(this);

        // Runs last because it writes into agreementTv, which is found above.
        initAgreementText();
    }

}
