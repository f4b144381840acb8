/*
 * Lists the user's own posts on top of AboutMyListBaseActivity, whose tip view, list,
 * pull-to-refresh view, empty view and handler are used here. A FanCircleMessagePresenter loads
 * themes: a refresh passes an empty theme id, and loading more passes cursor.cursor from the last
 * result. isRefreshing marks a refresh, so that the next success calls adapter.restoreThemes()
 * before appending. onPause stores the current themes and cursor under "my_theme_cache_name".
 */
package com.tencent.qqlive.fancircle.activty;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.tencent.qqlive.fancircle.adapter.ThemeListAdapter;
import com.tencent.qqlive.fancircle.entity.CursorPO;
import com.tencent.qqlive.fancircle.entity.MyThemeListPO;
import com.tencent.qqlive.fancircle.post.FanCircleMessagePresenter;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.tvoem.R;

/**
 * 我的帖子列表界面
 */
public class MyThemeListActivity extends AboutMyListBaseActivity implements AbsListView.OnScrollListener
        , LoadingStateListener {

    private static final String TAG3 = MyThemeListActivity.class.getSimpleName();
    protected ThemeListAdapter adapter;
    private FanCircleMessagePresenter dataManager;
    /**
     * Cursor from the last successful result, used by onLoadStop to load more and saved by
     * onPause; it stays null until handleSuccess sets it.
     */
    private CursorPO cursor;
    /**
     * Set by refreshList and onLoadStart, and cleared by the first handleSuccess that sees it.
     */
    private boolean isRefreshing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent();
        // Built after super.onCreate, which creates imageFetcher in QQImageActivity.
        dataManager = new FanCircleMessagePresenter(context, imageFetcher,
                handler, getSupportLoaderManager());
        titleView.setText(context.getResources().getString(R.string.fancircle_my_theme_title));//我的帖子
        adapter = new ThemeListAdapter(this, imageFetcher);
        listView.setAdapter(adapter);
        // restoreCache runs before the first network refresh is started.
        restoreCache();
        refreshList();
        MTAReport.reportUserEvent("bo_fs_myposts_show");
    }

    private void refreshList() {
        isRefreshing = true;
        dataManager.setThemeId("");
        dataManager.loadTheme();
    }

    @Override
    public void handleSuccess(Message msg) {
        if (tipView.isShown()) {
            tipView.setLoading(false);    //消息提示--正在加载
        }
        if (msg != null && msg.obj != null && msg.obj instanceof MyThemeListPO) {
            MyThemeListPO myCircleListPO = (MyThemeListPO) msg.obj;
            // On the first result after a refresh, restoreThemes runs once before the themes are
            // appended; later pages are appended to what is already shown.
            if (isRefreshing) {
                isRefreshing = false;
                adapter.restoreThemes();
            }
            adapter.addThemes(myCircleListPO.getThemes());
            cursor = myCircleListPO.getCursor();
            // A null cursor takes the else branch, like hasMore being true, and leaves both pulls
            // enabled.
            if (cursor != null && !cursor.hasMore) {// 之前游标的数据已经加载到加载完毕
                pullToRefreshView.onFooterRefreshComplete(false, 0);// 不允许上拉
                pullToRefreshView.stopRefresh(false, 0);// 不允许下拉
            } else {
                pullToRefreshView.onFooterRefreshComplete(true, 0);// 允许上拉
                pullToRefreshView.stopRefresh(true, 0);// 允许下拉
            }
            if (adapter.getCount() == 0) {
                emptyView.showMessage(context.getString(R.string.fancircle_my_post_empty)); // 提示--您还没有发表过帖子哦
            } else {
                emptyView.hide();
            }
        } else {
            pullToRefreshView.onFooterRefreshComplete(false, 0);// 不允许上拉
            pullToRefreshView.stopRefresh(false, 0);// 不允许下拉
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected void onPause() {
        // Saves only when at least one theme is loaded, so this method does not overwrite the
        // cache with an empty list.
        if (dataManager != null && adapter != null && adapter.getThemes() != null && adapter.getThemes().size() > 0) {
            MyThemeListPO myMessageListPO = new MyThemeListPO();
            myMessageListPO.setThemes(adapter.getThemes());
            myMessageListPO.setCursor(cursor);
            dataManager.saveCache(myMessageListPO, "my_theme_cache_name");
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.clearThemes();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.tip_view:
                // The tip view is handled here, and the same click is then passed to the base
                // class as well.
                tipView.setLoading(true);
                refreshList();
                break;
        }
        super.onClick(v);
    }

    /**
     * Calls saveCacheAsync with the same key that onPause saves to.
     */
    public void restoreCache() {
        if (dataManager != null) {
            dataManager.saveCacheAsync("my_theme_cache_name");
        }
    }

    @Override
    public void refreshData() {
        // Stops both indicators first, then picks a message. With network, nothing more happens;
        // offline with themes shown, a toast; offline with an empty list, the tip view error. For
        // example, a count of 0 with no network fails the first test and lands in the else.
        pullToRefreshView.onFooterRefreshComplete(false, 0);
        pullToRefreshView.stopRefresh(false, 0);
        if ((adapter != null && adapter.getCount() != 0)
				|| NetworkUtils.isNetworkAvailable()) {
            if (!NetworkUtils.isNetworkAvailable()) {
                if (tipView.isShown()) {
                    tipView.setLoading(false);    //消息提示--正在加载
                }
                ToastUtils.showShort(R.string.fancircle_network_tips);
            }
        } else {
            if (tipView.isShown()) {
                tipView.setLoading(false);    //消息提示--正在加载
            }
            tipView.setMessage(context.getString(R.string.fancircle_error_tips));
        }
    }

    @Override
    public void handleFailure(Message msg) {
        // A failure may still carry a MyThemeListPO. Its themes are appended and the pull state is
        // set from its cursor as in handleSuccess, but the stored cursor and isRefreshing are left
        // unchanged.
        if (msg != null && msg.obj != null && msg.obj instanceof MyThemeListPO) {
            MyThemeListPO po = (MyThemeListPO) msg.obj;
            if (po.getThemes() != null && po.getThemes().size() >0) {
                adapter.addThemes(po.getThemes());
				if (po.getCursor() != null
						&& !po.getCursor().hasMore) {// 之前游标的数据已经加载到加载完毕
                    pullToRefreshView.onFooterRefreshComplete(false, 0);// 不允许上拉
                    pullToRefreshView.stopRefresh(false, 0);// 不允许下拉
                } else {
                    pullToRefreshView.onFooterRefreshComplete(true, 0);// 允许上拉
                    pullToRefreshView.stopRefresh(true, 0);// 允许下拉
                }
                if (tipView.isShown()) {
                    tipView.setLoading(false);    //消息提示--正在加载
                }
            }else{
				if (adapter.getCount() == 0
						&& NetworkUtils.isNetworkAvailable() == false) {
                    tipView.setMessage(context.getString(R.string.fancircle_error_tips));
                    if (tipView.isShown()) {
                        tipView.setLoading(false);    //消息提示--正在加载
                    }
                }
            }
        }else{
			// With no usable payload, the error text appears only when the list is empty and the
			// device is offline.
			if (adapter.getCount() == 0
					&& NetworkUtils.isNetworkAvailable() == false) {
                if (tipView.isShown()) {
                    tipView.setLoading(false);    //消息提示--正在加载
                }
                tipView.setMessage(context.getString(R.string.fancircle_error_tips));
            }
        }
    }

    @Override
    public void onLoadStart() {
        // Pull-down refresh, the same as refreshList.
        isRefreshing = true;
        if (dataManager != null) {
            dataManager.setThemeId("");
        }
        dataManager.loadTheme();
    }

    @Override
    public void onLoadStop() {
        // Load-more requests the next page only when the last cursor reported more; with no cursor
        // yet, nothing loads.
        if (dataManager != null && cursor != null && cursor.hasMore) {
            dataManager.setThemeId(cursor.cursor);
            dataManager.loadTheme();
        }
    }
}
