/*
 * Shows a tabbed operations page whose data key, type, preferred tab id and optional jump URL come
 * from the launching intent. These values seed a NavOperatePageModel, and its load result arrives
 * in onLoadFinish. A successful load sets the title-bar action and the game download banner, then
 * setupTabs builds a TabHost, a scrolling nav strip and a ViewPager from one module list. The
 * pager and the TabHost keep each other in step through onPageSelected and onTabChanged, and each
 * switch picks up the share item of the module at that index. tabModuleList is shared by the index
 * lookups, which return null outside its range.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.tencent.qqlive.ona.adapter.LiveTabPagerAdapter;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.NavOperatePageModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.ONAGameDownloadItemView;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;
import com.tencent.qqlive.ona.protocol.jce.GameDownloadItemData;
import com.tencent.qqlive.ona.protocol.jce.LiveTabModuleInfo;
import com.tencent.qqlive.ona.protocol.jce.ONAGameDownloadItem;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.shareui.ShareIconDialog;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.ModelItemCallback;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.SubHorizontalScrollNav;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OperationNavPageActivity extends CommonActivity implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener, LoadFinishListener, ModelItemCallback {
	private TabHost tabHost;
	private SubHorizontalScrollNav navDaysView;
	private LiveTabPagerAdapter pagerAdapter;
	private ViewPager pager;
	ShareItem currentShareItem;
	private ArrayList<LiveTabModuleInfo> tabModuleList;
	/**
	 * Action type taken from the model; the value 1 makes the title-bar action a search button
	 * instead of share, see updateTitleBarRight.
	 */
	int currentTabIndex = 0;
	/**
	 * Last banner data bound to apkItemView, compared by reference so the same object is not bound
	 * twice.
	 */
	private GameDownloadItemData currentGameData;
	
	private TitleBar titleBar; 
	
	private String tabId;
	private String dataKey;
	private String actionDataKey;
	private String jumpData;
	
	NavOperatePageModel dataModel;
	CommonTipsView tipView;
	private ONAGameDownloadItemView apkItemView;
	private VideoAttentItem attentItem;
	private ShareIconDialog shareDialog;
	private ShareItem defaultShareItem;
	
	/**
	 * Number of consecutive onPageScrolled callbacks that reported page 0 with no offset; five in
	 * a row closes the activity.
	 */
	private int emptyPageCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSlideLayout(false);
		super.onCreate(savedInstanceState);
		// Parsing must come before the model is built, because NavOperatePageModel takes dataKey
		// and actionDataKey at construction; the result is ignored, so failed parsing leaves the
		// keys null and the page still loads.
		this.parseIntent(getIntent());
		this.setContentView(R.layout.ona_activity_operation_nav_layout);
		initTitleBar();
		initViews();
		
		dataModel = new NavOperatePageModel(dataKey, actionDataKey);
        // The listener is registered before requestNavPage so that onLoadFinish receives the
        // result; onDestroy removes it.
        dataModel.addListener(this);
        dataModel.requestNavPage();
        
        if(!TextUtils.isEmpty(jumpData)){
        	//如果有跳转action，跳转到新的页面
        	Action action = new Action();
        	action.url = jumpData;
        	ActionManager.doAction(action, this);
        }
        // Reported once per creation with the page-level keys from the intent, whether or not a
        // jump action was run.
        MTAReport.reportUserEvent("weekly_show", "dataKey", dataKey, "dataType", actionDataKey);
	}
	
	/**
	 * Reads the parameters from the query of an actionUrl extra, accepted only when its target is
	 * OperationNavPageActivity, or from plain extras when no actionUrl is present. A foreign
	 * target returns false with all four fields left null; a null params map also leaves them null
	 * but still returns true.
	 */
	private boolean parseIntent(Intent data) {
		boolean parseSuccess = false;
        if(data != null) {
        	String url = getIntent().getStringExtra("actionUrl");
        	if(!TextUtils.isEmpty(url)) {
        		String actionTarget = ActionManager.getActionTarget(url);
                if (!"OperationNavPageActivity".equals(actionTarget)) {
                    return parseSuccess;
                }
                
                HashMap<String, String> params = ActionManager.getUrlParams(url);
                if (params != null) {
                	dataKey = params.get("dataKey");
                	actionDataKey = params.get("type");
                	tabId = params.get("tabId");
                	jumpData = params.get("jumpData");
                }
        	}else {
        		dataKey = data.getStringExtra("dataKey");
            	actionDataKey = data.getStringExtra("type");
            	tabId = data.getStringExtra("tabId");
            	jumpData = data.getStringExtra("jumpData");
        	}
        	parseSuccess = true;
		}
        return parseSuccess;
	}
	
	/**
	 * Runs before any data arrives, when currentTabIndex is 0 and defaultShareItem is null, so
	 * updateTitleBarRight hides the action until onLoadFinish calls it again.
	 */
	private void initTitleBar() {
		titleBar = (TitleBar) this.findViewById(R.id.titlebar);
		titleBar.setTitleEllipsize(TextUtils.TruncateAt.END);
		titleBar.setListener(new OperationNavPageListener(this));
		updateTitleBarRight();
		setTitleBarTransparent(true);
	}
	
	private void updateTitleBarRight() {
		if(currentTabIndex == 1) {
			titleBar.setActionVisible(true);
			titleBar.setActionIcon(getResources().getDrawable(R.drawable.button_search_drawable));
		} else {
			updateShareItem(defaultShareItem);
		}
	}
	
	/**
	 * Picks the first of shareItem and defaultShareItem whose URL, title and image URL are all
	 * non-empty, shows the share icon and records that item as currentShareItem. If neither
	 * qualifies, the action is hidden and currentShareItem keeps its previous value.
	 */
	private void updateShareItem(ShareItem shareItem) {
		if (shareItem != null 
				&& !TextUtils.isEmpty(shareItem.shareUrl) 
				&& !TextUtils.isEmpty(shareItem.shareTitle)
				&& !TextUtils.isEmpty(shareItem.shareImgUrl)) {
			titleBar.setActionVisible(true);
			titleBar.setActionIcon(getResources().getDrawable(R.drawable.icon_share_black_bold));
			currentShareItem = shareItem;
		}else if(defaultShareItem != null && !TextUtils.isEmpty(defaultShareItem.shareUrl)
				&& !TextUtils.isEmpty(defaultShareItem.shareTitle)
				&& !TextUtils.isEmpty(defaultShareItem.shareImgUrl)) {
			titleBar.setActionVisible(true);
			titleBar.setActionIcon(getResources().getDrawable(R.drawable.icon_share_black_bold));
			currentShareItem = defaultShareItem;
		}else {
			titleBar.setActionVisible(false);
		}
	}
	
	/**
	 * true gives a white bar with divider and title shown; false gives a transparent bar with both
	 * hidden. The only call here passes true.
	 */
	private void setTitleBarTransparent(boolean trans) {
        titleBar.setBackgroundColor(trans ? Color.WHITE : Color.TRANSPARENT);
        titleBar.setDividerVisible(trans);
        titleBar.setTitleVisible(trans);
    }
	
	/**
	 * The dialog is created on first use and reused after that; its fourth grid flag is true only
	 * when attentItem carries a non-empty attentKey.
	 */
	final void showShareDialog() {
		if(shareDialog == null) {
			shareDialog = new ShareIconDialog(this);
			shareDialog.setListener(new OperationNavShareListener(this));
		}
		
		shareDialog.setGridState(false);
		shareDialog.setGridFlags(true, false, false, attentItem != null && !TextUtils.isEmpty(attentItem.attentKey));
		shareDialog.show();
		// The dialog is shown regardless, but the two events are reported only when the pager.getCurrentItem()
		// index falls inside tabModuleList.
		LiveTabModuleInfo infoAt = getTabInfoAt(pager.getCurrentItem(), tabModuleList);
		if (infoAt == null) {
			return;
		}
		MTAReport.reportUserEvent("weekly_share", "dataKey", infoAt.dataKey, "dataType", infoAt.dataType, "tabId", infoAt.tabId);
		MTAReport.reportUserEvent("OperationNavPageActivity_share", "dataKey", infoAt.dataKey, "dataType", infoAt.dataType, "tabId", infoAt.tabId);
	}
	
	private void initViews() {
		tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
		// setup() must run before the host is handed to navDaysView, which is given tabs later in
		// setupTabs.
		tabHost.setup();
		
		navDaysView = (SubHorizontalScrollNav) this.findViewById(R.id.navDaysView);
		navDaysView.setTabHost(tabHost);
		
		pager = (ViewPager) this.findViewById(R.id.pager);
        pager.setOnPageChangeListener(this);
		
		tipView = (CommonTipsView) findViewById(R.id.tip_view);
		tipView.setOnClickListener(new OperationNavClickListener(this));
		// The tips view stays in loading state until setupTabs or an error message in onLoadFinish
		// replaces it.
		tipView.setLoading(true);
		
		apkItemView = (ONAGameDownloadItemView) this
		.findViewById(R.id.apk_item_view);
		apkItemView.setIconSize(CompatUtils
				.getCurrentDimensionPixelSize(
						new int[] { R.attr.spacedp_55 }, 110));
		apkItemView.setItemPadding(CompatUtils
				.getCurrentDimensionPixelSize(
						new int[] { R.attr.spacedp_5 }, 10));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MTAReport.reportUserEvent("OperationNavPageActivity_pager_enter", "type", actionDataKey, "datakey", dataKey);
		if(pagerAdapter != null && pager != null){
			Fragment fragment = pagerAdapter.getCachedView(pager.getCurrentItem());
			if(fragment != null){
				fragment.setUserVisibleHint(true);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// dataModel is always assigned in onCreate, so it is non-null here.
		dataModel.removeListener(this);
		super.onDestroy();
	}
	
	/**
	 *
	 * description : 初始化Fragment
	 *
	 * @param list
	 */
	private void setupTabs(ArrayList<LiveTabModuleInfo> list) {
	    // Any exception while building the tabs is logged and the activity backs out instead of
	    // showing a half-built page.
	    try {
            tabModuleList = list;
            ArrayList<ChannelListItem> mChannelList = buildChannelList(list);
            navDaysView.setChannels(mChannelList);
            tabHost.setOnTabChangedListener(this);
            tipView.setLoading(false);
            pagerAdapter = new LiveTabPagerAdapter(getSupportFragmentManager());
            pagerAdapter.setCallback(this);
            pagerAdapter.setModules(list);
            pager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            // Opens the tab whose tabId matches the intent's tabId, or index 0 otherwise; for
            // example, tabId "b" over tabs a, b, c selects index 1.
            onChange(findTabIndex(tabId, list));
        } catch (Exception e) {
            AppLog.logException("OperationNavPageActivity", e);
            onBackPressed();
        }
	}
	
	/**
	 * Moves the TabHost and the pager to the index without animation, and switches the share
	 * action to that module's item; a null item leaves the current share state as it is.
	 */
	protected void onChange(int index){
		tabHost.setCurrentTab(index);
		pager.setCurrentItem(index, false);
		ShareItem shareItem = getShareItemAt(index);
		if(shareItem != null){
			updateShareItem(shareItem);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		navDaysView.onPageScrolled(position, positionOffset);
		// Counts callbacks that report position 0 with zero offset, which is the pager held
		// against its first page; any other callback resets the count to 0.
		if(position == 0 && positionOffset <= 0.0f && positionOffsetPixels == 0){
			// 当前第0个空白页，退出
			emptyPageCount++;
			if (emptyPageCount >= 5) {
				onBackPressed();
			}
		}else {
			emptyPageCount = 0;
		}
	}
	
	@Override
	public void onPageSelected(int position) {
		TabWidget widget = tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        // Descendant focus is blocked while the tab switches and then restored, so changing the
        // tab does not move focus into the tab widget.
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // This also fires onTabChanged, which sets the pager to the same index and reports the
        // tab; the report below is then dropped because lastTabId already matches.
        tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
        navDaysView.scrollToCurrentTab();
        navDaysView.scrollToTab(position);
        ShareItem shareItem = getShareItemAt(position);
		if(shareItem != null){
			updateShareItem(shareItem);
		}
        
        LiveTabModuleInfo selectedTab = getTabInfoAt(position, tabModuleList);
        if(selectedTab != null){
        	reportTabChange(selectedTab.tabId);
        }
	}
	
	@Override
    public void onTabChanged(String tabId) {
		int index = tabHost.getCurrentTab();
        pager.setCurrentItem(index, false);
        reportTabChange(tabId);
    }
	
	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isEmpty, boolean hasNext) {
		if (errCode == 0) {
			defaultShareItem = dataModel.getShareItem();
			currentTabIndex = dataModel.getActionType();
    		attentItem = dataModel.getAttentItem();
    		updateTitleBarRight();
            ArrayList<LiveTabModuleInfo> moduleList = dataModel.getModuleList();
    		if(moduleList != null && moduleList.size() > 0) {
    			tipView.setLoading(false);
    			setupTabs(moduleList);
    		} else {
    			tipView.setMessage(getString(R.string.error_info_json_parse_no_pre));
    		}
    		if (isEmpty) {
                String title = dataModel.getTitle();
                if(!TextUtils.isEmpty(title)){
                    titleBar.setTitleTruncated(title);
                }else {
                    titleBar.setTitleTruncated("");
                }
                updateGameItem(dataModel.apkInfo);
            }
		} else {
			if(tipView.getVisibility() == View.VISIBLE) {
				apkItemView.setVisibility(View.GONE);
				currentGameData = null;
				if (ErrorCodeRange.isInRange(errCode)) {
					tipView.setMessage(getString(R.string.error_info_network_no, errCode));
				} else {
					tipView.setMessage(getString(R.string.error_info_json_parse, errCode));
				}
			}
		}
	}
	
	/**
	 * Maps each module to a channel item with the module's dataKey as id and its title. Null input
	 * gives null; an empty list gives an empty list.
	 */
	private ArrayList<ChannelListItem> buildChannelList(ArrayList<LiveTabModuleInfo> tabInfo) {
        ArrayList<ChannelListItem> list = null;
        if(tabInfo != null) {
        	list = new ArrayList<ChannelListItem>();
        	final int size = tabInfo.size();
        	for(int i=0; i<size; i++) {
        		LiveTabModuleInfo ti = tabInfo.get(i);
        		ChannelListItem item = new ChannelListItem();
        		item.id = ti.dataKey;
        		item.title = ti.title;
        		list.add(item);
        	}
        }
        return list;
    }
	
	/**
	 * Linear search by tabId. A null id, a null list or no match gives 0; for example, with tabs
	 * x, y and id "z", i reaches size 2 and is reset to 0.
	 */
	private int findTabIndex(String channelId, ArrayList<LiveTabModuleInfo> tabInfo) {
	    int i = 0;
	    if(channelId != null && tabInfo != null) {
    		final int size = tabInfo.size();
    		for(; i<size; i++) {
    			if(channelId.equals(tabInfo.get(i).tabId)) {
    				break;
    			}
    		}
    		if(i == size) {
    			i = 0;
    		}
	    }
		return i;
	}
	
	/**
	 * Bounds-checked lookup of a module's share item; a null list or an index outside 0..size-1
	 * gives null.
	 */
	private ShareItem getShareItemAt(int position) {
		ShareItem shareItem = null;
		if(tabModuleList != null) {
			int size = tabModuleList.size();
			if (position >= 0 && position < size) {
			    shareItem = tabModuleList.get(position).shareItem;
			}
		}
		return shareItem;
	}
	
	/**
	 * Same bounds check as getShareItemAt but returns the whole module, or null.
	 */
	private LiveTabModuleInfo getTabInfoAt(int position, ArrayList<LiveTabModuleInfo> moduleInfo){
		LiveTabModuleInfo infoTablist = null;
		if(moduleInfo != null){
			int size = moduleInfo.size();
			if (position >= 0 && position < size) {
				infoTablist = moduleInfo.get(position);
			}
		}
		return infoTablist;
	}
	
	/**
	 * Returns the first module whose tabId equals channelId, or null when there is no match or
	 * either argument is null.
	 */
	private LiveTabModuleInfo findTabInfo(String channelId, ArrayList<LiveTabModuleInfo> tabInfo) {
	    LiveTabModuleInfo tab = null;
	    if(channelId != null && tabInfo != null) {
    		final int size = tabInfo.size();
    		for(int i=0; i<size; i++) {
    			LiveTabModuleInfo ti = tabInfo.get(i);
    			if(channelId.equals(ti.tabId)) {
    				tab = ti;
    				break;
    			}
    		}
	    }
        return tab;
    }
	
	/**
	 * Tab id from the previous reportTabChange call, used to skip repeated reports for the same
	 * tab.
	 */
	private String lastTabId = null;
	/**
	 * Sends weekly_tabClick with the tab's own dataKey and weekly_tabShow with the page-level
	 * dataKey, but only when the id differs from the last one and matches a module. lastTabId is
	 * updated even when nothing is reported, including to null.
	 */
	private void reportTabChange(String currentTabId){
		if (currentTabId != null && !currentTabId.equals(lastTabId)) {
			String key = "weekly_tabClick";
			LiveTabModuleInfo tabInfo = findTabInfo(currentTabId, tabModuleList);
			if(tabInfo != null){
				MTAReport.reportUserEvent(key, "dataKey", tabInfo.dataKey,
						"dataType", tabInfo.dataType,
						"tabId", tabInfo.tabId);
				
				key = "weekly_tabShow";
				MTAReport.reportUserEvent(key,
						"dataKey", dataKey,
						"dataType", tabInfo.dataType,
		        		"tabId", tabInfo.tabId);
			}
		}
		
		lastTabId = currentTabId;
	}

    @Override
    public void onModelChanged(int errCode, boolean hasDone, DelayedLoadModel model) {
        // Only a finished, successful NavOperatePageModel update reaches the banner.
        if (errCode == 0 && hasDone && model != null && model instanceof NavOperatePageModel) {
            updateGameItem(((NavOperatePageModel) model).apkInfo);
        }
    }

    /**
     * Falls back to the model's apkInfo when the given data lacks a package name or download URL,
     * then shows the banner only if the chosen data has both. Rebinding is skipped for an object
     * that is already bound, so repeated calls with one instance only set visibility.
     */
    private void updateGameItem(GameDownloadItemData data) {
        if ((data == null || data.apkInfo == null || TextUtils.isEmpty(data.apkInfo.packageName)
                || TextUtils.isEmpty(data.apkInfo.downloadUrl)) && dataModel != null) {
            data = dataModel.apkInfo;
        }

        if (data != null && data.apkInfo != null && !TextUtils.isEmpty(data.apkInfo.packageName)
                && !TextUtils.isEmpty(data.apkInfo.downloadUrl)) {
            apkItemView.setVisibility(View.VISIBLE);
            if (currentGameData != data) {
                currentGameData = data;
                ONAGameDownloadItem onaGameDownloadItem = new ONAGameDownloadItem();
                onaGameDownloadItem.gameItem = data;
                apkItemView.SetData(onaGameDownloadItem);
            }
        } else {
            currentGameData = null;
            apkItemView.setVisibility(View.GONE);
        }
    }
}
