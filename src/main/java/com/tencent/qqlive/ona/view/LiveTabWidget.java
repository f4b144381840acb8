/*
 * A tab strip laid over a host-supplied TabHost, with one background view that slides under the
 * tabs as the selection indicator. populateTabs rebuilds every tab from a list of module infos,
 * giving each tab and the indicator an equal share of the screen width, and keeps the title of a
 * type-2 tab and the red point of a type-1 tab for later updates. A pager drives onPageScrolled,
 * which moves the indicator's left margin between adjacent tabs and records whether a scroll is in
 * progress. selectTab and every layout pass post an update only while no scroll is underway, and
 * populateTabs expects setTabHost to have been called first.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.protocol.jce.LiveTabModuleInfo;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.view.heightanim.SimpleTabContentFactory;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class LiveTabWidget extends FrameLayout {
    private TextView viewerCountView;
    private ImageView redPointView;
    private View tabBackground;
    private View tabsView;
    /**
     * Used on both sides as padding and subtracted twice from the screen width when sizing tabs;
     * getContext is already usable here because the super constructor runs before field
     * initializers.
     */
    int horizontalPadding = DisplayUtils.dpToPxRounded(getContext(), 3);

    /**
     * One runnable is reused for every post, and its index is overwritten before each one.
     */
    private final TabSelectRunnable updateRunnable = new TabSelectRunnable(this);
    private final Handler handler = new Handler();
    private int selectedTextColor = Color.WHITE;
    /**
     * True while the last onPageScrolled offset was nonzero; while set, scheduleTabUpdate drops
     * requests.
     */
    private boolean scrolling;
    /**
     * Read once at construction, so tab widths follow the display width, not this view's measured
     * width.
     */
    private int screenWidth;
    private TabHost tabHost;

    public LiveTabWidget(final Context context) {
        super(context);
        init(context);
    }

    public LiveTabWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveTabWidget(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.live_widget_nav, this);
        tabBackground = view.findViewById(R.id.tab_bg);
        tabsView = view.findViewById(android.R.id.tabs);

        // Tab与背景之间的上下边距
        int dp = DisplayUtils.dpToPxRounded(getContext(), 9);
        setPadding(horizontalPadding, dp, horizontalPadding, dp);
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setTabHost(final TabHost tabHost) {
        if (tabHost == null) {
            return;
        }
        this.tabHost = tabHost;
    }

    public void populateTabs(ArrayList<LiveTabModuleInfo> tabInfos) {
        viewerCountView = null;
        // The listener is removed before the reset and clear so that those calls reach no old
        // callback, and it is not restored here.
        tabHost.setOnTabChangedListener(null);
        tabHost.setCurrentTab(0);//重置当前tab为0
        tabHost.clearAllTabs();
        final Context context = QQLiveApplication.getAppContext();
        final LayoutInflater layoutInflater = LayoutInflater.from(context);

        int tabNum = tabInfos.size();
        // With a 1080px screen and 9px padding the row is 1062px; three tabs get 354px each, while
        // one tab keeps all 1062px and hides the indicator, and an empty list adds no tabs.
        int indicatorWidth = screenWidth - horizontalPadding * 2;
        if (tabNum > 1) {
            indicatorWidth = indicatorWidth / tabNum;
            tabBackground.setVisibility(View.VISIBLE);
        } else {
            tabBackground.setVisibility(View.GONE);
        }
        FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) tabBackground.getLayoutParams();
        if (bgParams != null) {
            bgParams.width = indicatorWidth;
        }

        for (int i = 0; i < tabNum; i++) {
            LiveTabModuleInfo tabModuleInfo = tabInfos.get(i);
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabModuleInfo.tabId);

            View tabView = layoutInflater.inflate(R.layout.ona_live_tab_indicator, tabHost.getTabWidget(), false);
            LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            if (tabParams != null) {
                tabParams.width = indicatorWidth;
            }

            TextView tv = (TextView) tabView.findViewById(R.id.live_tab_title);
            tv.setText(tabModuleInfo.title);
            // If several tabs share a type, the last one in the list is the one kept.
            if (tabModuleInfo.modType == 2) {
                viewerCountView = tv;
            } else if (tabModuleInfo.modType == 1) {
                redPointView = (ImageView) tabView.findViewById(R.id.live_tab_redpoint);
            }
            tabSpec.setIndicator(tabView);
            tabSpec.setContent(new SimpleTabContentFactory(context));

            tabHost.addTab(tabSpec);
        }
        // 将tabs置于背景之上
        tabsView.bringToFront();
    }

    public void setViewerCount(long count) {
        if (viewerCountView != null) {
            // The raw count is set first and read back, and formatCount is used only if the
            // TextView shows something different.
            String pattern = String.valueOf(count) + "人";

            viewerCountView.setText(pattern);

            // 若设置后的文字与预期不同，改用格式化后的数字
            if (!viewerCountView.getText().toString().equals(pattern)) {
                pattern = FormatUtils.formatCount(count) + "人";
            }
            viewerCountView.setText(pattern);

            viewerCountView.setVisibility(View.VISIBLE);
        }
    }

    public void highlightTab(int currentTab) {
        if (tabHost != null) {
            final TabWidget tabWidget = tabHost.getTabWidget();
            if (tabWidget != null) {
                int count = tabWidget.getTabCount();
                for (int i = 0; i < count; i++) {
                    View tabView = tabWidget.getChildAt(i);
                    TextView title = (TextView) tabView.findViewById(R.id.live_tab_title);
                    // Every tab is recolored, so an index outside the tab range leaves all titles
                    // in the subtitle color.
                    if (i == currentTab) {
                        title.setTextColor(selectedTextColor);
                    } else {
                        title.setTextColor(getResources().getColor(R.color.color_subtitle));
                    }
                }
            }
        }
    }

    public void setRedPointVisible(boolean isVisible) {
        if (redPointView != null) {
            redPointView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void selectTab(final int tabIndex) {
        scheduleTabUpdate(tabIndex);
    }

    private void scheduleTabUpdate(final int index) {
        if (!scrolling) {
            // Update the indicator only when not in the middle of a scroll
            updateRunnable.setIndex(index);
            // Posting defers the update to the handler's queue rather than running it inline.
            handler.post(updateRunnable);
        }
    }

    public void onPageScrolled(int position, float positionOffset) {
        moveIndicator(position, positionOffset);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (tabHost != null) {
            TabWidget tabWidget = tabHost.getTabWidget();
            int tabCount = tabWidget.getTabCount();
            int selectedIndex = tabHost.getCurrentTab();
            if (tabCount > 0) {
                // Every layout pass re-posts the current tab, treating a negative current index as
                // 0.
                selectTab(selectedIndex < 0 ? 0 : selectedIndex);
            }
        }
    }

    /**
     * For tab j at offset f, the indicator's left edge moves from tab j toward tab j+1 by f of the
     * tab width plus any gap; for example, a tab at left 9 and width 354 with no gap gives 9 + 354
     * × 0.5 = 186 at f = 0.5.
     */
    final void moveIndicator(final int j, final float f) {
        if (j >= 0 && tabHost != null) {
            // 标签本身的位置
            final TabWidget tabWidget = tabHost.getTabWidget();

            final View tabView = tabWidget.getChildTabViewAt(j);
            if (tabView == null) {
                return;
            }
            int left = tabView.getLeft();
            int width = tabView.getWidth();
            int nextTabLeft = 0;
            int nextTabWidth = 0;
            // The last tab has no successor, so nextTabWidth stays 0 and the indicator stays at
            // that tab's left edge whatever f is.
            if (j + 1 < tabWidget.getTabCount()) {
                View nextTabView = tabWidget.getChildTabViewAt(j + 1);
                // Despite its name this is the gap between the two tabs, not the next tab's left
                // edge.
                nextTabLeft = nextTabView.getLeft() - left - width; //有padding
                nextTabWidth = nextTabView.getWidth();
            }
            if (nextTabWidth > 0) {
                left = (int) (left + (nextTabLeft + width) * f);
                // The blended width only decides below whether to move the indicator; the
                // background's own width is not changed here.
                width = (int) (width * (1 - f) + nextTabWidth * f);
            }

            FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) tabBackground.getLayoutParams();
            if (width > 0) {
                // The layout is requested only when the margin actually changes, and the tabs are
                // raised again so they stay above the background.
                if (bgParams.leftMargin != left) {
                    bgParams.leftMargin = left;
                    tabBackground.requestLayout();
                    tabsView.bringToFront();
                }
            }
            // An offset of exactly 0 means the pager has settled, which lets scheduled updates run
            // again.
            scrolling = f != 0.0f;
        }
    }
}
