/*
 * Shows the VIP purchase page. On creation it reads service type, cid and vid from an action URL's
 * query parameters or from plain extras, builds the pull-to-refresh content, picks a banner and
 * asks the price adapter to load products. The adapter's result returns through onLoadResult,
 * which sets the poster and auto-renew state and then redraws the account header via updateVipUI.
 * Login, VIP info and ticket callbacks come from LoginManager while the activity is started, and a
 * per-token order list model reports orders through onLoadFinish. The page finishes with RESULT_OK
 * when VIP info shows membership for a matching service type, or when a loaded order matches the
 * cid or vid.
 */
package com.tencent.qqlive.ona.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.component.login.TickVipListener;
import com.tencent.qqlive.component.login.account.AccountInfo;
import com.tencent.qqlive.jsapi.acitvity.H5Activity;
import com.tencent.qqlive.ona.adapter.OnLoadResultListener;
import com.tencent.qqlive.ona.adapter.VipPriceAdapter;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.error.ErrorListener;
import com.tencent.qqlive.ona.error.ErrorShowInfo;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.model.pay.AndroidPayHelper;
import com.tencent.qqlive.ona.model.pay.TickListInfoModel;
import com.tencent.qqlive.ona.channel2.VipOrderListModel;
import com.tencent.qqlive.ona.protocol.jce.VIPPayProduct;
import com.tencent.qqlive.ona.protocol.jce.VipOrderItem;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfo;
import com.tencent.qqlive.ona.usercenter.activity.ShoppingHistoryActivity;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.UriCodec;
import com.tencent.qqlive.ona.utils.ViewBinder;
import com.tencent.qqlive.ona.view.AutoHeightImageView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.PullToRefreshScrollView;
import com.tencent.qqlive.views.ScrollViewListener;
import com.tencent.tvoem.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TencentVideoPayActivity extends CommonActivity implements View.OnClickListener, TickVipListener,
        OnLoadResultListener, ErrorListener, LoadFinishListener, ViewBinder, ScrollViewListener {

    /**
     * Selects the banner, the title and which poster URL is used, and decides when a VIP result
     * ends the page; it stays 1 when the value is absent, empty or not an integer.
     */
    private int serviceType = 1;
    private String cid;
    private String vid;
    /**
     * Only read from plain extras, never from the action URL, and passed on when launching a
     * subscription in bind.
     */
    private String videoId;

    /**
     * 标题
     */
    private TextView titleNameView;
    private AutoHeightImageView posterImageView;
    /**
     * 自动续期按钮
     */
    private Button autoBuyCheckbox;
    /**
     * 自动续期布局
     */
    private View autoBuyLayout;

    private TextView vipTextView;

    private ListView priceListView;
    private VipPriceAdapter payProductAdapter;

    private Button loginButton;
    private TXImageView userIconView;
    private TXImageView vipIconView;
    private TextView userNameView;
    private TextView deadlineView;
    private TextView ticketsNumView;
    private View ticketsLayout;
    private View shoppingHistoryView;
    private TextView shoppingCountView;

    private View loginClickLayout;
    private View splitLine;

    /**
     * Gates the service type 2 success exit in onGetUserVIPInfoFinish.
     */
    boolean hasOpenedPage = false;
    /**
     * While true, a non-VIP or failed VIP info result schedules another refresh; it is reset to
     * false once the user is VIP.
     */
    boolean waitingVipRefresh = false;
    /**
     * Counts scheduled refreshes, is capped by maxRetryTimes and is reset to 0 on a VIP result.
     */
    int retryCount = 0;
    /**
     * With the defaults, ten retries at 300 ms add up to 3 seconds of waiting, plus the time each
     * request takes.
     */
    private final int maxRetryTimes = AppConfig.getConfig("hollywood_charged_vip_try_max_times", 10);
    private final int retryDelay = AppConfig.getConfig("hollywood_charged_vip_refresh_delay", 300);
    private PullToRefreshScrollView refreshScrollView;
    /**
     * Set after the first successful product load; from then on, later load errors leave the tips
     * view untouched.
     */
    private boolean bannerLoaded = false;
    private CommonTipsView tipsView;

    /**
     * Token the current vipModel was fetched for; a different token from LoginManager swaps the
     * model and moves this listener to the new one.
     */
    private String activeToken;

    private VipOrderListModel vipModel;

    /**
     * Posts the delayed VIP refresh retries on the main thread.
     */
    private final Handler mainHandler4 = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ona_activity_pay_page);
        AppLog.info("TencentVideoPayActivity", "oncreate");
        Intent intent = getIntent();
        if (intent != null) {
            AppLog.info("TencentVideoPayActivity", "tencent video pay create" + intent.getBooleanExtra("original_from", false));
            // The action URL form wins over plain extras, and videoId is read only in the extras
            // branch, so it stays null when an action URL is used.
            if (intent.hasExtra("actionUrl")) {
                HashMap<String, String> params = ActionManager.getUrlParams(getIntent().getStringExtra("actionUrl"));
                if (params != null) {
                    String serviceTypeStr = params.get("service_type");
                    if (!TextUtils.isEmpty(serviceTypeStr)) {
                        try {
                            // For example "3" gives 3, while "abc" throws and falls back to 1.
                            serviceType = Integer.parseInt(serviceTypeStr);
                        } catch (NumberFormatException e) {
                            serviceType = 1;
                        }
                    } else {
                        serviceType = 1;
                    }
                    cid = params.get("cid");
                    vid = params.get("vid");
                }
            } else {
                serviceType = intent.getIntExtra("service_type", 1);
                cid = intent.getStringExtra("cid");
                vid = intent.getStringExtra("vid");
                videoId = intent.getStringExtra("videoid");
            }
        }
        // The adapter must exist before onRequestRefresh, because that method sets the adapter's
        // loading flag only when the adapter is already there.
        if (payProductAdapter == null) {
            payProductAdapter = new VipPriceAdapter(this);
            payProductAdapter.setProductClickHandler((ViewBinder) this);
            payProductAdapter.setCallback((OnLoadResultListener) this);
        }
        // Must run before updateBannerUI and setAdapter, since it looks up the views both of them
        // use.
        onRequestRefresh();

        updateBannerUI();

        priceListView.setAdapter(payProductAdapter);
        // The load result comes back through onLoadResult.
        payProductAdapter.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes user info and tickets on each resume, so the VIP and ticket callbacks redraw
        // the header after returning from other screens.
        if (LoginManager.getInstance().isLoggedIn()) {
            LoginManager.getInstance().refreshUserInfo();
            TickListInfoModel.getInstance().refreshTickListInfo();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Login callbacks arrive only while the activity is started; onResume requests fresh data
        // so changes made while it was stopped are picked up.
        LoginManager.getInstance().addLoginListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LoginManager.getInstance().removeLoginListener(this);
    }

    /**
     * Builds the view tree: it inflates the content into the pull-to-refresh container and caches
     * every view the page uses, so it must run before any update method.
     */
    private void onRequestRefresh() {
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.content_view);
        View contentContainer = LayoutInflater.from(this).inflate(R.layout.ona_layout_pay_page_content, null);
        refreshScrollView.addContentView(contentContainer);
        // Pull gestures call onScrollStart, which reloads the products.
        refreshScrollView.setPullListener(this);

        tipsView = (CommonTipsView) findViewById(R.id.tip_view);
        priceListView = (ListView) findViewById(R.id.price_listview);
        posterImageView = (AutoHeightImageView) findViewById(R.id.img_poster);

        titleNameView = (TextView) findViewById(R.id.paypage_titlebar_name);

        vipTextView = (TextView) findViewById(R.id.vip_text);

        autoBuyCheckbox = (Button) findViewById(R.id.checkbox_autobuy);

        autoBuyLayout = findViewById(R.id.vip_autobuy);
        // hide the auto charge switch
        autoBuyLayout.setVisibility(View.GONE);

        findViewById(R.id.titlebar_return).setOnClickListener(this);
        findViewById(R.id.vip_term).setOnClickListener(this);
        findViewById(R.id.vip_autobuy).setOnClickListener(this);


        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        loginClickLayout = findViewById(R.id.loginclick_layout);

        userIconView = (TXImageView) findViewById(R.id.user_icon);
        vipIconView = (TXImageView) findViewById(R.id.vip_icon);
        userNameView = (TextView) findViewById(R.id.user_name);
        deadlineView = (TextView) findViewById(R.id.deadline);
        ticketsNumView = (TextView) findViewById(R.id.tickets_num);
        ticketsLayout = findViewById(R.id.tickets_layout);
        shoppingHistoryView = findViewById(R.id.shopping_history);
        shoppingCountView = (TextView) findViewById(R.id.shopping_count);
        splitLine = findViewById(R.id.split_line);

        shoppingHistoryView.setOnClickListener(this);

        // The background drawable level holds the auto-renew state, 1 for on and 2 for off;
        // onClick toggles it and onLoadResult resets it.
        autoBuyCheckbox.getBackground().setLevel(AppConfig.getConfig("hollywood_auto_charge_switch", 1));

        if (payProductAdapter != null) {
            // 先显示checked，即显示自动续费支持，在失败的情况下再显示unchecked
            payProductAdapter.setLoading(true);
        }

        autoBuyCheckbox.setOnClickListener(this);
    }

    /**
     * Redraws the account header from LoginManager state. When logged in it shows name, avatar,
     * VIP badge, expiry and tickets, and keeps the order list model matched to the current token;
     * when logged out it resets to the login prompt.
     */
    private void updateVipUI() {
        AppLog.info("TencentVideoPayActivity", "updateVipUI");
        if (AppLog.isFileLogEnabled()) {
            if (LoginManager.getInstance().getVipUserInfo() == null)
                AppLog.info("TencentVideoPayActivity", "\tupdateVipUI end: null");
            else
                AppLog.info("TencentVideoPayActivity", "\tupdateVipUI end:" + LoginManager.getInstance().getVipUserInfo().isVip);
        }
        if (LoginManager.getInstance().isLoggedIn()) {
            loginClickLayout.setOnClickListener(new TencentVideoPayClickListener(this));
            loginButton.setVisibility(View.GONE);

            // The model is fetched again only when the token changes, so repeated calls reuse the
            // same model and the same listener registration.
            if (!LoginManager.getInstance().getActiveToken().equals(activeToken)) {
                activeToken = LoginManager.getInstance().getActiveToken();

                if (vipModel != null) {
                    vipModel.removeListener(this);
                }
                vipModel = ModelCacheFactory.getWebIdModel(activeToken);
                vipModel.addListener(this);
            }
            if (vipModel != null) {
                // Its completion reaches onLoadFinish, which checks for an earlier purchase.
                vipModel.refreshIfNeeded();
            }

            AccountInfo loginInfo = LoginManager.getInstance().getLoginInfo();
            if (loginInfo != null) {
                String userName = loginInfo.getNickName();
                if (!TextUtils.isEmpty(loginInfo.getSessionKey())) {
                    // For example, nickname A with session key 123 is shown as A(123).
                    userName = userName + "(" + loginInfo.getSessionKey() + ")";
                }
                userNameView.setText(userName);
                userIconView.setImageUrl(loginInfo.getHeadImgUrl(), R.drawable.avatar_circle);
            }

            VipUserInfo vipUserInfo = LoginManager.getInstance().getVipUserInfo();
            if (vipUserInfo == null || !vipUserInfo.isVip) {
                vipIconView.setVisibility(View.VISIBLE);
                vipIconView.setImageResource(R.drawable.icon_vip_unorder);
                vipTextView.setText(R.string.no_vip_tips);
                shoppingHistoryView.setVisibility(View.GONE);
                deadlineView.setVisibility(View.GONE);
            } else {
                shoppingHistoryView.setVisibility(View.VISIBLE);
                vipTextView.setText(R.string.vip_dead_line);
                // endTime is in seconds; multiplying by 1000L forces long arithmetic, so a large
                // seconds value does not overflow int.
                if (vipUserInfo.endTime > 0) {
                    SimpleDateFormat mdFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date d = new Date(vipUserInfo.endTime * 1000L);
                    String svipEndDate = mdFormat.format(d);
                    deadlineView.setText(svipEndDate);
                } else {
                    // A zero or negative endTime shows a tab instead of a date.
                    deadlineView.setText("\t");
                }
                deadlineView.setVisibility(View.VISIBLE);
                vipIconView.setImageUrl(vipUserInfo.logoUrl, ScaleType.CENTER_INSIDE, R.drawable.icon_vip);
                vipIconView.setVisibility(View.VISIBLE);
            }
            updateTicketUI();
        } else {
            shoppingHistoryView.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            userNameView.setText("未登录");
            vipTextView.setText(R.string.login_for_vipinfo);
            deadlineView.setVisibility(View.GONE);
            ticketsLayout.setVisibility(View.GONE);
            vipIconView.setVisibility(View.GONE);

            userIconView.setImageResource(R.drawable.avatar_circle);
            // Removing the listener stops the header from reacting to taps while logged out.
            loginClickLayout.setOnClickListener(null);
        }
    }

    /**
     * Hides the ticket row for zero or negative totals; otherwise it shows the count as text.
     */
    private void updateTicketUI() {
        int totalTicket = LoginManager.getInstance().getTickTotal();
        if (totalTicket <= 0) {
            ticketsLayout.setVisibility(View.GONE);
        } else {
            ticketsLayout.setVisibility(View.VISIBLE);
            ticketsNumView.setText(totalTicket + "");
        }
    }

    /**
     * Service type 3 gets its own title and banner, and every other value uses the default pair.
     * The auto-renew row starts hidden and is shown only by onLoadResult when products exist.
     */
    private void updateBannerUI() {
        switch (serviceType) {
            case 3:
                titleNameView.setText(getString(R.string.skip_adv));
                posterImageView.setImageResource(R.drawable.banner_hollywood2);
                break;
            default:
                posterImageView.setImageResource(R.drawable.banner_hollywood1);
                titleNameView.setText(R.string.vip_state);
                break;
        }
        autoBuyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back always reports cancel; the success paths set RESULT_OK before finishing.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the order model so it stops calling this activity after destruction.
        if (vipModel != null) {
            vipModel.removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopping_history:
                // Refreshes the order list so the count here is current when the user comes back.
                if (vipModel != null) {
                    vipModel.refreshIfNeeded();
                }
                startActivity(new Intent(this, ShoppingHistoryActivity.class));
                break;
            case R.id.titlebar_return:
                onBackPressed();
                break;
            case R.id.btn_login:
                onLoginClick();
                break;
            case R.id.vip_term:
                Intent qqTermIntent = new Intent(this, H5Activity.class);
                // Builds an in-app action URL for the H5 page. The page address is URL-encoded so
                // its own characters don't break the query, and sharing and downloading are turned
                // off.
                String termUri = "tvoem://v.qq.com/Html5Activity?url=" + UriCodec.encode("http://film.example/term.html");
                termUri += "&isNeedShare=0";
                termUri += "&isDownloadEnable=0";
                qqTermIntent.putExtra("actionUrl", termUri);
                startActivity(qqTermIntent);
                break;
            case R.id.vip_autobuy:
                if (autoBuyCheckbox != null) {
					/* 点击的是整个框，转给勾选按钮处理 */
                    autoBuyCheckbox.performClick();
                }
                break;
            case R.id.checkbox_autobuy:
                // Toggles between levels 1 and 2 and copies the state into the adapter's loading
                // flag, which bind forwards to launchVipSubscribe.
                if (autoBuyCheckbox.getBackground().getLevel() == 1) {
                    autoBuyCheckbox.getBackground().setLevel(2);
                    if (payProductAdapter != null) {
                        payProductAdapter.setLoading(false);
                    }
                } else {
                    autoBuyCheckbox.getBackground().setLevel(1);
                    if (payProductAdapter != null) {
                        payProductAdapter.setLoading(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shown only when logged in; the message depends on whether the login type is 2, and both
     * buttons report to one listener.
     */
    public void showExitDialog() {
        if (LoginManager.getInstance().isLoggedIn()) {
            CustomDialogBuilder builder = new CustomDialogBuilder(this);
            TencentVideoPayDialogListener listener = new TencentVideoPayDialogListener(this);

            builder.setTitle(getString(R.string.hollywood_exit_title))
                    .setMessage(LoginManager.getInstance().getLoginType() == 2 ? R.string.hollywood_exit_content : R.string.circle_content_confirm_exit_wx)
                    .setButtonText(-2, R.string.hollywood_exit_positive, listener)
                    .setButtonText(-1, R.string.hollywood_exit_negative, listener)
                    .setCancelable(true).show();
        }
    }

    /**
     * If logged in, calls reconcileLogin and reports a logout event; otherwise it opens the login
     * screen and reports a login event. The outcome returns through the login callbacks, which
     * call updateVipUI.
     */
    public void onLoginClick() {
        String actionType;
        if (LoginManager.getInstance().isLoggedIn()) {
            LoginManager.getInstance().reconcileLogin();
            actionType = "logout";
        } else {
            LoginManager.getInstance().startLoginActivity(this, LoginSource.HOLLYWOOD);
            actionType = "login";
        }
        MTAReport.reportUserEvent("video_jce_vip_btn_click", "state", actionType);
    }

    /**
     * Click handler for products in the adapter; logged-out users are sent to login instead. Login
     * type 2 uses the goodSid and serviceCode pair, and any other type uses the wx-prefixed pair.
     */
    @Override
    public void bind(View view, Object data) {
        if (LoginManager.getInstance().isLoggedIn()) {
            boolean isQQ;
            if (LoginManager.getInstance().getLoginType() == 2) {
                isQQ = true;
            } else {
                isQQ = false;
            }

            if (data != null) {
                if (data instanceof VIPPayProduct) {
                    VIPPayProduct product = (VIPPayProduct) data;
                    String payId = isQQ ? product.goodSid : product.wxGoodSid;
                    String serviceCode = isQQ ? product.serviceCode : product.wxServiceCode;
                    // The adapter's loading flag, which follows the auto-renew checkbox, is passed
                    // along with videoId, and videoId is null when the page was opened through an
                    // action URL.
                    AndroidPayHelper.launchVipSubscribe(this, 
                    		this.videoId, serviceCode, payId, payProductAdapter.isLoading(), new TencentVideoPayCallback(this));
                }
            }

        } else {
            onLoginClick();
        }
    }

    @Override
    public void onLoginFinish(boolean success, int errCode, int flag, String textMsg) {
        updateVipUI();
    }

    @Override
    public void onLoginCancel(boolean success, int errCode) {
        updateVipUI();
    }

    @Override
    public void onLogoutFinish(boolean success, int errCode, int requestId) {
        updateVipUI();
    }

    @Override
    public void onRefreshTokenFinish(boolean success, int errCode, int requestId) {

    }

    /**
     * On success, a VIP user with service type 1 or 3 ends the page with RESULT_OK, type 2 also
     * needs hasOpenedPage, and any other case redraws the header. Non-VIP or failed results
     * schedule a retry while waitingVipRefresh is set and retries remain. With the default cap,
     * the eleventh such result sees retryCount 10 and stops.
     */
    @Override
    public void onGetUserVIPInfoFinish(int errCode) {
        AppLog.info("TencentVideoPayActivity", "onGetUserVIPInfoFinish:errCode:" + errCode);
        // 是否VIP判定条件
        if (errCode == 0) {
            VipUserInfo vipUserInfo = LoginManager.getInstance().getVipUserInfo();
            if (vipUserInfo != null && vipUserInfo.isVip && (serviceType == 3 || serviceType == 1)) {
                setResult(RESULT_OK);
                AppLog.info("TencentVideoPayActivity", "onGetUserVIPInfoFinish case 1");
                finish();
            } else if (hasOpenedPage && vipUserInfo != null && vipUserInfo.isVip && serviceType == 2) {
                setResult(RESULT_OK);
                AppLog.info("TencentVideoPayActivity", "onGetUserVIPInfoFinish case 2");
                finish();
            } else {
                AppLog.info("TencentVideoPayActivity", "onGetUserVIPInfoFinish case 3");
                updateVipUI();
            }
            // A VIP result ends any pending retry cycle.
            if (vipUserInfo != null && vipUserInfo.isVip) {
                waitingVipRefresh = false;
                retryCount = 0;
            }

            if (vipUserInfo == null || !vipUserInfo.isVip) {
                if (waitingVipRefresh && retryCount < maxRetryTimes) {
                    retryCount++;
                    mainHandler4.postDelayed(new VipInfoRefreshRunnable(this), retryDelay);
                }
            }
        } else {
            if (waitingVipRefresh && retryCount < maxRetryTimes) {
                retryCount++;
                mainHandler4.postDelayed(new VipInfoRefreshRunnable(this), retryDelay);
            }
        }
    }

    @Override
    public void onGetTickTotalFinish(int errCode) {
        updateTicketUI();
    }

    /**
     * Handles the adapter's product load. It stops the pull animation; on error it clears the tips
     * loading state only before the first success. On success it sets the poster and auto-renew
     * state and shows that row only when products exist. Either way, the header is redrawn and the
     * page scrolls to the top.
     */
    @Override
    public void onLoadResult(int errCode, boolean autoBuyStatus, String serviceImageTag, String posterImgeUrl) {
        refreshScrollView.cancelLoading();

        AppLog.info("TencentVideoPayActivity", "onLoadFinish:" + errCode);
        if (errCode != 0) {
            if (!bannerLoaded)
                tipsView.setLoading(false);
        } else {
            tipsView.setLoading(false);
            switch (serviceType) {
                case 3:
                    // Type 3 uses serviceImageTag as the poster URL and other types use
                    // posterImgeUrl, each with its local banner as placeholder.
                    posterImageView.setImageUrl(serviceImageTag, R.drawable.banner_hollywood2);
                    break;
                default:
                    posterImageView.setImageUrl(posterImgeUrl, R.drawable.banner_hollywood1);
                    break;
            }
            // true maps to level 1 and false to level 2, matching onClick's toggle.
            autoBuyCheckbox.getBackground().setLevel(autoBuyStatus ? 1 : 2);
            if (payProductAdapter != null) {
                payProductAdapter.setLoading(autoBuyStatus);
                if (payProductAdapter.getCount() > 0) {
                    autoBuyLayout.setVisibility(View.VISIBLE);
                } else {
                    autoBuyLayout.setVisibility(View.GONE);
                }
            }
            bannerLoaded = true;
        }
        updateVipUI();
        refreshScrollView.smoothScrollTo(0, 0);
    }

    /**
     * Shows the order count and history entry when the model reports orders. If a cid or vid was
     * given, it then requests the next page and finishes with RESULT_OK when a loaded order
     * matches the vid or cid. Each new page returns through onLoadFinish and runs this check
     * again, so the pages are checked one at a time.
     */
    private void checkPurchased() {
        int count = 0;
        if (vipModel != null) {
            count = vipModel.getOrderListTotal();
        }
        if (count > 0) {
            shoppingCountView.setVisibility(View.VISIBLE);
            shoppingCountView.setText(String.valueOf(count));
            shoppingHistoryView.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.VISIBLE);
        } else {
            splitLine.setVisibility(View.GONE);
            shoppingHistoryView.setVisibility(View.GONE);
        }

        // Either id alone is enough; for example, vid v1 matches an order with vid v1 even if its
        // cid differs.
        if (!TextUtils.isEmpty(vid) || !TextUtils.isEmpty(cid)) {
            if (vipModel.hasMorePages()) {
                vipModel.loadNextPage();
            }

            List<VipOrderItem> itemList = vipModel.getDataList();
            if (!CommonUtils.isEmpty(itemList)) {
                for (VipOrderItem item : itemList) {
                    if ((vid != null && vid.equals(item.vid)) || (cid != null && cid.equals(item
                            .cid))) {
                        setResult(RESULT_OK);
                        AppLog.info("TencentVideoPayActivity", "has pay this item");
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean hasNextPage, boolean isFirstTime) {
        // An error clears the tips loading state only before the banner has loaded; a success runs
        // the purchase check.
        if (errCode != 0) {
            if (!bannerLoaded)
                tipsView.setLoading(false);
        } else {
            checkPurchased();
        }
    }

    @Override
    public void onButtonClick(ErrorShowInfo info, int buttonIndex, Object extra) {
        // A retry from the tips view reloads products only while it is in its error state; the
        // result returns through onLoadResult.
        if (tipsView.isError() && payProductAdapter != null) {
            AppLog.info("TencentVideoPayActivity", "OnExceptionCallback:reloading");
            tipsView.setLoading(true);
            payProductAdapter.loadData();
        }
    }

    @Override
    public void onScrollStart() {
        // Starting a pull reloads products, and onLoadResult then cancels the refresh animation.
        payProductAdapter.loadData();
    }

    @Override
    public void onScrollEnd() {
    }

}
