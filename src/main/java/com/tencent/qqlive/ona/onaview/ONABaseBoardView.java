/*
 * Builds an abstract list card that shows a video poster with an inline portrait player, a title
 * and second line, up to four label rows, up to two comment rows, and share and dislike actions.
 * init inflates the layout, sizes the player area and sends every click to onClick, which forwards
 * to abstract handlers. The list calls setData with the item and its position; it compares the
 * shared HotSpotPlayer state with this card to choose between the poster and an attached portrait
 * player, then hands the data to the subclass SetData. Subclasses bind text and images through
 * fillDataToView. launchVideoPlayer reacts to scroll, open and close events. The dislike flow
 * collapses the card and reports its position through IDeleteListener.
 */
package com.tencent.qqlive.ona.onaview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.ona.channel.HomeTabPlayerListener;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.DislikeVideoModel;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.player.HotSpotPlayer;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.protocol.jce.IconTagText;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.ONATomLiveBoard;
import com.tencent.qqlive.ona.protocol.jce.OptionGroup;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.shareui.ShareIconClickListener;
import com.tencent.qqlive.ona.shareui.ShareIconDialog;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DeviceUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.ViewWrapper;
import com.tencent.qqlive.ona.view.DislikeConfirmListener;
import com.tencent.qqlive.ona.view.DislikePopupWindow;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.ona.view.TXImageView.TXImageShape;
import com.tencent.qqlive.ona.view.VideoPosterIconView;
import com.tencent.qqlive.views.LoadingView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Subclasses supply the data mapping, the player start (performPlayer) and every click handler;
 * this base class owns the view tree, the autoplay decisions and the share and dislike UI.
 */
public abstract class ONABaseBoardView extends LinearLayout implements View.OnClickListener {

	private static final String TAG = "ONABaseBoardView_TAG";
	
    /**
     * Duration in milliseconds of the collapse animation that hide runs.
     */
    public static final int ANIMATION_TIME = 300;

    /**
     * Item passed to setData. While it is null, fillDataToView binds nothing and showPopupWindows
     * returns early.
     */
    private Object structHolder;
    protected HotSpotPlayer mSimplePlayer;    // 全局播放器
    protected View playerRootView;
    protected RelativeLayout mPlayerViewLayout;
    /**
     * Created per card from the player singleton. setData compares the player's getPortraitUI()
     * with this reference to tell whether the shared player is bound to this card.
     */
    protected UIController uiController;
    protected IVideoViewBase mediaPlayerView;
    protected BaseAdapter adapter;

    protected Context mContext = null;

    //views
    protected View mControllerPause;
    protected VideoPosterIconView ivVideoImage;
    //that container the head introduction question and inner logo
    protected View baseInfoView;
    //that hold the Interface that holding the introduction and inner logo
    protected View baseContentView;

    protected View bankView;
    protected ImageView mDislikeIv;
    
    protected AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    protected TXImageView mCommentHotCircularImageView = null;
    protected TXImageView mCommentNewCircularImageView = null;
    protected ImageView mShareImageView = null;
    /**
     * The label slots are keyed 0 to 3 and filled in init. Only slot 0 gets an icon in
     * mSparseDrawableArray, and the comment arrays hold slots 0 and 1.
     */
    protected SparseArray<LinearLayout> mSparseLabelLayoutArray = new SparseArray<LinearLayout>(4);
    protected SparseArray<TextView> mSparseIntroArray = new SparseArray<TextView>(4);
    protected SparseArray<TXImageView> mSparseDrawableArray = new SparseArray<TXImageView>(1);
    protected SparseArray<TextView> mSparseCommentArray = new SparseArray<TextView>(2);
    protected SparseArray<TXImageView> mSparseCommentCircularArray = new SparseArray<TXImageView>(2);
    protected View wechatCommentLayout;
    protected View introLayout;
    protected View splitLine;
    protected TextView tvVideoTitle;
    protected TextView secondLine;


    /**
     * List position from the last setData call, or -1 before the first one. It is compared with
     * the player's getPlayPosition() to tell whether this card is the one playing, and it is the
     * position passed to IDeleteListener.onDelete.
     */
    protected int currentPlayerPosition = -1;
    protected ShareIconDialog shareIconDialog;
    /**
     * Filled by the subclass createShareItem during fillDataToView. While it is null, goCircle and
     * showShareIconDialog do nothing.
     */
    protected ShareItem mShareItem = null;
    protected ActionClickListener mListener;
    protected VideoInfo mVideoInfo;

    protected DislikePopupWindow mUnlikePopupWindow;
    
