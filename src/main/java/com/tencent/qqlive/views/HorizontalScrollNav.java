/*
 * A channel tab bar built like HScrollNavView: a MyTabWidget inside a horizontal scroll view,
 * backed by an external TabHost that setTabHost must supply before other calls. updateChannels
 * rebuilds the tabs only when the channel list really changed. Scroll changes reposition a divider
 * image under the current tab, toggle a right-edge line and post a HorizontalNavScrollTask unless
 * the indicator is animating. onTabScrolled and updateIndicator move the divider and the indicator
 * with swipe progress; centerChannelList scrolls the indicator back into view.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.CustomHorizontalScrollView;
import com.tencent.qqlive.ona.view.MyTabWidget;
import com.tencent.qqlive.ona.view.OnScrollChangedListener;
import com.tencent.qqlive.ona.view.heightanim.SimpleTabContentFactory;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScrollNav extends RelativeLayout implements
		OnScrollChangedListener {

	private View rootView;
	private CustomHorizontalScrollView channelScrollView;
	private TabHost tabHost;

	private boolean indicatorAnimating;

	/**
	 * Copy of the last applied list, used only to diff against the next one.
	 */
	private List<ChannelListItem> channels = new ArrayList<ChannelListItem>();
	private ImageView headlineDivider;
	private ImageView editButton;
	private ImageView rightLine;
	private View editTip;
	private MyTabWidget tabBar;
	private int tabPadding;

	private View channelBarLayout;

	public HorizontalScrollNav(Context context) {
		super(context);
		init(context, null);
	}

	public HorizontalScrollNav(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.widget_horizontal_scroll_nav, this);
		tabBar = (MyTabWidget) rootView.findViewById(android.R.id.tabs);
		tabBar.setIndicatorVisible(true);
		rightLine = (ImageView) rootView.findViewById(R.id.channel_right_line);
		channelScrollView = (CustomHorizontalScrollView) rootView
				.findViewById(R.id.channel_list);
		headlineDivider = (ImageView) rootView
				.findViewById(R.id.headline_divide_focus);
		editTip = rootView.findViewById(R.id.btn_edit_tip);
		editButton = (ImageView) rootView.findViewById(R.id.channel_edit_button);
		tabPadding = DisplayUtils.dpToPxRounded(context, 5);
		channelBarLayout = rootView.findViewById(R.id.channel_bar_layout);
		channelScrollView.setOnScrollListener(this);
	}

	public void setTabHost(TabHost newTabHost) {
		if (newTabHost != null) {
			tabHost = newTabHost;
		}
	}

	public void setEditTipVisible(boolean visible) {
		editTip.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Rebuilds when the count differs or any id or title differs at the same index, and returns
	 * true then. For example, [A, B] against [A, B with a new title] rebuilds, while an unchanged
	 * list returns false and leaves the tabs untouched.
	 */
	public boolean updateChannels(ArrayList<ChannelListItem> newChannels) {
		int oldSize = channels.size();
		int size = newChannels.size();
		boolean layoutChanged = false;
		if (size != oldSize) {
			layoutChanged = true;
		}
		if (!layoutChanged) {
			// Sizes are equal here, so indexing both lists is in range.
			for (int i = 0; i < size; i++) {
				ChannelListItem oldChannel = channels.get(i);
				ChannelListItem newChannel = newChannels.get(i);
				if (!TextUtils.equals(oldChannel.id, newChannel.id)
						|| !TextUtils.equals(oldChannel.title,
								newChannel.title)) {
					layoutChanged = true;
					break;
				}
			}
		}
		if (layoutChanged) {
			tabHost.setOnTabChangedListener(null);
			tabHost.setCurrentTab(0);
			tabHost.clearAllTabs();
			Context context = QQLiveApplication.getAppContext();
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			channels.clear();
			for (int i = 0, length = newChannels.size(); i < length; i++) {
				ChannelListItem item = newChannels.get(i);
				channels.add(item);
				TabHost.TabSpec spec = tabHost.newTabSpec(item.id);
				View tabIndicator = layoutInflater.inflate(
						R.layout.ona_recommend_tab_indicator,
						tabHost.getTabWidget(), false);
				TextView title = (TextView) tabIndicator
						.findViewById(R.id.title);
				title.setText(item.title);
				// The colour is set only for a lone tab.
				if (length == 1) {
					title.setTextColor(Color.BLACK);
				}
				spec.setIndicator(tabIndicator);
				spec.setContent(new SimpleTabContentFactory(context));
				tabHost.addTab(spec);
			}
		}
		return layoutChanged;
	}

	public void setEditTipClickListener(OnClickListener listener) {
		editTip.setOnClickListener(listener);
	}

	public void scrollToTab(int position) {
		View changedTabView = tabHost.getTabWidget().getChildTabViewAt(
				position);
		int[] location = new int[2];
		changedTabView.getLocationOnScreen(location);
		// Centres the divider under the tab. For a tab at screen x 200 with width 80 and a divider
		// of width 40: 200 + 40 - 20 = 220.
		int left = location[0] - headlineDivider.getWidth() / 2
				+ changedTabView.getWidth() / 2;
		headlineDivider.layout(left, headlineDivider.getTop(), left
				+ headlineDivider.getWidth(),
				headlineDivider.getTop() + headlineDivider.getHeight());
		// Shows the right line while content extends past the visible right edge. For example,
		// content right 900, width 480, scrollX 300: 900 - 780 = 120 > 0, so the line is visible.
		boolean isVisiable = (channelScrollView.getChildAt(0).getRight() - (channelScrollView.getWidth() + channelScrollView
				.getScrollX())) > 0;
		rightLine.setVisibility(isVisiable ? View.VISIBLE : View.INVISIBLE);
		
		postScrollToTab(position);
	}

	/**
	 * Bound to the main looper, so the scroll task runs on the UI thread whichever thread posts
	 * it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final HorizontalNavScrollTask scrollRunnable = new HorizontalNavScrollTask(
			this);

	private void postScrollToTab(int position) {
		if (indicatorAnimating == false) {
			scrollRunnable.setPosition(position);
			handler.post(scrollRunnable);
		}
	}

	/**
	 * Same interpolation as HScrollNavView.updateIndicator. At offset 0.5 between tabs of width 60
	 * and 80, the width becomes 70 before padding.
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
		int selectedWidth = selectedTabView.getWidth();
		if (selectedWidth == 0) {
			return;
		}
		int selectedX = selectedTabView.getLeft();
		int nextX = 0;
		int nextWidth = 0;
		if (++pos < mTabWidget.getTabCount()) {
			View nextTabView = mTabWidget.getChildTabViewAt(pos);
			nextWidth = nextTabView.getWidth();
			nextX = nextTabView.getLeft() - selectedX - selectedWidth;
		}
		if (nextWidth > 0) {
			selectedX += (nextX + selectedWidth) * offset;
			selectedWidth = (int) (selectedWidth * (1 - offset) + nextWidth
					* offset);
		}
		int width = selectedWidth + tabPadding * 2;
		int left = selectedX - tabPadding;
		tabBar.setIndicatorBounds(left, width);
		indicatorAnimating = (offset != 0);
	}

	public void centerChannelList() {
		// offset is the indicator's left edge relative to the viewport. For indicator offset 600,
		// scrollX 200, width 100 and viewport 480: offset is 400, endOffset is 20, so it scrolls
		// 25 right. An indicator at or past the left edge scrolls left by offset - tabPadding.
		int offset = tabBar.getIndicatorOffset() - channelScrollView.getScrollX();
		if (offset <= 0) {
			channelScrollView.smoothScrollByDistance(offset - tabPadding);
		} else {
			int endOffset = offset + tabBar.getIndicatorWidth()
					- channelScrollView.getWidth();
			if (endOffset >= 0)
				channelScrollView.smoothScrollByDistance(endOffset + tabPadding);
		}
	}

	public void ensureCurrentTabVisible() {
		View currentTab = tabHost.getCurrentTabView();
		if (currentTab != null) {
			Rect rect = new Rect(0, 0, currentTab.getWidth() + tabPadding * 2,
					currentTab.getHeight());
			// true makes the scroll view jump without animating.
			channelScrollView.requestChildRectangleOnScreen(currentTab, rect,
					true);
		}
	}

	public void onTabScrolled(int position, float offset) {
		View currentTab = tabHost.getCurrentTabView();
		if (currentTab == null) {
			return;
		}
		updateIndicator(position, offset);
		int[] location = new int[2];
		currentTab.getLocationOnScreen(location);
		// The divider follows the swipe: with a tab width of 80 and offset 0.25, it sits 20 px
		// right of the tab centre.
		int left = location[0] - headlineDivider.getWidth() / 2
				+ currentTab.getWidth() / 2 + (int) (currentTab.getWidth() * offset);
		headlineDivider.layout(left, headlineDivider.getTop(), left
				+ headlineDivider.getWidth(),
				headlineDivider.getTop() + headlineDivider.getHeight());
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Guards against an empty bar before the current tab is scrolled to.
		if (tabHost.getTabWidget().getTabCount() > 0) {
			int pos = tabHost.getCurrentTab();
			scrollToTab(pos);
		}
	}
}
