/*
 * Horizontal list of followed videos with an update hint made of a red point and a count label.
 * refresh() creates the adapter on first use and asks it to reload; the adapter reports back
 * through onDataChanged, which hides the list when it is empty and shows the hint when
 * VideoAttentModel has unchecked updates. One handler carries message 1, queued one second after
 * the hint appears, and fade runnables. Pausing drops any pending message 1, and detaching drops
 * everything and unregisters the adapter.
 */
package com.tencent.qqlive.ona.usercenter.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.usercenter.adapter.AttentionAdapter;
import com.tencent.qqlive.ona.usercenter.adapter.DataChangedListener;
import com.tencent.qqlive.views.hlistview.widget.AbsHListView;
import com.tencent.qqlive.views.hlistview.widget.AdapterView;
import com.tencent.qqlive.views.hlistview.widget.HListView;
import com.tencent.qqlive.views.hlistview.widget.HListViewScrollListener;
import com.tencent.qqlive.views.hlistview.widget.OnItemClickListener;
import com.tencent.tvoem.R;

public class AttentView extends LinearLayout
		implements DataChangedListener, UserCenterRefreshable, OnItemClickListener, HListViewScrollListener {

	private Context context;

	private HListView listView;

	private AttentionAdapter adapter;

	View redPoint;

	AlphaAnimation fadeAnimation;

	/**
	 * Created without a looper argument, so it uses the looper of the thread that builds the view;
	 * AttentMessageHandler receives this view.
	 */
	Handler handler = new Handler(new AttentMessageHandler(this));

	/**
	 * Set once per view instance, so the horizontal-scroll event is reported only the first time.
	 */
	private boolean scrolled;

	private TextView followCount;

	public AttentView(Context context) {
		super(context);
		init(context);
	}

	public AttentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AttentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Inflates into this view itself, then routes item clicks and scroll events back to this
	 * class.
	 */
	private void init(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View container = inflater.inflate(R.layout.ona_layout_usercenter_attent_view, this);
		listView = (HListView) container.findViewById(R.id.attend_listview);
		listView.setOnItemClickListener((OnItemClickListener) this);
		listView.setOnScrollListener((HListViewScrollListener) this);
		redPoint = findViewById(R.id.redpoint);
		followCount = (TextView) findViewById(R.id.follow_count);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The adapter stays null until the first refresh, hence the check.
		if (adapter != null) {
			adapter.unregister();
		}
		// A null token removes every pending message and runnable, including fade runnables, so
		// none fires on a detached view.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A click acts only when the item has a poster action with a non-empty URL; anything else
		// is ignored and not reported.
		VideoAttentItem item = (VideoAttentItem) adapter.getItem(position);
		if (null != item && null != item.poster && null != item.poster.action) {
			if (!TextUtils.isEmpty(item.poster.action.url)) {
				MTAReport.reportUserEvent("video_jce_attent_item_click");
				ActionManager.doAction(item.poster.action, view.getContext());
			}
		}
	}

	@Override
	public void onDataChanged() {
		// A null adapter or zero items hides the list with GONE, so it takes no space.
		if (adapter == null || adapter.getCount() == 0) {
			if (listView.getVisibility() != View.GONE) {
				listView.setVisibility(View.GONE);
			}
		} else {
			if (listView.getVisibility() != View.VISIBLE) {
				listView.setVisibility(View.VISIBLE);
			}
		}
		int updateCounr = VideoAttentModel.getInstance().getUpdateCount();
		boolean checkAttent = VideoAttentModel.getInstance().getCheckAttent();
		// The hint shows only for a positive update count that has not been checked. A count of 3
		// displays 3个更新 and queues message 1 one second later. Otherwise both views become
		// INVISIBLE, keeping their space, and any queued message 1 is dropped.
		if (updateCounr > 0 && !checkAttent) {
			redPoint.setVisibility(View.VISIBLE);
			followCount.setVisibility(View.VISIBLE);
			followCount.setText(updateCounr + "个更新");
			// message 1 hides the update hint
			handler.sendEmptyMessageDelayed(1, 1000);
		} else {
			redPoint.setVisibility(View.INVISIBLE);
			followCount.setVisibility(View.INVISIBLE);
			handler.removeMessages(1);
		}
		requestLayout();
	}

	@Override
	public void refresh() {
		// The adapter is built lazily on the first refresh and registers this view as its data
		// listener before it is attached to the list.
		if (adapter == null) {
			adapter = new AttentionAdapter(context);
			adapter.setDataListener(this);
			listView.setAdapter(adapter);
		}
		if (adapter != null) {
			adapter.refresh();
		}
	}

	@Override
	public void onPause() {
		// Drops only pending message 1; fade runnables already posted still run.
		handler.removeMessages(1);
	}

	/**
	 * Schedules the fade only while the red point is showing; the runnable runs one second later
	 * through the same handler.
	 */
	final void scheduleRedPointHide() {
		if (redPoint != null && redPoint.getVisibility() == VISIBLE) {
			handler.postDelayed(new AttentFadeRunnable(this), 1000);
		}
	}

	@Override
	public void onScrollStateChanged(AbsHListView view, int scrollState) {
		// 1: the user started scrolling by touch
		if (scrollState == 1) {
			if (!scrolled) {
				scrolled = true;
				MTAReport.reportUserEvent("video_jce_attent_hor_scroll");
			}
		}
	}

	@Override
	public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