    protected String channelId;
    /**
     * Set by hide for the running collapse animation and cleared to null when that animation ends.
     */
    protected ObjectAnimator zoomInAnimator;
    protected ViewWrapper viewWrapper;
	protected LoadingView mLoadingView;
	protected View mStateLayout;
    
	
    public ONABaseBoardView(Context context) {
        super(context);
        init(context, null);
    }

	public ONABaseBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
	
    public abstract VideoInfo makeVideoInfo(Object objectData, boolean needUpdate);
    public abstract void createShareItem(Object objectData);
    public abstract ShareData makeShareInfo();
    public abstract void SetData(Object objectData, int playerState);
    public abstract void performPlayer(View v, boolean switchPoster, boolean isReady);
    public abstract void setPlayerData(boolean isAutoPlay, String channelId);
    public abstract boolean setLiveData(ONATomLiveBoard objectData);
	public abstract void onLabel1Click(View view);
	public abstract void onLabel2Click(View view);
	public abstract void onLabel3Click(View view);
	public abstract void onLabel4Click(View view);
	public abstract void onCommentNewClick(View view);
	public abstract void onThumbClick(View view);
	public abstract void onShareClick(View view);
	public abstract void onDeleteClick(View view);
	public abstract void onWechatBgClick(View view);

    // 运动面板的UI卡片显示，该ID定义使用
    protected final static int UI_SPORT_SIMPLE = 1;
	/**
	 * Empty hook for subclasses. setData calls it with state 2 just before it loads the portrait
	 * player.
	 */
	protected void updateStatusView(Object b, int playerState) {
	}
	
	/**
	 * Empty hook. fillDataToView calls it with clearInfo true when this card is not the playing
	 * position, and the playing callback calls it with false.
	 */
	protected void showLoadingView(boolean isShow, boolean clearInfo) {
	}

    /**
     * Runs from both constructors. The layout is inflated straight into this LinearLayout, so
     * every later findViewById, including the unqualified one for wechat_layout, searches the same
     * tree.
     */
    protected void init(Context context, AttributeSet attrs) {
        AppLog.d(TAG, "init");
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.ona_layout_hot_item, this);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundResource(R.color.white);
        mPlayerViewLayout = (RelativeLayout) view.findViewById(R.id.thumb_container);
        // The height is set in a posted Runnable so the layout params exist when it runs. The
        // height is 0.5625 (9/16) of the screen's short side; for a short side of 1080 that is
        // 607.5, truncated to 607.
        mPlayerViewLayout.post(new Runnable() {
			@Override
			public void run() {				
				ViewGroup.LayoutParams lp = mPlayerViewLayout.getLayoutParams();
				lp.height = (int) ((float)(Math.min(DeviceUtils.shortSide, DeviceUtils.longSide)) * 0.5625f);
				mPlayerViewLayout.setLayoutParams(lp);
			}
		});
        playerRootView = mPlayerViewLayout.findViewById(R.id.qqlive_player_view);
        // Both the portrait UI and the video view are created here for this card's own player
        // root, so each card holds its own pair while the player itself is shared.
        uiController = HotSpotPlayer.getInstance().createPortraitUI(context, playerRootView);
        mediaPlayerView = HotSpotPlayer.getInstance().createVideoView(context, playerRootView);
        mLoadingView = (LoadingView) view.findViewById(R.id.loading_view);
        ivVideoImage = (VideoPosterIconView) view.findViewById(R.id.video_icon);
        // The poster is sized from the screen width with integer math; a width of 1080 gives
        // 1080*9/16 = 607.
        int width  = DisplayUtils.getScreenWidth(mContext);
        ivVideoImage.setSize(width,  width * 9 / 16);
        mSimplePlayer = HotSpotPlayer.getInstance();

        // 显示封面图片
        ivVideoImage.setVisibility(View.VISIBLE);
        mControllerPause = view.findViewById(R.id.controller_pause);
        baseInfoView = view.findViewById(R.id.wechat_bg);
        baseContentView = view.findViewById(R.id.wechat_container);
        bankView = view.findViewById(R.id.bank_view);
        mCommentHotCircularImageView = (TXImageView)view.findViewById(R.id.comment_hot_ctv);
        mCommentNewCircularImageView = (TXImageView)view.findViewById(R.id.comment_new_ctv);
        mShareImageView = (ImageView)view.findViewById(R.id.share_icon);
		mDislikeIv = (ImageView) view.findViewById(R.id.dislike_iv);

        // This view is the single click listener. The id switch in onClick decides which handler
        // runs.
        baseInfoView.setOnClickListener(this);
        mPlayerViewLayout.setOnClickListener(this);
        tvVideoTitle = (TextView)view.findViewById(R.id.video_title);
        secondLine = (TextView)view.findViewById(R.id.second_line);


