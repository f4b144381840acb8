package com.tencent.qqlive.ona.property.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import com.tencent.qqlive.ona.property.adapter.DiamondBillAdapter;
import com.tencent.qqlive.ona.property.model.RemainingSumModel;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

/**
 * 我的财产界面: the diamond and coin balances, the ways to top them up, and the diamond bill list.
 */
public class MyPropertyActivity extends CommonActivity implements View.OnClickListener, LoginListener,
        ErrorListener, LoadFinishListener, ViewStateListener, LoadingStateListener {

    private PullToRefreshSimpleListView pullToRefreshView;
    private TextView diamondView, coinView;
    private DiamondBillAdapter billAdapter;
    private ErrorDispatcher errorHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_property);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.my_property_title);
        titleBar.setListener(this);
        diamondView = (TextView) findViewById(R.id.my_property_diamond);
        coinView = (TextView) findViewById(R.id.my_property_coin);
        findViewById(R.id.my_property_diamond_pay).setOnClickListener(this);
        findViewById(R.id.my_property_coin_pay).setOnClickListener(this);
        pullToRefreshView = (PullToRefreshSimpleListView) findViewById(R.id.my_property_bill_list_view);
        pullToRefreshView.setOnRefreshListener(this);
        ListView listView = (ListView) pullToRefreshView.getContentView();
        errorHelper = new ErrorDispatcher(this, this, (CommonTipsView) findViewById(R.id.my_property_tip_view));
        billAdapter = new DiamondBillAdapter(this);
        billAdapter.setListener(this);
        listView.setAdapter(billAdapter);
        RemainingSumModel.getInstance().addListener(this);
        LoginManager.getInstance().addLoginListener(this);
        if (!LoginManager.getInstance().isLoggedIn()) {
            LoginManager.getInstance().startLoginActivity(this, LoginSource.PROPERTY_PAY);
        }
        showBalance();
        reload();
        MTAReport.reportUserEvent("MY_PROPERTY_PAGE_SHOW");
    }

    @Override
    protected void onDestroy() {
        LoginManager.getInstance().removeLoginListener(this);
        RemainingSumModel.getInstance().removeListener(this);
        super.onDestroy();
    }

    private void showBalance() {
        diamondView.setText(RemainingSumModel.getInstance().getDiamondCountText());
        coinView.setText(RemainingSumModel.getInstance().getCoinCountText());
    }

    private void reload() {
        errorHelper.setLoading(true);
        billAdapter.reload();
        RemainingSumModel.getInstance().requestProperty();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.my_property_diamond_pay) {
            startActivity(new Intent(this, DiamondPayActivity.class));
        } else if (v.getId() == R.id.my_property_coin_pay) {
            startActivity(new Intent(this, CoinPayActivity.class));
        }
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isCache, boolean bHasMore) {
        if (model instanceof RemainingSumModel) {
            showBalance();
            return;
        }
        if (errCode == 0 || billAdapter.hasItems()) {
            errorHelper.setLoading(false);
        } else {
            errorHelper.handleErrorCode(errCode);
        }
        pullToRefreshView.onFooterRefreshComplete(bHasMore, 0);
        pullToRefreshView.stopRefresh(bHasMore, 0);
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
        billAdapter.loadMore();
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
        if (errCode == 0) {
            reload();
        } else {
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
