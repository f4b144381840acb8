/*
 * Decides whether an externally requested account, given as a login type plus an id, matches the
 * account currently signed in. When it does not, or nobody is logged in, it shows a dialog
 * prompting the user to log in or switch accounts. isAuthorized is the entry point and calls
 * showAuthorizeTip only in those cases. The dialog's buttons go to one H5LoginTipClickListener,
 * which receives this manager, the activity, the login state and the login type.
 */
package com.tencent.qqlive.component.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

public class LoginAuthorizeManager {

    private static LoginAuthorizeManager instance;
    LoginTipCallback loginCallback;

    /**
     * Lazily creates the single instance on the first call; later calls return the same object.
     */
    public static synchronized LoginAuthorizeManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginAuthorizeManager();
                }
            }
        }
        return instance;
    }

    public void setCallback(LoginTipCallback callback) {
        loginCallback = callback;
    }

    private void showAuthorizeTip(final Activity activity, final String loginType, String openId, String nick) {
        // The account part is HTML with the QQ id or the WeChat nickname in an orange font. For a
        // type other than qq or wx it stays empty, and the message then names no account.
        String red = "";
        if (loginType.equals("qq")) {
            red = "QQ<font color=\"#FF6100\">" + openId + "</font>";
        } else if (loginType.equals("wx")) {
            red = "昵称为<font color=\"#FF6100\">" + nick + "</font>的微信号";
        }
        String cancel = activity.getString(R.string.account_authorize_cancel);

        // loginState is "1" when someone is logged in and "0" otherwise. It picks the message and
        // the action button label, and it goes to both the click listener and the report.
        final String loginState;
        String textId;
        String right;
        if (LoginManager.getInstance().isLoggedIn()) {
            loginState = "1";
            textId = activity.getString(R.string.account_authorize_toast);
            right = activity.getString(R.string.account_authorize_switch);
        } else {
            loginState = "0";
            textId = activity.getString(R.string.account_authorize_toast_without_login);
            right = activity.getString(R.string.account_authorize_login);
        }

        // textId is a format string resource whose single placeholder receives the highlighted
        // account text.
        String content = String.format(textId, red);
        H5LoginTipClickListener pListener = new H5LoginTipClickListener(this, activity, loginState, loginType);

        TextView contentTextView = new TextView(activity);
        contentTextView.setText(Html.fromHtml(content));
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 16sp. At most three lines are
        // shown, cut with an ellipsis at the end.
        contentTextView.setTextSize(2, 16);
        contentTextView.setTextColor(activity.getResources().getColor(R.color.black));
        contentTextView.setMaxLines(3);
        contentTextView.setEllipsize(TextUtils.TruncateAt.END);
        int padding1 = DisplayUtils.dpToPxRounded(activity, 20);
        int padding2 = DisplayUtils.dpToPxRounded(activity, 10);
        // The switch or login action sits on the negative button and cancel on the positive one.
        // Only the action button gets the highlight color, and the same listener serves both
        // buttons.
        new CustomDialogBuilder(activity).setCustomView(contentTextView, padding1, padding2, padding1, padding2)
                .setButton(DialogInterface.BUTTON_NEGATIVE, right, pListener)
                .setButton(DialogInterface.BUTTON_POSITIVE, cancel, pListener)
                .setButtonColor(DialogInterface.BUTTON_NEGATIVE, R.color.selected_color)
                .setCancelable(true)
                .show();
        // Reports that the dialog was shown. loginType is sent as "0" for wx and "1" for anything
        // else, together with the activity's class name.
        MTAReport.reportUserEvent("from_h5_login_tip_show", "loginState", loginState, "loginType", loginType.equals("wx") ? "0" : "1", "page_id", activity.getClass().getName());
    }

    public boolean isAuthorized(Activity activity, String loginType, String openId, String nick) {
        // An empty type or id is rejected at once, without any dialog.
        if (TextUtils.isEmpty(loginType) || TextUtils.isEmpty(openId)) {
            return false;
        }
        // A wx request without a nickname is also rejected silently, like the check above.
        if (!TextUtils.isEmpty(loginType) && loginType.equals("wx") && TextUtils.isEmpty(nick)) {
            return false;
        }
        if (LoginManager.getInstance().isLoggedIn()) {
            String curOpenId = "";
            if (loginType.equals("wx")) {
                // For wx, the stored inner id is what gets compared with openId. The stored WeChat
                // open id only decides whether a WeChat login exists at all.
                curOpenId = TextUtils.isEmpty(LoginStorage.getInstance().getWxOpenId()) ? "" : LoginStorage.getInstance().getInnerId();
            } else if (loginType.equals("qq")) {
                // For qq, the current id is the uin of the stored QQ account, or empty when there
                // is no account or no uin.
                curOpenId = LoginStorage.getInstance().getQqAccount() == null || TextUtils.isEmpty(LoginStorage.getInstance().getQqAccount().getUin()) ? "" : LoginStorage.getInstance().getQqAccount().getUin();
            }
            // Only an exact match with a non-empty current id authorizes. For example, being
            // logged in as qq uin 12345 and asked for 12345 gives true; any other id falls through
            // to the dialog.
            if (!TextUtils.isEmpty(curOpenId) && curOpenId.equals(openId)) {
                return true;
            }
        }
        // Reached when logged out or on a mismatch. The dialog is shown and false is still
        // returned, so a false result does not by itself mean nothing was shown.
        showAuthorizeTip(activity, loginType, openId, nick);
        return false;
    }

}