        introLayout = findViewById(R.id.wechat_layout);
        // Slots 1 to 3 get no icon entry, so mSparseDrawableArray.get returns null for them and
        // the label loop skips the icon step.
        mSparseLabelLayoutArray.put(0, (LinearLayout) view.findViewById(R.id.layout_label1));
        mSparseDrawableArray.put(0, (TXImageView) view.findViewById(R.id.iv_label1));
        mSparseIntroArray.put(0, (TextView) view.findViewById(R.id.tv_label1));
        mSparseLabelLayoutArray.put(1, (LinearLayout) view.findViewById(R.id.layout_label2));
        mSparseIntroArray.put(1, (TextView) view.findViewById(R.id.tv_label2));
        mSparseLabelLayoutArray.put(2, (LinearLayout) view.findViewById(R.id.layout_label3));
        mSparseIntroArray.put(2, (TextView) view.findViewById(R.id.tv_label3));
        mSparseLabelLayoutArray.put(3, (LinearLayout) view.findViewById(R.id.layout_label4));
        mSparseIntroArray.put(3, (TextView) view.findViewById(R.id.tv_label4));

        splitLine = (View)view.findViewById(R.id.diliver);

        wechatCommentLayout = (View)view.findViewById(R.id.comment_layout);
        mSparseCommentArray.put(0, (TextView)view.findViewById(R.id.comment_hot));
        mSparseCommentArray.put(1, (TextView)view.findViewById(R.id.comment_new));

        mSparseCommentCircularArray.put(0, mCommentHotCircularImageView);
        mSparseCommentCircularArray.put(1, mCommentNewCircularImageView);

        mControllerPause.setOnClickListener(this);
        mShareImageView.setOnClickListener(this);

