/*
 * Builds a centred prompt dialog that asks the user to complete their profile, reachable only
 * through a weak reference. The constructor inflates the layout and wires two buttons. showDialog
 * and dismissDialog fetch the dialog from the reference and do nothing when it is gone. Completing
 * starts UserInfoCompleteActivity; both buttons dismiss the prompt.
 */
package com.galdaro.sns.module.my.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galdaro.sns.R;

import java.lang.ref.WeakReference;

import unnamed.DialogUtils;

/**
 * 完善用户资料-弹窗提示框
 */

public class UserInfoPromptDialog implements View.OnClickListener {

    public Context context;
    /**
     * Held weakly, so a collected dialog, or one never built, makes show and dismiss do nothing.
     */
    WeakReference<Dialog> dialogRef;

    private TextView pointsText;
    private Button completeButton;
    private TextView skipText;


    public UserInfoPromptDialog(Context context) {  //以弱引用持有Dialog
        this.context = context;

        // A null context stores a null dialog here.
        if (dialogRef == null) {
            dialogRef = new WeakReference<>(createDialog(context));
        }
    }

    private Dialog createDialog(Context context) {
        Dialog dialog = null;
        if (context != null) {
            dialog = new Dialog(context, R.style.dialog);
            //在这里绑定了视图
            View view = LayoutInflater.from(context).inflate(R.layout.user_info_prompt_dialog, null);

            // The view fields are bound during creation because the layout is inflated here.
            pointsText = view.findViewById(R.id.points_tv);
            completeButton = view.findViewById(R.id.complete_btn);
            completeButton.setOnClickListener(this);
            skipText = view.findViewById(R.id.skip_tv);
            skipText.setOnClickListener(this);

            //初始化设置
            dialog.setContentView(view);

            Window dialogWindow = dialog.getWindow();
            //设置展示的Gravity
            dialogWindow.setGravity(Gravity.CENTER);
            //设置动画
            dialogWindow.setWindowAnimations(R.style.dialog_style);

            //设置参数
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = -20;
            // Full display width; the height comes from measuring with an unspecified spec, so it
            // fits the content.
            lp.width = context.getResources().getDisplayMetrics().widthPixels;
            view.measure(0, 0);
            lp.height = view.getMeasuredHeight();

            lp.alpha = 9f;
            dialogWindow.setAttributes(lp);
        }

        return dialog;
    }

    /**
     * 关闭Dialog窗口
     */
    public void dismissDialog() {
        // Dismisses only a showing dialog; any exception is printed, not thrown.
        Dialog dialog = dialogRef.get();
        if (dialog != null)
        {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 展示Dialog窗口
     */
    public void showDialog() {
        Dialog dialog = dialogRef.get();
        if (dialog == null)
            return;
        dialog.show(); //展示窗口弹窗
        //添加窗口监听事件
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogUtils.log("UserInfoPromptDialog", "窗口关闭");
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.complete_btn:
                // Starts the activity from the stored context before closing the prompt.
                Intent intent = new Intent(context, UserInfoCompleteActivity.class);
                context.startActivity(intent);

                dismissDialog();
                break;
            case R.id.skip_tv:
                dismissDialog();
                break;
            default:
                break;
        }
    }
}
