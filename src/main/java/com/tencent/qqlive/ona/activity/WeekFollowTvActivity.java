/*
 * Shows a weekly follow schedule as day tabs over a ViewPager of WeekFollowFragment pages.
 * onCreate resolves a data key from the intent, builds the views and asks a FollowTvModel to
 * reload. onLoadFinish then either binds the returned filter items to tabs and pages or shows an
 * error in the tip view. onPageSelected and onTabChanged keep the tab host and pager in step, and
 * five overscrolls in a row past the first page close the activity.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.tencent.qqlive.ona.adapter.FilterPagerAdapter;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.channel.WeekFollowFragment;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.FollowTvModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.VideoFilter;
import com.tencent.qqlive.ona.protocol.jce.VideoFilterItem;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.HScrollNavView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;

public class WeekFollowTvActivity extends CommonActivity implements ViewPager.OnPageChangeListener,
		TabHost.OnTabChangeListener, LoadFinishListener {

	private ViewPager pager;
	private TabHost tabHost;
	private HScrollNavView navView;
	CommonTipsView tipView;
	FollowTvModel model;
	private TextView titleText;
	private FilterPagerAdapter pagerAdapter;
	private String dataKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSlideLayout(false);
		super.onCreate(savedInstanceState);
		readDataKey(getIntent());
		setContentView(R.layout.ona_activity_week_follow_tv_layout);
		initViews();
		model = new FollowTvModel(dataKey, null);
		// The listener is registered before reload so that the load result reaches onLoadFinish.
		model.addListener(this);
		model.reload();
		MTAReport.reportUserEvent("week_follow_show", "dataKey", dataKey);
	}

	/**
	 * Takes the dataKey extra directly. If it is empty, the method falls back to the dataKey
	 * parameter of an actionUrl extra whose target is WeekFollowTvActivity. dataKey ends up null
	 * when neither source gives a value.
	 */
	private boolean readDataKey(Intent intent) {
		if (null == intent) {
			return false;
		}
		dataKey = intent.getStringExtra("dataKey");
		if (TextUtils.isEmpty(dataKey)) {
			dataKey = null;
			String actionUrl = getIntent().getStringExtra("actionUrl");
			if (!TextUtils.isEmpty(actionUrl)) {
				String target = ActionManager.getActionTarget(actionUrl);
				if ("WeekFollowTvActivity".equals(target)) {
					HashMap<String, String> urlParam = ActionManager.getUrlParams(actionUrl);
					if (urlParam != null) {
						dataKey = urlParam.get("dataKey");
					}
				}
			}
		}
		return !TextUtils.isEmpty(dataKey);
	}

	// 初始化View
	private void initViews() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		navView = (HScrollNavView) findViewById(R.id.navDaysView);
		navView.setTabHost(tabHost);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setOnPageChangeListener(this);
		tipView = (CommonTipsView) findViewById(R.id.tip_view);
		tipView.setOnClickListener(new WeekFollowTvClickListener(this));
		// The loading state stays on until a load finishes with filter items; on errors the tip
		// view switches to a message instead.
		tipView.setLoading(true);
		((Button) findViewById(R.id.titlebar_return))
				.setOnClickListener(new WeekFollowTvFinishListener(this));
		titleText = ((TextView) findViewById(R.id.titlebar_name));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Before the first successful load the adapter is null and nothing happens; after it, the
		// current page's fragment is marked visible again on each resume.
		if (pagerAdapter != null && pager != null) {
			WeekFollowFragment frag = pagerAdapter.getFragment(pager.getCurrentItem());
			if (frag != null) {
				frag.setUserVisibleHint(true);
			}
		}
	}

	private void bindFilterItems(ArrayList<VideoFilterItem> filterItems) {
		// 绑定视图
		navView.populateFilterTabs(filterItems);
		tabHost.setOnTabChangedListener(this);
		tipView.setLoading(false);

		// Each successful load builds a new adapter that replaces the earlier one.
		pagerAdapter = new FilterPagerAdapter(getSupportFragmentManager(), dataKey);
		pagerAdapter.setFilterItems(filterItems);
		pager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();

		int index = 0;
		int size = filterItems.size();
		// 默认显示最后一个被选中的节点
		for (int i = size - 1; i >= 0; --i) {
			VideoFilterItem item = filterItems.get(i);
			if (item != null && item.optionList != null && item.optionList.size() > 0
					&& item.optionList.get(0).isSelected) {
				index = i;
				break;
			}
		}
		onChange(index);
	}

	/**
	 * Moves tab and pager together, with no page animation.
	 */
	protected void onChange(int childindex) {
		tabHost.setCurrentTab(childindex);
		pager.setCurrentItem(childindex, false);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float offset, int arg2) {
		navView.onTabScrolled(arg0, offset);
		// Counts callbacks that report the first page with zero offset and zero pixels, which is a
		// drag past the left edge. The fifth one in a row acts as back, and any other scroll
		// resets the count.
		if (arg0 == 0 && offset <= 0 && arg2 == 0) {
			overScrollCount++;
			if (overScrollCount >= 5) {
				onBackPressed();
			}
		} else {
			overScrollCount = 0;
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		TabWidget widget = tabHost.getTabWidget();
		int oldFocusability = widget.getDescendantFocusability();
		// Blocking descendant focus stops the tab children from taking focus while the tab
		// changes; the earlier setting is then restored.
		widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		tabHost.setCurrentTab(arg0);
		widget.setDescendantFocusability(oldFocusability);
		navView.ensureCurrentTabVisible();
		navView.scrollToTab(arg0);
	}

	@Override
	public void onTabChanged(String tabId) {
		int childindex = tabHost.getCurrentTab();
		pager.setCurrentItem(childindex, false);
	}

	@Override
	public void onLoadFinish(DelayedLoadModel loadedModel, int errCode, boolean isLoadingAll,
			boolean isEmpty) {
		// A result with errCode 0 but no filter items still sets the title, but it shows a
		// parse-error message instead of tabs.
		if (errCode == 0) {
			VideoFilter filter = model.getFilter();
			if (filter != null && filter.filterItemList != null && filter.filterItemList.size() > 0) {
				tipView.setLoading(false);
				bindFilterItems(filter.filterItemList);
			} else {
				tipView.setMessage(getString(R.string.error_info_json_parse_no_pre));
			}
			String pageTitle = model.getPageTitle();
			if (!TextUtils.isEmpty(pageTitle)) {
				titleText.setText(pageTitle);
			} else {
				titleText.setText(getString(R.string.week_follow_tv_time));
			}
		} else {
			// Codes that ErrorCodeRange accepts are shown as network errors and all others as
			// parse errors, each with the code in the text.
			if (ErrorCodeRange.isInRange(errCode)) {
				tipView.setMessage(getString(R.string.error_info_network_no, errCode));
			} else {
				tipView.setMessage(getString(R.string.error_info_json_parse, errCode));
			}
		}
	}

	// 在第一页连续越界滑动的次数，达到5次时返回
	private int overScrollCount = 0;
}
