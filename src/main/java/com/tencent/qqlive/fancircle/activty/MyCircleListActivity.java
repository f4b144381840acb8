/*
 * Shows the user's fan circles in a pull-to-refresh list. onCreate builds a MyCircleListHandler
 * and a CircleDataManager, sets up the list and adapter, and requests the list cached under
 * "my_circle_cache_name". Each onResume reloads from page 0, and onPause writes the adapter's
 * items back under the same key. handleMyCircleResult replaces the adapter contents from a
 * MyCircleListPO and shows or hides the empty view, while handleCircleListResult appends bars
 * without clearing. Loader errors are posted to the handler as message 257 via onResult; the plus
 * button opens FanCircleListActivity.
 */
package com.tencent.qqlive.fancircle.activty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.fancircle.adapter.MyCircleAdapter;
import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader;
import com.tencent.qqlive.fancircle.entity.BarInfoPO;
import com.tencent.qqlive.fancircle.entity.MyCircleListPO;
import com.tencent.qqlive.fancircle.post.CircleDataManager;
import com.tencent.qqlive.fancircle.view.FancircleEmptyView;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

/**
 * 我的圈子列表界面
 */
public class MyCircleListActivity extends QQImageActivity implements View.OnClickListener
        , AbsListView.OnScrollListener, LoaderListener, LoadingStateListener {

    private static final String TAG = MyCircleListActivity.class.getSimpleName();
    private Button titleReturnButton;
    CommonTipsView tipsView;
    /**
     * Set to true by refreshList and to isFinished() by handleMyCircleResult; it gates the
     * page-over footer.
     */
    private boolean hasMore;
    /**
     * Kept at 0 by onLoadStart; only the page-over branch of handleMyCircleResult reads it.
     */
    private int page = 0;
    private ListView listView;
    PullToRefreshSimpleListView pullRefreshList;
    private TextView titleName;
    private ImageButton plusButton;
    MyCircleAdapter adapter;
    Context context;
    private MyCircleListHandler handler;
    private CircleDataManager dataManager;
    private FancircleEmptyView emptyView;
    /**
     * Removed from LoginManager in onDestroy.
     */
    LoginListener loginListener = new MyCircleListLoginListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setSlideLayout(true);
        setContentView(R.layout.fancircle_my_circle_list_layout);
        context = this;
        handler = new MyCircleListHandler(this);
        // Needs the handler created just above and the imageFetcher created in
        // QQImageActivity.onCreate.
        dataManager = new CircleDataManager(context, imageFetcher,
                handler, getSupportLoaderManager());
        initViews();
        bindClickListeners();
        // The cache load is requested here, before onResume starts the network load of page 0.
        dataManager.loadCacheAsync("my_circle_cache_name");//恢复缓存
        MTAReport.reportUserEvent("bo_fs_mybar_show");
    }

    /**
     * Reloads on every return to the foreground, not only the first time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }

    /**
     * Resets the manager's page to 0 and hasMore to true before loading, so each refresh starts
     * from the first page.
     */
    final void refreshList() {
        dataManager.setPage(0);
        hasMore = true;
        dataManager.loadMyCircles();
    }

    @Override
    protected void onDestroy() {
        // Adapter items are released before super.onDestroy closes the image cache.
        if (adapter != null) {
            adapter.releaseItems();
        }

        if (loginListener != null) {
            LoginManager.getInstance().removeLoginListener(loginListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Saves the current items under the key that onCreate loads from; nothing is saved while
        // getItems returns null.
        if (dataManager != null && adapter != null && adapter.getItems()!=null) {
            dataManager.saveCache(adapter.getItems(), "my_circle_cache_name");
        }
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.tip_view:
                // A tap on the tip view shows its loading state and then performs a full refresh
                // from page 0.
                tipsView.setLoading(true);
                refreshList();
                break;
            case R.id.titlebar_return:// 粉丝圈的返回按钮
                finish();
                break;
            case R.id.placeholder://更多粉丝圈
                MTAReport.reportUserEvent("bo_fs_mybar_plus");
				// openMoreCircles only opens FanCircleListActivity.
				openMoreCircles();// 跳转到更多粉丝圈
                break;
            case R.id.empty_view:// 点击空页面
                // Reloads without first resetting the page or hasMore, unlike refreshList.
                dataManager.loadMyCircles();
                break;

        }
    }


    private void initViews() {
        titleName = (TextView) findViewById(R.id.titlebar_name);
        titleName.setText(context.getResources().getString(R.string.fancircle_my_circle_static));//我的粉丝圈
        titleReturnButton = (Button) findViewById(R.id.titlebar_return);
        tipsView = (CommonTipsView) findViewById(R.id.tip_view);
		plusButton = (ImageButton) findViewById(R.id.placeholder);// 右上角
		plusButton.setImageResource(R.drawable.fancircle_more_circle);
        plusButton.setVisibility(View.VISIBLE);
        pullRefreshList = (PullToRefreshSimpleListView) findViewById(R.id.my_circle_view);// 我的粉丝圈整体
        // Passes the negation of isSuppressed, which flips the list's current suppressed state.
        pullRefreshList.resetSuppressed(!pullRefreshList.isSuppressed());
        listView = (ListView) pullRefreshList.getContentView();
        // The activity is the refresh listener through its LoadingStateListener methods, and the
        // scroll listener through its empty scroll methods.
        pullRefreshList.setOnRefreshListener(this);
        pullRefreshList.setListScrollListener(this);
        adapter = new MyCircleAdapter(context, imageFetcher);
        listView.setAdapter(adapter);

        emptyView = (FancircleEmptyView) findViewById(R.id.emptyView);
    }

    /**
     * The empty view gets its click listener later, in handleMyCircleResult.
     */
    private void bindClickListeners() {
        tipsView.setOnClickListener(this);
        pullRefreshList.setOnClickListener(this);
        titleReturnButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void openMoreCircles() {
        startActivity(new Intent(context, FanCircleListActivity.class));// Activity跳：切换至更多粉丝圈
    }

    /**
     * Appends the bars to the adapter without clearing it and ends both refresh indicators. If the
     * list is still empty while offline, the tip view shows the error text; an obj that is not an
     * ArrayList leaves everything but the tip view's loading state unchanged.
     */
    void handleCircleListResult(Message msg) {
        if (tipsView.isShown()) {
            tipsView.setLoading(false);
        }
        if (msg != null && msg.obj != null && msg.obj instanceof ArrayList<?>) {
            // The cast is unchecked, so the element type is not verified here.
            ArrayList<BarInfoPO> barsList = (ArrayList<BarInfoPO>) msg.obj;
            adapter.addItems(barsList);
            pullRefreshList.onFooterRefreshComplete(false, 0);
            pullRefreshList.stopRefresh(false, 0);
			if (adapter.getCount() == 0
					&& NetworkUtils.isNetworkAvailable() == false) {
                tipsView.setMessage(context.getString(R.string.fancircle_error_tips));
            }
        }
    }


    /**
     * Clears the adapter and adds the bars from a MyCircleListPO, so each result replaces the list
     * rather than extending it. When hasMore is false and page is above 1, the footer shows the
     * page-over text and the method returns early. Otherwise getPageIndex() of 0 shows the empty
     * view, with a MyCircleListClickListener on its root, and any other index hides it.
     */
    final void handleMyCircleResult(Message msg) {
        if (tipsView.isShown()) {
            tipsView.setLoading(false);
        }
        if (msg != null && msg.obj != null && msg.obj instanceof MyCircleListPO) {
            MyCircleListPO myCircleListPO = (MyCircleListPO) msg.obj;
            hasMore = myCircleListPO.isFinished();
            ArrayList<BarInfoPO> barsList = myCircleListPO.getBars();
            adapter.clearItems();
            adapter.addItems(barsList);
            if (hasMore == false && page > 1) {
                pullRefreshList.updateFooterText(context.getResources().getString(R.string.fancircle_page_over));
                pullRefreshList.onFooterRefreshComplete(false, 0);//不显示更多
                pullRefreshList.stopRefresh(false, 0);
                return;
            } else {
                if (myCircleListPO != null && myCircleListPO.getPageIndex() == 0) {
                    emptyView.show();
                    emptyView.setRootClickListener(new MyCircleListClickListener(this));
                } else {
                    emptyView.hide();
                }
            }
        }
        // Also reached when obj is not a MyCircleListPO, so the indicators stop even when no data
        // came back.
        pullRefreshList.onFooterRefreshComplete(false, 0);
        pullRefreshList.stopRefresh(false, 0);
    }


    @Override
    public void onStart(RemoteDataLoader<?> remoteLoader) {
    }

    @Override
    public void onResult(RemoteDataLoader<?> remoteLoader, int error, int retCode, String errorMsg) {
        if (error != 0) {
            Message msg = handler.obtainMessage(257);
            msg.arg1 = error;
            msg.sendToTarget();
        }
    }

    @Override
    public void onLoadStart() {
        // Pull-down with network reloads from page 0. Offline, both indicators are stopped at once
        // and a toast is shown, so the spinner does not stay up.
        if (NetworkUtils.isNetworkAvailable()) {
            if (dataManager != null) {
                page = 0;
                dataManager.setPage(page);
                dataManager.loadMyCircles();
            }
        } else {
            pullRefreshList.stopRefresh(false, 0);
            pullRefreshList.onFooterRefreshComplete(false, 0);
            ToastUtils.showShort(R.string.fancircle_network_tips);
        }
    }

    @Override
    public void onLoadStop() {
    }

}
