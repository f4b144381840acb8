/*
 * Progress AlertDialog with optional message text that outside touches never cancel. Its back key
 * is swallowed unless cancelable is true, and setBackKeyEnabled can flip that flag at any time
 * because onKeyUp reads it on every press. dismiss does nothing without a live owner activity or
 * when the dialog is not showing.
 */
package com.tencent.qqlive.ona.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.tencent.tvoem.R;

public class LoadingDialog extends AlertDialog{
    private String message;
    private boolean cancelable = false;

    /***
     * 构造函数 全局Loading框
     * 
     * @param message
     *            提示消息
     */
    public LoadingDialog(Context context, String message) {
        super(context);
        this.message = message;
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }
    
    /***
     * 构造函数
     * 
     * @param message
     *            提示消息
     * @param cancelable
     *            false时按返回键没有反应，true时按返回键可以取消
     */
    public LoadingDialog(Context context, String message, boolean cancelable) {
        this(context, message);
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Applied in onCreate, so it holds whatever the caller set before the first show.
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        setContentView(R.layout.ona_layout_progressdialog);
        // A null or empty message keeps whatever text the layout provides.
        if (!TextUtils.isEmpty(message)) {
            TextView tipText = ((TextView) findViewById(R.id.tipText));
            tipText.setText(message);
        }
    }
    
    /**
     * @param cancel 是否可以取消
     */
    public void setBackKeyEnabled(boolean cancel) {
        cancelable = cancel;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!cancelable && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void dismiss() {
        if (getOwnerActivity() == null || getOwnerActivity().isFinishing() || !isShowing()) {
            return;
        }
        // An IllegalArgumentException thrown by the platform while removing the window is ignored
        // instead of crashing.
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
        }
    }
}