        mDislikeIv.setOnClickListener(this);
        view.findViewById(R.id.comment_new).setOnClickListener(this);
        view.findViewById(R.id.layout_label1).setOnClickListener(this);
        view.findViewById(R.id.layout_label2).setOnClickListener(this);
        view.findViewById(R.id.layout_label3).setOnClickListener(this);
        view.findViewById(R.id.layout_label4).setOnClickListener(this);
        mStateLayout = view.findViewById(R.id.match_state_layout);
    }

    /**
     * Binds one item into the recycled views. Every branch sets visibility explicitly, so nothing
     * from a previous item stays on screen. It is a no-op until setData has stored a non-null
     * item.
     */
    protected void fillDataToView(Poster poster,
            ArrayList<IconTagText> videoLabelList, ArrayList<IconTagText> wechatCommentList) {
        //probably view does not need to be visible
        baseContentView.setVisibility(GONE);
        if(structHolder != null) {
            // When another position owns the shared player, the poster is shown again and the
            // loading state is cleared, so a reused card does not keep playback UI from an earlier
            // item.
            if(currentPlayerPosition != mSimplePlayer.getPlayPosition()) {
                ivVideoImage.setVisibility(VISIBLE);
                showLoadingView(false, true);
            }
            // Rebuilt on every bind so that mShareItem matches the current item before any share
            // click.
            createShareItem(structHolder);
    
            
    
            bankView.setVisibility(VISIBLE);
    
            //set video Image
            if (poster != null) {
            	 // An empty URL falls back to the default image instead of leaving the previous
            	 // item's picture in place.
            	 if (!TextUtils.isEmpty(poster.imageUrl))
            		 ivVideoImage.setImageUrl(poster.imageUrl);
            	 else
                     ivVideoImage.setDefaultImage();
            	ivVideoImage.convertMarkLabels(poster.markLabelList);
            	
            	 
            	 if (!TextUtils.isEmpty(poster.firstLine)){
            		 tvVideoTitle.setVisibility(VISIBLE);
                    //set title
                    tvVideoTitle.setText(poster.firstLine);
            	 }else{
            		 tvVideoTitle.setVisibility(GONE);
            		 // The text is also cleared, so a hidden title holds no stale string.
            		 tvVideoTitle.setText("");
            	 }
                 //set second txt
                 if (!TextUtils.isEmpty(poster.secondLine)){
                	 secondLine.setVisibility(VISIBLE);
                	 baseContentView.setVisibility(VISIBLE);
                	 secondLine.setText(poster.secondLine);
                 }else{
                	 secondLine.setVisibility(GONE);
                 }
            }else{
            	// Without a poster, the mark labels, title and second line are all removed.
            	ivVideoImage.clearLabels();
            	tvVideoTitle.setVisibility(GONE);
           	 	secondLine.setVisibility(GONE);
            }
    
            //最多支持4条信息展示
            if (!CommonUtils.isEmpty(videoLabelList)){
                introLayout.setVisibility(VISIBLE);
                baseContentView.setVisibility(VISIBLE);
                int index = 0;
                int iconTagTextSz = videoLabelList.size();
                // iconTagIter walks the list while index counts filled slots. Null or empty-text
                // entries are skipped without using a slot. For example, [A, empty, B, C, D, E]
                // fills slots 0 to 3 with A, B, C and D, and E is never read.
                for(int iconTagIter = 0; iconTagIter < iconTagTextSz; ++iconTagIter) {
                    if(index >= 4) {
                        break;
                    }
                    IconTagText itText = videoLabelList.get(iconTagIter);
                    LinearLayout ll = mSparseLabelLayoutArray.get(index);
                    if(itText != null && !TextUtils.isEmpty(itText.text)) {
                        ll.setVisibility(VISIBLE);
                        mSparseIntroArray.get(index).setText(Html.fromHtml(itText.text));
                        // A mark label at position 9 selects the btn_vplus background. Otherwise
                        // the background is removed so a reused row does not keep it.
                        MarkLabel markLabel = MarkLabelView.findLabelByPosition(itText.markLabelList, 9);
                        if(markLabel != null) {
                            ll.setBackgroundResource(R.drawable.btn_vplus);
                        }else{//复用时清除背景
               			 ll.setBackgroundDrawable(null);
                      }
                        TXImageView txImageView = mSparseDrawableArray.get(index);
                        // Null for slots 1 to 3, so only slot 0 can show an icon.
                        if(txImageView == null) {
                        } else {
                            Map<Integer, MarkLabel> mapMarkLabels
                                    = MarkLabelView.filterBottomLabels(itText.markLabelList);
                            if(mapMarkLabels == null || mapMarkLabels.isEmpty()) {
                                txImageView.setVisibility(GONE);
                            } else {
                                // Only the entry under key 5 of the bottom-label map is used for
                                // the circular icon.
                                MarkLabel midPosMarkLabel = mapMarkLabels.get(5);
                                boolean loadImageSucc = false;
                                if(midPosMarkLabel != null) {
                                    if(!TextUtils.isEmpty(midPosMarkLabel.markImageUrl)) {
                                        txImageView.setVisibility(VISIBLE);
                                        txImageView.setShape(TXImageShape.Circle);

                                        txImageView.setImageUrl(midPosMarkLabel.markImageUrl,
                                        		ScalingUtils.ScaleType.CENTER_CROP,
                                                R.drawable.avatar_circle, true);
                                        loadImageSucc = true;
                                    }
                                }
                                // Hides the icon when key 5 is missing or has no image URL, even
                                // if the map held other labels.
                                if(!loadImageSucc) {
                                    txImageView.setVisibility(GONE);
                                }
                            }
                        }
                        index++;
                    }
                }
                // Hides the slots that were not filled. If every entry was skipped, all four rows
                // are hidden while introLayout stays visible.
                for(; index < 4; index++) {
                    mSparseLabelLayoutArray.get(index).setVisibility(GONE);
                }
            }else{
                introLayout.setVisibility(GONE);
            }

            // Comments follow the same pattern as labels, with at most two rows. Entries with
            // empty text are skipped without using a slot.
            if (!CommonUtils.isEmpty(wechatCommentList)){
                wechatCommentLayout.setVisibility(VISIBLE);
                splitLine.setVisibility(VISIBLE);
                int commentArraySz = wechatCommentList.size();
                int commentsShowCount = 0;
                for(int commentIter = 0; commentIter < commentArraySz; ++commentIter) {
                    if(commentsShowCount >= 2) {
                        break;
                    }
                    IconTagText commentEntry = wechatCommentList.get(commentIter);
                    if (!TextUtils.isEmpty(commentEntry.text)) {
                        //set comment icon
                        mSparseCommentCircularArray.get(commentsShowCount).setVisibility(VISIBLE);
                        // Both branches give the same result: the avatar comes from the first mark
                        // label's image URL. With no label or no URL the icon becomes INVISIBLE,
                        // so the row keeps its indent.
                        if(commentsShowCount == 0) {
                            if(!CommonUtils.isEmpty(commentEntry.markLabelList)) {
                                if(!CommonUtils.isEmpty(commentEntry.markLabelList.get(0).markImageUrl)) {
                                    mSparseCommentCircularArray.get(commentsShowCount).setShape(TXImageShape.Circle);

                                    mSparseCommentCircularArray.get(commentsShowCount).
                                            setImageUrl(commentEntry.markLabelList.get(0).markImageUrl,
                                            		ScalingUtils.ScaleType.CENTER_CROP,
                                                    R.drawable.avatar_circle, true);
                                } else {
                                    mSparseCommentCircularArray.get(commentsShowCount).setVisibility(INVISIBLE);
                                }
                            } else {
                                mSparseCommentCircularArray.get(commentsShowCount).setVisibility(INVISIBLE);
                            }
                        }
                        else {
                            if(!CommonUtils.isEmpty(commentEntry.markLabelList) && !CommonUtils.isEmpty(commentEntry.markLabelList.get(0).markImageUrl)) {
                                mSparseCommentCircularArray.get(commentsShowCount).setShape(TXImageShape.Circle);
                                mSparseCommentCircularArray.get(commentsShowCount).setImageUrl(commentEntry.markLabelList.get(0).markImageUrl,
                                        ScalingUtils.ScaleType.CENTER_CROP, R.drawable.avatar_circle, true);
                            } else {
                                mSparseCommentCircularArray.get(commentsShowCount).setVisibility(INVISIBLE);
                            }
                        }

                        TextView commentTextView = mSparseCommentArray.get(commentsShowCount);
                        commentTextView.setVisibility(VISIBLE);
                        //set comment
                        commentTextView.setText(Html.fromHtml(commentEntry.text));
                        commentsShowCount++;
                    }
                }
                // Unused comment slots use GONE rather than INVISIBLE, so they take no space.
                for(; commentsShowCount < 2; ++commentsShowCount) {
                    TextView commentTextView = mSparseCommentArray.get(commentsShowCount);
                    mSparseCommentCircularArray.get(commentsShowCount).setVisibility(GONE);
                    commentTextView.setVisibility(GONE);
                }
            }else{
                wechatCommentLayout.setVisibility(GONE);
                splitLine.setVisibility(GONE);
            }
            // Runs last, after all visibility has been set, so subclasses can adjust the layout
            // around the dislike icon.
            updateLayoutByDislikeView();
        }
    }


    /**
     * Stores the item, adapter, position and channel first, because the player checks below and
     * fillDataToView read them. It then decides what the player area shows and calls SetData only
     * when bCanAutoPlay ends true.
     */
    public void setData(Object objectData, final int playerState 
    		,final int position, final String channelIds, final BaseAdapter adapter) {
        this.structHolder = objectData;
        this.adapter = adapter;
        currentPlayerPosition = position;
        channelId = channelIds;
        boolean bCanAutoPlay = false;
        // Passed to SetData: 1 by default, and 2 when the shared player is bound to this card in
        // landscape or was just loaded in portrait here.
        int newPlayState = 1;
        if (mSimplePlayer != null && mSimplePlayer.getPendingVideoInfo() != null) {
            // States 87 and 85 match at any position. States 86 and 84 match only when the
            // player's position equals this card's. In every case the player must not already be
            // attached in portrait.
            if((playerState == 87
            		|| playerState == 86 && (mSimplePlayer.getPlayPosition() == currentPlayerPosition)
            		|| playerState == 85
            		|| playerState == 84 && (mSimplePlayer.getPlayPosition() == currentPlayerPosition))
            		&& !mSimplePlayer.isPortraitAttached()) {

		    	// Landscape playback that was started from this card's UI keeps state 2 without
		    	// reloading the portrait player.
		    	if(mSimplePlayer.isLandscapePlaying() && mSimplePlayer.getPortraitUI() == uiController) {
		    		newPlayState = 2;
		    	}
		    	
            	bCanAutoPlay = true;
                // While landscape playback runs, whether bound to this card or under a page key
                // other than channelId, the portrait player is not reloaded. Only the views are
                // switched.
                if(mSimplePlayer.isLandscapePlaying() && (mSimplePlayer.getPortraitUI() == uiController
                        || !TextUtils.isEmpty(mSimplePlayer.getPageKey()) && !mSimplePlayer.getPageKey().equals(channelId))) {
                    if(!mSimplePlayer.isPortraitAttached()) {
                        // 当前正在播放视频，显示Touch显示控制层，隐藏
                    	playerRootView.setVisibility(VISIBLE);
                        ivVideoImage.setVisibility(GONE);
                        mControllerPause.setVisibility(GONE);
                    } else {
                        mControllerPause.setVisibility(View.VISIBLE);
                        ivVideoImage.setVisibility(VISIBLE);
                    }
                } else {
                    // 指定播放列表在竖屏模式播放
                	playerRootView.setVisibility(VISIBLE);
                	// 调用外部的更新状态层UI接口
                	updateStatusView(objectData, 2);
                	// Requires mContext to be an Activity, because of the cast. The listener
                	// switches the poster and pause button as the shared player stops, plays or
                	// fails.
                	mSimplePlayer.loadVideoPortrait((Activity) mContext, 
                            uiController, mediaPlayerView, new HomeTabPlayerListener() {
								
								@Override
								public void onSimplePlayerStop(VideoInfo videoInfo) {
							       if (mControllerPause != null) {
						               mControllerPause.setVisibility(View.VISIBLE);
						               ivVideoImage.setVisibility(VISIBLE);
						           }
								}
								
								@Override
								public void onSimplePlayerPlaying() {
		                        	// On playback, looping is turned off and a pause event is sent
		                        	// before the full-screen state is set from the player's mute
		                        	// flags.
		                        	mSimplePlayer.setLoopback(false);
		                        	mSimplePlayer.onPauseEvent();
		                         
		                        	// onFullScreenChanged(true) is used only for portrait playback
		                        	// where output is muted but the player's own mute flag is off.
		                        	// Every other case passes false.
		                        	if(!mSimplePlayer.isPlayingLandscape() && mSimplePlayer.isOutputMuted() 
		                         					&& !mSimplePlayer.isMuted()) {
		                            	HotSpotPlayer.getInstance().onFullScreenChanged(true);
		                            } else {
		                            	HotSpotPlayer.getInstance().onFullScreenChanged(false);
		                            }
		                        	showLoadingView(false, false);
		                            ivVideoImage.setVisibility(GONE);
		                            mControllerPause.setVisibility(GONE);
								}
								
								@Override
								public void onSimplePlayerError() {
							        if (mControllerPause != null) {
							               mControllerPause.setVisibility(GONE);
							               ivVideoImage.setVisibility(GONE);
							           }
								}
								
								@Override
								public void onHomeTabChange() {
								}
							}
                	);
                	newPlayState = 2;
                }
            } else {
                // A pending video with a non-matching state shows only the poster.
                bCanAutoPlay = true;
                // 直接显示封面图片
                mControllerPause.setVisibility(View.VISIBLE);
                ivVideoImage.setVisibility(VISIBLE);
                playerRootView.setVisibility(GONE);
            }
        } else if (mSimplePlayer != null && (playerState == 85
        		|| playerState == 84 && mSimplePlayer.getPlayPosition() == currentPlayerPosition)) {
            if( objectData instanceof ONATomLiveBoard)
             bCanAutoPlay = setLiveData((ONATomLiveBoard) objectData);
            else
        	 bCanAutoPlay = true;
        } else {
            // In the fallback case the poster and pause button are shown and the player view is
            // hidden.
            bCanAutoPlay = true;
            mControllerPause.setVisibility(View.VISIBLE);
            ivVideoImage.setVisibility(VISIBLE);
            playerRootView.setVisibility(GONE);
        }
        
        // bCanAutoPlay can only be false when setLiveData returned false; every other path reaches
        // SetData.
        if (bCanAutoPlay) {
            SetData(objectData, newPlayState);
        }
    }

    /**
     * Handles list events. type 1 is scroll, 2 is close and 4 is open; any other value does
     * nothing and returns true. screenMinY and screenMaxY bound the card's on-screen range. The
     * result is false only when autoplay is cancelled for a partly visible card or an open event
     * does not start playback.
     */
    protected boolean launchVideoPlayer(int type, int screenMinY, int screenMaxY, boolean needUserClick, boolean bPushPortrait) {
        boolean bCanAutoPlay = true;
        boolean bWifi = NetworkUtils.isWifi();
        final int ACTION_SCROLL = 1;
        final int ACTION_CLOSE = 2;
        final int ACTION_OPEN = 4;
        // 列表滚动时，查找当前显示列表视频是否允许自动播放
        if(type == ACTION_SCROLL) {
        	int height = mPlayerViewLayout.getMeasuredHeight();
            // The player area counts as fully visible only if screenMinY >= 0 and screenMaxY >=
            // screenMinY + height. For a height of 600, minY 100 and maxY 650, 650 < 700, so the
            // area is partly hidden.
            if (screenMinY < 0 || screenMaxY < (screenMinY+height)) {
            	// 播放窗口未完整显示时，判断是否取消自动播放
            	if((structHolder == null || mSimplePlayer == null || !mSimplePlayer.isLandscapePlaying() || needUserClick) 
            			&& (structHolder == null || bWifi || mSimplePlayer == null || !mSimplePlayer.hasCover())) {
                    bCanAutoPlay = false;
                }
            } else {
                // Fully visible, not already the playing position, and on Wi-Fi. Needing a click
                // calls performPlayer with isReady false. Pushing portrait requires that no
                // landscape playback and no timer are running.
                if(HotSpotPlayer.getInstance().getPlayPosition() != currentPlayerPosition && bWifi) {
                    if(needUserClick) {
                        performPlayer(mPlayerViewLayout, true, false);
                    } else if(bPushPortrait && mSimplePlayer != null
                            && !mSimplePlayer.isLandscapePlaying() && !mSimplePlayer.isTimerRunning()) {
                        performPlayer(mPlayerViewLayout, true, true);
                    }
                }
            }
        } else if (type == ACTION_CLOSE) {
            // 停止视频
            HotSpotPlayer.getInstance().stopPlayer();
        } else if (type == ACTION_OPEN) {
            // On open, needing a click starts only on Wi-Fi and only if this card is not already
            // playing. The portrait push passes switchPoster false.
            if(needUserClick) {
                if(HotSpotPlayer.getInstance().getPlayPosition() != currentPlayerPosition && bWifi) {
                    performPlayer(mPlayerViewLayout, true, false);
                }
            } else if(bPushPortrait && mSimplePlayer != null
                    && !mSimplePlayer.isLandscapePlaying() && !mSimplePlayer.isTimerRunning()) {
                performPlayer(mPlayerViewLayout, false, true);
            } else {
                bCanAutoPlay = false;
            }
        }
        return bCanAutoPlay;
    }

   
   /**
    * Shares with type 201 using the subclass makeShareInfo data, then pauses the shared player. It
    * needs an Activity context and a share item.
    */
   public void goCircle() {
	    if(mContext instanceof Activity  && mShareItem !=null) {
	        Activity activity = (Activity) mContext;
	        ShareData shareData = makeShareInfo();
	        // mShareItem is non-null inside this block, so the UI type always comes from its
	        // shareStyle.
	        ShareUIData shareUIData = new ShareUIData(ShareUIData.UIType.fromStyle(mShareItem != null ? mShareItem.shareStyle : (byte) 0, ShareUIData.UIType.ActivityEdit),
	                true, true, true);
	        ShareSessionManager.getInstance().share(activity, 201, shareData, shareUIData);
	        if(mSimplePlayer != null) {
	        	mSimplePlayer.onVideoPaused();
	        }
	    }
   }


    
    @Override
    public void onClick(View v) {
        int id = v.getId();
      switch (id) {
          case R.id.thumb_container:
        	  onThumbClick(v);
              break;
          case R.id.controller_pause:
              HotSpotPlayer.getInstance().setMuted(true);
              performPlayer(v, false, false);
              break;
		  case R.id.wechat_bg:
			  onWechatBgClick(v);
			  break;
          case R.id.share_icon:
        	  onShareClick(v);
              break;
          case R.id.dislike_iv:
        	  onDeleteClick(v);
              break;
          case R.id.layout_label1:
        	  onLabel1Click(v);
              break;
          case R.id.layout_label2:
        	  onLabel2Click(v);
              break;
          case R.id.layout_label3:
        	  onLabel3Click(v);
              break;
          case R.id.layout_label4:
        	  onLabel4Click(v);
              break;
          case R.id.comment_new:
        	  onCommentNewClick(v);
              break;
        }
    }

    /**
     * The dialog and its listener are created once and reused. The listener keeps the Activity
     * captured at creation and reads mShareItem when a share is clicked. showShareIconDialog does
     * nothing without an Activity context or a share item.
     */
    public void showShareIconDialog() {
        if(this.mContext instanceof Activity  && mShareItem !=null) {
            final Activity activity = (Activity) mContext;
            if (shareIconDialog == null) {
            	shareIconDialog = new ShareIconDialog(activity);
            	shareIconDialog.setListener(new ShareIconClickListener() {

                    @Override
                    public boolean onShareIconClick(int shareType, ShareIcon icon) {
                        // Types 104 and 106 share data built straight from mShareItem with the
                        // first UI flag false. Type 105 does the same with the flag true. Types
                        // 202 and 203 do nothing. Any other type uses makeShareInfo and pauses the
                        // player. Every click returns true.
                        switch (shareType){
                            case 104:
                            case 106:{
                                ShareData shareData = new ShareData(mShareItem);
                                ShareUIData shareUIData = new ShareUIData(ShareUIData.UIType.fromStyle(mShareItem != null ? mShareItem.shareStyle : (byte) 0, ShareUIData.UIType.ActivityEdit),
                                        false, true, true);
                                ShareSessionManager.getInstance().share(activity, shareType, shareData, shareUIData);
                                }break;
                            case 105:{
                                ShareData shareData2 = new ShareData(mShareItem);
                                ShareUIData shareUIData2 = new ShareUIData(ShareUIData.UIType.fromStyle(mShareItem != null ? mShareItem.shareStyle : (byte) 0, ShareUIData.UIType.ActivityEdit),
                                        true, true, true);
                                ShareSessionManager.getInstance().share(activity, shareType, shareData2, shareUIData2);
                                }break;
                            case 202:
                            case 203:
                                break;
                            default:
                                ShareData shareData3 = makeShareInfo();
                                ShareUIData shareUIData3 = new ShareUIData(ShareUIData.UIType.fromStyle(mShareItem != null ? mShareItem.shareStyle : (byte) 0, ShareUIData.UIType.ActivityEdit),
                                        true, true, true);
                                ShareSessionManager.getInstance().share(activity, shareType, shareData3, shareUIData3);
                                if(mSimplePlayer != null) {
                                	mSimplePlayer.onVideoPaused();
                                }
                                break;
                        }
                        return true;
                    }

				});
			}
            // The grid flags are applied before each show, not only when the dialog is first
            // built.
            shareIconDialog.setGridFlags(true, true, false, false);
            shareIconDialog.show();
        }
    }
    
    /**
     * Called once the dislike collapse animation has ended, with the card's list position and the
     * card itself.
     */
    public interface IDeleteListener {
        public void onDelete( int position, View view);
    }
    IDeleteListener mIDeleteListener;
	/**
	 * Creates a new DislikeVideoModel for each request. The dislike confirm callback calls this
	 * before starting the collapse.
	 */
	final void sendDislikeRequest(String dataKey, ArrayList<String> tags) {
        new DislikeVideoModel().dislikeVideo(dataKey, tags);
	}

	/**
	 * On API 11 and above, collapses the card's height from its current value to 0 through a
	 * ViewWrapper, forwarding each animator callback to the given listener. Below API 11 nothing
	 * animates and the listener is never called.
	 */
	final void hide(Animator.AnimatorListener listener) {
        if(CompatUtils.isApi11()) {
            final int height = getHeight();
            viewWrapper = new ViewWrapper(this);
            zoomInAnimator = ObjectAnimator.ofInt(viewWrapper, "height", height, 0);
            zoomInAnimator.setDuration(ANIMATION_TIME);
            zoomInAnimator.setInterpolator(interpolator);
            final Animator.AnimatorListener listenerTp = listener;
            zoomInAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if(listenerTp != null) {
                        listenerTp.onAnimationStart(animator);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Cleared before the caller's end callback runs, so that callback sees no
                    // running animation.
                    zoomInAnimator = null;
                    if(listenerTp != null) {
                        listenerTp.onAnimationEnd(animator);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    if(listenerTp != null) {
                        listenerTp.onAnimationCancel(animator);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    if(listenerTp != null) {
                        listenerTp.onAnimationRepeat(animator);
                    }
                }
            });
            zoomInAnimator.start();
        }
	}

    public void setIDeleteListener(IDeleteListener listener) {
        mIDeleteListener = listener;
    }

    /**
     * The popup is created once and reused. Each call binds the new option group, shows the popup
     * and replaces the confirm listener, so only the last call's handler reacts. The click is
     * reported even if the user never confirms.
     */
    public void showPopupWindows(View anchor, OptionGroup optionGroup1) {
        if(structHolder == null || optionGroup1 == null) {
            return;
        }

        if(mUnlikePopupWindow == null) {
            mUnlikePopupWindow = new DislikePopupWindow(mContext);
        }

        mUnlikePopupWindow.bindOptionGroup(optionGroup1);
        mUnlikePopupWindow.show(anchor);
        mUnlikePopupWindow.setOnConfirmListener(new DislikeConfirmListener() {
            @Override
            public void onConfirm(String optionId, ArrayList<String> optionIds) {
                // Confirm order: send the dislike request, collapse the card, then report the
                // delete at the end of the animation, so the list removes the row only after it
                // has shrunk to zero height.
                sendDislikeRequest(optionId, optionIds);
                hide(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if(mIDeleteListener != null) {
                            mIDeleteListener.onDelete(currentPlayerPosition, ONABaseBoardView.this);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        });
        MTAReport.reportUserEvent("recommend_video_dislike_click", "dataKey", optionGroup1.dataKey);
    }
    
	/**
	 * Empty hook that fillDataToView calls after binding, so subclasses can rearrange views around
	 * the dislike icon.
	 */
	protected void updateLayoutByDislikeView() {
	}
}
