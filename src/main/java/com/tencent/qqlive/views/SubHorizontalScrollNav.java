/*
 * Horizontally scrolling tab strip for a TabHost supplied from outside. setChannels rebuilds one
 * tab per channel, and onPageScrolled feeds pager progress to updateIndicator, which slides and
 * resizes the indicator between tabs. Scroll changes of the channel list post a runnable to bring
 * the current tab into view. The scrolling flag, set while a page offset is nonzero, suppresses
 * those posts. setTabHost must supply a host before setChannels, scrollToTab, onPageScrolled or
 * onScrollChanged run, since each of them dereferences tabHost.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

public class SubHorizontalScrollNav extends RelativeLayout implements OnScrollChangedListener {

	private View										rootView;
	private MyTabWidget								tabIndicator;
	private TabHost 								tabHost;

	private CustomHorizontalScrollView	channelScroll;
	private int										tabPadding;
	private final Handler							mainHandler		= new Handler(Looper.getMainLooper());
	/**
	 * One runnable instance is reused, so repeated posts share whichever position was set on it
	 * last.
	 */
	private final NavScrollRunnable 	scrollToTabRunnable	= new NavScrollRunnable(this);
	private boolean									scrolling;
	private View channelBar;

	public SubHorizontalScrollNav(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public SubHorizontalScrollNav(Context context) {
		super(context);
		initView(context, null);
	}

	private void initView(Context context, AttributeSet attrs) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.widget_horizontal_scroll_nav_for_week, this);

		tabIndicator = (MyTabWidget) rootView.findViewById(android.R.id.tabs);

		
		tabIndicator.setIndicatorVisible(true);

		channelScroll = (CustomHorizontalScrollView) rootView.findViewById(R.id.channel_list);
		// Extra space on each side of the indicator, also added when scrolling it into view.
		tabPadding = DisplayUtils.dpToPxRounded(context, 5);

		channelBar = rootView.findViewById(R.id.channel_bar_layout);
		
		channelScroll.setOnScrollListener(this);
	}

	
	public void setTabHost(TabHost tabHost) {
		// A null argument is ignored and any previous host is kept.
		if (tabHost != null) {
			this.tabHost = tabHost;
		}
	}

	  public void setChannels(ArrayList<ChannelListItem> channels)
      {
          // The change listener is removed before the tabs are rebuilt, so the old listener is not
          // reached; it is not restored here.
          tabHost.setOnTabChangedListener(null);
          tabHost.setCurrentTab(0);
          tabHost.clearAllTabs();
          Context context = QQLiveApplication.getAppContext();
          LayoutInflater layoutInflater = LayoutInflater.from(context);
          int N = channels.size();
          for(int i = 0; i < N; i++)
          {
              ChannelListItem channelListItem = channels.get(i);
              // Each tab is tagged with its channel id. The indicator is inflated against the tab
              // widget for its layout params but left unattached, because addTab attaches it.
              TabHost.TabSpec tabSpec = tabHost.newTabSpec(channelListItem.id);
              View view = layoutInflater.inflate(R.layout.ona_recommend_sub_tab_indicator, tabHost.getTabWidget(), false);
              TextView textView = (TextView)view.findViewById(R.id.title);
              textView.setText(channelListItem.title);
              tabSpec.setIndicator(view);
              tabSpec.setContent(new SimpleTabContentFactory(context));
              tabHost.addTab(tabSpec);
          }

      }

	public void scrollToTab(int position) {
        int location[] = new int[2];
        tabHost.getTabWidget().getChildTabViewAt(position).getLocationOnScreen(location);
        postScrollToTab(position);
	}

	private void postScrollToTab(int position) {
		// Skipped while updateIndicator reports a nonzero page offset.
		if (!scrolling) {
			scrollToTabRunnable.setPosition(position);
			mainHandler.post(scrollToTabRunnable);
		}
	}

	public void scrollIndicatorToSelected() {
		// The indicator's position relative to the visible window of the channel list.
		final int indicatorPosition = tabIndicator.getIndicatorOffset() - channelScroll.getScrollX();

		// If we're scrolling leftwards
		if (indicatorPosition <= 0) {
			// Example: indicator offset 100 with scrollX 150 gives -50, so the list scrolls left
			// by 50 plus tabPadding.
			channelScroll.smoothScrollByDistance(indicatorPosition - tabPadding);
		} else {
			// Example: position 300 and width 80 in a 360 px window give 20, so the list scrolls
			// 20 plus tabPadding; a negative difference means the indicator already fits.
			final int difference = indicatorPosition + tabIndicator.getIndicatorWidth() - channelScroll.getWidth();
			if (difference >= 0) {
				channelScroll.smoothScrollByDistance(difference + tabPadding);
			}
		}
	}

	public void scrollToCurrentTab() {
		View curTabView = tabHost.getCurrentTabView();
		if (curTabView != null) {
			final Rect rect = new Rect(0, 0, curTabView.getWidth(), curTabView.getHeight());
			// Asks the scroll view to reveal the whole tab, animated because immediate is false.
			channelScroll.requestChildRectangleOnScreen(curTabView, rect, false);
		}
	}
	
	final void updateIndicator(int position, float positionOffset) {
		if (position >= 0) {
			final TabWidget tabWidget = tabHost.getTabWidget();
			View selectedTitle = tabWidget.getChildTabViewAt(position);
			if (selectedTitle != null) {
				int previousLeft = 0;
				int nextWidth = 0;
				int previousWidth = 0;
				int left = selectedTitle.getLeft();
				int width = selectedTitle.getWidth();

				// A zero width means the tab has not been laid out yet, so the indicator is left
				// alone.
				if (width != 0) {
					if (position + 1 < tabWidget.getTabCount()) {
						View nextTitle = tabWidget.getChildTabViewAt(position + 1);
						// previousTitle is the same view as selectedTitle, so previousWidth equals
						// width and left moves by (next left - left) * positionOffset.
						View previousTitle = tabWidget.getChildTabViewAt(position);
						nextWidth = nextTitle.getWidth();
						previousWidth = previousTitle.getWidth();
						previousLeft = nextTitle.getLeft();
					}
					if (nextWidth > 0) {
						// Example: a tab at left 200 and width 100, next tab at left 300 and width
						// 60, offset 0.5 gives left 250 and width 80, or 245 and 90 after 5 px
						// padding. On the last tab nextWidth stays 0 and the tab's own bounds are
						// kept.
						left = (int) (left + (previousLeft - left - previousWidth + width) * positionOffset);
						width = (int) (previousWidth * (1 - positionOffset) + nextWidth * positionOffset);
					}
					
					width = width + tabPadding * 2; // add 5dp padding to each side
					left = left - tabPadding;
					tabIndicator.setIndicatorBounds(left, width);

					// Cleared only when a page settles at offset 0, which lets postScrollToTab run
					// again.
					scrolling = positionOffset != 0;
				}
			}
		}
	}

	public void onPageScrolled(int position, float positionOffset) {
		// Ignored until the host has a current tab view.
		if (tabHost.getCurrentTabView() != null) {
			updateIndicator(position, positionOffset);
		}
	}
	
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Every scroll of the channel list re-posts a scroll to the current tab, still subject to
		// the scrolling flag.
		if (tabHost.getTabWidget().getTabCount() > 0) {
			scrollToTab(tabHost.getCurrentTab());
		}
	}

	public void setScrollEnabled(boolean enabled) {
		channelScroll.setEnabled(enabled);
	}
}
