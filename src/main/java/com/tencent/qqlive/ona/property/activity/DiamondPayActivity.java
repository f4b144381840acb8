package com.tencent.qqlive.ona.property.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.error.ErrorDispatcher;
import com.tencent.qqlive.ona.error.ErrorListener;
import com.tencent.qqlive.ona.error.ErrorShowInfo;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.property.MidasPayLauncher;
import com.tencent.qqlive.ona.property.adapter.DiamondListAdapter;
import com.tencent.qqlive.ona.property.model.RemainingSumModel;
import com.tencent.qqlive.ona.protocol.jce.DiamondConsumeItem;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

/**
 * 购买钻石界面: the diamond packs with the marketing line above them. A tapped pack is paid through
 * the billing SDK; only a payment the SDK reports as made reloads the balance.
 */
public class DiamondPayActivity extends CommonActivity implements AdapterView.OnItemClickListener, LoginListener,
        ErrorListener, LoadFinishListener, IAPMidasPayCallBack, ViewStateListener, LoadingStateListener {

    private PullToRefreshSimpleListView pullToRefreshView;
    private TextView descView;
    private DiamondListAdapter diamondAdapter;
    private ErrorDispatcher errorHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_pay);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.diamond_pay_title);
        titleBar.setListener(this);
        descView = (TextView) findViewById(R.id.diamond_activity_desc);
        pullToRefreshView = (PullToRefreshSimpleListView) findViewById(R.id.diamond_list_view);
        pullToRefreshView.setOnRefreshListener(this);
        ListView listView = (ListView) pullToRefreshView.getContentView();
        errorHelper = new ErrorDispatcher(this, this, (CommonTipsView) findViewById(R.id.diamond_tip_view));
        diamondAdapter = new DiamondListAdapter(this);
        diamondAdapter.setListener(this);
        listView.setAdapter(diamondAdapter);
        listView.setOnItemClickListener(this);
        LoginManager.getInstance().addLoginListener(this);
        if (!LoginManager.getInstance().isLoggedIn()) {
            LoginManager.getInstance().startLoginActivity(this, LoginSource.PROPERTY_PAY);
        }
        reload();
        MTAReport.reportUserEvent("DIAMOND_BUY_PAGE_SHOW");
    }

    @Override
    protected void onDestroy() {
        LoginManager.getInstance().removeLoginListener(this);
        super.onDestroy();
    }

    private void reload() {
        errorHelper.setLoading(true);
        diamondAdapter.reload();
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isCache, boolean bHasMore) {
        if (errCode == 0 || diamondAdapter.hasItems()) {
            errorHelper.setLoading(false);
        } else {
            errorHelper.handleErrorCode(errCode);
        }
        descView.setText(diamondAdapter.getBalanceText());
        pullToRefreshView.onFooterRefreshComplete(bHasMore, 0);
        pullToRefreshView.stopRefresh(bHasMore, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        DiamondConsumeItem item = diamondAdapter.getDiamondItem((int) itemId);
        MTAReport.reportUserEvent("DIAMOND_BUY_CLICK", "diamondCount", "" + item.count);
        // launchPay refuses without a QQ or WeChat major login; the login screen is opened instead.
        if (!MidasPayLauncher.launchPay(this, String.valueOf(item.count), this)) {
            LoginManager.getInstance().startLoginActivity(this, LoginSource.PROPERTY_PAY);
        }
    }

    @Override
    public void MidasPayCallBack(APMidasResponse response) {
        AppLog.info("DiamondPayActivity", "MidasPayCallBack:" + (response == null ? "null"
                : response.resultCode + " " + response.payState));
        if (response != null && response.resultCode == 0 && response.payState == 0) {
            ToastUtils.showShort(R.string.property_pay_diamond_success);
            RemainingSumModel.getInstance().requestProperty();
        } else if (response == null || response.resultCode != 2) {
            ToastUtils.showShort(R.string.property_pay_diamond_fail);
        }
    }

    @Override
    public void MidasPayNeedLogin() {
        LoginManager.getInstance().startLoginActivity(this, LoginSource.PROPERTY_PAY);
    }

    @Override
    public void onButtonClick(ErrorShowInfo errorInfo, int clickId, Object param) {
        reload();
    }

    @Override
    public void onLoadStart() {
        reload();
    }

    @Override
    public void onLoadStop() {
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onTitleTextClick() {
    }

    @Override
    public void onActionButtonClick() {
    }

    @Override
    public void onLoginFinish(boolean isRefresh, int result, int errCode, String errMessage) {
        if (errCode != 0) {
            onBackPressed();
        }
    }

    @Override
    public void onLogoutFinish(boolean isRefresh, int result, int errCode) {
        onBackPressed();
    }

    @Override
    public void onLoginCancel(boolean isRefresh, int result) {
        onBackPressed();
    }
}
