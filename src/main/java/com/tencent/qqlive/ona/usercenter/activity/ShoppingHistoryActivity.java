/*
 * Shows the logged-in user's purchase orders. loadOrders gets a VipOrderListModel for the active
 * login token, subscribes to it and asks it to refresh. onLoadFinish then ends the refresh and
 * footer indicators and either passes the model's data list to showOrders or puts the error code
 * into the tips view. Starting a pull-to-refresh refreshes the model, and onLoadStop asks it for
 * the next page. onResume shows a login prompt when logged out, and otherwise refreshes or retries
 * loadOrders. Tapping an order builds an action URL from the order's ids and opens it through
 * ActionManager.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.channel2.VipOrderListModel;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.VipOrderItem;
import com.tencent.qqlive.ona.usercenter.adapter.VipOrderAdapter;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

/**
 * 购买记录Activity
 *
 */
public class ShoppingHistoryActivity extends CommonActivity implements ViewStateListener, AdapterView.OnItemClickListener, LoadFinishListener, LoadingStateListener {
	private PullToRefreshSimpleListView refreshList;// 我的购买纪录列表
	private ListView listView;
	private TitleBar titleBar;// 我的购买纪录标题栏
	VipOrderAdapter orderAdapter;
	VipOrderListModel orderLoader;
	CommonTipsView tipsView;
	/**
	 * Makes the list-size event be reported only once for each activity instance, on the first
	 * non-null list.
	 */
	private boolean reported = false;
	
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_shopping_history);
		initViews();
		loadOrders();
	}

	private void loadOrders() {
		if (LoginManager.getInstance().isLoggedIn()) {
			// The model comes from the cache factory keyed by the token; if it is null,
			// orderLoader stays null and onResume calls loadOrders again.
			orderLoader = ModelCacheFactory.getWebIdModel(LoginManager.getInstance().getActiveToken());
			if (orderLoader != null) {
				orderLoader.addListener(this);
				orderLoader.refreshIfNeeded();
				// The loading state stays visible until the first result reaches showOrders.
				showTips();
			}
		}
	}
	
	private void showLoginTip() {
		tipsView.showNoDataWithSubtitleAndIcon(getResources().getString(R.string.not_have_login_info), getResources().getString(R.string.login_in_user_center), R.drawable.icon_shop);
	}

	/**
	 * 显示我的购买记录列表
	 * @param orders 购买记录列表数据传入
	 */
	public void showOrders(ArrayList<VipOrderItem> orders) {
		hideTips();
		// The first non-empty list creates the adapter with setOrders; later calls pass the list
		// to addOrders on the existing adapter and notify it.
		if (!CollectionUtils.isEmpty(orders)) {
			if (orderAdapter == null) {
				orderAdapter = new VipOrderAdapter(this);
				orderAdapter.setOrders(orders);
				listView.setAdapter(orderAdapter);
			} else {
				orderAdapter.addOrders(orders);
				orderAdapter.notifyDataSetChanged();
			}
		} else {
			// A null or empty list shows the empty-purchase message instead of rows.
			tipsView.showNoDataWithSubtitleAndIcon("", getResources().getString(R.string.hollywood_cinema_purchase_area), R.drawable.icon_shop);
		}
		
		// A null list skips reporting. An empty list reports "0"; a list of 3 orders reports "3".
		if (orders != null && !reported) {
			if (orders.size() == 0) {
				MTAReport.reportUserEvent("shopping_list_empty", "list_item_num", "0");
			} else {
				MTAReport.reportUserEvent("shopping_list_no_empty", "list_item_num", orders.size()+"");
			}
			reported = true;
		}
	}
	
	@Override
	public void onBackClick() {
		onBackPressed();
	}
	
	@Override
	public void onActionButtonClick() { }
	
	@Override
	public void onTitleTextClick() { }
	
	@Override
	public void onCloseClick() { }
	
	@Override
	public void onLoadStart() {
		if (orderLoader != null) {
			orderLoader.refreshIfNeeded();
		}
	}
	
	@Override
	public void onLoadStop() {
		if (orderLoader != null) {
			orderLoader.loadNextPage();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The order is read from the tag on the row's title view; rows without that view are
		// ignored.
		View itemView= view.findViewById(R.id.textview_title);
		if (null != itemView) {
			VipOrderItem order = (VipOrderItem)itemView.getTag();
			// Any checkupGrade other than 4 only shows a toast and opens nothing.
			if (order.checkupGrade != 4) {
				int error_tip = R.string.order_video_under_shelf_tip;
				ToastUtils.showToast(getResources().getString(error_tip), Toast.LENGTH_SHORT);
			} else {
				// The query starts as "?", and firstKey records whether the next parameter needs a
				// "&" before it.
				String key = "?";
				boolean firstKey = true;
				// For productType 4 only cid is sent, as pid; an empty cid leaves the bare "?".
				if (order.productType == 4) {
					if (!TextUtils.isEmpty(order.cid)) {
						key += "pid=" + order.cid;
					}
					Action action = new Action();
					action.url = "tvoem://v.qq.com/TencentLiveActivity" + key;
					ActionManager.doAction(action, this);
				} else {
					// Trace: lid "L", empty cid and vid "V" give "?lid=L&vid=V"; all three empty
					// give "?".
					if (!TextUtils.isEmpty(order.lid)) {
						key += "lid=" + order.lid;
						firstKey = false;
					}
					if (!TextUtils.isEmpty(order.cid)) {
						if (!firstKey) {
							key += "&";
						} else {
							// When cid is the first parameter, clearing firstKey makes a following
							// vid get its "&".
							firstKey = false;
						}
						key += "cid=" + order.cid;
					}
					if (!TextUtils.isEmpty(order.vid)) {
						if (!firstKey) {
							key += "&";
						}
						key += "vid=" + order.vid;
					}
					
					Action action = new Action();
					action.url = "tvoem://v.qq.com/VideoDetailActivity" + key;
					ActionManager.doAction(action, this);
				}
			}
		}
	}
	
	private void setupTipsView() {
		tipsView = (CommonTipsView) findViewById(R.id.tip_view);
		tipsView.setOnClickListener(new ShoppingHistoryClickListener(this));
		tipsView.setLoading(true);
	}
	
	private void hideTips() {
		tipsView.setLoading(false);
	}
	
	private void showTips() {
		tipsView.setLoading(true);
	}
	
	/**
	 * 初始化view
	 */
	private void initViews() {
		setupTipsView();
		findViews();
	}
	
	/**
	 * 查找我的购买记录列表和标题栏
	 */
	private void findViews() {
		refreshList = (PullToRefreshSimpleListView) findViewById(R.id.pull_refresh_grid);
		listView = (ListView) refreshList.getContentView();
		listView.setOnItemClickListener(this);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		
		refreshList.setOnRefreshListener(this);
		titleBar.setListener(this);
	}
	
	@Override
	protected void onDestroy() {
		if (orderLoader != null) {
			// Unsubscribes so the model no longer calls back into this finished activity.
			orderLoader.removeListener(this);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While logged out no model is touched; only the login prompt is shown.
		if (!LoginManager.getInstance().isLoggedIn()) {
			showLoginTip();
		} else {
			if (orderLoader != null) {
				orderLoader.refreshIfNeeded();
			} else {
				loadOrders();
			}
		}
	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int error_no, boolean refresh, boolean hasNext) {
		// stopRefresh is only called for refresh loads; the footer is completed after every load.
		if (refresh) {
			refreshList.stopRefresh(hasNext, error_no);
		}

		refreshList.onFooterRefreshComplete(hasNext, error_no);
		if (error_no == 0) {
			if (orderLoader != null) {
				showOrders(orderLoader.getDataList());
			}
		} else {
			int resId = R.string.error_info_shopping_connet_time_out;
			// The error number is formatted into the message, which replaces the tips view's
			// content.
			tipsView.setMessage(getString(resId, error_no));
		}
	}
	
}
