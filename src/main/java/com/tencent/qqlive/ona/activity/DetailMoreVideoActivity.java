/*
 * Shows the full, grouped video list of a detail page, using a DetailVideoListModel already in the
 * model cache. The model is keyed by the lid, cid, vid, outWebId and dataKey extras. onCreate
 * checks the extras, reads the model and registers as its load listener before building the views.
 * initViews and onLoadFinish both feed the model's filtered list, selected vid and cover map to a
 * CoverExpandableAdapter, expand every group and move to the selected entry. Item clicks reach
 * DetailMoreVideoItemClickListener through the ViewBinder field.
 */
package com.tencent.qqlive.ona.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlive.ona.videodetail.CoverExpandableAdapter;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.channel2.DetailVideoListModel;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.manager.ModelCache;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.utils.ViewBinder;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.PullToRefreshExpandableListView;
import com.tencent.tvoem.R;

public class DetailMoreVideoActivity extends CommonActivity implements LoadFinishListener {
	
	String lid;
	String cid; 
	private String vid; 
	private String outWebId; 
	private String dataKey;
	private String title;
	private String videoId;
	
	private int uiType;
	private ExpandableListView expandableList = null;
	private DetailVideoListModel videoListData = null;	
	private CoverExpandableAdapter adapter = null;
	/**
	 * Created along with the activity, before onCreate runs, and handed to the adapter in
	 * initViews.
	 */
	private ViewBinder listener = new DetailMoreVideoItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	QQLiveApplication.getScreenAdapter().applyScreenTheme(this);
		setContentView(R.layout.ona_activity_video_detail_all_ex_layout);
		
		if (getIntent() != null) {
			lid = getIntent().getStringExtra("lid");
			cid = getIntent().getStringExtra("cid");
			vid = getIntent().getStringExtra("vid");
			outWebId = getIntent().getStringExtra("outWebId");
			uiType = getIntent().getIntExtra("uiType", 0);
			dataKey = getIntent().getStringExtra("dataKey");
			title = getIntent().getStringExtra("title");
			videoId = getIntent().getStringExtra("videoid");
		}
		
		// dataKey is required, and at least one of lid, cid and vid must be set, since the cache
		// key is built from them.
		if(TextUtils.isEmpty(dataKey) || (TextUtils.isEmpty(lid) && TextUtils.isEmpty(cid) && TextUtils.isEmpty(vid))){
			ToastUtils.showToast("传入参数错误", Toast.LENGTH_LONG);			
			finish();
			return;
		}
		String cacheKey = CachePaths.getDetailVideoListModelKey(lid, cid, vid, outWebId, dataKey);
		videoListData = (DetailVideoListModel) ModelCache.getInstance().getCached(cacheKey);
		// The page only opens on a cached model with a non-empty filtered list; otherwise it logs
		// the ids and finishes without building views.
		if( videoListData == null || CommonUtils.isEmpty(videoListData.getFilteredVideoList()) ){
			AppLog.error( "DetailMoreVideoActivity", "lid="+lid+";cid="+cid+";vid="+vid+";outWebId="+outWebId+";dataKey="+dataKey+"。数据为空");
			finish();
		}else{
			// Registered before initViews so that later loads of the model reach onLoadFinish and
			// refresh the adapter.
			videoListData.addListener(this);
			initViews();
		}
    }
    
    @Override
	public void onBackPressed() {
		// Marks the return as cancelled for any caller waiting for a result.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MTAReport.reportUserEvent("video_detail_more_video_pager_enter", 
				"lid",lid,"cid",cid,"vid",vid,"outWebId",outWebId,"dataKey",dataKey,"uiType",String.valueOf(uiType),"title",title);
	}
	
	private void initViews() {
		CommonTipsView tipsView = (CommonTipsView) findViewById(R.id.tip_view);
		tipsView.setLoading(false);
		((TextView) findViewById(R.id.titlebar_name)).setText(title==null?"QQLive":title);
        findViewById(R.id.titlebar_return).setOnClickListener(new DetailMoreVideoBackListener(this));
		PullToRefreshExpandableListView refreshView = (PullToRefreshExpandableListView) findViewById(R.id.refresh_listview);
		expandableList = (ExpandableListView) refreshView.getContentView();
		adapter = new CoverExpandableAdapter(getBaseContext(), uiType);
		// An explicit videoid extra is marked as selected before the data is set.
		if (!TextUtils.isEmpty(videoId)) {
			adapter.setSelectedVid(videoId);
		}
		adapter.setClickListener(listener);
		refreshView.setListAdapter(adapter);
		adapter.setData(videoListData.getFilteredVideoList(),
				videoListData.selectedVid,
				videoListData.getCoverMap());
		int groupCount = adapter.getGroupCount();
		// Every group is expanded so no entries stay hidden under collapsed headers.
		for (int i = 0; i < groupCount; ++i) {
			expandableList.expandGroup(i);
		}
		int selPos = adapter.getSelectedPosition();
		//更新选集到选中位置
		if (selPos > 0) {
			// Position 0 is already at the top, so only later positions scroll.
			refreshView.scrollToPositionDelayed(selPos, 0);
		}
	}

	@Override
	public void onLoadFinish(DelayedLoadModel loadable, int error, boolean isReaded, boolean isStart) {
		// A nonzero error keeps the list as it is; the adapter is only refreshed after a
		// successful load.
		if( error != 0 ){
			return;
		}
		// A reload replaces the adapter data, so the groups are expanded again afterwards.
		adapter.setData(videoListData.getFilteredVideoList(),
				videoListData.selectedVid,
				videoListData.getCoverMap());
		//展开所有组
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; ++i) {
			expandableList.expandGroup(i);
		}
		//更新选集到选中位置
		int selPos = adapter.getSelectedPosition();
		if (selPos > 0) {
			// Here the list is already laid out, so it jumps straight to the selected row with no
			// offset from the top.
			expandableList.setSelectionFromTop(selPos, 0);
		}
	}
}
