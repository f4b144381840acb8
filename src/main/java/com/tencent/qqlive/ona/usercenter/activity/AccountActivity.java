/*
 * Shows the signed-in account (avatar, nickname, a login-type icon and, for VIP members, the
 * membership end date) and offers a logout prompt. It registers with LoginManager in onCreate and
 * removes itself in onDestroy. The login, logout, cancel, VIP-info and tick-total callbacks all
 * rerun refreshUserInfo, which redraws the screen from LoginManager's current state. When the
 * login type reads 0, the activity finishes itself.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.common.PageLauncher;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.TickVipListener;
import com.tencent.qqlive.component.login.account.BaseAccount;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfo;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.tvoem.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class AccountActivity extends CommonActivity implements View.OnClickListener, TickVipListener, ViewStateListener {

    private LinearLayout vipInfoLayout;
    private TextView vipEndTime;
    private View loginView;

    private TXImageView avatarView;
    private TextView nameText;
    private ImageView iconView;

    private TextView minorTitle;
    private TextView minorName;
    private View minorLayoutTitle;
    private View minorLayoutContent;
    private View minorLogin;


    /**
     * The listener is added before any view exists. initViews must run before refreshUserInfo,
     * because refreshUserInfo writes into the view fields that initViews looks up; swapping them
     * would leave those fields null when they are used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerLoginListener();
        setContentView(R.layout.ona_activity_account);
        initViews();
        refreshUserInfo();
        initData();
    }

    /**
     * Removing the listener pairs with the registration in onCreate, so LoginManager no longer
     * calls refreshUserInfo on this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        unregisterLoginListener();
        super.onDestroy();
    }

    /**
     * Looks up the views and wires click handling. The VIP row starts hidden until refreshUserInfo
     * finds an active membership.
     */
    private void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setListener(this);

        avatarView = (TXImageView) findViewById(R.id.major_avatar);
        nameText = (TextView) findViewById(R.id.major_name);
        iconView = (ImageView) findViewById(R.id.major_icon);

        loginView = findViewById(R.id.major_login);
        loginView.setOnClickListener(this);

        minorLayoutTitle = findViewById(R.id.minor_layout_title);
        minorLayoutContent = findViewById(R.id.minor_layout_content);
        minorName = ((TextView) findViewById(R.id.minor_name));
        minorTitle = ((TextView) findViewById(R.id.minor_title));
        minorLogin = findViewById(R.id.minor_login);
        minorLogin.setOnClickListener(this);

        vipInfoLayout = (LinearLayout) findViewById(R.id.vip_info);
        vipEndTime = (TextView) findViewById(R.id.vip_endtime);
        vipInfoLayout.setVisibility(View.GONE);
        vipInfoLayout.setOnClickListener(this);
    }

    private void registerLoginListener() {
        LoginManager.getInstance().addLoginListener(this);
    }

    private void unregisterLoginListener() {
        LoginManager.getInstance().removeLoginListener(this);
    }

    /**
     * Rebuilds the whole screen from LoginManager on each call, so any callback can invoke it
     * repeatedly. Login type 0 closes the activity, type 1 gets the WX icon, and any other type
     * gets the QQ icon. Without account info, the avatar falls back to its placeholder and the
     * name is made INVISIBLE, which keeps its space in the layout.
     */
    private void refreshUserInfo() {
        vipInfoLayout.setVisibility(View.GONE);
        if(LoginManager.getInstance().getLoginType() == 0 && !isFinishing()) {
            finish();
        } else {
            if(LoginManager.getInstance().getLoginType() == 1) {

                iconView.setImageResource(R.drawable.icon_login_wx);
                BaseAccount info = LoginManager.getInstance().getLoginInfo();
                if(info != null) {
                    avatarView.setImageUrl(info.getHeadImgUrl(), R.drawable.avatar_circle);
                    nameText.setText(info.getNickName());
                    nameText.setVisibility(View.VISIBLE);
                } else {
                    avatarView.setPlaceholderResource(R.drawable.avatar_circle);
                    nameText.setVisibility(View.INVISIBLE);
                }
            } else {
                iconView.setImageResource(R.drawable.icon_login_qq);
                BaseAccount info = LoginManager.getInstance().getLoginInfo();
                if(info != null) {
                    avatarView.setImageUrl(info.getHeadImgUrl(), R.drawable.avatar_circle);
                    nameText.setText(info.getNickName());
                    nameText.setVisibility(View.VISIBLE);
                } else {
                    avatarView.setPlaceholderResource(R.drawable.avatar_circle);
                    nameText.setVisibility(View.INVISIBLE);
                }
            }
        }

        // The secondary-account views are hidden on every refresh; nothing in this method makes
        // them visible again.
        minorLayoutTitle.setVisibility(View.INVISIBLE);
        minorLogin.setVisibility(View.INVISIBLE);
        minorLayoutContent.setVisibility(View.INVISIBLE);

        VipUserInfo vipInfo = LoginManager.getInstance().getVipUserInfo();
        // Only a VIP with a positive end time gets the date row. A null info, a non-VIP, or an
        // endTime of 0 all fall to the GONE branch.
        if (vipInfo != null && vipInfo.isVip && vipInfo.endTime > 0) {
            SimpleDateFormat sdf24hr = new SimpleDateFormat("yyyy-MM-dd");
            sdf24hr.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            // endTime is read as seconds. Multiplying by 1000L gives the millisecond value Date
            // expects, and the GMT+0 formatter prints the UTC calendar day, so an endTime of 86400
            // shows as 1970-01-02 whatever the device time zone.
            String vipEndTimeStr = sdf24hr.format(new Date(vipInfo.endTime * 1000L));
            // The label and the date sit in separate font tags, so Html.fromHtml renders the label
            // in black and the date in red.
            Spanned spanned = Html.fromHtml("<font color=\"black\">" + getString(R.string.hollywood_deadline)
                    + "</font><font color=\"red\">" + vipEndTimeStr + "</font>");
            vipEndTime.setText(spanned);
            vipInfoLayout.setVisibility(View.VISIBLE);
        } else {
            vipInfoLayout.setVisibility(View.GONE);
        }
    }

    private void initData() {

    }

    @Override
    public void onLoginFinish(boolean isSucceed, int loginType, int errCode, String errMsg) {
        refreshUserInfo();
    }

    @Override
    public void onLogoutFinish(boolean isSucceed, int loginType, int errCode) {
        refreshUserInfo();
    }

    @Override
    public void onLoginCancel(boolean isSucceed, int loginType) {
        refreshUserInfo();
    }

    /**
     * A token refresh leaves the screen unchanged, unlike the other callbacks, which redraw it.
     */
    @Override
    public void onRefreshTokenFinish(boolean isSucceed, int loginType, int errCode) {
    }

    @Override
    public void onGetUserVIPInfoFinish(int errCode) {
        refreshUserInfo();
    }

    @Override
    public void onGetTickTotalFinish(int errCode) {
        refreshUserInfo();
    }

    /**
     * Starts from the WX message and the log_out title, then replaces them per type: QQ changes
     * only the message, while SINA_WB changes both title and message. The confirm button gets an
     * AccountLogoutClickListener built with exitType; the cancel button gets a null listener.
     */
    private void showLogoutDialog(TYPE exitType) {
        int msgId = R.string.circle_content_confirm_exit_wx;
        int titleId = R.string.log_out;
        switch (exitType) {
            case WX:
                break;
            case QQ:
                msgId = R.string.circle_content_confirm_exit_qq;
                break;
            case SINA_WB:
                titleId = R.string.circle_unbind;
                msgId = R.string.circle_content_confirm_exit_sinawb;
                break;
        }
        AccountLogoutClickListener clickListener = new AccountLogoutClickListener(this, exitType);
        new CustomDialogBuilder(this).setTitle(titleId)
                      .setMessage(msgId)
                      .setButton(-2, R.string.ok, clickListener)
                      .setButton(-1, R.string.cancel, null)
                      .show();
    }

    /**
     * The VIP row opens the VIP page. The major login button picks the dialog by login type (1 for
     * WX, 2 for QQ) and reports the click with state set to wx or qq. For any other type no dialog
     * opens, and the report goes out with a null state value.
     */
    @Override
    public void onClick(View v) {
        String reportEventId = null;
        String wayKey = null;
        String wayValue = null;
        switch (v.getId()) {
            case R.id.vip_info :
                PageLauncher.openVipPageForService(this, -1, false, 536870912, 2, 8);
                break;


            case R.id.major_login:
                reportEventId = "video_jce_logout_account";
                wayKey = "state";
                if (LoginManager.getInstance().getLoginType() == 1) {
                    showLogoutDialog(TYPE.WX);
                    wayValue = "wx";
                } else if (LoginManager.getInstance().getLoginType() == 2) {
                    showLogoutDialog(TYPE.QQ);
                    wayValue = "qq";
                }
                if(reportEventId != null) {
                    MTAReport.reportUserEvent(reportEventId, wayKey, wayValue);
                }
                break;
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onActionButtonClick() {
    }

    @Override
    public void onTitleTextClick() {
    }

    /**
     * Selects the wording of the logout dialog; SINA_WB uses unbind wording rather than log-out
     * wording.
     */
    enum TYPE {
        WX,QQ,SINA_WB
    }
}
