/*
 * Pages through the list of star circles with pull-to-refresh. onCreate wires the views, posts
 * StarListCacheLoader to show the cached list, and 200 ms later posts StarListRefreshTask. A
 * pull-down calls onLoadStart, which reloads page 1; reaching the footer calls onLoadStop, which
 * requests the next page. Loader id 1 delivers through StarListLoaderCallbacks and the handler
 * into applyResult, which clears the adapter on a refresh and then appends the new bars. onPause
 * saves the adapter's bars as the cache, and a child screen's result updates the joined flag of
 * the matching bar.
 */
package com.tencent.qqlive.fancircle.activty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlive.fancircle.adapter.StarListAdapter;
import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader;
import com.tencent.qqlive.fancircle.entity.BarInfoPO;
import com.tencent.qqlive.fancircle.entity.FanCircleListPO;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.helper.TaskLauncher;
import com.tencent.qqlive.fancircle.loader.StarListLoader;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class FanCircleListActivity extends QQImageActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, LoaderListener,
		LoadingStateListener {

	private static final String TAG = FanCircleListActivity.class.getSimpleName();

	private ListView listView;
	private TextView titleView;
	private Button returnButton;

	Context context;
	StarListHandler handler;
	CommonTipsView tipView;
	PullToRefreshSimpleListView pullToRefreshView;
	StarListAdapter adapter;
	StarListLoader loader;

	protected android.support.v4.app.LoaderManager.LoaderCallbacks<FanCircleListPO> listLoaderCallbacks = new StarListLoaderCallbacks(
			this);

	private ArrayList<BarInfoPO> barList;
	private android.support.v4.app.LoaderManager loaderManager;
	/**
	 * 1-based page index of the most recently requested page.
	 */
	private int page = 1;
	/**
	 * True from the start of a page-1 reload until applyResult has cleared the old rows.
	 */
	boolean refreshing = false;
	boolean hasMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setSlideLayout(true);
		setContentView(R.layout.fancircle_star_list_layout);
		context = this;
		handler = new StarListHandler(this);

		setupAdapter();
		findViews();
		bindClicks();

		loaderManager = getSupportLoaderManager();

		releaseMemory();

		MTAReport.reportUserEvent("bo_fs_barlist_show");
		// Delayed by 200 ms so the cached list posted by releaseMemory is handled first.
		handler.postDelayed(new StarListRefreshTask(this), 200);
	}

	@Override
	protected void onPause() {
		if (adapter != null) {
			if (adapter.getBars() != null) {
				// Saved under the same name each time, so each pause overwrites the previous
				// cache.
				saveCache(adapter.getBars());
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		barList = null;
		super.onDestroy();
	}

	private void setupAdapter() {

	}

	private void findViews() {
		pullToRefreshView = (PullToRefreshSimpleListView) findViewById(R.id.star_circle_list);
		// Passes the negation of the view's current suppressed flag back to it.
		pullToRefreshView.resetSuppressed(!pullToRefreshView.isSuppressed());
		listView = (ListView) pullToRefreshView.getContentView();
		// Scroll events are routed through the pull-to-refresh view rather than set on the
		// ListView directly.
		pullToRefreshView.setListScrollListener(this);
		listView.setOnItemClickListener(this);
		pullToRefreshView.setOnRefreshListener(this);
		listView.setDivider(null);
		tipView = (CommonTipsView) findViewById(R.id.tip_view);

		adapter = new StarListAdapter(context, this.imageFetcher);
		listView.setAdapter(adapter);
		titleView = (TextView) findViewById(R.id.titlebar_name);
		titleView.setText(R.string.fancircle_star_list_title);
		returnButton = (Button) findViewById(R.id.titlebar_return);
	}

	private void bindClicks() {
		tipView.setOnClickListener(this);
		returnButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tip_view:
			tipView.setLoading(true);
			reloadFirstPage();
			break;
		case R.id.titlebar_return:
			finish();
			break;
		}
	}

	final void reloadFirstPage() {
		// Setting refreshing makes applyResult clear the existing bars before adding page 1, and
		// makes onLoadStop skip its page increment while this reload is pending.
		refreshing = true;
		page = 1;
		loadPage();
	}

	void applyResult(Message msg) {
		if (tipView.isShown()) {
			tipView.setLoading(false);
		}
		if (msg != null) {
			FanCircleListPO listPO = (FanCircleListPO) msg.obj;
			hasMore = listPO.isFinished();
			// Cleared here, so only the first result after a reload replaces the list; later pages
			// append.
			if (refreshing) {
				adapter.clearBars();
				refreshing = false;
			}
			if (adapter != null) {
				adapter.addBars(listPO.getBars());
			}
			// The flag passed to both completion calls follows hasMore; a null message finishes
			// both with false.
			if (!hasMore) {
				pullToRefreshView.onFooterRefreshComplete(false, 0);
				pullToRefreshView.stopRefresh(false, 0);
			} else {
				pullToRefreshView.onFooterRefreshComplete(true, 0);
				pullToRefreshView.stopRefresh(true, 0);
			}
		} else {
			pullToRefreshView.onFooterRefreshComplete(false, 0);
			pullToRefreshView.stopRefresh(false, 0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	public void saveCache(Object data) {
		TaskLauncher.saveObject(data, "star_list_cache_name");
	}

	public void releaseMemory() {
		// Posted to the handler, so the cache loads on the handler's thread after onCreate
		// returns.
		handler.post(new StarListCacheLoader(this));
	}

	private void loadPage() {
		if (!NetworkUtils.isNetworkAvailable()) {
			pullToRefreshView.resetState();
			ToastUtils.showShort(R.string.fancircle_network_tips);
			// Rolls back the increment made by onLoadStop: from page 3 a footer load makes it 4,
			// and with no network it returns to 3; a page-1 reload keeps page 1.
			if (!refreshing) {
				page--;
			}
		}
		if (loader == null) {
			loader = new StarListLoader(context, this);
		} else {
			// The old loader is destroyed so that initLoader below builds a new one through the
			// callbacks instead of reusing the loader already registered under id 1 with its
			// earlier result.
			loaderManager.destroyLoader(1);
		}
		// Cookie and page are set on each call, so every request carries the current login state
		// and page.
		loader.setCookie(PictureUtil.buildLoginCookie());
		loader.setPage(page);
		loaderManager.initLoader(1, null, listLoaderCallbacks);
	}
	
	@Override
	public void onStart(RemoteDataLoader<?> loader) {

	}

	@Override
	public void onResult(RemoteDataLoader<?> loader, int result,
			int operation, String message) {
		if (result != 0) {
			// Non-zero results reach the handler as what 257, with the code in arg1.
			Message msg = handler.obtainMessage(257);
			msg.arg1 = result;
			msg.sendToTarget();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (1 == requestCode) {
			switch (resultCode) {
			case RESULT_OK:
				if (data != null) {
					// The child screen returns the changed bar as a serializable extra; only its
					// joined flag is copied into the list.
					BarInfoPO barInfo = (BarInfoPO) data.getSerializableExtra("fancircle_bar_info");
					if (adapter.getBars() != null && barInfo != null) {
						ArrayList<BarInfoPO> list = adapter.getBars();
						if (list != null) {
							for (int i = 0; i < list.size(); i++) {
								BarInfoPO infoPO = list.get(i);
								// Bars are matched by id, and the loop stops at the first match,
								// so one row is updated and redrawn.
								if (barInfo.getBarId().equals(infoPO.getBarId())) {
									infoPO.setJoined(barInfo.isJoined());
									adapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}
				}
				break;
			}
		}
	}
	
	@Override
	public void onLoadStart() {
		reloadFirstPage();
	}

	@Override
	public void onLoadStop() {
		// A footer load is skipped while a first-page reload is running, so the page counter is
		// not pushed past page 1 mid-refresh.
		if(!refreshing){
            page++;
            loadPage();
        }
	}

}
