/*
 * Wraps a Dialog showing a loading image, built once in the constructor by createDialog. show and
 * dismiss forward to that dialog and tolerate it being null. Every dismissal, whether by code or
 * by the user, triggers the optional Cancelable.
 */
package com.galdaro.sns.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galdaro.sns.R;

import unnamed.Cancelable;
import unnamed.ImageUtils;

public class LoadingDialog {
    /**
     * If createDialog returned null, isShowing returns false and show and dismiss do nothing.
     */
    public Dialog dialog;
    public Cancelable cancelListener;

    public LoadingDialog(Context context) {
        if (this.dialog == null) {
            this.dialog = createDialog(context);
        }
    }

    public LoadingDialog(Context context, Cancelable cancelListener) {
        if (this.dialog == null) {
            this.dialog = createDialog(context);
            this.cancelListener = cancelListener;
        }
    }

    /**
     * 初始化
     */
    public final Dialog createDialog(Context context) {
        Dialog loadingDialog = null;
        // A null context or a destroyed Activity yields no dialog, since a window cannot be
        // attached to a destroyed Activity.
        if (context != null) {
            if (context instanceof Activity) {
                if (((Activity) context).isDestroyed()) {
                    return null;
                }
            }
            loadingDialog = new Dialog(context, R.style.loadding_dialog);
            View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
            ImageUtils.loadImage(context,v.findViewById(R.id.loading_iv), ImageUtils.getResourceUri(context,R.drawable.loading));
            loadingDialog.setContentView(v);
            Window window = loadingDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = -20;
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            lp.width = dm.widthPixels;
            // Both specs set to 0 mean UNSPECIFIED, so the measured height is the layout's natural
            // height; it becomes the window height, while the width spans the screen.
            v.measure(0, 0);
            lp.height = v.getMeasuredHeight();
            lp.alpha = 5.0f;
            window.setAttributes(lp);
            // Only outside touches are blocked. The back key can still cancel the dialog, which
            // goes through the dismiss listener set in show.
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        return loadingDialog;
    }

    /**
     * 窗口是否可见
     */
    public boolean isShowing() {
        if (dialog == null)
            return false;
        return dialog.isShowing();
    }

    /**
     * 关闭窗口
     */
    public void dismiss() {
        if (dialog != null) {
            // Any exception thrown while dismissing is printed and swallowed, so callers need no
            // guard.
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
     * 显示窗口
     */
    public void show() {
        if (dialog == null)
            return;
        dialog.show();

        // Set after each show. The listener fires on every dismissal, including calls to
        // dismiss(), so cancelListener.cancel() runs whenever the dialog closes for any reason.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(cancelListener!=null){
                    cancelListener.cancel();
                }
            }
        });

    }
}
