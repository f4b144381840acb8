/*
 * Shows the first-launch network hint dialog and records in shared preferences that it no longer
 * needs to appear. showInternetHint stores the context and callback in static fields, which
 * OppoHintDialogListener reads when a button is pressed. A later call replaces both for any dialog
 * still on screen.
 */
package com.tencent.qqlive.ona.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.ona.dialog.OppoHintDialog;
import com.tencent.qqlive.ona.dialog.OppoHintListener;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.R;

/**
 * 用来显示OPPO平台提示信息
 *
 */
public class OppoHintManager {
    // 用来存储app是否显示过首次联网对话框
    private static String sharedPrefsName;
    private static OppoHintListener dialogListener = new OppoHintDialogListener();
    static Context appContext; // app context
    static OppoHintCallback callback; // 点击按钮后的回调

    /**
     * 展示联网对话框提示
     *
     * @param cxt
     */
    public static void showInternetHint(Context cxt, OppoHintCallback callback) {
        appContext = cxt;
        OppoHintManager.callback = callback;

        // Builds the dialog texts from resources: the left button exits and the right button
        // agrees.
        String exit = cxt.getString(R.string.exit);
        String agree = cxt.getString(R.string.oppo_dialog_agree);
        String title = cxt.getString(R.string.oppo_hint_dialog_title);
        String content = cxt.getString(R.string.oppo_first_launch_internet_hint);

        final OppoHintDialog dialog = new OppoHintDialog(cxt);
        dialog.setTexts(title, content, exit, agree);
        dialog.setListener(dialogListener);

        // Uses the calling thread's Looper, so this must be called from a thread that has one; the
        // dialog shows after 100 ms.
        Handler uiHandler = new Handler(Looper.myLooper());
        uiHandler.postDelayed(new DialogShowTask(dialog), 100);
    }

    /**
     * 标记已经显示过联网提示框
     */
    public static void markHintShown(Context cxt) {
        // cxt is only null-checked; the preferences themselves come from the application context.
        if (cxt != null) {
            SharedPreferences prefs = getSharedPrefs();
            SharedPreferences.Editor editor = prefs.edit();
            // Sets need_internet_hint to false and writes it synchronously with commit.
            editor.putBoolean("need_internet_hint", false);
            editor.commit();
        }
    }

    /**
     * 获取SharedPreferences
     */
    public static SharedPreferences getSharedPrefs() {
        // The file name is the package name plus a resource suffix, computed once and then reused.
        if (sharedPrefsName == null) {
            Context context = QQLiveApplication.getAppContext();
            sharedPrefsName = context.getPackageName() + context.getResources().getString(R.string.oppo_share_preference);
        }
        // MODE_MULTI_PROCESS is requested for this preferences file.
        return AppUtils.getSharedPreferences(sharedPrefsName, Context.MODE_MULTI_PROCESS);
    }
}
