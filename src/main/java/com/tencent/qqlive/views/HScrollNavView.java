/*
 * A tab bar that inflates a MyTabWidget inside a horizontal scroll view, fills an external TabHost
 * with one tab per VideoFilterItem, and drives the widget's sliding indicator. setTabHost must be
 * called before populateFilterTabs or any scroll callback, because they use the host directly.
 * Scroll changes post a NavViewScrollTask for the current tab through the handler unless the
 * indicator is mid-animation. updateIndicator places the indicator between a tab and the next one
 * according to the swipe offset.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.protocol.jce.FilterOption;
import com.tencent.qqlive.ona.protocol.jce.VideoFilterItem;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.CustomHorizontalScrollView;
import com.tencent.qqlive.ona.view.MyTabWidget;
import com.tencent.qqlive.ona.view.OnScrollChangedListener;
import com.tencent.qqlive.ona.view.heightanim.SimpleTabContentFactory;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class HScrollNavView extends RelativeLayout implements OnScrollChangedListener {

	private View rootView;
	private TabHost tabHost;
	private MyTabWidget tabWidget;

	private CustomHorizontalScrollView channelScrollView;
	/**
	 * 5 dp, added on both sides of the indicator and of the rectangle kept visible.
	 */
	private int tabPadding;

	private View channelBarLayout;
	/**
	 * True while the last updateIndicator call had a non-zero offset; postScrollToTab does nothing
	 * during that time.
	 */
	private boolean indicatorAnimating;

	public HScrollNavView(Context context) {
		super(context);
		init(context, null);
	}

	public HScrollNavView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context, AttributeSet attrs) {
		rootView = LayoutInflater.from(context).inflate(R.layout.widget_horizontal_scroll_nav_for_week,
				this);
		tabWidget = (MyTabWidget) rootView.findViewById(android.R.id.tabs);
		tabWidget.setIndicatorVisible(true);
		channelScrollView = (CustomHorizontalScrollView) rootView
				.findViewById(R.id.channel_list);
		tabPadding = DisplayUtils.dpToPxRounded(context, 5);
		channelBarLayout = rootView.findViewById(R.id.channel_bar_layout);
		channelScrollView.setOnScrollListener(this);
	}

	public void setTabHost(TabHost newTabHost) {
		if (newTabHost != null) {
			tabHost = newTabHost;
		}
	}

	public void populateFilterTabs(ArrayList<VideoFilterItem> items) {
		// The tab-change listener is detached before the rebuild and is not restored here.
		tabHost.setOnTabChangedListener(null);
		tabHost.setCurrentTab(0);
		tabHost.clearAllTabs();
		Context context = QQLiveApplication.getAppContext();
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		int size = items.size();
		for (int i = 0; i < size; i++) {
			VideoFilterItem item = items.get(i);
			TabHost.TabSpec spec = tabHost.newTabSpec(item.fileterItemKey);
			View tabIndicator = layoutInflater.inflate(
					R.layout.week_follow_tv_tab_indicator,
					tabHost.getTabWidget(), false);
			TextView title = (TextView) tabIndicator.findViewById(R.id.title);
			title.setText(item.fileterItemKey);
			TextView subTitle = (TextView)tabIndicator.findViewById(R.id.sub_title);
			// Subtitle starts empty and shows the first option's name in parentheses, e.g.
			// "(Hot)", only when that name is non-empty.
			subTitle.setText("");
			if(item != null && item.optionList != null && item.optionList.size() > 0) {
			    FilterOption opt = item.optionList.get(0);
			    if(!TextUtils.isEmpty(opt.optionName)) subTitle.setText("("+opt.optionName+")");
			}
			spec.setIndicator(tabIndicator);
			spec.setContent(new SimpleTabContentFactory(context));
			tabHost.addTab(spec);
		}
	}

	public void scrollToTab(int position) {
		View changedTabView = tabHost.getTabWidget().getChildTabViewAt(
				position);
		int[] location = new int[2];
		changedTabView.getLocationOnScreen(location);
		postScrollToTab(position);
	}

	private final Handler handler = new Handler();
	private final NavViewScrollTask scrollRunnable = new NavViewScrollTask(this);
	private void postScrollToTab(int position) {
		// The same runnable is reused with its position overwritten, so every queued run scrolls
		// to the latest position.
		if (indicatorAnimating == false) {
			scrollRunnable.setPosition(position);
			handler.post(scrollRunnable);
		}
	}
	
	/**
	 * Example: tab at left 100 with width 60, next tab at left 170 with width 80, offset 0.5. The
	 * gap nextX is 10, x becomes 100 + 70 × 0.5 = 135 and width 70; with padding, left is 130 and
	 * width 80. The method returns early for a negative position, a missing view or a zero width.
	 */
	final void updateIndicator(int position, float offset) {
		if (position < 0) {
			return;
		}
		int pos = position;
		TabWidget mTabWidget = tabHost.getTabWidget();
		View selectedTabView = mTabWidget.getChildTabViewAt(pos);
		if (selectedTabView == null) {
			return;
		}
		int selectedX = selectedTabView.getLeft();
		int selectedWidth = selectedTabView.getWidth();
		if (selectedWidth == 0) {
			return;
		}
		int nextX = 0;
		int nextWidth = 0;
		if (++pos < mTabWidget.getTabCount()) {
			View nextTabView = mTabWidget.getChildTabViewAt(pos);
			nextWidth = nextTabView.getWidth();
			nextX = nextTabView.getLeft() - selectedX - selectedWidth;
		}
		// For the last tab nextWidth stays 0, so the indicator just covers it.
		if (nextWidth > 0) {
			selectedX += (nextX + selectedWidth) * offset;
			selectedWidth = (int) (selectedWidth * (1 - offset) + nextWidth
					* offset);
		}
		int width = selectedWidth + tabPadding * 2;
		int left = selectedX - tabPadding;
		tabWidget.setIndicatorBounds(left, width);
		indicatorAnimating = (offset != 0);
	}

	public void ensureCurrentTabVisible() {
		View currentTab = tabHost.getCurrentTabView();
		if (currentTab != null) {
			Rect rect = new Rect(0, 0, currentTab.getWidth() + tabPadding * 2,
					currentTab.getHeight());
			// The rectangle is in the tab's own coordinates; false lets the scroll view animate.
			channelScrollView.requestChildRectangleOnScreen(currentTab, rect,
					false);
		}
	}

	public void onTabScrolled(int position, float offset) {
		View currentTab = tabHost.getCurrentTabView();
		if (currentTab == null) {
			return;
		}
		updateIndicator(position, offset);
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// With no tabs, getChildTabViewAt would give nothing to locate.
		if (tabHost.getTabWidget().getTabCount() > 0) {
			int pos = tabHost.getCurrentTab();
			scrollToTab(pos);
		}
	}
}
