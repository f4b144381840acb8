/*
 * Renders a detail-page toolbar (comment summary with avatar, follow toggle, download toggle and
 * share button) from an ONADetailsToolbar record, and forwards every tap to a
 * ShareAttentionCallback. SetData is the main entry: it stores the record, clears the cached
 * holders, then refreshes each section in turn. The view registers with the VideoAttentModel
 * singleton, so a notification with code 0 posts a follow-state refresh. Detaching parks the
 * callback in a second field, so taps do nothing while detached, and reattaching restores it.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.model.VideoAttentOptionListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsToolbar;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.ShareAttentionCallback;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ONADetailsToolbarView extends RelativeLayout implements VideoAttentOptionListener, IONAView {

	/**开关的文字描述：开点亮，关取消点亮*/
	private static final String SWITCH_ON = "on";
	private static final String SWITCH_OFF = "off";
	
	/**数据holder*/
	private ONADetailsToolbar structHolder;
	/**
	 * Compared by reference in refreshAttentMode, so the follow click listener is rebuilt only
	 * when a different item object arrives.
	 */
	VideoAttentItem attentHolder;
	ShareItem shareHolder;
	/**
	 * -1 is the value after clearData; the download click passes this field's value at tap time to
	 * onIndexChanged.
	 */
	int cacheHolder = -1;
	/**
	 * Lets refreshCommentView skip reloading the avatar when the first actor is the same object as
	 * last time.
	 */
	private ActorInfo actorHolder;
	
	
	/**工具栏上的View*/
	private TXImageView mActorView;
	private ImageView mFollowToogle;
	private ImageView mShareBtn;
	private ImageView mDownloadToogle;
	private TextView mInfoText;
	private View mMoreClickView;
	
	/**工具栏事件的响应回调*/
	ShareAttentionCallback mToolEventListener = null;
	/**
	 * Holds the callback between onDetachedFromWindow and onAttachedToWindow.
	 */
	private ShareAttentionCallback mDetachedToolEventListener = null;

	public ONADetailsToolbarView(Context context) {
		super(context);
		init(context, null);
	}

	public ONADetailsToolbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		View view = LayoutInflater.from(context)
				.inflate(R.layout.ona_layout_detail_tool_bar, this);
		// Left padding comes from the themed spacedp_13 attribute, with 26 passed as the fallback
		// size.
		setPadding(DisplayUtils.getStyledDimensionPixelSize(
				new int[] { R.attr.spacedp_13 }, 26), 0, 0, 0);
		mMoreClickView = view.findViewById(R.id.info_layout);
		mActorView = (TXImageView)view.findViewById(R.id.user_avatar_iv1);
		mInfoText = (TextView)view.findViewById(R.id.info_text);
		mFollowToogle = (ImageView)view.findViewById(R.id.tool_follow);
		mDownloadToogle = (ImageView)view.findViewById(R.id.tool_download);
		mShareBtn = (ImageView)view.findViewById(R.id.tool_share);
		
		VideoAttentModel.getInstance().addListener(this);
	}

	@Override
	public void setThemeStyle(UIStyle uiStyle) {
	}

	@Override
	public void setOnActionListener(ActionClickListener listener) {
	}

	public void setToolsEventListener(ShareAttentionCallback shareAttentionCallback) {
		this.mToolEventListener = shareAttentionCallback;
	}
	

	@Override
	public void SetData(Object data) {
		// Null or any other type is ignored, leaving the current display unchanged.
		if (data == null || !(data instanceof ONADetailsToolbar))
			return;
		// Same record by reference: holders and views are kept and only follow state is re-read,
		// since that can change outside this record.
		if(data == structHolder){
			refreshAttentMode(this.attentHolder);
			return;
		}
		structHolder = (ONADetailsToolbar)data;
		clearData();
		refreshCommentView(structHolder.actors, structHolder.feedsNum);
		refreshAttentMode(structHolder.attentItem);
		// With no callback yet, the download state becomes 0.
		int mode = (mToolEventListener!= null)?mToolEventListener.getCount():0;
		refreshCacheMode(mode);	//暂时没有设置新回调时，重置下载状态为false
		refreshShareInfo(structHolder.shareItem);
	}
	
	/**
	 * Stores the record without refreshing the toolbar; a different record also clears the holders
	 * and resets the text.
	 */
	public void setDataHolder(Object data) {
		if(data == null || structHolder == data){
			structHolder = (ONADetailsToolbar)data;
			return;
		}
		structHolder = (ONADetailsToolbar)data;
		clearData();
	}

	private void clearData() {
		this.attentHolder = null;
		this.shareHolder = null;
		this.cacheHolder = -1;
		this.actorHolder = null;
		mInfoText.setText("我要评论");
	}
	
	public void refreshCommentView(ArrayList<ActorInfo> actorlist, long commentNum){
		mMoreClickView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (null != mToolEventListener)
				{
					mToolEventListener.onReset();
				}
			}
		});

		// For example 0 shows "我要评论", 30 shows "大家在热评" and 1200 shows
		// FormatUtils.formatCount(1200) followed by "人在热评".
		if (commentNum <= 0 ) {
			mInfoText.setText("我要评论");
		}else if(commentNum < 50){
			mInfoText.setText("大家在热评");
		}else{
			mInfoText.setText(FormatUtils.formatCount(commentNum)+ "人在热评");
		}
		if(CommonUtils.isEmpty(actorlist)){
			mActorView.setVisibility(View.GONE);
		}else{
			// The text is already updated above, so returning early for the same actor leaves only
			// the avatar untouched.
			ActorInfo actor = (null != actorlist)?actorlist.get(0):null;
			if(actor == actorHolder){
				return;
			}
			actorHolder = actor;
			// The avatar shows only when there is at least one comment.
			if (commentNum <= 0) {
				mActorView.setVisibility(View.GONE);
			}else{
				mActorView.setVisibility(View.VISIBLE);
				String url = (null != actor)?actor.faceImageUrl:"";
				mActorView.setImageUrl(url, ScaleType.CENTER_CROP, R.drawable.avatar_circle);
			}
		}
		
	}
	
	/**
	 * 刷新关注状态及关注按钮的点击响应
	 */
	public void refreshAttentMode(VideoAttentItem attentionItem){
		// A null item removes the click listener, so the follow button stops responding.
		if(attentHolder != attentionItem){
			this.attentHolder = attentionItem;
			if(attentionItem != null){
				mFollowToogle.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						VideoAttentItem item = attentionItem;
						if (mToolEventListener!= null) {
							// A missing tag counts as off, so the tap follows; a tag of "on" makes
							// the tap unfollow. The icon updates before the callback runs, and the
							// toast appears only when following.
							boolean on =
									(v == null || v.getTag() == null)?true: !SWITCH_ON.equals(v.getTag().toString());
							setFollowView(on);
							if(on){
								ToastUtils.showToast(getResources().getString(R.string.add_follow_succeed), 0);
							}
							mToolEventListener.setAttentionState(item, on);
							MTAReport.reportUserEvent("videoinfo_add_follow", "state", String.valueOf(on));
						}
					}
				});
			}else{
				mFollowToogle.setOnClickListener(null);
			}
		}
		// The icon shows followed only when a callback exists, attentKey is non-empty and the
		// callback reports the item as followed; this runs even when the item is unchanged.
		String feedId = (null != attentionItem)?attentionItem.attentKey:"";
		boolean isAttento =  (mToolEventListener != null) && (!TextUtils.isEmpty(feedId)) && mToolEventListener.isAttentioned(attentionItem);
		
		setFollowView(isAttento);
	}
	
	
	
	public void refreshCacheMode(int notifyState){
		this.cacheHolder = notifyState;
		setDownloadView(this.cacheHolder);
		// The listener is replaced on every call and reads cacheHolder when tapped, so a later
		// setDownloadView changes the value sent.
		mDownloadToogle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mToolEventListener != null) {
					mToolEventListener.onIndexChanged(cacheHolder);
					MTAReport.reportUserEvent("video_jce_video_detail_cache");
				}
			}
		});
	}
	
	public void refreshShareInfo(ShareItem share){
		this.shareHolder = share;
		// Reads shareHolder when tapped, not when the listener is created.
		mShareBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mToolEventListener != null) {
					mToolEventListener.onShare(shareHolder);
				}
			}
		});
	}
	
	final void setFollowView(boolean isFollow) {
		if(isFollow){
			mFollowToogle.setImageResource(R.drawable.icon_kandan_sel);
			mFollowToogle.setTag(SWITCH_ON);
		}else{
			mFollowToogle.setImageResource(R.drawable.icon_kandan);
			mFollowToogle.setTag(SWITCH_OFF);
		}
	}
	
	public void setDownloadView(int notifyState){
		this.cacheHolder = notifyState;
		// States 1 and 2 show the can-download icon; every other value, including -1, shows the
		// no-download icon.
		if (notifyState == 1 
				|| notifyState == 2) {
			mDownloadToogle.setImageResource(R.drawable.icon_can_download);
		}else{
			mDownloadToogle.setImageResource(R.drawable.icon_no_download);
		}
	}

	
	/**
	 * Returns null or 0 for the interface queries here and below.
	 */
	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	@Override
	public void onVideoAttentOptionStated(int what, List<VideoAttentItem> items) {
		// Only code 0 reacts, and only once an item is held; post runs the refresh from this
		// view's message queue and reads attentHolder when it runs.
		if(what == 0 && attentHolder != null){
			this.post(new Runnable() {
				
				@Override
				public void run() {
					refreshAttentMode(attentHolder);
				}
			});
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing before adding keeps this path from registering the view twice.
		VideoAttentModel.getInstance().removeListener(this);
		VideoAttentModel.getInstance().addListener(this);
		// A callback set while the view was detached takes precedence over the parked one.
		if (mToolEventListener == null) {
			mToolEventListener = mDetachedToolEventListener;
		}
		mDetachedToolEventListener = null;
		refreshAttentMode(attentHolder);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The callback is parked before being cleared so onAttachedToWindow can restore it.
		mDetachedToolEventListener = mToolEventListener;
		setToolsEventListener(null);
		VideoAttentModel.getInstance().removeListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void setConfig(Map<String, String> extra) {
	}

	@Override
	public int getPlayerViewDimension(int responseAction) {
		return 0;
	}

	@Override
	public int getPlayerViewExposureArea(int exposureType, int Extends, int time) {
		return 0;
	}

	@Override
	public boolean launchVideoPlayer(int launchMode, int responseAction, int ext) {
		// Always false: this toolbar never launches a player.
		return false;
	}
}
