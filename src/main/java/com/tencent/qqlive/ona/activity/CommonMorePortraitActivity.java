/*
 * Shows a list of actors taken from a model that is already cached, chosen by the "pageFrom"
 * extra. The source is a star home model, a channel data model or a live info model, and each is
 * looked up with the "keyId" and "dataKey" extras. onCreate checks the extras, then loadActors
 * reads the list and initList hands it to an ActorGridAdapter whose item clicks come back through
 * bind. Nothing is fetched here, so when the cache holds no entry or an empty list the activity
 * finishes. When opened from the star home page, a tapped actor's action URL is returned as the
 * activity result instead of being run.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlive.ona.adapter.ActorGridAdapter;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.channel2.ChannelDataModel;
import com.tencent.qqlive.ona.channel2.StarHomeModel;
import com.tencent.qqlive.ona.live.LiveModelCache;
import com.tencent.qqlive.ona.live.model.LiveInfoModel;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.manager.ModelCache;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.ONAStarList;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.utils.ViewBinder;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class CommonMorePortraitActivity extends CommonActivity implements ViewBinder{

	private String pageTitle;
	private String keyId;
	private String dataKey;
	private String sourcePage;
	/**
	 * Filled by loadActors from the cached model; stays null when no model or list is found.
	 */
	private ArrayList<ActorInfo> actors;
	private ListView gridView;
	private ActorGridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sourcePage = getIntent().getStringExtra("pageFrom");
		AppLog.info("CommonMoreCoverActivity", "PageFrom="+sourcePage);
		// A missing or empty pageFrom ends the activity at once with an error toast.
		if( TextUtils.isEmpty(sourcePage) ){
			ToastUtils.showToast("传入参数错误", Toast.LENGTH_LONG);
			finish();
			return;
		}else if( sourcePage.equals("StarHomeActivity") ){
			// Each of the three source pages needs both keyId and dataKey, because loadActors
			// builds its cache lookup from them.
			keyId = getIntent().getStringExtra("keyId");
			dataKey = getIntent().getStringExtra("dataKey");
			if( TextUtils.isEmpty(keyId) || TextUtils.isEmpty(dataKey) ){
				ToastUtils.showToast("传入参数错误", Toast.LENGTH_LONG);
				finish();
				return;
			}
		}else if( sourcePage.equals("HomeActivity") ){
			keyId = getIntent().getStringExtra("keyId");
			dataKey = getIntent().getStringExtra("dataKey");
			if( TextUtils.isEmpty(keyId) || TextUtils.isEmpty(dataKey) ){
				ToastUtils.showToast("传入参数错误", Toast.LENGTH_LONG);
				finish();
				return;
			}
		}else if( sourcePage.equals("TencentLiveActivity") ){
			keyId = getIntent().getStringExtra("keyId");
			dataKey = getIntent().getStringExtra("dataKey");
			if( TextUtils.isEmpty(keyId) || TextUtils.isEmpty(dataKey) ){
				ToastUtils.showToast("传入参数错误", Toast.LENGTH_LONG);
				finish();
				return;
			}
		}
		setContentView(R.layout.ona_activity_portrait_list_layout);
		loadActors();
		initList();
	}
	
	private void loadActors(){
		pageTitle = getIntent().getStringExtra("title");
		if( sourcePage.equals("StarHomeActivity") ){
			// The star home model is found by a key built from keyId, then the star list stored
			// under dataKey is taken from it.
			String cacheKey = CachePaths.getOnaStarHomeModelKey(keyId);
			StarHomeModel model = (StarHomeModel) ModelCache.getInstance().getCached(cacheKey);
			if( model != null ){
				ONAStarList starList = model.getStarList(dataKey);
				if( starList != null ){
					actors = starList.starList;
				}
			}				
			if( CommonUtils.isEmpty(actors) ){
				// Before finishing, the result is set to RESULT_CANCELED so the star home caller
				// learns that no list was shown.
				this.setResult(RESULT_CANCELED, new Intent(this, StarHomeActivity.class));
				finish();
				return;
			}
		}else if( sourcePage.equals("HomeActivity") ){
			String cacheKey = CachePaths.getChapterListModelKey(keyId);
			ChannelDataModel model = (ChannelDataModel) ModelCache.getInstance().getCached(cacheKey);
			if( model != null ){
				actors = model.getStarList(dataKey);
			}				
		}else if( sourcePage.equals("TencentLiveActivity") ){
			LiveInfoModel model = LiveModelCache.getLiveModel(keyId);
			// Live data only counts while getLiveStatus() returns 1; any other status leaves
			// actors null.
			if( model != null && model.getLiveStatus() == 1 ){
				ONAStarList starList = model.getStarList(dataKey);
				if( starList != null ){
					actors = starList.starList;
				}
			}				
		}
		// The home and live sources have no check of their own, so an empty result from either of
		// them ends here.
		if( CommonUtils.isEmpty(actors) ){
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MTAReport.reportUserEvent("more_portrait_pager_enter", 
				"pageFrom", sourcePage, "dataKey", dataKey, "keyId", keyId, "title", pageTitle);
	}
	
	private void initList(){
		initTitleBar();
		gridView = (ListView) findViewById(R.id.stable_gridview);
		adapter = new ActorGridAdapter(this, 4);
		adapter.setActionListener(this);
		adapter.setActors(actors);
		gridView.setAdapter(adapter);
	}
	
	private void initTitleBar(){
		((TextView) findViewById(R.id.titlebar_name)).setText(null==pageTitle?"QQLive":pageTitle);
        findViewById(R.id.titlebar_return).setOnClickListener(new CommonMorePortraitBackListener(this));
	}
	
	@Override
	public void onBackPressed() {
		// Marks the return as cancelled so a caller waiting for a result sees no selection.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	public void bind(View view, Object data) {
		// Taps on anything but an ActorInfo that has an action with a non-empty URL are ignored.
		if( data == null || !(data instanceof ActorInfo) ){
			return;
		}
		ActorInfo actor = (ActorInfo) data;
		if( actor.action == null || TextUtils.isEmpty(actor.action.url) ){
			return;
		}
		// For the star home caller, the URL goes back under "actionUrl" with RESULT_OK and this
		// screen closes, leaving the caller to act on it; every other source runs the action here.
		if (sourcePage.equals("StarHomeActivity")) {
			Intent data2Star = new Intent(this, StarHomeActivity.class);
			data2Star.putExtra("actionUrl", actor.action.url);
			setResult(RESULT_OK, data2Star);
			finish();
		} else {
			ActionManager.doAction(actor.action, this);
		}
	}
}
