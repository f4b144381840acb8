/*
 * Shows one list item for a bulletin board entry: a poster with two title lines, up to four tag
 * labels, up to two comments, share and dislike buttons, and an inline player shared with other
 * items through the HotSpotPlayer singleton. On each bind, setData chooses between the poster and
 * the player surface and may resume a live countdown, then SetData stores the board and
 * fillDataToView fills the views. Playback starts from launchVideoPlayer or the pause control
 * through performPlayer, which builds a VideoInfo and passes it to setPlayerData. Live boards with
 * a pid go through a LivePollModel whose results arrive in onLoadFinish, and stream-only boards
 * through BulletinBoardTimeTask. The player's play position, referrer and page key are the shared
 * state each bound view compares with its own position and channel to tell whether it owns the
 * player.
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

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.channel.HomeTabPlayerListener;
import com.tencent.qqlive.ona.live.LiveModelCache;
import com.tencent.qqlive.ona.live.model.LivePollModel;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.DislikeVideoModel;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.player.ActionCardInfo;
import com.tencent.qqlive.ona.player.HotSpotPlayer;
import com.tencent.qqlive.ona.player.LoadingListener;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.VideoInfoFactory;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.IconTagText;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.ONABulletinBoard;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.shareui.ShareIconClickListener;
import com.tencent.qqlive.ona.shareui.ShareIconDialog;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DeviceUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.ViewWrapper;
import com.tencent.qqlive.ona.view.DislikeConfirmListener;
import com.tencent.qqlive.ona.view.DislikePopupWindow;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.ona.view.VideoPosterIconView;
import com.tencent.qqlive.views.LoadingView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONABulletinBoardView extends LinearLayout
        implements View.OnClickListener, LoadFinishListener, IONAView {
    /**
     * Collapse duration for hide, in milliseconds, as passed to ObjectAnimator.setDuration.
     */
    public static final int ANIMATION_TIME = 300;
    /**
     * A board whose uiStyle equals this value gets the match state layout and an arrow in place of
     * the share icon; see updateStatusView.
     */
    protected static final int UI_SPORT_SIMPLE = 1;
    private static final int POLL_INTERVAL_TIME = 10;
    private static final String TAG = "ONABulletinBoardView_TAG";
    private Context mContext = null;
    /**
     * Label rows at indexes 0 to 3, filled in display order by fillDataToView, which hides the
     * unused ones.
     */
    private SparseArray<LinearLayout> mSparseLabelLayoutArray = new SparseArray<LinearLayout>(4);
    private SparseArray<TextView> mSparseIntroArray = new SparseArray<TextView>(4);
    /**
     * Only index 0 has an icon view, so fillDataToView gets null for slots 1 to 3 and skips the
     * icon step there.
     */
    private SparseArray<TXImageView> mSparseDrawableArray = new SparseArray<TXImageView>(1);//可以扩展到多个，目前只有一个
    /**
     * Hot comment at index 0 and new comment at index 1, each paired with the avatar image at the
     * same index in mSparseCommentCircularArray.
     */
    private SparseArray<TextView> mSparseCommentArray = new SparseArray<TextView>(2);
    private SparseArray<TXImageView> mSparseCommentCircularArray = new SparseArray<TXImageView>(2);
    private TXImageView mCommentHotCircularImageView = null;
    private TXImageView mCommentNewCircularImageView = null;
    private ImageView mShareImageView = null;
    /**
     * List position of this item, set on every setData and -1 before the first bind. It is
     * compared with the shared player's play position to decide whether this view owns the player.
     */
    int currentPlayerPosition = -1;
    protected RelativeLayout mPlayerViewLayout;
    LoadingView mLoadingView;
    /**
     * Created once by createShareItem and overwritten field by field on each fill; stays null
     * until a board with video data is bound.
     */
    ShareItem mShareItem = null;
    /**
     * Board last accepted by SetData. Package-visible because BulletinBoardTimeTask reads its live
     * flag, start and end times and stream id.
     */
    ONABulletinBoard structHolder;
    /**
     * Same object as HotSpotPlayer.getInstance(); callbacks and the time task post through its
     * mainHandler.
     */
    HotSpotPlayer mSimplePlayer;
    private ImageView mDislikeIv;
    /**
     * Told this item's position after the dislike collapse in showPopupWindows finishes.
     */
    OnBulletinDeleteListener onDeleteListener;

    /**
     * Set by fillDataToView to the board being shown; click handlers and goCircle read actions,
     * tags and video data from it.
     */
    private ONABulletinBoard mCurrentOnaBulletinBoard = null;
    /*  view component */
    View baseInfoView;
    VideoPosterIconView ivVideoImage;
    View mControllerPause;
    private TextView tvVideoTitle;
    private TextView secondLine;
    private View introLayout;
    private View splitLine;
    private View wechatCommentLayout;

    private UIController uiController;
    private View bankView;
    private VideoInfo mVideoInfo;
    private IVideoViewBase mediaPlayerView;
    View playerRootView;
    private ActionClickListener mListener;
    private BaseAdapter adapter;
    /**
     * Auto-play flag of the last performPlayer call, reused by startLivePlayer for its duplicate
     * check and for setPlayerData.
     */
    private boolean isAutoPlayer;
    /**
     * When true, performPlayer only checks live status: setPlayerData is skipped, and
     * loadLivePollModel neither shows the loading view nor starts a stream-only playback.
     */
    private boolean checkLiveStutas;

    //dislike数据

    private DislikePopupWindow mUnlikePopupWindow;
    private ShareIconDialog shareIconDialog;


    private ViewWrapper viewWrapper;
    ObjectAnimator zoomInAnimator;
    private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * One reusable countdown task per view; it is reposted rather than recreated, with its phase
     * switched through setLiving.
     */
    private BulletinBoardTimeTask mTimeTask;
    /**
     * Poll model taken from LiveModelCache for the board's pid; this view registers as its
     * listener, so results return through onLoadFinish.
     */
    private LivePollModel mLivePollModel;
    /**
     * Live status from the previous poll result, 0 until the first one. SetData passes 2 to
     * updateStatusView when it equals 2, and onLoadFinish treats a change from 1 to 2 as the
     * moment to start the stream.
     */
    private int mLastLiveStatus;
    private String channelId;
    private View mStateLayout;

    public ONABulletinBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ONABulletinBoardView(Context context) {
        super(context);
        init(context, null);
    }

    /*
     * @init view
     */
    private void init(Context context, AttributeSet attrs) {
        // Inflates the item layout into this view, creates the portrait UI and video view on the
        // shared player, caches the child views and routes clicks to onClick. Every other method
        // dereferences these fields, so this must finish before any setData call.
        AppLog.info(TAG, "init");
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.ona_layout_hot_item, this);
        setOrientation(VERTICAL);
        this.setBackgroundResource(R.color.white);
        mPlayerViewLayout = (RelativeLayout) view.findViewById(R.id.thumb_container);
        // Posted so it runs after the layout params exist. The player area height becomes 0.5625
        // (9/16) of the device's short side, for example 1080 × 0.5625 = 607 pixels after the int
        // cast.
        mPlayerViewLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = mPlayerViewLayout.getLayoutParams();
                params.height = (int) (Math.min(DeviceUtils.shortSide, DeviceUtils.longSide) * 0.5625F);
                mPlayerViewLayout.setLayoutParams(params);
            }
        });
        playerRootView = mPlayerViewLayout.findViewById(R.id.qqlive_player_view);
        uiController = HotSpotPlayer.getInstance().createPortraitUI(context, playerRootView);
        mediaPlayerView = HotSpotPlayer.getInstance().createVideoView(context, playerRootView);
        mLoadingView = (LoadingView) view.findViewById(R.id.loading_view);
        ivVideoImage = (VideoPosterIconView) view.findViewById(R.id.video_icon);
        // The poster uses the same 16:9 shape from the screen width; integer division truncates,
        // so a width of 1080 gives 1080 × 9 / 16 = 607.
        int width = DisplayUtils.getScreenWidth(context);
        int height = width * 9 / 16;
        ivVideoImage.setSize(width, height);
        mSimplePlayer = HotSpotPlayer.getInstance();
        ivVideoImage.setVisibility(View.VISIBLE);
        mControllerPause = view.findViewById(R.id.controller_pause);
        View wechatContainer = (View) view.findViewById(R.id.wechat_container);
        wechatContainer.setVisibility(View.VISIBLE);
        baseInfoView = (View) view.findViewById(R.id.wechat_bg);
        bankView = (View) view.findViewById(R.id.bank_view);
        mCommentHotCircularImageView = (TXImageView) view.findViewById(R.id.comment_hot_ctv);
        mCommentNewCircularImageView = (TXImageView) view.findViewById(R.id.comment_new_ctv);
        mShareImageView = (ImageView) view.findViewById(R.id.share_icon);
        mDislikeIv = (ImageView) findViewById(R.id.dislike_iv);
        baseInfoView.setOnClickListener(this);
        mPlayerViewLayout.setOnClickListener(this);


        tvVideoTitle = (TextView) view.findViewById(R.id.video_title);
        secondLine = (TextView) view.findViewById(R.id.second_line);
        introLayout = (View) findViewById(R.id.wechat_layout);
        // Slots 0 to 3 map to layout_label1 to layout_label4; onClick maps each layout back to the
        // tag at the same index.
        mSparseLabelLayoutArray.put(0, (LinearLayout) view.findViewById(R.id.layout_label1));
        mSparseDrawableArray.put(0, (TXImageView) view.findViewById(R.id.iv_label1));
        mSparseIntroArray.put(0, (TextView) view.findViewById(R.id.tv_label1));
        mSparseLabelLayoutArray.put(1, (LinearLayout) view.findViewById(R.id.layout_label2));
        mSparseIntroArray.put(1, (TextView) view.findViewById(R.id.tv_label2));
        mSparseLabelLayoutArray.put(2, (LinearLayout) view.findViewById(R.id.layout_label3));
        mSparseIntroArray.put(2, (TextView) view.findViewById(R.id.tv_label3));
        mSparseLabelLayoutArray.put(3, (LinearLayout) view.findViewById(R.id.layout_label4));
        mSparseIntroArray.put(3, (TextView) view.findViewById(R.id.tv_label4));
        splitLine = (View) view.findViewById(R.id.diliver);
        wechatCommentLayout = (View) view.findViewById(R.id.comment_layout);
        // Slot 0 is the hot comment and slot 1 the new comment; only comment_new gets a click
        // listener.
        mSparseCommentArray.put(0, (TextView) view.findViewById(R.id.comment_hot));
        mSparseCommentArray.put(1, (TextView) view.findViewById(R.id.comment_new));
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

    private void updateStatusView(Object objData, int status) {
        // Only boards with uiStyle UI_SPORT_SIMPLE get the state layout. It shows when status is
        // 2, or when the shared player plays in landscape through this view's own portrait UI; any
        // other status behaves the same as 1. All other boards hide it and get the default share
        // icon routed to onClick.
        if (objData != null && objData instanceof ONABulletinBoard && ((ONABulletinBoard) objData).uiStyle == UI_SPORT_SIMPLE) {
            if(status == 2 || (mSimplePlayer!=null && mSimplePlayer.isLandscapePlaying() && mSimplePlayer.getPortraitUI() == uiController)){
                mStateLayout.setVisibility(View.VISIBLE);
            }else{
                mStateLayout.setVisibility(View.GONE);
            }
            mShareImageView.setImageResource(R.drawable.video_arrow_right_n);
            // The icon becomes an arrow whose tap is forwarded to baseInfoView, so it opens the
            // board's detail action like a tap on the info area. A new listener object is made on
            // every call.
            mShareImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    baseInfoView.performClick();
                }
            });
        } else {
            mStateLayout.setVisibility(View.GONE);
            mShareImageView.setImageResource(R.drawable.icon_vplus_share);
            mShareImageView.setOnClickListener(this);
        }

    }

    public void setThemeStyle(UIStyle structUIStyle) {
    }

    public void setOnActionListener(ActionClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Does nothing unless the context is an Activity. The dialog and its listener are built once
     * and reused; the listener reads mShareItem at click time, so it always shares the item
     * current at that moment.
     */
    private void showShareIconDialog() {
        if (!(mContext instanceof Activity)) {
            return;
        }
        final Activity a = (Activity) mContext;
        if (shareIconDialog == null) {
            shareIconDialog = new ShareIconDialog(a);
            shareIconDialog.setListener(new ShareIconClickListener() {
                @Override
                public boolean onShareIconClick(int actionId, ShareIcon data) {
                    // Action ids 104 and 106 share with the second ShareUIData flag false, 105
                    // with it true, 202 and 203 do nothing, and any other id goes through
                    // goCircle. Every id is reported as handled by returning true.
                    switch (actionId) {
                        case 104:
                        case 106:
                            ShareData shareData2 = new ShareData(mShareItem);
                            // The UI type comes from the item's shareStyle, or style 0 when there
                            // is no item, with ActivityEdit passed as the default.
                            ShareUIData uiData2 = new ShareUIData(ShareUIData.UIType.fromStyle(mShareItem != null ? mShareItem.shareStyle : 0, ShareUIData.UIType.ActivityEdit), false, true, true);
                            ShareSessionManager.getInstance().share(a, actionId, shareData2, uiData2);
                            break;
                        case 105:
                            ShareData shareData = new ShareData(mShareItem);
                            ShareUIData uiData = new ShareUIData(ShareUIData.UIType.fromStyle(mShareItem != null ? mShareItem.shareStyle : 0, ShareUIData.UIType.ActivityEdit), true, true, true);
                            ShareSessionManager.getInstance().share(a, actionId, shareData, uiData);
                            break;
                        case 202:
                        case 203:
                            break;
                        default:
                            goCircle();
                            break;
                    }
                    return true;
                }
            });
        }

        shareIconDialog.setGridFlags(true, true, false, false);
        shareIconDialog.show();
    }

    /**
     * Shares the current board through ShareSessionManager under action id 201. Requires
     * fillDataToView to have run, since mCurrentOnaBulletinBoard is read without a null check.
     */
    public void goCircle() {
        if (!(mContext instanceof Activity)) {
            return;
        }
        Activity a = (Activity) mContext;
        // A video counts as free only when playCopyRight is 0. Without video data the video is not
        // free, vid and column are empty and payStatus keeps 8.
        boolean isFree = mCurrentOnaBulletinBoard.videoData != null ? (mCurrentOnaBulletinBoard.videoData.playCopyRight == 0) : false;
        String vid = (mCurrentOnaBulletinBoard.videoData != null && mCurrentOnaBulletinBoard.videoData.vid != null) ? mCurrentOnaBulletinBoard.videoData.vid : "";
        String column = "";
        int payStatus = 8;
        if (mCurrentOnaBulletinBoard.videoData != null) {
            column = mCurrentOnaBulletinBoard.videoData.cid;
            payStatus = mCurrentOnaBulletinBoard.videoData.payStatus;
        }

        ShareData shareData = new ShareData(mShareItem, column, vid, payStatus, isFree);
        // The poster image URL goes in as extra data and the stream id as alternate text, each
        // only when non-empty.
        if (mCurrentOnaBulletinBoard.poster != null &&
                !TextUtils.isEmpty(mCurrentOnaBulletinBoard.poster.imageUrl)) {
            shareData.setExtraData(mCurrentOnaBulletinBoard.poster.imageUrl);
        }
        if (structHolder != null && !TextUtils.isEmpty(structHolder.streamId)) {
            shareData.setAlternateText(structHolder.streamId);
        }
        ShareUIData.UIType type = ShareUIData.UIType.fromStyle(mShareItem != null ? mShareItem.shareStyle : 0, ShareUIData.UIType.ActivityEdit);
        ShareUIData uiData = new ShareUIData(type, true, true, true);
        ShareSessionManager.getInstance().share(a, 201, shareData, uiData);

        // Playback is paused once the share has been handed to ShareSessionManager.
        if (mSimplePlayer != null) {
            mSimplePlayer.onVideoPaused();
        }
    }


    /**
     * Returns a one-element list holding the board's action, or null when no board is bound or it
     * has no action, so callers never see an empty list.
     */
    @Override
    public ArrayList<Action> getActionList() {
        if (structHolder != null && structHolder instanceof ONABulletinBoard) {
            ONABulletinBoard objectHolder = (ONABulletinBoard) structHolder;
            ArrayList<Action> actionList = new ArrayList<Action>();
            if (objectHolder != null) {
                if (objectHolder.action != null) {
                    actionList.add(objectHolder.action);
                }
            }
            if (!CommonUtils.isEmpty(actionList)) {
                return actionList;
            }
        }
        return null;
    }

    /**
     * Called on every list bind. Records position, channel and adapter, chooses poster or player
     * surface, and ends in SetData, except for two live branches that call SetData themselves and
     * return early.
     */
    public void setData(Object objData, int autoState, int position, String channelId, BaseAdapter adapter) {
        this.adapter = adapter;
        this.currentPlayerPosition = position;
        this.channelId = channelId;

        // No pending video: the poster shows unless autoState is 87, or 86 while the player's
        // position is this item. For example autoState 86 with play position 3 and this item at 3
        // goes on to the live handling; at play position 5 it shows the poster.
        if (mSimplePlayer.getPendingVideoInfo() == null) {
            if (!(autoState == 87 || (autoState == 86 && mSimplePlayer.getPlayPosition() == currentPlayerPosition)) || mSimplePlayer == null) {
                ivVideoImage.setVisibility(View.VISIBLE);
                playerRootView.setVisibility(View.GONE);
                mControllerPause.setVisibility(View.VISIBLE);
            } else if (objData instanceof ONABulletinBoard) {
                // The referrer holds the last status text set by setPlayerStatusData, so the cover
                // is redrawn with the same countdown or post-match text.
                String key = mSimplePlayer.getReferrer();
                ONABulletinBoard newData = (ONABulletinBoard) objData;
                //正在播放直播view
                showPlayerStatusTipsView(key, (ONABulletinBoard) objData);
                long now = System.currentTimeMillis() / 1000;
                // A board with a stream id and no pid uses the local time task. Before startTime
                // it binds the data, restarts the countdown one second later and returns. After
                // endTime it clears all callbacks and messages on the player's main handler, which
                // also drops the time task.
                if (newData != null && TextUtils.isEmpty(newData.pid) && !TextUtils.isEmpty(newData.streamId)) {
                    if (newData.startTime > now) {
                        // SetData has to run here because the return skips the call at the end of
                        // the method.
                        SetData(objData);
                        if (mTimeTask == null) {
                            mTimeTask = new BulletinBoardTimeTask(this, false);
                        } else {
                            mTimeTask.setLiving(false);
                        }
                        mSimplePlayer.mainHandler.postDelayed(mTimeTask, 1000l);
                        return;
                    } else if (now > newData.endTime) {
                        mSimplePlayer.mainHandler.removeCallbacksAndMessages(null);
                    }
                } else if (newData != null && !TextUtils.isEmpty(newData.pid)) {
                    LivePollModel livePollModel = mSimplePlayer.getLiveModel();
                    if (livePollModel != null && livePollModel.getLiveStatus() == 1) {
                        SetData(objData);
                        loadLivePollModel(newData, true);
                        return;
                    }
                }
            }
        } else {
            // With a pending video the poster stays when autoState does not match, or when the
            // player is already attached to a portrait UI.
            if (mSimplePlayer == null || !(autoState == 87 || (autoState == 86 && mSimplePlayer.getPlayPosition() == currentPlayerPosition)) || mSimplePlayer.isPortraitAttached()) {
                mControllerPause.setVisibility(View.VISIBLE);
                ivVideoImage.setVisibility(View.VISIBLE);
                playerRootView.setVisibility(View.GONE);
            } else if (!mSimplePlayer.isLandscapePlaying() ||
                    ( mSimplePlayer.getPortraitUI() != uiController &&
                            (TextUtils.isEmpty(mSimplePlayer.getPageKey()) ||
                                    mSimplePlayer.getPageKey().equals(channelId)))) {


                // Reached when the player is not in landscape, or is in landscape through another
                // view's portrait UI with an empty page key or one equal to this channel. The
                // shared player is then attached to this view's surface.
                playerRootView.setVisibility(View.VISIBLE);
                if (objData != null && objData instanceof ONABulletinBoard && ((ONABulletinBoard) objData).isLiveVideo) {
                    updateStatusView(objData, 2);
                } else {
                    updateStatusView(objData, 0);
                }
                // loadVideoPortrait binds the shared player to this view's UI and video view; the
                // cast needs an Activity context.
                mSimplePlayer.loadVideoPortrait((Activity) mContext, uiController, mediaPlayerView, new HomeTabPlayerListener() {

                    @Override
                    public void onSimplePlayerStop(VideoInfo videoInfo) {
                        if (mControllerPause != null) {
                            mControllerPause.setVisibility(View.VISIBLE);
                            ivVideoImage.setVisibility(View.VISIBLE);
                        }
                    }


                    @Override
                    public void onSimplePlayerError() {
                        if (mControllerPause != null) {
                            mControllerPause.setVisibility(View.GONE);
                            ivVideoImage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onHomeTabChange() {
                    }

                    @Override
                    public void onSimplePlayerPlaying() {
                        // On play start, loopback is turned off and a pause event sent;
                        // onFullScreenChanged gets true only when output is muted while the player
                        // itself is not. Poster and pause button are then hidden.
                        mSimplePlayer.setLoopback(false);
                        mSimplePlayer.onPauseEvent();
                        if (!mSimplePlayer.isLoopback() && mSimplePlayer.isOutputMuted()
                                && !mSimplePlayer.isMuted()) {
                            HotSpotPlayer.getInstance().onFullScreenChanged(true);
                        } else {
                            HotSpotPlayer.getInstance().onFullScreenChanged(false);
                        }
                        ivVideoImage.setVisibility(View.GONE);
                        mControllerPause.setVisibility(View.GONE);
                    }

                });
            } else {//正在横屏播放显示封面,不在自动播放
                // Landscape playback through this view's UI: without a portrait attachment the
                // player surface stays visible, otherwise poster and pause button come back.
                if (!mSimplePlayer.isPortraitAttached()) {
                    mControllerPause.setVisibility(View.GONE);
                    ivVideoImage.setVisibility(View.GONE);
                    playerRootView.setVisibility(View.VISIBLE);
                } else {
                    mControllerPause.setVisibility(View.VISIBLE);
                    ivVideoImage.setVisibility(View.VISIBLE);
                }
            }
        }

        // Runs for every path that did not return early above.
        SetData(objData);
    }

    @Override
    public void SetData(final Object objData) {
        // Skips null, non-board data and the same board instance already held, so rebinding an
        // unchanged object never refills the views. The status passed depends on mLastLiveStatus,
        // so a board bound while the last poll result was 2 keeps its state layout.
        if (objData != null && objData instanceof ONABulletinBoard && objData != structHolder) {
            structHolder = (ONABulletinBoard) objData;
            if (mLastLiveStatus == 2) {
                updateStatusView(structHolder, 2);
            } else {
                updateStatusView(structHolder, 1);
            }
            fillDataToView(structHolder);
        }
    }


    /**
     * Starts playback for the bound board, or opens its detail page. view is only forwarded to the
     * action listener and is null for live starts from launchVideoPlayer.
     */
    private void performPlayer(View view, boolean autoPlayer, boolean checkLiveStutas) {
        this.checkLiveStutas = checkLiveStutas;

        // A new LoadingListener is added on every call; it only stops and hides the loading
        // animation.
        mSimplePlayer.addLoadingListener(new LoadingListener() {
            @Override
            public void onStopLoading() {
                mLoadingView.stopFrameAnimation();
                mLoadingView.setVisibility(View.GONE);
            }
        });

        // makeVideoInfo can also start a live poll or the time task. It returns null without video
        // data and for pid boards, whose playback starts later from onLoadFinish.
        mVideoInfo = makeVideoInfo(structHolder);
        isAutoPlayer = autoPlayer;

        // An auto start is skipped when the shared player already holds a VideoInfo with the same
        // toString, so reaching the playing item again does not restart it.
        boolean isSamePlayer = false;
        if (autoPlayer && mVideoInfo != null && mSimplePlayer.getVideoInfo() != null && mVideoInfo.toString().equals(mSimplePlayer.getVideoInfo().toString())) {
            isSamePlayer = true;
        }
        if (!isSamePlayer) {
            // Direct playback needs an Activity, CompatUtils.isApi16(), a vid or pid, no
            // status-only check and a VideoInfo that needs fetching. Otherwise a manual tap on a
            // board with a detail URL and neither pid nor stream id opens the detail page.
            if (mVideoInfo != null && mContext instanceof Activity && CompatUtils.isApi16()
                    && (!CommonUtils.isEmpty(mVideoInfo.getVid()) || !CommonUtils.isEmpty(mVideoInfo.getPid()))
                    && !checkLiveStutas && mVideoInfo.isNeedFetch()) {
                // The pid travels as cid; setPlayerData treats an empty value as the vid case.
                setPlayerData(autoPlayer, mVideoInfo.getPid());
            } else if (mListener != null && mCurrentOnaBulletinBoard != null && mCurrentOnaBulletinBoard.action != null
                    && TextUtils.isEmpty(mCurrentOnaBulletinBoard.pid) && !TextUtils.isEmpty(mCurrentOnaBulletinBoard.action.url)
                    && !autoPlayer && TextUtils.isEmpty(mCurrentOnaBulletinBoard.streamId)) {
                //跳转详情页
                mListener.onActionClick(mCurrentOnaBulletinBoard.action, view, structHolder);
                // The detail click is reported only when the board has video data to supply the
                // vid.
                if (structHolder != null && structHolder.videoData != null) {
                    MTAReport.reportUserEvent("hot_dot_go_detail_click", "channelId", channelId, "vid", structHolder.videoData.vid);
                }
            }
        }
    }

    private void setPlayerData(boolean autoPlayer, String cid) {
        // Landscape playback is stopped before this item's info is prepared.
        if (mSimplePlayer != null && mSimplePlayer.isLandscapePlaying()) {
            mSimplePlayer.stopPlayer();
        }

        if (mVideoInfo != null) {
            // The poster image goes into the extra field, and the info is marked cached, only when
            // a poster exists.
            if (structHolder != null && structHolder.poster != null) {
                mVideoInfo.setExtra(structHolder.poster.imageUrl);
                mVideoInfo.setCached(true);
            }

            if (mVideoInfo != null) {
                mVideoInfo.setWatched(true);
                mVideoInfo.setPayable(true);
            }
            // For live boards the board's pid becomes the related vid.
            if (structHolder.isLiveVideo) {
                mVideoInfo.setRelatedVid(structHolder.pid);
            }
            if (mVideoInfo != null && structHolder != null) {
                if (structHolder.action != null) {
                    // The action's reportParams are stored through setDefinition.
                    mVideoInfo.setDefinition(structHolder.action.reportParams);
                }
            }

            // An empty cid means a vid board: the video item data is attached and the report
            // carries the vid. Otherwise the report's vid field carries the pid.
            if (TextUtils.isEmpty(cid)) {  // vid

                mVideoInfo.setVideoItem(structHolder.videoData);
                MTAReport.reportUserEvent("hot_dot_small_play_click", "channelId", channelId, "vid", mVideoInfo.getVid(), "isAutoPlayer", String.valueOf(autoPlayer));

            } else {  // pid
                MTAReport.reportUserEvent("hot_dot_small_play_click", "channelId", channelId, "vid", mVideoInfo.getPid(), "isAutoPlayer", String.valueOf(autoPlayer));

            }

            mVideoInfo.setSkipable(true);
            mVideoInfo.setPaid(autoPlayer);

            // The channel id becomes the cache key, and setPlayState also receives it; setData
            // compares the player's page key with channelId.
            mVideoInfo.setCacheKey(channelId);
            if (structHolder != null && structHolder.poster!=null && structHolder.poster.firstLine!=null) {
                mVideoInfo.setPosterUrl(structHolder.poster.firstLine);
            }

            showLoadingView(false, false);
            // Hands this position, the info and the channel to the shared player before any
            // portrait load starts.
            mSimplePlayer.setPlayState(currentPlayerPosition, mVideoInfo,channelId);

            // The portrait player loads right here only for auto-play boards on Wi-Fi; in other
            // cases the adapter, when set, is asked to refresh its rows.
            if(structHolder.isAutoPlayer && NetworkUtils.isWifi()){
                playerRootView.setVisibility(View.VISIBLE);
                if(structHolder!=null && structHolder.isLiveVideo){
                    updateStatusView(structHolder, 2);
                }else{
                    updateStatusView(structHolder, 0);
                }
                mSimplePlayer.loadVideoPortrait((Activity)mContext, uiController, mediaPlayerView, new HomeTabPlayerListener() {

                    @Override
                    public void onSimplePlayerStop(VideoInfo videoInfo) {
                        // Unlike the listener in setData, a stop here also hides the player
                        // surface, and an error brings back poster and pause button.
                        if (mControllerPause != null) {
                            playerRootView.setVisibility(View.GONE);
                            mControllerPause.setVisibility(View.VISIBLE);
                            ivVideoImage.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onSimplePlayerError() {

                        if (mControllerPause != null) {
                            mControllerPause.setVisibility(View.VISIBLE);
                            ivVideoImage.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onHomeTabChange() {
                    }

                    @Override
                    public void onSimplePlayerPlaying() {
                        mSimplePlayer.setLoopback(false);
                        mSimplePlayer.onPauseEvent();
                        if (!mSimplePlayer.isLoopback() && mSimplePlayer.isOutputMuted()
                                && !mSimplePlayer.isMuted()) {
                            HotSpotPlayer.getInstance().onFullScreenChanged(true);
                        } else {
                            HotSpotPlayer.getInstance().onFullScreenChanged(false);
                        }
                        ivVideoImage.setVisibility(View.GONE);
                        mControllerPause.setVisibility(View.GONE);
                    }

                });
            }else if(adapter!=null){
                adapter.notifyDataSetChanged();
            }

        }


    }

    public void onClick(View v) {
        // Routes every registered click; the sport-style arrow icon bypasses this through its own
        // listener from updateStatusView.
        switch (v.getId()) {
            case R.id.thumb_container:
                // Tapping the player area opens the detail action only outside landscape playback,
                // and only when the board has both a detail URL and a vid.
                if (mListener != null && mSimplePlayer != null && !mSimplePlayer.isLandscapePlaying() && mCurrentOnaBulletinBoard != null && mCurrentOnaBulletinBoard.action != null && !TextUtils.isEmpty(mCurrentOnaBulletinBoard.action.url) && mCurrentOnaBulletinBoard.videoData != null && !TextUtils.isEmpty(mCurrentOnaBulletinBoard.videoData.vid)) {
                    mListener.onActionClick(mCurrentOnaBulletinBoard.action, v, structHolder);
                    if (structHolder != null && structHolder.videoData != null) {
                        MTAReport.reportUserEvent("hot_dot_go_detail_click", "channelId", channelId, "vid", structHolder.videoData.vid);
                    }
                }
                break;

            case R.id.controller_pause:
                // The pause control starts a manual, muted play: autoPlayer false and no
                // status-only check.
                HotSpotPlayer.getInstance().setMuted(true);
                performPlayer(v, false, false);
                break;

            case R.id.wechat_bg:
                // The info area opens the board's detail action when it has a URL.
                if (mCurrentOnaBulletinBoard.action != null && !TextUtils.isEmpty(mCurrentOnaBulletinBoard.action.url)) {
                    mListener.onActionClick(mCurrentOnaBulletinBoard.action, v, structHolder);
                    if (structHolder != null && structHolder.videoData != null) {
                        MTAReport.reportUserEvent("hot_dot_go_detail_click", "channelId" ,channelId,"vid",structHolder.videoData.vid);
                    }
                }
                break;
            case R.id.share_icon:

                // The share icon goes straight to goCircle, then reports the click when video data
                // gives a vid.
                goCircle();
                if (structHolder != null && structHolder.videoData != null) {
                    MTAReport.reportUserEvent("hot_dot_share_click", "channelId",channelId ,"vid",structHolder.videoData.vid);
                }
                break;
            case R.id.dislike_iv:
                showPopupWindows(v);
                break;
            case R.id.layout_label1:
                // Label slot N uses tagTexts at index N−1 when the list is long enough: the tag's
                // own action if it has a URL, else the board's detail action; a shorter list falls
                // back to the board's action. Label1 reports its own action as hot_dot_go_v_plus.
                if (mListener != null && mCurrentOnaBulletinBoard != null && mCurrentOnaBulletinBoard.tagTexts != null && mCurrentOnaBulletinBoard.tagTexts.size() > 0) {
                    Action action = mCurrentOnaBulletinBoard.tagTexts.get(0).action;
                    if (action != null && !TextUtils.isEmpty(action.url)) {
                        mListener.onActionClick(action, v, structHolder);
                        if (structHolder != null && structHolder.videoData != null) {
                            MTAReport.reportUserEvent("hot_dot_go_v_plus", "channelId", channelId, "vid", structHolder.videoData.vid);
                        }
                    } else if (mCurrentOnaBulletinBoard.action != null && !TextUtils.isEmpty(mCurrentOnaBulletinBoard.action.url)) {
                        mListener.onActionClick(mCurrentOnaBulletinBoard.action, v, structHolder);
                        if (structHolder != null && structHolder.videoData != null) {
                            MTAReport.reportUserEvent("hot_dot_go_detail_click", "channelId", channelId, "vid", structHolder.videoData.vid);
                        }
                    }

                } else if (mListener != null && mCurrentOnaBulletinBoard != null && mCurrentOnaBulletinBoard.action != null && !TextUtils.isEmpty(mCurrentOnaBulletinBoard.action.url)) {
                    mListener.onActionClick(mCurrentOnaBulletinBoard.action, v, structHolder);
                    if (structHolder != null && structHolder.videoData != null) {
                        MTAReport.reportUserEvent("hot_dot_go_detail_click", "channelId", channelId, "vid", structHolder.videoData.vid);
                    }
                }
                break;
            case R.id.layout_label2:
                // Label2 reports only when it falls back to the board's detail action.
                if (mListener != null && mCurrentOnaBulletinBoard != null && mCurrentOnaBulletinBoard.tagTexts != null && mCurrentOnaBulletinBoard.tagTexts.size() > 1) {
                    Action action = mCurrentOnaBulletinBoard.tagTexts.get(1).action;
                    if (action != null && !TextUtils.isEmpty(action.url))
                        mListener.onActionClick(action, v, structHolder);
                    else if (mCurrentOnaBulletinBoard.action != null && !TextUtils.isEmpty(mCurrentOnaBulletinBoard.action.url)) {
                        mListener.onActionClick(mCurrentOnaBulletinBoard.action, v, structHolder);
                        if (structHolder != null && structHolder.videoData != null) {
                            MTAReport.reportUserEvent("hot_dot_go_detail_click", "channelId",channelId ,"vid",structHolder.videoData.vid);
                        }
                    }

                } else if (mListener != null && mCurrentOnaBulletinBoard != null && mCurrentOnaBulletinBoard.action != null && !TextUtils.isEmpty(mCurrentOnaBulletinBoard.action.url)) {
                    mListener.onActionClick(mCurrentOnaBulletinBoard.action, v, structHolder);
                    if (structHolder != null && structHolder.videoData != null) {
                        MTAReport.reportUserEvent("hot_dot_go_detail_click", "channelId", channelId, "vid", structHolder.videoData.vid);
                    }
                }
                break;
            case R.id.layout_label3:
                // Label3 and label4 use the same fallback order but send no report.
                if (mListener != null && mCurrentOnaBulletinBoard != null && mCurrentOnaBulletinBoard.tagTexts != null && mCurrentOnaBulletinBoard.tagTexts.size() > 2) {
                    Action action = mCurrentOnaBulletinBoard.tagTexts.get(2).action;
                    if (action != null && !TextUtils.isEmpty(action.url))
                        mListener.onActionClick(action, v, structHolder);
                    else if (mCurrentOnaBulletinBoard.action != null && !TextUtils.isEmpty(mCurrentOnaBulletinBoard.action.url)) {
                        mListener.onActionClick(mCurrentOnaBulletinBoard.action, v, structHolder);
                    }

                } else if (mListener != null && mCurrentOnaBulletinBoard != null && mCurrentOnaBulletinBoard.action != null && !TextUtils.isEmpty(mCurrentOnaBulletinBoard.action.url)) {
                    mListener.onActionClick(mCurrentOnaBulletinBoard.action, v, structHolder);
                }
                break;
            case R.id.layout_label4:
                if (mListener != null && mCurrentOnaBulletinBoard != null && mCurrentOnaBulletinBoard.tagTexts != null && mCurrentOnaBulletinBoard.tagTexts.size() > 3) {
                    Action action = mCurrentOnaBulletinBoard.tagTexts.get(3).action;
                    if (action != null && !TextUtils.isEmpty(action.url))
                        mListener.onActionClick(action, v, structHolder);
                    else if (mCurrentOnaBulletinBoard.action != null && !TextUtils.isEmpty(mCurrentOnaBulletinBoard.action.url)) {
                        mListener.onActionClick(mCurrentOnaBulletinBoard.action, v, structHolder);
                    }

                } else if (mListener != null && mCurrentOnaBulletinBoard != null && mCurrentOnaBulletinBoard.action != null && !TextUtils.isEmpty(mCurrentOnaBulletinBoard.action.url)) {
                    mListener.onActionClick(mCurrentOnaBulletinBoard.action, v, structHolder);
                }
                break;
            case R.id.comment_new:
                // Opens the board's detail action and reports it together with that action's
                // reportParams.
                if (mListener != null && mCurrentOnaBulletinBoard != null && mCurrentOnaBulletinBoard.action != null && !TextUtils.isEmpty(mCurrentOnaBulletinBoard.action.url)) {
                    mListener.onActionClick(mCurrentOnaBulletinBoard.action, v, structHolder);
                    if (structHolder != null && structHolder.videoData != null) {
                        String reportParams = "";
                        if(mCurrentOnaBulletinBoard.action != null){
                            reportParams = mCurrentOnaBulletinBoard.action.reportParams;
                        }
                        MTAReport.reportUserEvent("hot_more_comment_click", "channelId",channelId,"vid",structHolder.videoData.vid,"getparams",reportParams);
                    }
                }
                break;
            default:
                break;
        }

    }

    //--------------------------------------自定义私有方法=====================================
    private void createShareItem(VideoItemData videoItemData) {
        // Copies the five share fields from the video data into mShareItem, creating it once; null
        // video data keeps the previous item unchanged.
        if(videoItemData != null){
            if (null == mShareItem) {
                mShareItem = new ShareItem();
            }
            mShareItem.shareImgUrl = videoItemData.shareImgUrl;
            mShareItem.shareUrl = videoItemData.shareUrl;
            mShareItem.shareTitle = videoItemData.shareTitle;
            mShareItem.shareSubtitle = videoItemData.shareSubtitle;
            mShareItem.circleShareKey = videoItemData.circleShareKey;
        }
    }

    /**
     * Looks up a watch record by vid alone and keeps its strTime in mSkipStart, or 0 when there is
     * none; makeVideoInfo passes that value to VideoInfoFactory.createFromItem.
     */
    private void checkHistoryRecord(ONABulletinBoard bulletinBoard) {
        // 如果存在观播记录
        WatchRecord watchRecord = WatchRecordModel.getInstance().getRecord(
                "", null, bulletinBoard.videoData.vid, "");
        if (watchRecord != null) {
            mSkipStart = watchRecord.strTime;
        } else {
            mSkipStart = 0;
        }
    }

    /**
     * Reset to 0 as well when makeVideoInfo gets no board or no video data.
     */
    int mSkipStart = 0;

    private VideoInfo makeVideoInfo(ONABulletinBoard bulletinBoard){
        VideoInfo info = null;
        if(bulletinBoard != null && bulletinBoard.videoData != null){
            checkHistoryRecord(bulletinBoard);

            // Non-live boards with a vid get an on-demand VideoInfo. Everything else, including
            // non-live boards without a vid, goes to loadLivePollModel, which returns non-null
            // only for a stream-only board inside its time window.
            if(!bulletinBoard.isLiveVideo && bulletinBoard.videoData != null && !TextUtils.isEmpty(bulletinBoard.videoData.vid)){
                bulletinBoard.videoData.isHaveInteract = false;
                // The video's own share item is completed from the flat share fields of the video
                // data, filling only empty fields; a new item is used when none exists. An
                // existing item is changed in place.
                ShareItem shareItem = bulletinBoard.videoData.shareItem;
                if(shareItem == null){
                    shareItem = new ShareItem();
                }
                if(TextUtils.isEmpty(shareItem.shareTitle)){
                    shareItem.shareTitle = bulletinBoard.videoData.shareTitle;
                }
                if(TextUtils.isEmpty(shareItem.shareSubtitle)){
                    shareItem.shareSubtitle = bulletinBoard.videoData.shareSubtitle;
                }
                if(TextUtils.isEmpty(shareItem.shareImgUrl)){
                    shareItem.shareImgUrl = bulletinBoard.videoData.shareImgUrl;
                }
                if(TextUtils.isEmpty(shareItem.shareUrl)){
                    shareItem.shareUrl = bulletinBoard.videoData.shareUrl;
                }
                if(TextUtils.isEmpty(shareItem.circleShareKey)){
                    shareItem.circleShareKey = bulletinBoard.videoData.circleShareKey;
                }
                // The definition comes from the user's player setting.
                info =  VideoInfoFactory.createFromItem(bulletinBoard.videoData, bulletinBoard.videoData.cid, "", true, mSkipStart, SettingManager.getPlayerDefinition().getCode(),bulletinBoard.attentItem,shareItem);
                info.setDefaultDefinition("");

            }else{
                info = loadLivePollModel(bulletinBoard,false);
            }
        }else{
            mSkipStart = 0;
        }
        return info;
    }

    private VideoInfo loadLivePollModel(ONABulletinBoard bulletinBoard,boolean onlyPoll){
        // Non-live boards return null at once. With onlyPoll a re-poll runs only while the shared
        // poll model's start time is still ahead. Otherwise a pid board starts a fresh poll and a
        // stream-only board is checked against its own start and end times.
        VideoInfo videoInfo = null;
        if(bulletinBoard.isLiveVideo){
            if(onlyPoll){
                long now = System.currentTimeMillis() / 1000;
                //轮询请求
                LivePollModel livePollModel = mSimplePlayer.getLiveModel();
                // The player's timer stops before re-polling; the model is registered with this
                // view and with the player, then asked for a refresh.
                if (livePollModel != null) {
                    if (livePollModel.getLiveStartTime() > now) {
                        mSimplePlayer.stopTimer();
                        // The request key is built from the pid, for example pid 123 gives
                        // "pid=123&type=&roseId=".
                        String cid = "pid=" + bulletinBoard.pid + "&type=&roseId=";
                        mLivePollModel = LiveModelCache.getPollModel(bulletinBoard.pid, cid);
                        // A requested refresh makes onLoadFinish take the branch for the item that
                        // owns the player.
                        mLivePollModel.setRefreshRequested(true);
                        mLivePollModel.addListener(this);
                        mSimplePlayer.putLiveModel(mLivePollModel, this);
                        mLivePollModel.requestPoll(false);
                    }
                }
            }else{
                if(!TextUtils.isEmpty(bulletinBoard.pid)){


                    if(!checkLiveStutas){
                        showLoadingView(true, false);
                        mControllerPause.setVisibility(View.GONE);
                    }
                    // Any current playback stops before the first poll.
                    mSimplePlayer.stopPlayer();


                    String cid = "pid=" + bulletinBoard.pid + "&type=&roseId=";
                    mLivePollModel = LiveModelCache.getPollModel(bulletinBoard.pid, cid);
                    // onlyPoll is false on this path, so the result lands in onLoadFinish's
                    // first-load branch.
                    mLivePollModel.setRefreshRequested(onlyPoll);
                    mLivePollModel.addListener(this);
                    mSimplePlayer.putLiveModel(mLivePollModel, this);
                    mLivePollModel.requestPoll(false);



                }else if(!TextUtils.isEmpty(bulletinBoard.streamId)){
                    long now = System.currentTimeMillis() / 1000;
                    //cover展示相对应的时间段
                    if(now >= bulletinBoard.startTime && now <= bulletinBoard.endTime ){
                        updateStatusView(bulletinBoard, 2);
                    }
                    //直接播放, 但需要加timertask来检测是否到时间播放
                    if(now >= bulletinBoard.startTime && now <= bulletinBoard.endTime && !checkLiveStutas){
                        // Unless only checking status, the stream is built and returned, and the
                        // time task in living phase then watches for endTime each second.
                        mSimplePlayer.stopPlayer();
                        videoInfo = VideoInfoFactory.createBasic(bulletinBoard.streamId, null);
                        videoInfo.setAttentItem(bulletinBoard.attentItem);
                        //轮询
                        if(mSimplePlayer!=null){
                            if (mTimeTask == null) {
                                mTimeTask = new BulletinBoardTimeTask(this, true);
                            } else {
                                mTimeTask.setLiving(true);
                            }
                            mSimplePlayer.mainHandler.postDelayed(mTimeTask, 1000l);
                        }

                    }else if(now < bulletinBoard.startTime){
                        // Before the start the countdown text is shown; startTime 1600 at now 1500
                        // formats 100 seconds, and the time task keeps counting down.
                        setPlayerStatusData(QQLiveApplication.getAppContext().getString(R.string.live_player_time_gap)+FormatUtils.formatDuration(bulletinBoard.startTime - now),false);
                        //轮询
                        if(mSimplePlayer!=null){
                            if (mTimeTask == null) {
                                mTimeTask = new BulletinBoardTimeTask(this, false);
                            } else {
                                mTimeTask.setLiving(false);
                            }
                            mSimplePlayer.mainHandler.postDelayed(mTimeTask, 1000l);
                        }

                    }else if(now > bulletinBoard.endTime){
                        //已结束
                        setPlayerStatusData(QQLiveApplication.getAppContext().getString(R.string.post_match_title), false);
                    }
                }
            }
        }
        return videoInfo;
    }

    private void fillDataToView(final ONABulletinBoard bulletinBoard) {
        if (bulletinBoard == null) return;
        // When another item owns the player, the poster returns and the pause button shows because
        // needDelay is true.
        if (currentPlayerPosition != mSimplePlayer.getPlayPosition()) {
            ivVideoImage.setVisibility(View.VISIBLE);
            showLoadingView(false, true);
        }

        mCurrentOnaBulletinBoard = bulletinBoard;
        //保存分享信息
        createShareItem(mCurrentOnaBulletinBoard.videoData);
        // The lower part is shown for every bound board.
        bankView.setVisibility(View.VISIBLE);
        if (bulletinBoard.poster != null) {
            if (!TextUtils.isEmpty(bulletinBoard.poster.imageUrl)) {
                ivVideoImage.setImageUrl(bulletinBoard.poster.imageUrl);
            } else {
                ivVideoImage.setDefaultImage();
            }

            ivVideoImage.convertMarkLabels(bulletinBoard.poster.markLabelList);

            if (!TextUtils.isEmpty(bulletinBoard.poster.firstLine)) {
                tvVideoTitle.setVisibility(View.VISIBLE);
                tvVideoTitle.setText(bulletinBoard.poster.firstLine);
            } else {
                tvVideoTitle.setVisibility(View.GONE);
                tvVideoTitle.setText("");
            }

            if (!TextUtils.isEmpty(bulletinBoard.poster.secondLine)) {
                secondLine.setVisibility(View.VISIBLE);
                secondLine.setText(bulletinBoard.poster.secondLine);
            } else {
                secondLine.setVisibility(View.GONE);
            }
        } else {
            ivVideoImage.clearLabels();
            tvVideoTitle.setVisibility(View.GONE);
            secondLine.setVisibility(View.GONE);
        }
        // Non-empty tags fill label slots in order, at most four. Null or empty-text tags are
        // skipped without using a slot, and leftover slots are hidden; tags [A, empty, B] fill
        // slots 0 and 1 and hide 2 and 3.
        if (!CommonUtils.isEmpty(bulletinBoard.tagTexts)) {
            introLayout.setVisibility(View.VISIBLE);
            IconTagText iconTagText = null;
            int size = bulletinBoard.tagTexts.size(), i, j;
            for (i = 0, j = 0; i < size && j < 4; i++) {
                iconTagText = bulletinBoard.tagTexts.get(i);
                LinearLayout labelLayout = mSparseLabelLayoutArray.get(j);
                if (iconTagText == null || TextUtils.isEmpty(iconTagText.text)) {
                    continue;
                }

                labelLayout.setVisibility(View.VISIBLE);
                mSparseIntroArray.get(j).setText(Html.fromHtml(iconTagText.text));
                // A mark label at position 9 gives the slot the btn_vplus background; otherwise
                // the background is cleared.
                if (MarkLabelView.findLabelByPosition(iconTagText.markLabelList, 9) != null) {
                    labelLayout.setBackgroundResource(R.drawable.btn_vplus);
                } else {
                    labelLayout.setBackgroundDrawable(null);
                }
                TXImageView iconView = mSparseDrawableArray.get(j);


                if (iconView != null) {
                    Map<Integer, MarkLabel> markLabels = MarkLabelView.filterBottomLabels(iconTagText.markLabelList);
                    if (markLabels != null && !markLabels.isEmpty()) {//截掉顶层角标
                        // Only the bottom mark stored under key 5 supplies the circular icon
                        // image.
                        MarkLabel iconMark = markLabels.get(5);
                        if (iconMark != null && !TextUtils.isEmpty(iconMark.markImageUrl)) {
                            iconView.setVisibility(View.VISIBLE);
                            iconView.setShape(TXImageView.TXImageShape.Circle);
                            iconView.setImageUrl(iconMark.markImageUrl, ScaleType.CENTER_CROP, R.drawable.avatar_circle, true);
                        } else {
                            iconView.setVisibility(View.GONE);
                        }
                    } else {
                        iconView.setVisibility(View.GONE);
                    }
                }

                j++;
            }
            for (; j < 4; j++) {
                mSparseLabelLayoutArray.get(j).setVisibility(View.GONE);
            }

        } else {
            introLayout.setVisibility(View.GONE);
        }

        // Comments fill at most two slots in order, skipping empty texts. In both branches the
        // avatar shows the first mark label's image, or turns INVISIBLE and keeps its space when
        // there is none.
        if (!CommonUtils.isEmpty(bulletinBoard.ritchComments)) {
            wechatCommentLayout.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.VISIBLE);
            IconTagText comment = null;
            int size = bulletinBoard.ritchComments.size(), i, j;
            for (i = 0, j = 0; i < size && j < 2; i++) {
                comment = bulletinBoard.ritchComments.get(i);
                if (TextUtils.isEmpty(comment.text)) {
                    continue;
                }

                mSparseCommentCircularArray.get(j).setVisibility(View.VISIBLE);

                //如果是最热评论　且　有标签信息
                if (j == 0 && !CommonUtils.isEmpty(comment.markLabelList)) {
                    if (!CommonUtils.isEmpty(comment.markLabelList.get(0).markImageUrl)) {
                        mSparseCommentCircularArray.get(j).setShape(TXImageView.TXImageShape.Circle);
                        mSparseCommentCircularArray.get(j).setImageUrl(comment.markLabelList.get(0).markImageUrl, ScaleType.CENTER_CROP, R.drawable.avatar_circle, true);
                    } else {
                        mSparseCommentCircularArray.get(j).setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (!CommonUtils.isEmpty(comment.markLabelList) && !CommonUtils.isEmpty(comment.markLabelList.get(0).markImageUrl)) {
                        mSparseCommentCircularArray.get(j).setShape(TXImageView.TXImageShape.Circle);
                        mSparseCommentCircularArray.get(j).setImageUrl(comment.markLabelList.get(0).markImageUrl, ScaleType.CENTER_CROP, R.drawable.avatar_circle, true);
                    } else {
                        mSparseCommentCircularArray.get(j).setVisibility(View.INVISIBLE);
                    }
                }
                TextView textView = mSparseCommentArray.get(j);
                textView.setVisibility(View.VISIBLE);
                textView.setText(Html.fromHtml(comment.text));
                j++;
            }

            // Slots without a comment hide both the avatar and the text.
            for (; j < 2; j++) {
                TextView textView = mSparseCommentArray.get(j);
                mSparseCommentCircularArray.get(j).setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
            }
        } else {
            wechatCommentLayout.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
        }

        // The dislike button appears only when the board is marked dislikable and its option group
        // has a non-empty dataKey.
        if(mCurrentOnaBulletinBoard.dislikeMark && mCurrentOnaBulletinBoard.dislikeOptionGroup!=null && !TextUtils.isEmpty(mCurrentOnaBulletinBoard.dislikeOptionGroup.dataKey)){
            mDislikeIv.setVisibility(View.VISIBLE);
        }else{
            mDislikeIv.setVisibility(View.GONE);
        }

        // Each fill resets the layout height to WRAP_CONTENT and requests layout, while hide
        // animates a height property of this view toward 0.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            requestLayout();
        }

    }

    /**
     * Returns one key and params pair when the poster has a report key or report params, otherwise
     * null.
     */
    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        ArrayList<AKeyValue> reportKeyAndParams = null;
        if (structHolder != null && structHolder.poster != null && (!TextUtils
                .isEmpty(structHolder.poster.reportParams) || !TextUtils
                .isEmpty(structHolder.poster.reportKey))) {
            reportKeyAndParams = new ArrayList<AKeyValue>();
            reportKeyAndParams.add(new AKeyValue(structHolder.poster.reportKey,
                    structHolder.poster.reportParams));
        }
        return reportKeyAndParams;
    }

    @Override
    public void setConfig(Map<String, String> config) {

    }


    @Override
    public boolean launchVideoPlayer(int type, int top, int bottom) {
        // Type 1 checks bounds and may auto-start, type 2 stops the shared player, and type 4
        // starts without a bounds check; any other type does nothing and returns true.
        boolean ret = true;
        boolean wifi = NetworkUtils.isWifi();
        if (type == 1) {
            // Type 1 starts only when the whole player area fits between top and bottom; with
            // height 600, top 100 fits bottom 800 but not bottom 650. Another item must own the
            // player and the network must be Wi-Fi.
            if (top >= 0 && mPlayerViewLayout.getMeasuredHeight() + top <= bottom) {
                if (HotSpotPlayer.getInstance().getPlayPosition() != currentPlayerPosition && wifi) {
                    // Auto-play boards start normally; live boards start in status-check mode, and
                    // only when there is no landscape playback and the player's timer is not
                    // running.
                    if (structHolder.isAutoPlayer) {
                        performPlayer(mPlayerViewLayout, true, false);
                    } else if (structHolder.isLiveVideo && mSimplePlayer != null && !mSimplePlayer.isLandscapePlaying() && !mSimplePlayer.isTimerRunning()) {
                        //直播播放
                        performPlayer(null, true, true);
                    }
                }
            } else if (structHolder == null || mSimplePlayer == null || !mSimplePlayer.isLandscapePlaying() || structHolder.isAutoPlayer) {
                // Out of bounds the result is false, unless a non-auto board is bound and the
                // player is in landscape, which keeps true.
                ret = false;
            }
        } else if (type == 2) {
            HotSpotPlayer.getInstance().stopPlayer();
        } else if (type == 4) {

            // Type 4 returns false only when the board is neither auto-play nor a live board that
            // can start now; an auto-play board returns true even if another condition blocks the
            // start.
            if (structHolder.isAutoPlayer) {

                if (HotSpotPlayer.getInstance().getPlayPosition() != currentPlayerPosition && wifi) {
                    performPlayer(mPlayerViewLayout, true, false);
                }
            } else if (structHolder.isLiveVideo && mSimplePlayer != null && !mSimplePlayer.isLandscapePlaying() && !mSimplePlayer.isTimerRunning()) {
                //直播播放
                performPlayer(null, false, true);
            } else {
                ret = false;
            }

        }

        return ret;
    }

    @Override
    public int getPlayerViewExposureArea(int type, int top, int bottom) {
        // For example top 700, height 600 and bottom 1000 give 1300, above bottom, so the result
        // is 600 − 1300 + 1000 = 300 visible pixels.
        int ret = top + mPlayerViewLayout.getMeasuredHeight();
        if (ret > bottom) {
            //超出底部时只计算底部以上的部分
            ret = mPlayerViewLayout.getMeasuredHeight() - ret + bottom;
        }
        // A player wholly inside the window gives its height; a negative top leaves top + height.
        return Math.min(ret, mPlayerViewLayout.getMeasuredHeight());
    }

    @Override
    public int getPlayerViewDimension(int type) {
        // The measured player height is returned for every type.
        return mPlayerViewLayout.getMeasuredHeight();
    }

    //dislike响应

    private void showPopupWindows(View v) {
        // The popup is built once and rebound to the current option group on each show; each show
        // also sets a new confirm listener. Confirming sends the dislike, collapses this view and
        // then tells onDeleteListener.
        if (structHolder != null && structHolder.dislikeOptionGroup != null) {
            if (mUnlikePopupWindow == null) {
                mUnlikePopupWindow = new DislikePopupWindow(mContext);

            }

            mUnlikePopupWindow.bindOptionGroup(structHolder.dislikeOptionGroup);
            mUnlikePopupWindow.show(v);
            mUnlikePopupWindow.setOnConfirmListener(new DislikeConfirmListener() {
                @Override
                public void onConfirm(String dl, ArrayList<String> checkap) {
                    sendDislikeRequest(dl, checkap);

                    hide(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if(onDeleteListener!=null){
                                // The position passed is currentPlayerPosition as it is when the
                                // collapse ends.
                                onDeleteListener.onDelete(currentPlayerPosition,ONABulletinBoardView.this);
                            }

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                    });
                }
            });

            // The click is reported with the option group's dataKey every time the popup opens.
            MTAReport.reportUserEvent("recommend_video_dislike_click", "dataKey", structHolder.dislikeOptionGroup.dataKey);
        }

    }

    final void sendDislikeRequest(String dl, ArrayList<String> checkap) {
        // A new model per request; its result is not observed here.
        DislikeVideoModel model = new DislikeVideoModel();
        model.dislikeVideo(dl, checkap);
    }

    public void setOnDeleteListener(OnBulletinDeleteListener listener) {
        onDeleteListener = listener;
    }

    final void showPlayerStatusTipsView(String key, ONABulletinBoard bulletinBoard) {
        // Puts a status cover on the shared player in place of the poster: the key text, the
        // horizontal poster image or the video poster's image, the poster's first line and action,
        // and the follow and share items. Nothing happens without video data.
        if (bulletinBoard == null || bulletinBoard.videoData == null) {
            return;
        }

        String imgUrl = bulletinBoard.videoData.horizontalPosterImgUrl;

        if (TextUtils.isEmpty(imgUrl)) {
            if (bulletinBoard.videoData.poster != null) {
                imgUrl = bulletinBoard.videoData.poster.imageUrl;
            }
        }

        // A key equal to the post-match title passes 3 to updateStatusView, any other key 1; for
        // sport boards both leave the state layout visible only under the landscape condition.
        if (QQLiveApplication.getAppContext().getString(R.string.post_match_title).equals(key)) {
            updateStatusView(bulletinBoard, 3);
        } else {
            updateStatusView(bulletinBoard, 1);
        }
        playerRootView.setVisibility(View.VISIBLE);
        ivVideoImage.setVisibility(View.GONE);
        mControllerPause.setVisibility(View.GONE);
        // The cover is bound to this view's portrait UI.
        mSimplePlayer.setCover(new ActionCardInfo((bulletinBoard.videoData.poster != null ? bulletinBoard.videoData.poster.firstLine : ""), key,
                "", imgUrl, (bulletinBoard.videoData.poster != null ? bulletinBoard.videoData.poster.action : null),
                bulletinBoard.attentItem, bulletinBoard.videoData.shareItem), uiController);

        // Replaces the player's listener; only a stop does anything, bringing back poster and
        // pause button.
        mSimplePlayer.setPlayerListener(new HomeTabPlayerListener() {
            @Override
            public void onHomeTabChange() {
            }

            @Override
            public void onSimplePlayerStop(VideoInfo videoInfo) {
                if (mControllerPause != null) {
                    mControllerPause.setVisibility(View.VISIBLE);
                    ivVideoImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSimplePlayerError() {
            }


            @Override
            public void onSimplePlayerPlaying() {
            }
        });
    }

    final void setPlayerStatusData(String key,boolean fromLivePoll){

        // Stores a status text as the player's referrer, along with this position and channel, so
        // a later setData bind can redraw it through showPlayerStatusTipsView.
        showLoadingView(false, false);
        // Outside the poll path, a board without a pid stops playback first.
        if(!fromLivePoll && TextUtils.isEmpty(structHolder.pid)){
            mSimplePlayer.stopPlayer();
        }
        mSimplePlayer.setReferrer(key);
        mSimplePlayer.setPlayPosition(currentPlayerPosition);
        mSimplePlayer.setPageKey(channelId);

        // Non-poll calls refresh the adapter for non-auto boards, or draw the cover directly. From
        // a poll, the cover is drawn while the start is still ahead; with status 3 the same
        // refresh-or-draw choice applies; any other status draws nothing.
        if(!fromLivePoll){
            if(adapter!=null && !structHolder.isAutoPlayer){
                adapter.notifyDataSetChanged();
            }else{
                showPlayerStatusTipsView(key,structHolder);
            }
        }else if(mLivePollModel!=null){
            if(mLivePollModel.getLiveStartTime() > System.currentTimeMillis()/1000){
                showPlayerStatusTipsView(key, structHolder);
            }else if(mLivePollModel.getLiveStatus() == 3){
                if(adapter!=null && !structHolder.isAutoPlayer){
                    adapter.notifyDataSetChanged();
                }else{
                    showPlayerStatusTipsView(key, structHolder);
                }
            }
        }




    }

    private void showLoadingView(boolean show, boolean needDelay) {
        // Showing hides the pause button and runs the loading animation; hiding stops it and shows
        // the pause button only when needDelay is true.
        if (show) {
            mControllerPause.setVisibility(View.GONE);
            mLoadingView.startFrameAnimation();
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            if (needDelay) {
                mControllerPause.setVisibility(View.VISIBLE);
            } else {
                mControllerPause.setVisibility(View.GONE);
            }
            mLoadingView.stopFrameAnimation();
            mLoadingView.setVisibility(View.GONE);
        }
    }


    private void startLivePollBefore(boolean fromLlivePoll){
        // Acts only before the poll model's start time: start 2000 at now 1940 shows a 60 second
        // countdown and starts the player's timer with 1.
        long startTime = mLivePollModel.getLiveStartTime();
        long now = System.currentTimeMillis() / 1000;
        if(startTime > now){
            setPlayerStatusData(QQLiveApplication.getAppContext().getString(R.string.live_player_time_gap)+FormatUtils.formatDuration(startTime - now), fromLlivePoll);
            if (mSimplePlayer != null) {
                mSimplePlayer.startTimer(1);
            }
        }
    }

    final void startLivePlayer(String streamId,int startDelay,boolean needStop) {
        // needStop true clears every pending main-handler callback, the time task included, and
        // later starts the player's timer with startDelay; false keeps the time task and switches
        // it to the living phase.
        if (mSimplePlayer != null) {
            if(needStop){
                //中断后续的倒计时轮询
                mSimplePlayer.mainHandler.removeCallbacksAndMessages(null);
            }else{
                if(mTimeTask!=null){
                    mTimeTask.setLiving(true);
                }
            }
        }
        // The follow item is copied when a board is bound.
        VideoInfo videoInfo = VideoInfoFactory.createBasic(streamId, null);
        if(structHolder!=null){
            videoInfo.setAttentItem(structHolder.attentItem);
        }
        if (videoInfo != null) {
            mVideoInfo = videoInfo;
            // Same duplicate check as performPlayer: an identical VideoInfo already in the shared
            // player is not reloaded and no timer starts.
            if (!(isAutoPlayer && mVideoInfo != null && mSimplePlayer != null && mSimplePlayer.getVideoInfo() != null && mVideoInfo.toString().equals(mSimplePlayer.getVideoInfo().toString()))) {

                if (structHolder != null && structHolder.videoData != null) {
                    mVideoInfo.setAutoNext(structHolder.videoData.isNoStroeWatchedHistory);
                    mVideoInfo.setPoster(structHolder.videoData.poster);
                    mVideoInfo.setShareItem(mShareItem);
                }

                // Goes through the same setPlayerData path as on-demand playback, with the last
                // auto-play flag.
                setPlayerData(isAutoPlayer, mVideoInfo.getPid());
                if (mSimplePlayer != null && needStop) {
                    mSimplePlayer.startTimer(startDelay);
                }
            }
        } else {
            showLoadingView(false, true);
        }
    }

    @Override
    public void onLoadFinish(DelayedLoadModel delayedLoadModel, int errCode, boolean isEmpty, boolean hasNext) {

        // Only successful results from this view's own poll model for a live board are handled
        // here; any other result hides the loading view.
        if(errCode==0 && delayedLoadModel == mLivePollModel && structHolder!=null && structHolder.isLiveVideo) {
            int pollTimeOut = mLivePollModel.getPollTimeOut();
            // A requested refresh applies only if this item still owns the player: status 3 stops
            // playback and shows the post-match title, 2 starts the stream, other values show the
            // countdown.
            if (mLivePollModel.isRefreshRequested()) {
                if (mSimplePlayer.getPlayPosition() == currentPlayerPosition) {//正在播的
                    if (mLivePollModel.getLiveStatus() == 3) {
                        //已结束
                        if (mSimplePlayer != null) {
                            mSimplePlayer.stopPlayer();
                        }
                        setPlayerStatusData(QQLiveApplication.getAppContext().getString(R.string.post_match_title),true);
                    } else if (mLivePollModel.getLiveStatus() == 2) {
                        String streamId = mLivePollModel.getStreamId();

                        // A change from 1 to 2 starts playback, using the board's streamId when
                        // the poll gave none. Otherwise playback starts outside landscape, while
                        // in landscape only the player's timer restarts with the poll timeout.
                        if (mLastLiveStatus == 1) {
                            startLivePlayer(TextUtils.isEmpty(streamId) && structHolder !=null?structHolder.streamId : streamId,pollTimeOut,true);
                        }else{
                            if(mSimplePlayer!=null && !mSimplePlayer.isLandscapePlaying()){
                                //正常播放
                                startLivePlayer(streamId, pollTimeOut, true);
                            }else{
                                if(mSimplePlayer!=null){
                                    mSimplePlayer.startTimer(pollTimeOut);
                                }
                            }
                        }

                    } else {
                        startLivePollBefore(true);
                    }
                    // Remembered for the next result and for SetData.
                    if (mLivePollModel != null) {
                        mLastLiveStatus = mLivePollModel.getLiveStatus();
                    }
                }
            } else {
                if (structHolder != null) {
                    if (mLivePollModel != null) {
                        mLastLiveStatus = mLivePollModel.getLiveStatus();
                    }
                    // First-load result: the poll's stream id, or the board's when empty, is
                    // required. Status 2 plays unless only checking status, 3 shows the post-match
                    // title, 1 shows the countdown; with no stream id at all the loading view is
                    // hidden.
                    String streamId = mLivePollModel.getStreamId();
                    if(TextUtils.isEmpty(streamId)){
                        streamId = structHolder.streamId;
                    }
                    if (!TextUtils.isEmpty(streamId)) {
                        if (mLivePollModel.getLiveStatus() == 2 && !checkLiveStutas) {
                            startLivePlayer(streamId, pollTimeOut, true);
                        } else if (mLivePollModel.getLiveStatus() == 3) {
                            //已结束
                            setPlayerStatusData(QQLiveApplication.getAppContext().getString(R.string.post_match_title), false);
                        } else if (mLivePollModel.getLiveStatus() == 1) {
                            startLivePollBefore(false);
                        }
                    }else{
                        showLoadingView(false, true);
                    }
                }

            }
        }else{
            showLoadingView(false,true);
            // On error code -800, a board with a stream id still plays it through startLivePlayer
            // with delay 1000 and needStop false.
            if(errCode == -800 && structHolder != null && !TextUtils.isEmpty(structHolder.streamId) ){
                startLivePlayer(structHolder.streamId,1000,false);
            }
        }
    }


    final void hide(final Animator.AnimatorListener listener) {


        // On CompatUtils.isApi11() devices, animates this view's height from its current value to
        // 0 over ANIMATION_TIME with ease-in-out, forwarding every animator event to listener.
        // Otherwise nothing runs and listener, with onDeleteListener behind it, is never called.
        if (CompatUtils.isApi11()) {
            int viewHeight = ONABulletinBoardView.this.getHeight();
            viewWrapper = new ViewWrapper(ONABulletinBoardView.this);
            zoomInAnimator = ObjectAnimator.ofInt(viewWrapper, "height",
                    viewHeight, 0);
            zoomInAnimator.setDuration(ANIMATION_TIME);
            zoomInAnimator.setInterpolator(interpolator);

            zoomInAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationRepeat(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Cleared at the end so a finished collapse does not keep its animator.
                    zoomInAnimator = null;
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationCancel(animation);
                    }
                }
            });
            zoomInAnimator.start();
        }
    }
}
