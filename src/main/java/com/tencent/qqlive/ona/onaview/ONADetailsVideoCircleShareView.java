/*
 * Renders a video-detail card that either invites sharing the video to the friend circle or shows
 * friends' avatars and a circle post, choosing the layout from the data's uiType. SetData, either
 * overload, stores the data and calls fillDataToView, which sends uiType 1 to fillPersonalization
 * and any other value to fillNomal; updateData redraws with a new list but leaves the stored
 * fields as they were. Both fill methods toggle the same child views and replace the root click
 * listener, so the latest fill decides what a tap does. Taps end in goShareVideo or
 * goVideoTimeLine, which pass the stored readKey to the listener set through
 * setCirleShareEventListener.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.emoticon.EmoticonTextView;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CirclePrimaryFeed;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsVideoCircleShare;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.TextCallback;
import com.tencent.qqlive.ona.view.DraweeImageOptions;
import com.tencent.qqlive.ona.view.ImageFocusConfig;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONADetailsVideoCircleShareView extends LinearLayout implements IONAView {

    /**朋友圈分享*/
    private static final int UITYPE_VIDEO_DETAIL = 0;
    /**个性化定制的朋友圈分享*/
    private static final int UITYPE_PERSENALIZATION = 1;

    private View shareTipLayout;
	private View shareShowLayout;
	private TXImageView shareFriendIcon;
	private TextView shareFriendTv;
	private View friendsLayout;
	/**
	 * Holds the three small avatar slots, keyed 0 to 2 by initViews; its size caps how many
	 * avatars either fill method can show.
	 */
	private SparseArray<TXImageView> mSparseViewArray = new SparseArray<TXImageView>(3);//TXImageView
	/**
	 * Last data passed to SetData; its readKey goes with every share, timeline and report event,
	 * so those paths expect SetData to have run first.
	 */
	ONADetailsVideoCircleShare structHolder;
	private TextView friendMore;
	/**
	 * Kept together with circleFeed only so that a repeat three-argument SetData with the same
	 * references can be skipped.
	 */
	private ArrayList<ActorInfo> dataList;
	private DraweeImageOptions mCicleImgParam;
	
	private View circleInfoLayout;
	private EmoticonTextView commentView;
	private TextView photoMoreView;
	private TXImageView circleImgView;
	
	private CirclePrimaryFeed circleFeed;
	private int mUiType = UITYPE_VIDEO_DETAIL;
	/**
	 * Padding used whenever friend or circle content is shown; 26 is the fallback handed to the
	 * style lookup, and the value is read once when the class loads.
	 */
	private static final int PX_13 = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_13}, 26);
	
	public ONADetailsVideoCircleShareView(Context context) {
		super(context);
		init(context, null);
	}
	public ONADetailsVideoCircleShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.setOrientation(VERTICAL);
		View root = LayoutInflater.from(context).inflate(R.layout.ona_layout_video_cicle_share, this);
		mCicleImgParam = new DraweeImageOptions();
		mCicleImgParam.fadeDuration = R.raw.logo_default_small;
		mCicleImgParam.loadingEnabled = true;
		mCicleImgParam.focusPoint = new ImageFocusConfig();
		mCicleImgParam.focusPoint.focusType = 2;
		mCicleImgParam.focusPoint.focusIndex = DisplayUtils.getMinScreenSize(getContext());
		// focusMode is 62 percent of focusIndex: a focusIndex of 1080 gives (int)(1080 * 0.62) =
		// 669.
		mCicleImgParam.focusPoint.focusMode = (int) (mCicleImgParam.focusPoint.focusIndex * 0.62f);
		initViews(root);
	}
	
	@Override
	public void setThemeStyle(UIStyle style) {
		
	}

	@Override
	public void setOnActionListener(ActionClickListener actionListener) {
		
	}
	
    public void setCirleShareEventListener(TextCallback circleShareEventListener) {
        mCircleShareEventListener = circleShareEventListener;
    }
    
	/**
	 * Receives onTextReceived for a share tap and onTextCleared for a timeline tap, both with
	 * structHolder.readKey; while it is null, taps only trigger the share button's report.
	 */
	TextCallback mCircleShareEventListener = null;
	
	private void initViews(View root) {
		shareTipLayout = root.findViewById(R.id.layout_share);
		// The share tip button reports its own tap event after asking the listener to share.
		shareTipLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goShareVideo();
				MTAReport.reportUserEvent("video_jce_detail_share_btn", "datakey", structHolder.readKey );

			}
		});
		shareShowLayout = root.findViewById(R.id.layout_share_left);
		shareFriendIcon = (TXImageView) root.findViewById(R.id.icon_friend_left);
		shareFriendTv = (TextView) root.findViewById(R.id.share_tip_tv);
		friendsLayout = root.findViewById(R.id.layout_friend);
		friendMore = (TextView) root.findViewById(R.id.friend_more);
		// 3张
		mSparseViewArray.put(0, (TXImageView)root.findViewById(R.id.user_avatar_iv1));
		mSparseViewArray.put(1, (TXImageView)root.findViewById(R.id.user_avatar_iv2));
		mSparseViewArray.put(2, (TXImageView)root.findViewById(R.id.user_avatar_iv3));
		circleInfoLayout = root.findViewById(R.id.pr_circle_layout);
		commentView = (EmoticonTextView) root.findViewById(R.id.circle_comment);
		photoMoreView = (TextView) root.findViewById(R.id.tv_pr_circle_photo_more);
		circleImgView = (TXImageView) root.findViewById(R.id.circle_image);
		// Default root tap forwards the readKey as a share; each fill method replaces this
		// listener on every redraw.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCircleShareEventListener != null && structHolder != null) {
					mCircleShareEventListener.onTextReceived(structHolder.readKey);
				}
			}
		});
	}
	
	@Override
	public void SetData(Object object) {
		// The same instance is ignored, so rebinding unchanged data does not redraw; this overload
		// passes no friends or feed, which both fill methods treat as the no-friend state.
		if(object != null && object instanceof ONADetailsVideoCircleShare && object != structHolder) {
			structHolder = (ONADetailsVideoCircleShare)object;
			mUiType = structHolder.uiType;
			fillDataToView(null, null);
		}
	}
	
	public void SetData(Object object, ArrayList<ActorInfo> userList, CirclePrimaryFeed feedData) {
		if(object != null && object instanceof ONADetailsVideoCircleShare) {
			// Skips only when all three references match the last call; a new list holding the
			// same data still redraws.
			if (object == structHolder && dataList == userList && circleFeed == feedData) {
				return;
			}
			structHolder = (ONADetailsVideoCircleShare)object;
			mUiType = structHolder.uiType;
			dataList = userList;
			circleFeed = feedData;
			fillDataToView(dataList, circleFeed);
		}
	}
	
	/**
	 * Redraws with the current uiType but does not store list or feed, so a later three-argument
	 * SetData with the previously stored references is still skipped.
	 */
	public void updateData(ArrayList<ActorInfo> list, CirclePrimaryFeed feed){
		if(list == null) return;
		fillDataToView(list, feed);
	}
	
	public String getCircleShareReadKey(){
		return structHolder != null ? structHolder.readKey : null;
	}

	/**
	 * Any uiType other than 1 takes the normal share layout.
	 */
	private void fillDataToView(ArrayList<ActorInfo> datalist, CirclePrimaryFeed feed){
		if(mUiType == UITYPE_PERSENALIZATION){
			fillPersonalization(datalist, feed);
		}else{
			fillNomal(datalist);
		}
	}
	
	private void fillPersonalization(ArrayList<ActorInfo> datalist, CirclePrimaryFeed feed){
		int count = 0;
		boolean hasActorData = false;
		boolean hasCircleData = false;
		// Starts with tip, header and friends hidden; only a usable first entry brings back the
		// header and friends row.
		setElementsVisiable(false, false);
		if(!CommonUtils.isEmpty(datalist)){
			friendMore.setVisibility(VISIBLE);
			// Stops once all three slots are filled, so with five valid entries the first goes to
			// the header and the next three to the slots.
			for (int i = 0; i < datalist.size() && count < mSparseViewArray.size(); i++) {
				ActorInfo circlePrimaryFeed = datalist.get(i);
				// Entries with neither image URL nor name are skipped without taking the header or
				// a slot.
				if(circlePrimaryFeed==null ||
						(TextUtils.isEmpty(circlePrimaryFeed.faceImageUrl) && TextUtils.isEmpty(circlePrimaryFeed.actorName))){
					continue;
				}
				// Only index 0 can become the header: if the first entry is skipped, later entries
				// only fill avatar slots and the header stays hidden.
				if(i == 0){//头像数据在第一条
					setElementsVisiable(false, true);
					shareShowLayout.setBackgroundResource(R.color.transparent);
					// The header icon is 37 dp here versus 25 dp in fillNomal, since the same view
					// serves both layouts.
					int size = DisplayUtils.dpToPx(getContext(), 37);
					shareFriendIcon.setLayoutParams(new RelativeLayout.LayoutParams(size,size));
					shareFriendIcon.setImageUrl(circlePrimaryFeed.faceImageUrl, ScaleType.CENTER_CROP, R.drawable.avatar_circle);
					String name = circlePrimaryFeed.actorName==null ? "":circlePrimaryFeed.actorName;
					shareFriendTv.setText(name);
					hasActorData = true;
				}else{
					TXImageView showImgView = mSparseViewArray.get(count);
					showImgView.setImageUrl(circlePrimaryFeed.faceImageUrl, ScaleType.CENTER_CROP, R.drawable.avatar_circle);
					showImgView.setVisibility(View.VISIBLE);
					count++;
				}
			}
			// The feed is only considered when friend data exists, and shown only if it has
			// non-empty content or photos.
			if(feed!=null && (!TextUtils.isEmpty(feed.content) || !CommonUtils.isEmpty(feed.photos))){
				circleInfoLayout.setVisibility(View.VISIBLE);
				// Whitespace-only content keeps the circle area visible but hides the comment and
				// does not count as circle data.
				if(feed.content != null && !TextUtils.isEmpty(feed.content.trim())){
					commentView.setVisibility(View.VISIBLE);
					commentView.setText(feed.content);
					hasCircleData = true;
				}else{
					commentView.setVisibility(View.GONE);
				}
				
				if(!CommonUtils.isEmpty(feed.photos)){
					int num = feed.photos.size();
					// With four photos the more label is formatted with 4; a single photo hides
					// it, and only the first photo is loaded.
					if(num > 1){
						photoMoreView.setVisibility(View.VISIBLE);
						photoMoreView.setText(String.format(getResources().getString(R.string.circle_photo_more), num));
					}else{
						photoMoreView.setVisibility(View.GONE);
					}
					circleImgView.setVisibility(View.VISIBLE);
					circleImgView.setImageUrl(feed.photos.get(0).url, mCicleImgParam);
					hasCircleData = true;
				}else{
					circleImgView.setVisibility(View.GONE);
					photoMoreView.setVisibility(View.GONE);
				}
				setBackgroundResource(R.color.white);
			}else{
				circleInfoLayout.setVisibility(View.GONE);
			}
		}else{
			circleInfoLayout.setVisibility(View.GONE);
			friendMore.setVisibility(View.GONE);
			// With no friends the padding is dropped; the branch below adds it back only when
			// something was drawn.
			setPadding(0, 0, 0,0);
		}
		
		// When nothing was drawn the whole card shares the video; otherwise a tap opens the
		// timeline.
		if(!hasActorData && count <= 0 && !hasCircleData){
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					goShareVideo();
				}
			});
		}else{
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					goVideoTimeLine();
				}
			});
			setPadding(PX_13, PX_13, PX_13,PX_13);
		}
		
		// Hides the slots this pass left unused, since earlier data may have made them visible.
		for (int i = count; i < mSparseViewArray.size(); i++) {
			TXImageView view = mSparseViewArray.get(i);
			if(view != null){
				view.setVisibility(View.GONE);
			}
		}
	}

	private void fillNomal(ArrayList<ActorInfo> datalist){
		// The normal layout never shows the circle post and always uses the padded common
		// background.
		circleInfoLayout.setVisibility(View.GONE);
		setPadding(PX_13, PX_13, PX_13,PX_13);
		setBackgroundResource(R.color.color_comm_bg);
		setElementsVisiable(true, false);
		// Without friends only the share tip remains, and a tap anywhere shares.
		if(CommonUtils.isEmpty(datalist)){
			friendMore.setVisibility(GONE);//如果没有好友数据的话，隐藏更多
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					goShareVideo();
				}
			});
		}else{
			shareShowLayout.setBackgroundResource(R.drawable.selector_screen_shot);
			int size = DisplayUtils.dpToPx(getContext(), 25);
			shareFriendIcon.setLayoutParams(new RelativeLayout.LayoutParams(size,size));
			int count = 0;
			for (int i = 0; i < datalist.size() && count < mSparseViewArray.size(); i++) {
				ActorInfo circlePrimaryFeed = datalist.get(i);
				// Only the image URL counts here; a name alone does not fill a slot.
				if(circlePrimaryFeed==null || TextUtils.isEmpty(circlePrimaryFeed.faceImageUrl)){
					continue;
				}
				TXImageView showImgView = mSparseViewArray.get(count);
				showImgView.setImageUrl(circlePrimaryFeed.faceImageUrl, ScaleType.CENTER_CROP, R.drawable.avatar_circle, true);
				showImgView.setVisibility(View.VISIBLE);
				count++;
			}
			
			// The header and friends row replace the tip only if at least one avatar was placed;
			// otherwise the tip shown above stays.
			if(count > 0){
				setElementsVisiable(false, true);
			}
			// Each half of the row gets its own action, and the root listener is cleared below so
			// taps reach only these two.
			shareShowLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					goShareVideo();
				}
			});
			
			friendsLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					goVideoTimeLine();
					MTAReport.reportUserEvent("video_jce_detail_more_btn", "datakey", structHolder.readKey );
				}
			});
			setOnClickListener(null);
			friendMore.setVisibility(VISIBLE);
			
			for (int i = count; i < mSparseViewArray.size(); i++) {
				TXImageView view = mSparseViewArray.get(i);
				if(view != null){
					view.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * The tip and the shared row are toggled separately, while the header and the friends row
	 * always change together.
	 */
	private void setElementsVisiable(boolean isTipVisiable, boolean isSharedVisiable){
		shareTipLayout.setVisibility(isTipVisiable?VISIBLE:GONE);
		shareShowLayout.setVisibility(isSharedVisiable?VISIBLE:GONE);
		friendsLayout.setVisibility(isSharedVisiable?VISIBLE:GONE);
	}
	
	
	/**
	 * Share path: passes readKey through onTextReceived, expecting structHolder to be set.
	 */
	final void goShareVideo(){
		if (mCircleShareEventListener != null) {
			mCircleShareEventListener.onTextReceived(structHolder.readKey);
		}
	}
	
	/**
	 * Timeline path: sends the same key through onTextCleared, so the listener tells the two
	 * actions apart by which method is called.
	 */
	final void goVideoTimeLine(){
		if (mCircleShareEventListener != null) {
			mCircleShareEventListener.onTextCleared(structHolder.readKey);
		}
	}

	/**
	 * This and the remaining interface methods return empty defaults: no actions, exposure report
	 * or player.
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
	public void setConfig(Map<String, String> config) {
	
	}
	@Override
	public boolean launchVideoPlayer(int flg, int as, int policy) {
	
		return false;
	}
	@Override
	public int getPlayerViewExposureArea(int marginTop, int marginBottom, int direction) {
	
		return 0;
	}
	@Override
	public int getPlayerViewDimension(int dimension) {
		return 0;
	}
}
