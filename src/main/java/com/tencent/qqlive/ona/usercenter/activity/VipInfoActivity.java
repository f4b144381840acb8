/*
 * Shows the user's account, VIP status, ticket total and order badges, and keeps them current from
 * login and order-list callbacks. onCreate binds the views first, then registers for login events,
 * looks up the order model when logged in, and requests fresh login data. onResume and most login
 * callbacks call refreshViews, which redraws user info, VIP info and badges; the ticket callback
 * redraws only the ticket row. onDestroy removes both listeners before the activity is torn down.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.common.PageLauncher;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.TickVipListener;
import com.tencent.qqlive.component.login.account.BaseAccount;
import com.tencent.qqlive.ona.activity.VideoListExhibitActivity;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.channel2.VipOrderListModel;
import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfo;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.qqlive.views.LinearLayoutListener;
import com.tencent.qqlive.views.PullToRefreshLinearLayout;
import com.tencent.tvoem.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用户vip信息展示
 */
public class VipInfoActivity extends CommonActivity implements View.OnClickListener, TickVipListener,
        LoadFinishListener, ViewStateListener, LinearLayoutListener {
    static final String TAG = VipInfoActivity.class.getSimpleName();

    private PullToRefreshLinearLayout refreshLayout;
    // login
    private TXImageView userIconView;
    private TXImageView vipIconView;
    private TextView nicknameText;
    // vipinfo
    private TextView vipDeadlineText, effectiveTicketsText, deadlineText, ticketsNumText;
    private ImageView splitLineView;
    private TextView payVipButton;
    private LinearLayout shoppingHistoryLayout;
    private LinearLayout vipExclusiveLayout;
    private LinearLayout vipGuideLayout;
    private TextView shoppingCountText;
    private View redDotView;
    /**
     * Looked up once in initLoginState, keyed by the active token, and null if no one was logged
     * in then; every use checks for null.
     */
    private VipOrderListModel orderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipinfo);

        // Views must be bound first, because initLoginState ends with updateTickets, which writes
        // to the ticket views.
        initViews();
        initLoginState();
    }

    private void initLoginState() {
        if (LoginManager.getInstance().isLoggedIn()) {
            orderModel = ModelCacheFactory.getWebIdModel(LoginManager.getInstance().getActiveToken());
            if (orderModel != null) {
                orderModel.addListener(VipInfoActivity.this);
                orderModel.refreshIfNeeded();
            }
        }
        // Registered whether or not the user is logged in, so later login, VIP and ticket results
        // still reach this page.
        LoginManager.getInstance().addLoginListener(this);

        // Only starts the refreshes; the results arrive later through onLoginFinish,
        // onGetUserVIPInfoFinish and onGetTickTotalFinish.
        requestLoginData();

        updateTickets();
    }

    private void requestLoginData() {
        LoginManager.getInstance().refreshLogin();
        LoginManager.getInstance().refreshUserInfo();
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        TitleBar titlebar = (TitleBar) findViewById(R.id.titlebar);
        titlebar.setListener(this);

        refreshLayout = (PullToRefreshLinearLayout) findViewById(R.id.pull_refresh_view);
        refreshLayout.setOnRefreshListener(VipInfoActivity.this);

        initUserViews();
        initVipViews();
    }

    /**
     * 初始化用户信息控件
     */
    private void initUserViews() {
        userIconView = (TXImageView) findViewById(R.id.userinfo_icon);
        userIconView.setOnClickListener(this);
        vipIconView = (TXImageView) findViewById(R.id.vip_icon);
        nicknameText = (TextView) findViewById(R.id.userinfo_nickname);
    }

    /**
     * 初始化VIP信息区
     */
    private void initVipViews() {
        vipDeadlineText = (TextView) findViewById(R.id.userinfo_vipdeadline);
        effectiveTicketsText = (TextView) findViewById(R.id.userinfo_effective_tickets);
        deadlineText = (TextView) findViewById(R.id.deadline);
        ticketsNumText = (TextView) findViewById(R.id.tickets_num);
        splitLineView = (ImageView) findViewById(R.id.splitline_hor);

        shoppingHistoryLayout = (LinearLayout) findViewById(R.id.shopping_history);
        shoppingHistoryLayout.setOnClickListener(this);

        vipExclusiveLayout = (LinearLayout) findViewById(R.id.vip_exclusive);
        vipExclusiveLayout.setOnClickListener(this);

        vipGuideLayout = (LinearLayout) findViewById(R.id.layout_vip_guide);
        vipGuideLayout.setOnClickListener(this);

        payVipButton = (TextView) findViewById(R.id.btn_payvip);
        payVipButton.setOnClickListener(this);

        redDotView = findViewById(R.id.red_dot_vip);
        shoppingCountText = (TextView) findViewById(R.id.shopping_count);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshViews();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LoginManager.getInstance().removeLoginListener(this);
        if (orderModel != null) {
            orderModel.removeListener(VipInfoActivity.this);
            // Clears the model's changed state, which is what updateRedDot reads to show the red
            // dot.
            orderModel.resetChangedState();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userinfo_icon:
                onUserIconClick();
                break;
            case R.id.btn_payvip:// 开通vip
                openVipPurchase();
                break;
            case R.id.shopping_history:
                if (orderModel != null) {
                    // The order model is refreshed before the shopping history page opens, and
                    // only when a model exists.
                    orderModel.refreshIfNeeded();
                }
                Intent shoppingIntent = new Intent(VipInfoActivity.this, ShoppingHistoryActivity.class);
                startActivity(shoppingIntent);
                break;
            case R.id.vip_exclusive:
                openExclusiveVideos();
                break;
        }
    }

    /**
     * 跳转到独播栏目
     */
    private void openExclusiveVideos() {
        Intent exclusiveIntent = new Intent(VipInfoActivity.this, VideoListExhibitActivity.class);
        // The exclusive section always opens the same channel id with a fixed title.
        exclusiveIntent.putExtra("channelId", "100120");
        exclusiveIntent.putExtra("channelTitle", "好莱坞");
        startActivity(exclusiveIntent);
    }

    /**
     * 头像点击响应
     */
    private void onUserIconClick() {
        // 已登录注销
        if (LoginManager.getInstance().isLoggedIn()) {
            showLogoutDialog();
        } else {
            // Logged-out users are sent to the VIP page with FLAG_ACTIVITY_SINGLE_TOP instead of a
            // logout prompt.
            PageLauncher.openVipPage(this, -1, false, Intent.FLAG_ACTIVITY_SINGLE_TOP, null, -1);
        }
    }

    /**
     * 显示注销弹窗
     */
    private void showLogoutDialog() {
        // Login type 2 picks the QQ exit text; any other type picks the WeChat text.
        int resid = LoginManager.getInstance().getLoginType() == 2 ? R.string.circle_content_confirm_exit_qq
                : R.string.circle_content_confirm_exit_wx;
        // Only the OK button has a listener, VipLogoutDialogListener; cancel just closes the
        // dialog.
        new CustomDialogBuilder(VipInfoActivity.this).setTitle(R.string.log_out).setMessage(resid).setButton(-1, R.string.cancel, null)
                .setButton(-2, R.string.ok, new VipLogoutDialogListener(VipInfoActivity.this)).show();
    }

    /**
     * 打开vip充值页面
     */
    private void openVipPurchase() {
        if (LoginManager.getInstance().isLoggedIn()) {
            VipUserInfo vipUserInfo = LoginManager.getInstance().getVipUserInfo();
            // Missing VIP info counts as not VIP, so it picks tab 1 (open) and not tab 2 (renew);
            // logged-out users get no page at all.
            boolean isVip = vipUserInfo != null && vipUserInfo.isVip;
            // 续费
            int tabId = isVip ? 2 : 1;
            PageLauncher.openVipPageForService(VipInfoActivity.this, -1, false, Intent.FLAG_ACTIVITY_SINGLE_TOP, tabId, 3);
        }
    }

    private void updateBadges() {
        updateShoppingCount();
        updateRedDot();
    }

    private void updateShoppingCount() {
        int count = 0;
        if (orderModel != null) {
            count = orderModel.getOrderListTotal();
        }
        // With no model or a total of 0, the whole shopping history entry is hidden, not just the
        // count.
        if (count > 0) {
            shoppingCountText.setVisibility(View.VISIBLE);
            shoppingCountText.setText(String.valueOf(count));
            shoppingHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            shoppingHistoryLayout.setVisibility(View.GONE);
        }
    }

    private void updateRedDot() {
        if (redDotView != null) {
            // The dot shows only when a model exists and reports a changed state; otherwise it is
            // hidden.
            if (orderModel != null ? orderModel.hasChangedState() : false) {
                redDotView.setVisibility(View.VISIBLE);
            } else {
                redDotView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新用户信息和vip信息
     */
    private void refreshViews() {
        updateUserInfo();
        refreshVipInfo();
        updateBadges();
    }

    /**
     * 更新登录信息
     */
    private void updateUserInfo() {
        // 已经登录,显示用户信息
        if (LoginManager.getInstance().isLoggedIn()) {
            BaseAccount userAccount = LoginManager.getInstance().getLoginInfo();
            if (userAccount != null) {
                String nickname = userAccount.getNickName();
                String qqnum = LoginManager.getInstance().getQQToken();
                // Name and avatar are set only for login type 2 with a non-empty nickname, shown
                // as "nickname(qq number)"; in every other case the views keep their previous
                // content.
                if (!TextUtils.isEmpty(nickname) && LoginManager.getInstance().getLoginType() == 2) {
                    nicknameText.setText(nickname + "(" + qqnum + ")");
                    userIconView.setImageUrl(userAccount.getHeadImgUrl(), R.drawable.avatar_circle);
                }
            }
        }
        // 未登录,显示未登录
        else {
            userIconView.setPlaceholderResource(R.drawable.avatar_circle);
            nicknameText.setText(R.string.qq_not_logged_in);
        }
    }

    /**
     * 刷新vip信息
     */
    public void refreshVipInfo() {
        // The pixel size is read from the spacedp_20 attribute, with 40 passed as the second
        // argument; it only sizes the fallback icon in the failure branch.
        int defaultSize = CompatUtils.getCurrentDimensionPixelSize(new int[] { R.attr.spacedp_20 }, 40);
        VipUserInfo vipUserInfo = LoginManager.getInstance().getVipUserInfo();
        if (vipUserInfo != null) {
            if (vipUserInfo.isVip) {
                // An end time of 0 or less leaves the date and label views as they were.
                if (vipUserInfo.endTime > 0) {
                    String format = "yyyy-MM-dd";
                    SimpleDateFormat sdf = new SimpleDateFormat(format);
                    // endTime is in seconds; multiplying by 1000L keeps the product in long, so a
                    // value such as 2,000,000,000 does not overflow int.
                    Date date = new Date(vipUserInfo.endTime * 1000L);
                    deadlineText.setText(sdf.format(date));

                    vipDeadlineText.setText(getResources().getString(R.string.membership_expiration_time));
                }

                vipIconView.setImageUrl(vipUserInfo.logoUrl, R.drawable.icon_vip);
                vipIconView.setVisibility(View.VISIBLE);
                payVipButton.setText(getResources().getString(R.string.text_continuepay));
                payVipButton.setVisibility(View.VISIBLE);

                // The VIP guide is hidden only here, for VIP users.
                vipGuideLayout.setVisibility(View.GONE);
            }
            // 未开通vip
            else {
                vipDeadlineText.setText(getResources().getString(R.string.membership_status_notopen));
                deadlineText.setVisibility(View.GONE);
                vipIconView.setImageUrl(vipUserInfo.logoUrl, R.drawable.icon_vip_n);
                vipIconView.setVisibility(View.VISIBLE);
                payVipButton.setText(getResources().getString(R.string.vip_open));
                payVipButton.setVisibility(View.VISIBLE);
            }
        }
        // 拉取vip信息失败
        else {
            vipDeadlineText.setText(getResources().getString(R.string.member_info_validation_fail));
            deadlineText.setVisibility(View.GONE);
            Drawable d = getResources().getDrawable(R.drawable.icon_vip_n);
            // A bare Drawable has no size of its own until its bounds are set, so it is given a
            // defaultSize square here.
            d.setBounds(0, 0, defaultSize, defaultSize);
            vipIconView.setImageDrawable(d);
            payVipButton.setText(getResources().getString(R.string.vip_open));
        }
        // The badges are redrawn here too, so a direct call from outside also updates them;
        // through refreshViews they run again right after.
        updateShoppingCount();
        updateRedDot();
    }

    /**
     * 更新票数量
     */
    private void updateTickets() {
        // 刷新tick信息
        int curtick = LoginManager.getInstance().getTickTotal();

        // A total of 0 or less hides the divider and both ticket views; for example, a total of 3
        // shows "3".
        if (curtick <= 0) {
            splitLineView.setVisibility(View.GONE);
            ticketsNumText.setVisibility(View.GONE);
            effectiveTicketsText.setVisibility(View.GONE);
        } else {
            splitLineView.setVisibility(View.VISIBLE);
            effectiveTicketsText.setText(getResources().getString(R.string.membership_effective_ticket));
            ticketsNumText.setText("" + curtick);
            effectiveTicketsText.setVisibility(View.VISIBLE);
            ticketsNumText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPullEnd() {
        // do nothing
    }

    @Override
    public void onPullStart() {
        // The header is reset right after the request is sent, without waiting for the login
        // results to come back.
        requestLoginData();
        refreshLayout.resetHeadIfNeeded();
    }

    @Override
    public void onBackClick() {
        // onBackClick acts as a back action and closes the page.
        onBackPressed();
    }

    @Override
    public void onActionButtonClick() {
        // do nothing
    }

    @Override
    public void onTitleTextClick() {
        // do nothing
    }

    @Override
    public void onCloseClick() {
        // do nothing
    }

    @Override
    public void onLoginFinish(boolean bLogin, int loginType, int errCode, String errMsg) {
        // A failed login leaves the views unchanged; only a successful one redraws them.
        if (bLogin) {
            // 同时更新用户信息和vip信息
            refreshViews();
        }
    }

    @Override
    public void onLoginCancel(boolean bLogin, int loginType) {
        // 同时更新用户信息和vip信息
        refreshViews();
    }

    @Override
    public void onLogoutFinish(boolean bLogout, int loginType, int errorCode) {
        if (bLogout) {
            // The page closes only when errorCode is 0, but refreshViews still runs in both cases.
            if (errorCode == 0) {
                // 关闭页面
                finish();
            }
            refreshViews();
        }
    }

    @Override
    public void onGetUserVIPInfoFinish(int errCode) {
        refreshViews();
    }

    @Override
    public void onGetTickTotalFinish(int errCode) {
        // Ticket results redraw only the ticket row, not the rest of the page.
        updateTickets();
    }

    @Override
    public void onRefreshTokenFinish(boolean bSuccess, int errorCode, int type) {
        // do nothing
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isFirstPageSucc, boolean hasNextPage) {
        // Any order-list load result, including a failed one, redraws the shopping count and red
        // dot.
        updateBadges();
    }
}
