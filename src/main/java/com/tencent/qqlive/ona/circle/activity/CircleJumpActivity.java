/*
 * Turns a circle notification into a page jump. onCreate reads msg_id from the actionUrl extra
 * when that URL targets this activity, then loads one page of the primary feed with that id. If
 * the first page loads without error and the feed's author has a non-empty actorId, it posts a
 * jump to that user's timeline; every other load outcome posts a jump to the home timeline. A
 * missing msg_id also posts a home jump from parseIntent. Jumps run 300 ms later on a main-looper
 * Handler through separate task classes.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.open.AppOpenManager;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.tvoem.R;

import java.util.HashMap;

/**
 * 圈子通知栏消息跳转页面
 *  通过msg_id获取主贴：主贴发表者的actorId存在时跳转到其圈子页面，否则跳转到圈子主页
 */
public class CircleJumpActivity extends CommonActivity implements LoadFinishListener {

	private String msgId = null;
	/**
	 * When true, onLoadFinish and gotoHomeTimeline post nothing; gotoUserTimeline does not check
	 * it.
	 */
	boolean finished = false;
	private com.tencent.qqlive.ona.circle.model.CircleGetPrimaryFeedDetailModel model;
	
	private CommonTipsView tipsView;
	/**
	 * Bound to the main looper so the delayed jump tasks run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	String source = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parseIntent();
		initLayout();
		// Read after the layout is set up and the load has been started.
		source = AppOpenManager.getBackTaskName(this);
	}
	
	private void initLayout(){
		setContentView(R.layout.ona_acitivity_circle_ext_jump);
		initTipsView();
		//请求主贴
		loadPrimaryFeed();
	}
	
	/**初始化msg_id*/
	private void parseIntent(){
		Intent intent = getIntent();
		if(intent != null){
			// msg_id is only taken when the URL's action target equals this activity's name; any
			// other target leaves msgId null.
			String url = intent.getStringExtra("actionUrl");
			String targetActivity = ActionManager.getActionTarget(url);
			if(!TextUtils.isEmpty(targetActivity) && targetActivity.equals("CircleJumpActivity")){
				HashMap<String, String> params = ActionManager.getUrlParams(url);
				if(params != null){
					msgId = params.get("msg_id");
				}
			}
		} 
		// Called before initLayout, so the home jump is already posted when the feed load starts.
		if(TextUtils.isEmpty(msgId)){
			Log.d("jumptrace", "parseIntentData->goToHometimelineActivity,msgid="+msgId);
			gotoHomeTimeline();
		}
	}
	
	private void initTipsView(){
		tipsView = (CommonTipsView)findViewById(R.id.tip_view);
		tipsView.setLoading(true);
	}
	
	private void loadPrimaryFeed(){
		String primaryFeedId  = msgId;
		// The message id is used as the primary feed id; the other arguments are fixed empty
		// strings, -1L and 0.
		model = new com.tencent.qqlive.ona.circle.model.CircleGetPrimaryFeedDetailModel(primaryFeedId,"", "", -1L, 0);
		model.setAutoLoadNext(false);  //只请求一页
		model.addListener(this);
		model.refreshFeeds(false);
	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int errorCode,
			boolean isFirst, boolean isLast) {
		if(!finished){
			// The jump depends on the first page only and needs the full chain primary item, feed,
			// user and actorId to be non-null and non-empty.
			if(errorCode == 0 && isFirst && model instanceof com.tencent.qqlive.ona.circle.model.CircleGetPrimaryFeedDetailModel){
				//根据特定主贴参与者的ID跳转到对应页面
				if(this.model.getPrimaryItem() != null && this.model.getPrimaryItem().getPrimaryFeed() 
					    != null && this.model.getPrimaryItem().getPrimaryFeed().user!= null && !TextUtils.isEmpty(this.model.getPrimaryItem().getPrimaryFeed().user.actorId)){
					String userId = this.model.getPrimaryItem().getPrimaryFeed().user.actorId;
					Log.d("jumptrace", "onLoadFinish1-->goToUsertimelineActivity,userId="+userId);
					gotoUserTimeline(userId);
				}else {
					//actorId不存在则跳转到圈子主页
					Log.d("jumptrace", "onLoadFinish2-->goToHometimelineActivity");
					gotoHomeTimeline();
				}
			}else {
				Log.d("jumptrace", "onLoadFinish3-->goToHometimelineActivity");
				gotoHomeTimeline();
			}
		}
	}

	private void gotoHomeTimeline(){
		if (!finished) {
			// The 300 ms delay lets the tip view's loading state show before the jump task runs.
			handler.postDelayed(new CircleJumpToHomeTask(this), 300);
		}
	}

	private void gotoUserTimeline(String userId) {
		handler.postDelayed(new CircleJumpToUserTask(this, userId), 300);
	}

}
