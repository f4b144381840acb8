package com.tencent.qqlive.fancircle.activty;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.tencent.qqlive.fancircle.adapter.FanCircleAdapter;
import com.tencent.qqlive.fancircle.entity.CursorPO;
import com.tencent.qqlive.fancircle.entity.MyMessageListPO;
import com.tencent.qqlive.fancircle.helper.UnreadNotifier;
import com.tencent.qqlive.fancircle.post.FanCircleMessagePresenter;
import com.tencent.qqlive.ona.circle.util.CirclePreferences;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.tvoem.R;

/**
 * 我的消息列表界面
 */
public class MyMessageListActivity extends AboutMyListBaseActivity implements AbsListView.OnScrollListener
        , LoadingStateListener {

    private static final String TAG2 = MyMessageListActivity.class.getSimpleName();
    protected FanCircleAdapter adapter;
    private FanCircleMessagePresenter dataManager;
    private CursorPO cursor;
    private boolean isRefreshing = false;
    private boolean hasMore = false;

    /**
     * super.onCreate supplies context, handler, titleView, pullToRefreshView and listView, so it
     * must run first. restoreCache runs before refreshList starts the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = new FanCircleMessagePresenter(context, imageFetcher,
                handler, getSupportLoaderManager());
        titleView.setText(context.getResources().getString(R.string.fancircle_my_msg_title));//"我的消息"
        pullToRefreshView.applyHeaderMode(18);
        adapter = new FanCircleAdapter(this, imageFetcher, dataManager);
        listView.setAdapter(adapter);
        restoreCache();
        refreshList();//刷新清空 并显示load框
        MTAReport.reportUserEvent("bo_fs_mymsgs_show");
    }

    /**
     * An empty page key requests the first page. isRefreshing makes the next success clear the
     * adapter before adding.
     */
    private void refreshList() {
        isRefreshing = true;
        dataManager.setPageKey("");
        dataManager.loadMessages();
    }

    @Override
    public void handleSuccess(Message msg) {
        if (tipView.isShown()) {
            tipView.setLoading(false);//消息提示--正在刷新
        }
        if (msg != null && msg.obj != null && msg.obj instanceof MyMessageListPO) {
            MyMessageListPO myCircleListPO = (MyMessageListPO) msg.obj;
            if (dataManager.isLoadingMore()) {
                // 说明是加载更多，防止加载到新入数据影响游标，所以加载更多ok后就改为非加载更多状态
                isRefreshing = true;
                dataManager.setLoadingMore(false);
            } else {
                // Outside load-more, an empty list shows the empty page and returns before the
                // cursor and pull state are touched.
                if (myCircleListPO.getMessages() != null
                        && myCircleListPO.getMessages().size() == 0) {//防止新的游标无数据，显示空页面
                    emptyView.showMessage(context.getString(R.string.fancircle_my_msg_empty));
                    return;
                }
            }
            if (isRefreshing) {
                isRefreshing = false;
                adapter.clearItems();
            }
            if (dataManager.computeListMode() == 0) {
                hasMore = false;
                adapter.addItems(myCircleListPO.getMessages(), false);//没有后继了
            } else {// 增量
                hasMore = true;
                adapter.addItems(myCircleListPO.getMessages(), true);
                // 未读消息数扣减本次加载的条数
                int unreadNum = CirclePreferences.getFansNewMsgCount()
                        - myCircleListPO.getMessages().size();
                // Worked example: 12 stored unread and 5 messages loaded set the count to 7.
                UnreadNotifier.getInstance().setUnreadCount(unreadNum);
            }
            if (adapter.getCount() == 0) {
                emptyView.showMessage(context.getString(R.string.fancircle_my_msg_empty));
            } else {
                emptyView.hide();
            }
            cursor = myCircleListPO.getCursor();
			// Pull is disabled when the cursor reports no more or when the load was incremental.
			// hasMore is then reset, so after this block it is always false.
			if ((cursor != null && !cursor.hasMore) || hasMore) {
                pullToRefreshView.onFooterRefreshComplete(false, 0);// 不允许上拉
                pullToRefreshView.stopRefresh(false, 0);// 不允许下拉
                if (hasMore) {
                    hasMore = false;
                }
			} else {
                pullToRefreshView.onFooterRefreshComplete(true, 0);// 允许上拉
                pullToRefreshView.stopRefresh(true, 0);// 允许下拉
			}

        } else {
            pullToRefreshView.onFooterRefreshComplete(false, 0);// 不允许上拉
            pullToRefreshView.stopRefresh(false, 0);// 不允许下拉
        }
    }

    /**
     * Saves even an empty list. The finished flag takes hasMore, and the key must match the one
     * restoreCache uses.
     */
    @Override
    protected void onPause() {
        if (dataManager != null && adapter != null && adapter.getItems() != null){
            MyMessageListPO myMessageListPO = new MyMessageListPO();
            myMessageListPO.setMessages(adapter.getItems());// 消息
            myMessageListPO.setCursor(cursor);
            myMessageListPO.setFinished(hasMore);
            dataManager.saveCache(myMessageListPO, "my_message_cache_name");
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
            adapter.releaseItems();
        }
        super.onDestroy();
    }

    /**
     * After the tip_view retry, every click also reaches the base class.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.tip_view:
                tipView.setLoading(true);
                refreshList();
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void restoreCache() {
        if (dataManager != null) {
            dataManager.saveCacheAsync("my_message_cache_name");
        }
    }

    @Override
    public void refreshData() {
        pullToRefreshView.onFooterRefreshComplete(false, 0);
        pullToRefreshView.stopRefresh(false, 0);
				// && binds tighter than ||. Outside mode 1, having items or being online picks the
				// first branch, which only shows a toast when offline. Mode 1 always shows the
				// error text.
				if (dataManager.computeListMode() != 1
                && (adapter != null && adapter.getCount() != 0
						|| NetworkUtils.isNetworkAvailable())) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showShort(R.string.fancircle_network_tips);
                if (tipView.isShown()) {
                    tipView.setLoading(false);    //消息提示--正在加载
                }
            }
        } else {
            tipView.setMessage(context.getString(R.string.fancircle_error_tips)); // 提示--网络错误，请稍后再试
        }

    }

    /**
     * A failure may still carry a MyMessageListPO. Outside mode 1, its non-empty messages are
     * appended, the pull state is reset, and the call ends.
     */
    @Override
    public void handleFailure(Message msg) {

        if (msg != null && msg.obj != null && msg.obj instanceof MyMessageListPO) {
		if (dataManager.computeListMode() != 1) {
                if (tipView.isShown()) {
                    tipView.setLoading(false);
                }
                MyMessageListPO po = (MyMessageListPO) msg.obj;
                if (po != null && po.getMessages() != null && po.getMessages().size() > 0) {
                    adapter.addItems(po.getMessages(), po.isFinished());
                    pullToRefreshView.resetState();
                    return;
                }
            }
        }
		// This parses as mode 1 OR (no items AND offline), so in mode 1 the error text shows even
		// when online.
		if (dataManager.computeListMode() == 1
				|| (adapter == null || adapter.getCount() == 0)
					&& NetworkUtils.isNetworkAvailable() == false) {
            if (tipView.isShown()) {
                tipView.setLoading(false);
            }
            tipView.setMessage(context.getString(R.string.fancircle_error_tips));
        }
    }

    @Override
    public void onLoadStart() {
        isRefreshing = true;
        dataManager.setPageKey("");
        dataManager.loadMessages();
    }

    /**
     * Pull-up fetches the next page with the cursor's key only when the cursor reports more.
     * Otherwise nothing is loaded.
     */
    @Override
    public void onLoadStop() {
        if (cursor != null && cursor.hasMore) {
            dataManager.setPageKey(cursor.cursor);
            dataManager.loadMessages();
        }
    }
}
