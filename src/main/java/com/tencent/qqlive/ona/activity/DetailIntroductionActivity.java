/*
 * Builds a scrolling detail page for one video introduction held in the model cache. The page is
 * located by the lid, cid, vid, outWebId and expansion extras plus dataKey. loadIntent reads the
 * cached VideoDetailModel and the introduction, initViews sets up the list and a title bar that
 * starts hidden, and buildItems turns the introduction into paired lists of view-type keys and
 * item data for DetailIntroductionAdapter. The introduction's relateDataKey entries add star,
 * cover and video list sections, and an intro text section comes last. Scrolling down shows the
 * title bar's background and title, and item actions go to ActionManager.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.channel2.DetailVideoListModel;
import com.tencent.qqlive.ona.channel2.VideoDetailModel;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.manager.ModelCache;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.KVItem;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsPosterList;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsVideoList;
import com.tencent.qqlive.ona.protocol.jce.ONALiveIntroduction;
import com.tencent.qqlive.ona.protocol.jce.ONAPosterTitle;
import com.tencent.qqlive.ona.protocol.jce.ONASplitLine;
import com.tencent.qqlive.ona.protocol.jce.ONAStarList;
import com.tencent.qqlive.ona.protocol.jce.VideoIntroduction;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.JsonUtils;
import com.tencent.qqlive.ona.utils.UriCodec;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class DetailIntroductionActivity extends CommonActivity implements AbsListView.OnScrollListener, ActionClickListener {
	private PullToRefreshSimpleListView refreshListView;
	private ListView listView;
	private DetailIntroductionAdapter adapter;
	/** 头部标题栏 */
	private TitleBar titleBar;
	/** 数据 */
	String pageTitle;
	private VideoIntroduction introduction;
	VideoDetailModel introData;
	/**
	 * View-type key of the first row, which carries the introduction itself.
	 */
	public final int introViewType = 70;
	private String lid = null; 
	private String cid = null; 
	private String vid = null; 
	private String outWebId = null;
	private String dataKey;
	/**
	 * Set by buildItems from the cache for each VideoDataList entry; with several such entries it
	 * holds the last one read.
	 */
	DetailVideoListModel videoListData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.ona_activity_detail_introduction);
		loadIntent();
		initViews();
		buildItems();
	}

	private void loadIntent() {
		Intent intent = getIntent();
        lid = intent.getStringExtra("lid");
    	cid = intent.getStringExtra("cid");
		vid = intent.getStringExtra("vid");
		outWebId = intent.getStringExtra("outWebId");
		dataKey = intent.getStringExtra("dataKey");
		pageTitle = getIntent().getStringExtra("title");
		// An empty or missing title falls back to the radio_desc string resource.
		if (TextUtils.isEmpty(pageTitle)) {
			pageTitle = getString(R.string.radio_desc);
		}
		
		// The lookup only finds a model stored under the key built from these exact five values; a
		// miss leaves introData null.
		String cacheKey = CachePaths.getVideoDetailsModelKey(lid, cid, vid, outWebId, intent.getStringExtra("expansion"));
		introData = (VideoDetailModel) ModelCache.getInstance().getCached(cacheKey);
		// Without a dataKey no introduction is read, so the check below finishes the activity.
		if( introData != null && !TextUtils.isEmpty(dataKey) ){
			introduction = introData.getIntroduction(dataKey);
		}
		// finish() does not stop onCreate, so buildItems repeats this check before it uses the
		// introduction.
		if( introData == null || introduction == null || introduction.poster == null ){
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MTAReport.reportUserEvent("detail_intro_pager_enter", 
				"lid", lid, "cid", cid, "vid", vid);
	}

	private void initViews() {
	    refreshListView = (PullToRefreshSimpleListView) findViewById(R.id.refresh_listview);
		listView = (ListView) refreshListView.getContentView();
		// Scroll events drive the title bar's visibility through onScroll.
		refreshListView.setListScrollListener(this);
		
		titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitleEllipsize(TextUtils.TruncateAt.END);
        titleBar.setListener(new DetailIntroductionCallback(this));
        titleBar.setTitleTruncated(pageTitle);
        titleBar.setBackIcon(R.drawable.ic_back_bg_player);
        titleBar.setTitleColor(0xFFFFFFFF);
		titleBar.setDividerVisible(false);
		// The title bar starts without background or title; onScroll turns both on once the list
		// is scrolled down.
		setTitleBarVisible(false);

		adapter = new DetailIntroductionAdapter(this);
		refreshListView.setListAdapter(adapter);
	}
	
	private void setTitleBarVisible(boolean visible){
		if( titleBar != null ){
			// Resource 0 clears the background, so the bar has no background while hidden.
			titleBar.setBackgroundResource(visible ? R.drawable.background_titlebar_hide_new : 0);
			titleBar.setTitleVisible(visible);
		}
	}
	
	private void buildItems(){
		if (null == introduction || null == introduction.poster) {
			finish();
			return;
		}
		// itemKeys and itemDatas stay the same length: each key is paired with the data added
		// right after it, and the adapter reads them together.
		List<Integer> itemKeys = new ArrayList<Integer>();
		List<Object> itemDatas = new ArrayList<Object>();
		// Becomes true once any section is added, so a split line (key 3) goes only between two
		// filled sections and never before the first.
		boolean lastHasData = false;
		int key = introViewType;
		itemKeys.add(key);
		itemDatas.add(introduction);
		
		if (!CommonUtils.isEmpty(introduction.relateDataKey)) {
			for (String subDataKey : introduction.relateDataKey) {
				if (TextUtils.isEmpty(subDataKey)) continue;
				// Each entry is URL-decoded, then split as type;jsonKey;maxNodes;title. The -1
				// limit keeps empty trailing fields, so "StarList;stars;6;" gives four parts with
				// an empty title, which falls back to the default, while "StarList;stars;6" gives
				// three and is skipped.
				subDataKey = UriCodec.decodeNullSafe(subDataKey);
				String[] keys = subDataKey.split(";", -1);
				if (keys.length < 4) continue;
				String type = keys[0];
				String jsonKey = keys[1];
				String maxNodeStr = keys[2];
				// maxNodes must be a decimal string before parseInt; it sets the node count for
				// the cover and video lists, and the star list does not use it.
				if (!JsonUtils.isDecimalString(maxNodeStr) || TextUtils.isEmpty(type) || TextUtils.isEmpty(jsonKey)) continue;
				int maxNodeNum = Integer.parseInt(maxNodeStr);
				String tilteText = keys[3];
				
				
				if(type.equals("StarList")){
					//明星
					ArrayList<ActorInfo> starList = introData.getActorInfoList(jsonKey);
					boolean hasData = !CommonUtils.isEmpty(starList);
					if( lastHasData && hasData ){
						itemKeys.add(3);
						itemDatas.add(new ONASplitLine(null, (byte) 8, 0));
					}
					if( hasData ){
						itemKeys.add(2);
						itemDatas.add(new ONAPosterTitle(TextUtils.isEmpty(tilteText)?"明星列表":tilteText, null, null, 
								null, (byte) 0, null, null));
						itemKeys.add(4);
						itemDatas.add( new ONAStarList(starList, (byte) 0, jsonKey, null));
						lastHasData = true;
					}
				}else if (type.equals("CoverDataList")) {
					boolean hasData = !CommonUtils.isEmpty(introData.getCoverList(jsonKey));
        			if( lastHasData && hasData ){
						itemKeys.add(3);
						itemDatas.add(new ONASplitLine(null, (byte) 8, 0));
					}
        			if( hasData ){
        				itemKeys.add(2);
						itemDatas.add(new ONAPosterTitle(TextUtils.isEmpty(tilteText)?"视频列表":tilteText, null, null, null, (byte) 0, null, null));
						itemKeys.add(11);
						itemDatas.add(new ONADetailsPosterList(maxNodeNum, jsonKey, null));
						lastHasData = true;
					}
				}else if (type.equals("VideoDataList")) {
					// Video lists live in their own cached model, keyed by the page ids plus
					// jsonKey; a missing model skips the entry.
					String cacheKey = CachePaths.getDetailVideoListModelKey(lid, cid, vid, outWebId, jsonKey);
					this.videoListData = (DetailVideoListModel)ModelCache.getInstance().getCached(cacheKey);
					if (null != videoListData) {
						boolean hasData = !CommonUtils.isEmpty(videoListData.getFilteredVideoList());
		    			if( lastHasData && hasData ){
							itemKeys.add(3);
							itemDatas.add(new ONASplitLine(null, (byte) 8, 0));
						}
		    			if( hasData ){
		    				itemKeys.add(2);
							itemDatas.add(new ONAPosterTitle(TextUtils.isEmpty(tilteText)?"视频列表":tilteText, null, null, null, (byte) 0, null, null));
							itemKeys.add(10);
							itemDatas.add(new ONADetailsVideoList(maxNodeNum, jsonKey));
							lastHasData = true;
						}	
					}
					
				}
			}
		}
		
		// The intro text is the value of the first detailInfo item with id "introtext" and a
		// non-empty value. If none is found, introduction.text is used instead, and when both are
		// empty no intro section is added.
		String currentIntroduce = null;
		if (!CommonUtils.isEmpty(introduction.detailInfo)) {
			for (KVItem item : introduction.detailInfo) {
				if (null != item) {
					if (!TextUtils.isEmpty(item.itemValue)) {
						if ("introtext".equals(item.itemId)) {
							currentIntroduce = item.itemValue;
							break;
						}
					}
				}
			}
		}
		if (TextUtils.isEmpty(currentIntroduce)) {
			currentIntroduce = introduction.text;
		}
		if(!TextUtils.isEmpty(currentIntroduce)) {
			if(lastHasData) {
				itemKeys.add(3);
				itemDatas.add(new ONASplitLine(null, (byte) 8, 0));
			}
			itemKeys.add(2);
			itemDatas.add(new ONAPosterTitle("简介", null, null, null, (byte) 0, null, null));
			itemKeys.add(30);
			itemDatas.add(new ONALiveIntroduction(currentIntroduce));
		}
		
		// Creates the adapter here if initViews has not.
		if( adapter == null ){
			adapter = new DetailIntroductionAdapter(this);
		}
		adapter.addItems(itemKeys, itemDatas);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onActionClick(Action action, View view, Object data) {
		// Every item action is handed to ActionManager with this activity as context; the view and
		// data are not used.
		ActionManager.doAction(action, this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The title bar shows once the first visible row is past the header count plus one: with
		// one header view it appears from row 3 on, and without a list view the limit is row 1.
		boolean visible = firstVisibleItem > (listView==null?1:listView.getHeaderViewsCount()+1);
		setTitleBarVisible(visible);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

}
