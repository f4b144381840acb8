/*
 * Shows the coin purchase page: a pull-to-refresh list of coin packages under a header with the
 * user's diamond and coin balances. CoinListAdapter loads the packages and forwards its result to
 * onLoadFinish. RemainingSumModel delivers balance results to the same method, which tells the two
 * apart by model type. Tapping a package stores its count, price and activity id, then opens
 * either an insufficient-diamond dialog or a confirmation dialog. Purchase outcomes arrive through
 * the PropertyPayListener callbacks, which report the stored values and may close the page; login
 * errors, logout and login cancel also close it.
 */
package com.tencent.qqlive.ona.property.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.error.ErrorDispatcher;
import com.tencent.qqlive.ona.error.ErrorListener;
import com.tencent.qqlive.ona.error.ErrorShowInfo;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.property.PropertyPayListener;
import com.tencent.qqlive.ona.property.PropertyPurchaseFlow;
import com.tencent.qqlive.ona.property.adapter.CoinListAdapter;
import com.tencent.qqlive.ona.property.model.RemainingSumModel;
import com.tencent.qqlive.ona.protocol.jce.CoinConsumeItem;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

/**
 * 购买金币界面
 */
public class CoinPayActivity extends CommonActivity implements AdapterView.OnItemClickListener, LoginListener,
        ErrorListener, LoadFinishListener, PropertyPayListener, ViewStateListener, LoadingStateListener {

    private PullToRefreshSimpleListView pullToRefreshView;
    private ListView listView;
    private TitleBar titleBar;
    private TextView diamondCountView, coinCountView;
    private CoinListAdapter coinAdapter;

    private ErrorDispatcher errorHelper;
    private CommonTipsView tipsView;
    /**
     * When true, a successful purchase closes the page; set in onCreate from the action URL
     * parameter or the intent extra.
     */
    private boolean backWhenPay;
    private Handler handler;
    /**
     * Filled from the intent in onCreate: REF_TYPE_KEY, defaulting to 8 when the extra is absent,
     * and refId from REF_ID_KEY.
     */
    int refType;
    String refId;
    /**
     * Count, price and activity id of the last tapped package, kept so the purchase callbacks can
     * report which package they concern.
     */
    private int coinCount;
    private int price;
    /**
     * Number of balance re-requests already made after failures; it is never reset, so the limit
     * applies over the whole life of the page.
     */
    private int retryCount;
    String activityId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_property_coin_pay);

        // Handler on the main looper, used to post the login prompt so that it runs after onCreate
        // has returned.
        handler = new Handler(getMainLooper());
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        String isBackStr = "";
        Intent intent = getIntent();
        if (intent != null) {
            refType = intent.getIntExtra("REF_TYPE_KEY", 8);
            refId = intent.getStringExtra("REF_ID_KEY");

            // An action URL whose target is this page may carry isBackWhenPay; when that parameter
            // is non-empty it decides in place of the IS_BACK_WHEN_PAY_KEY extra. When the
            // parameter is empty the extra is used, and it defaults to true.
            String action = intent.getStringExtra("actionUrl");
            if (!TextUtils.isEmpty(action)
                    && "CoinPayActivity".equals(ActionManager
                            .getActionTarget(action))) {
                isBackStr = (String) ActionManager.getUrlParams(action).get("isBackWhenPay");
            }

            if (TextUtils.isEmpty(isBackStr)) {
                backWhenPay = intent.getBooleanExtra("IS_BACK_WHEN_PAY_KEY", true);
            } else {
                if (isBackStr.equals("false")) {
                    backWhenPay = false;
                }
            }
            // With IS_CLOSE_KEY false, the title bar drops its back text and shows the
            // selector_titlebar_return icon instead.
            boolean isClose = intent.getBooleanExtra("IS_CLOSE_KEY", true);
            if (!isClose) {
                titleBar.setBackText("");
                titleBar.setBackIcon(R.drawable.selector_titlebar_return);
            }
        }
        pullToRefreshView = (PullToRefreshSimpleListView) findViewById(R.id.my_property_coin_list_view);
        tipsView = (CommonTipsView) findViewById(R.id.coin_tip_view);
        // The pull-to-refresh view wraps a ListView; the header, adapter and click listener are
        // attached to that inner list.
        listView = (ListView) pullToRefreshView.getContentView();
        pullToRefreshView.setOnRefreshListener(this);

        View header = LayoutInflater.from(this).inflate(
                R.layout.activity_my_property_coin_pay_header, null);
        diamondCountView = (TextView) header.findViewById(R.id.my_diamond_count);
        coinCountView = (TextView) header.findViewById(R.id.my_coin_count);
        // The header is added before setAdapter, which older Android versions require, and is
        // marked not selectable. Because it takes list position 0, onItemClick indexes the adapter
        // by row id rather than by position.
        listView.addHeaderView(header, null, false);

        errorHelper = new ErrorDispatcher(this, this, tipsView);
        coinAdapter = new CoinListAdapter(this);
        listView.setAdapter(coinAdapter);
        listView.setOnItemClickListener(this);
        // The adapter forwards its coin list load results to this page's onLoadFinish.
        coinAdapter.setListener(this);

        titleBar.setListener(this);
        RemainingSumModel.getInstance().addListener(this);
        // Starts both the coin list load and the balance request, and shows the loading state
        // until the list result comes back.
        reloadCoinList();
        LoginManager.getInstance().addLoginListener(this);
        // When nobody is logged in, the AccountLogoutClickListener task is posted to run a
        // millisecond later instead of inside onCreate.
        if (!LoginManager.getInstance().isLoggedIn()) {
            handler.postDelayed(new AccountLogoutClickListener(this), 1);
        }
        // Fills the header at once with whatever balances RemainingSumModel already holds, before
        // the new request returns.
        onRequestRefresh();
        MTAReport.reportUserEvent("COIN_BUY_PAGE_SHOW");
    }

    /**
     * Copies the balance texts from the shared RemainingSumModel into the header views; called at
     * start and after each final balance result.
     */
    private void onRequestRefresh() {
        diamondCountView.setText(RemainingSumModel.getInstance().getDiamondCountText());
        coinCountView.setText(RemainingSumModel.getInstance().getCoinCountText());
    }

    @Override
    protected void onDestroy() {
        // Both managers are shared instances, so the listeners must be removed or they would keep
        // calling into a destroyed page.
        LoginManager.getInstance().removeLoginListener(this);
        RemainingSumModel.getInstance().removeListener(this);
        super.onDestroy();
    }

    private void reloadCoinList() {
        // Does nothing until onCreate has created the adapter and the error dispatcher.
        if (coinAdapter != null && errorHelper != null) {
            errorHelper.setLoading(true);
            coinAdapter.reload();
            RemainingSumModel.getInstance().requestProperty();
        }
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isCache, boolean bHasMore) {
        // A failed balance result is retried up to the configured count, which defaults to 1. With
        // the default, the first failure re-requests and raises retryCount to 1; a second failure
        // stops retrying and the header is refreshed with whatever the model holds.
        if (model instanceof RemainingSumModel) {
            if (errCode != 0
                    && retryCount < AppConfig.getConfig("property_my_property_retry_count", 1)) {
                retryCount++;
                RemainingSumModel.getInstance().requestProperty();
            } else {
                onRequestRefresh();
            }
        } else {
            // Coin list result: a failed reload that leaves earlier items in place only hides the
            // loading state. The error view appears only when the load failed and nothing is
            // shown.
            if (errCode == 0 || coinAdapter.hasItems()) {
                this.errorHelper.setLoading(false);
            } else {
                this.errorHelper.handleErrorCode(errCode);
            }
            // The adapter always passes bHasMore as false, so both refresh indicators are told
            // there is nothing more to load.
            pullToRefreshView.onFooterRefreshComplete(bHasMore, 0);
            pullToRefreshView.stopRefresh(bHasMore, 0);
        }
    }

    @Override
    public void onButtonClick(ErrorShowInfo errorInfo, int clickId, Object param) {
        // A tap on the error view's button retries both the list and the balance.
        this.reloadCoinList();
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onLoadStart() {
        // A load start reported through the listener reloads both the list and the balance.
        reloadCoinList();
    }

    @Override
    public void onLoadStop() {
    }

    @Override
    public void onTitleTextClick() {

    }

    @Override
    public void onActionButtonClick() {

    }

    @Override
    public void onLoginFinish(boolean isRefresh, int result, int errCode, String errMessage) {
        // Any login error leaves the page; a successful login keeps it open.
        if (errCode != 0) {
            onBackPressed();
        }
    }

    @Override
    public void onLogoutFinish(boolean isRefresh, int result, int errCode) {
        // Logging out, like cancelling the login below, leaves the page.
        onBackPressed();
    }

    @Override
    public void onLoginCancel(boolean isRefresh, int result) {
        onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long itemId) {
        if (coinAdapter != null) {
            // The id equals the adapter index because CoinListAdapter.getItemId returns the
            // position and the header is not counted. For example, the first package sits at list
            // position 1 but has id 0.
            CoinConsumeItem coinInfo = coinAdapter.getCoinItem((int) itemId);
            // Stored for the purchase callbacks, which report the count and activity id of this
            // package.
            price = coinInfo.price;
            coinCount = coinInfo.count;
            activityId = coinInfo.strActivityId;
            MTAReport.reportUserEvent("COIN_EXCHANGE_CLICK", "coinCount", "" + coinInfo.count, "strActivityId", activityId);
            // Coins are paid in diamonds: when the price exceeds the diamond count, the
            // insufficient-balance dialog is shown instead of the purchase confirmation.
            if (coinInfo.price > RemainingSumModel.getInstance().getDiamondCount()) {
                String showString = AppConfig.getConfigTips("property_diamond_insufficient_body", R.string.property_diamond_insufficient_body);
                String positiveResult = AppConfig.getConfigTips("property_diamond_insufficient_positive", R.string.property_diamond_insufficient_positive);
                String cancelResult = AppConfig.getConfigTips("property_diamond_insufficient_negative", R.string.property_diamond_insufficient_negative);
                // The text configured as positive goes on BUTTON_NEGATIVE with the
                // AccountTypeSwitchMap handler; the other button is given no listener.
                new CustomDialogBuilder(this).setMessage(showString)
                        .setButton(DialogInterface.BUTTON_NEGATIVE, positiveResult, new AccountTypeSwitchMap(this))
                        .setButton(DialogInterface.BUTTON_POSITIVE, cancelResult, null)
                        .setCancelable(true).show();
            } else {
                // Both buttons of the confirmation dialog share one AttentionViewHolder built with
                // the tapped package.
                final AttentionViewHolder tempListener = new AttentionViewHolder(this, coinInfo);
                String showString = AppConfig.getConfigTips("property_pay_coin_body", R.string.property_pay_coin_body, "" + coinInfo.count);
                String positiveResult = AppConfig.getConfigTips("property_pay_coin_positive", R.string.property_pay_coin_positive);
                String cancelResult = AppConfig.getConfigTips("property_pay_coin_negative", R.string.property_pay_coin_negative);
                new CustomDialogBuilder(this).setMessage(showString)
                        .setButton(DialogInterface.BUTTON_NEGATIVE, positiveResult, tempListener)
                        .setButton(DialogInterface.BUTTON_POSITIVE, cancelResult, tempListener)
                        .setCancelable(true).show();
            }
        }

    }

    @Override
    public void onError(int errCode, int payType) {
        // Each of the four outcome callbacks first removes this page from PropertyPurchaseFlow's
        // listeners, then handles the outcome.
        PropertyPurchaseFlow.getInstance().removeListener(this);
        AppLog.info("CoinPayActivity", "onPayLoginError errCode:" + errCode + ",type:" + payType);
    }

    @Override
    public void onCancel() {
        PropertyPurchaseFlow.getInstance().removeListener(this);
        AppLog.info("CoinPayActivity", "onPayLoginCancel");
    }

    @Override
    public void onFailed(int errCode) {
        PropertyPurchaseFlow.getInstance().removeListener(this);
        // These two codes get no failure toast and every other code gets one; all failures are
        // logged and reported with the stored count and activity id.
        if (errCode != -10006
                && errCode != -10007) {
            ToastUtils.showLong(AppConfig.getConfigTips("property_pay_coin_fail", R.string.property_pay_coin_fail));
        }
        AppLog.info("CoinPayActivity", "onPayError errCode:" + errCode);

        MTAReport.reportUserEvent("COIN_EXCHANGE_FAILD", "coinCount", "" + coinCount,
                "resultCode", "" + errCode, "strActivityId", activityId);
    }

    @Override
    public void onSuccess() {
        PropertyPurchaseFlow.getInstance().removeListener(this);
        ToastUtils.showLong(AppConfig.getConfigTips("property_pay_coin_success", R.string.property_pay_coin_success));

        MTAReport.reportUserEvent("COIN_EXCHANGE_SUCCESS", "coinCount", "" + coinCount,
                "strActivityId", activityId, "resultCode", "0");

        AppLog.info("CoinPayActivity", "onPaySuccess");

        // A successful purchase closes the page only when backWhenPay is set.
        if (backWhenPay) {
            onBackPressed();
        }
    }

}
