/*
 * Runs the bullet-comment overlay of the video player, driven by integer-coded player events that
 * arrive in onEvent. A video load finds the DanmakuSurfaceView and creates a DMCommentModel for
 * fetching comments and the user's switch status, and a DanmakuCommentModel for posting and
 * liking. Later events start, pause, seek, hide or stop the view through toggle, start and stop,
 * each gated by the shared flags hasBullet, bulletOpen, started and portrait. Fetched comment
 * lists come back through onCommentListLoaded, which turns them into BulletCommentItems, marks the
 * most-liked ones with the praised layer and passes them to the CommentBulletBuilder that the view
 * draws from. The open/closed switch is stored in shared preferences when no QQ login exists, and
 * in the comment model's user status otherwise.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.dlna.DlnaManager;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.DMCommentListener;
import com.tencent.qqlive.ona.model.DMCommentModel;
import com.tencent.qqlive.ona.model.DanmakuCommentModel;
import com.tencent.qqlive.ona.player.BasePlayerController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.plugin.bullet.comment.CommentAttributes;
import com.tencent.qqlive.ona.player.plugin.bullet.comment.CommentInputCallback;
import com.tencent.qqlive.ona.player.plugin.bullet.comment.CommentInputDialog;
import com.tencent.qqlive.ona.player.plugin.bullet.comment.BulletCommentItem;
import com.tencent.qqlive.ona.player.plugin.bullet.comment.CommentList;
import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletMonitor;
import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletPraiseListener;
import com.tencent.qqlive.ona.player.plugin.bullet.model.BaseBullet;
import com.tencent.qqlive.ona.player.plugin.bullet.schedule.BinaryHeap;
import com.tencent.qqlive.ona.player.plugin.bullet.schedule.BulletConfigs;
import com.tencent.qqlive.ona.player.plugin.bullet.schedule.BulletPraiseInfo;
import com.tencent.qqlive.ona.player.plugin.bullet.schedule.CommentBulletBuilder;
import com.tencent.qqlive.ona.player.plugin.bullet.ui.DanmakuSurfaceView;
import com.tencent.qqlive.ona.player.plugin.bullet.ui.DefaultTrackStrategy;
import com.tencent.qqlive.ona.protocol.jce.DMComment;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.ServerTimeUtils;
import com.tencent.tvoem.R;

import java.util.List;

/**
 * Package-private controller that answers player events, login results, comment-model callbacks,
 * input-dialog callbacks and praise taps from the bullet view. Most methods do nothing until
 * loadVideo has run for a video whose DM flag is enabled, since that sets hasBullet and creates
 * the view and models.
 */
public class BulletController extends BasePlayerController implements LoginListener, DMCommentListener,
        CommentInputCallback, BulletPraiseListener {
    private static final String TAG = "BulletController";

    /**
     * Bound to the main looper so the praise-hide runnable posted in showPraiseAnim runs on the UI
     * thread 1200 ms after the animation starts.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Length of the start-time group in onCommentListLoaded, default 3. It is used as a modulus
     * there, so the configured value must be nonzero.
     */
    private final int praisedInterval = AppConfig.getConfig("BULLET_PRAISED_TIME_INTERVAL", 3);

    /**
     * Configured as a percentage and turned into a fraction here: the default 8 gives 0.08, so a
     * list of 50 comments gets a top-liked heap of (int)(50 * 0.08) = 4 items.
     */
    private final float topCommentRatio = AppConfig.getConfig("BULLET_TOP_COMMENT_RATIO", 8) / 100f;

    /**
     * Minimum priority (like count) a comment needs for the praised layer, default 5. In the
     * time-group pass, play-type-one videos skip this minimum.
     */
    private final int popularInterval = AppConfig.getConfig("BULLET_DEFAULT_POPULAR_INTERVAL", 5);

    /**
     * 当前弹幕承载View
     */
    DanmakuSurfaceView bulletView;

    /**
     * Recreated for each loaded video. Its listener is set to null before the reference is
     * dropped, so an old model's callbacks no longer reach this controller.
     */
    private DMCommentModel commentModel;

    /**
     * Created in loadVideo with the same key as commentModel. onPraise and onSend call it
     * directly, so they rely on loadVideo having taken the DM-enabled branch.
     */
    private DanmakuCommentModel danmakuModel;

    /**
     * Set from the data of event 2, and of event 20012 when that reloads. It chooses server-time
     * versus player-time handling in many methods.
     */
    VideoInfo videoInfo;

    /**
     * 弹幕构建器，提供数据源
     */
    private CommentBulletBuilder bulletBuilder;

    /**
     * 点赞渐现动画
     */
    private Animation fadeUpAnim;

    /**
     * 赞动画View
     */
    View bulletAnimView;

    /**
     * 是否默认为打开状态
     */
    private boolean defaultOpen;

    /**
     * Cleared on each loadVideo. The first report after a load sends the load event with hasBullet
     * and sets this flag, and later reports send only the switch event.
     */
    private boolean reported;

    PlayerInfo playerInfo;
    /**
     * 播放视频的容器View
     */
    private final View containerView;

    /**
     * 输入弹幕dialog
     */
    private final CommentInputDialog inputDialog;

    /**
     * 是否竖屏
     */
    private boolean portrait;

    /**
     * 是否started
     */
    boolean started;

    /**
     * 如果有弹幕，需要设置此参数
     */
    private boolean hasBullet;

    /**
     * 是否开启弹幕
     */
    private boolean bulletOpen;

    /**
     * 弹幕开关状态的存储键
     */
    private final String prefKey = "BulletOpenFlag";

    /**
     * Starts in portrait with bullets closed and not started. The bullet view is not looked up
     * here; loadVideo finds it in containerView on first use.
     */
    BulletController(Context context, PlayerInfo mPlayerInfo, EventDispatcher eventDispatcher, View containerView) {
        super(context, mPlayerInfo, eventDispatcher);
        this.containerView = containerView;
        this.inputDialog = new CommentInputDialog(this);
        this.portrait = true;
        this.started = false;
        this.hasBullet = false;
        this.bulletOpen = false;
        this.playerInfo = mPlayerInfo;
    }

    /**
     * 触发load整个视频，初始化弹幕相关信息
     */
    private void loadVideo(VideoInfo videoInfo) {
        AppLog.info(TAG, "loadVideo:");
        AppLog.info(TAG, "loadVideo():hasBullet:" + hasBullet + ",isBulletOpen:" + bulletOpen + ",isStarted:"
                + started + "mBulletView:" + (bulletView == null ? "null" : bulletView.getVisibility()) + ",isPortrait:"
                + portrait + " " + this.toString());
        // Resetting here makes the next reported updateOpenState send the per-video load event
        // instead of the switch event.
        reported = false;
        // A view kept from the previous video is emptied and reused. After a video without bullets
        // the field is null, so it is looked up again here.
        if (bulletView != null) {
            bulletView.clearBullets(true);
        } else {
            bulletView = (DanmakuSurfaceView) containerView.findViewById(R.id.bullet_container);
        }

        // Videos with no actors, or with the data flag set, use the plain top margin; the rest use
        // the margin that leaves room for a header. refreshOffsets recomputes the track offsets
        // from the new margin before requestLayout applies it.
        if (videoInfo == null || CollectionUtils.isEmpty(videoInfo.getActors()) || videoInfo.isDataFlag()) {
            BulletConfigs.getDefaultConfig().setMarginTop(
                    BulletConfigs.getDefaultConfig().defaultMarginTop);
            DefaultTrackStrategy.refreshOffsets();
            bulletView.requestLayout();
        } else {
            BulletConfigs.getDefaultConfig().setMarginTop(
                    BulletConfigs.getDefaultConfig().defaultMarginTopWithHeader);
            DefaultTrackStrategy.refreshOffsets();
            bulletView.requestLayout();
        }

        // Hidden for every load; start() or refreshVisibility makes it visible again once playback
        // allows.
        bulletView.setVisibility(View.GONE);
        // 有弹幕时才初始化弹幕相关参数
        if (videoInfo != null && videoInfo.isDmEnabled()) {
            // Per-video state is reset so that start() will prepare the view again. Trailers
            // default to open.
            this.started = false;
            this.hasBullet = true;
            this.bulletOpen = false;
            this.defaultOpen = videoInfo.isTrailer();
            // The builder is shared by the view and reused across videos. clear() drops the
            // previous video's comments before the view is bound to it again.
            if (bulletBuilder == null) {
                bulletBuilder = new CommentBulletBuilder();
            } else {
                bulletBuilder.clear();
            }
            bulletView.setBulletListener(this);
            bulletView.setBulletBuilder(bulletBuilder);

            if (fadeUpAnim == null) {
                fadeUpAnim = AnimationUtils.loadAnimation(QQLiveApplication.getAppContext(), R.anim.fade_up);
            }

            if (bulletAnimView == null) {
                bulletAnimView = containerView.findViewById(R.id.bulle_anim);
            }

            // Without a QQ login the saved preference wins, and its fallback is the bulletOpen
            // just set to false, so a first run starts closed. With a login the previous video's
            // model status (1 means open) or the trailer default is used unreported, because
            // onUserStatusChanged reports once fetchUserConfig answers.
            if (!LoginManager.getInstance().isQQLoggedIn()) {
                bulletOpen = loadSavedBulletOpen();
                updateOpenState(bulletOpen, true);
            } else {
                if (commentModel != null) {
                    bulletOpen = commentModel.getUserStatus() == 1;
                } else {
                    bulletOpen = defaultOpen;
                }
                updateOpenState(bulletOpen, false);
            }

            // 新对象初始化弹幕获取关联
            if (commentModel != null) {
                // The old model is detached before replacement so a late callback from it cannot
                // change this video's state.
                commentModel.setListener(null);
                commentModel = null;
            }
            // Both models are keyed by the value of getHorizontalImg; the play-type flag decides
            // how the comment model fetches.
            String cid = videoInfo.getHorizontalImg();
            commentModel = new DMCommentModel(cid, videoInfo.isPlayTypeOne());
            commentModel.setListener(this);
            // The user's saved switch status is fetched only for QQ logins; the answer arrives in
            // onUserStatusChanged.
            if (LoginManager.getInstance().isQQLoggedIn()) {
                commentModel.fetchUserConfig();
            }

            danmakuModel = new DanmakuCommentModel(cid);
            // Event 30104 goes out only after the models and builder are ready for this video.
            if (mEventProxy != null) {
                mEventProxy.dispatchEvent(Event.create(30104));
            }
        } else { // 无弹幕时清空相关
            // Nulling the view makes start, seek, pause, stop and the other view paths skip all
            // view work for this video. The closed state is still broadcast and reported.
            this.hasBullet = false;
            this.bulletView = null;
            updateOpenState(false, true);
        }
    }

    /**
     * 上报打开/关闭弹幕事件
     */
    private void reportBulletEvent() {
        // After the first report of a video, only the switch state is sent. The first report also
        // carries hasBullet and sets the flag.
        if (reported) {
            MTAReport.reportUserEvent("video_jce_bullet_switch_open", "isBulletOpen", "" + bulletOpen);
        } else {
            MTAReport.reportUserEvent("video_jce_bullet_load_video", "hasBullet", "" + hasBullet,
                    "isBulletOpen", "" + bulletOpen);
            reported = true;
        }
    }

    /**
     * 进行跳转，初始化当前时间点的弹幕显示
     *
     * @param time 跳转的时间点
     */
    private void seek(long time) {
        AppLog.info(TAG, "seek():hasBullet:" + hasBullet + ",isBulletOpen:" + bulletOpen + ",isStarted:"
                + started + "mBulletView:" + (bulletView == null ? "null" : bulletView.getVisibility()) + ",isPortrait:"
                + portrait + ",time:" + time);
        // Only a started overlay is touched. While the player is still buffering after the jump,
        // the view is paused; once buffered, toggle(true) resumes it at the new position when
        // playing, open and in landscape.
        if (hasBullet && started) {
            if (bulletView != null) {
                if (!playerInfo.isBuffered()) {
                    pause(); // 在整个跳转过程中，移除rendering
                } else {
                    toggle(true);
                }
            }
        }
    }

    /**
     * 开始弹幕
     */
    private void start() {
        AppLog.info(TAG, "start():hasBullet:" + hasBullet + ",isBulletOpen:" + bulletOpen + ",isStarted:"
                + started + "mBulletView:" + (bulletView == null ? "null" : bulletView.getVisibility()) + ",isPortrait:"
                + portrait);
        // Needs bullets, the switch open and a view. The first call only prepares the view and
        // hands it a prepared callback holding this controller, and started is not changed here.
        // Later calls restart at server time for play-type-one videos and at the player position
        // otherwise.
        if (hasBullet && bulletOpen && bulletView != null) {
            if (bulletView.getVisibility() != View.VISIBLE) {
                bulletView.setVisibility(View.VISIBLE);
            }
            if (!started) {
                // 待弹幕初始化完成之后再开始播放
                bulletView.setPreparedCallback(new BulletPreparedCallback(this));
                bulletView.prepare();
            } else {
                if (videoInfo != null && videoInfo.isPlayTypeOne()) {
                    bulletView.startAt(getServerTime());
                } else {
                    bulletView.startAt(playerInfo.getCurrentTime());
                }
            }
        }
    }


    /**
     * 注意stop是一种结束，进行弹幕相关的清空和回收
     *
     * @param isClear 是否清空弹幕
     */
    private void stop(boolean isClear) {
        AppLog.info(TAG, "stop():hasBullet:" + hasBullet + ",isBulletOpen:" + bulletOpen + ",isStarted:"
                + started + "mBulletView:" + (bulletView == null ? "null" : bulletView.getVisibility()) + ",isClear:" + isClear
                + ",isPortrait:" + portrait);
        // With isClear the view is emptied and reset and the builder's comments are dropped.
        // Without it the view is only paused, so its content stays. In both cases the view is
        // hidden and started is cleared, which makes the next start() prepare again.
        if (hasBullet) {
            if (bulletView != null) {
                if (isClear) {
                    bulletView.clearBullets(true);
                    bulletView.reset();
                } else {
                    bulletView.pause();
                }
                if (bulletView.getVisibility() != View.GONE) {
                    bulletView.setVisibility(View.GONE);
                }
                started = false;
            }
            if (bulletBuilder != null && isClear) {
                bulletBuilder.clear();
            }
        }
    }


    /**
     * 暂停弹幕
     */
    private void pause() {
        AppLog.info(TAG, "pause():hasBullet:" + hasBullet + ",isBulletOpen:" + bulletOpen + ",isStarted:"
                + started + "mBulletView:" + (bulletView == null ? "null" : bulletView.getVisibility()) + ",isPortrait:"
                + portrait);
        // Unlike stop, this keeps started, visibility and the builder's comments, so start() can
        // resume with startAt.
        if (hasBullet) {
            if (bulletView != null) {
                bulletView.pause();
            }
        }
    }

    private void releaseCommentModel() {
        // Removing the listener first keeps a pending fetch from calling back into this controller
        // after the reference is gone.
        if (commentModel != null) {
            commentModel.setListener(null);
            commentModel = null;
        }
    }

    /**
     * 释放弹幕View和评论数据
     */
    private void release() {
        AppLog.info(TAG, "release():hasBullet:" + hasBullet + ",isBulletOpen:" + bulletOpen + ",isStarted:"
                + started + "mBulletView:" + (bulletView == null ? "null" : bulletView.getVisibility()) + ",isPortrait:"
                + portrait);
        // Releases whichever of the view and the model is present.
        if (bulletView != null) {
            bulletView.release();
        }
        releaseCommentModel();
    }

    /**
     * 弹出评论窗口
     */
    private void comment() {
        AppLog.info(TAG, "comment():hasBullet:" + hasBullet + ",isBulletOpen:" + bulletOpen + ",isStarted:"
                + started + "mBulletView:" + (bulletView == null ? "null" : bulletView.getVisibility()) + ",isPortrait:"
                + portrait);
        // A logged-in user gets the input dialog at once, and event 10001 is sent first for videos
        // that are not play type one. Otherwise this controller listens for the login result, and
        // onLoginFinish opens the dialog after a successful login.
        if (LoginManager.getInstance().isLoggedIn()) {
            if (mEventProxy != null && videoInfo != null && !videoInfo.isPlayTypeOne()) {
                mEventProxy.dispatchEvent(Event.create(10001));
            }
            inputDialog.show();
        } else {
            LoginManager.getInstance().addLoginListener(this);
            LoginManager.getInstance().startLoginActivity(getActivity(), LoginSource.DANMAKU);
        }
    }

    /**
     * 刷新弹幕显示状态
     */
    private void refreshVisibility() {
        // Shown only when bullets exist, the switch is open, video is showing and no ad is
        // showing; every other case hides the view. Visibility is changed only when it differs,
        // and only then is the state logged.
        if (hasBullet && bulletOpen && playerInfo.isVideoShowing() && !playerInfo.isAdShowing()) {
            if (bulletView != null && bulletView.getVisibility() != View.VISIBLE) {
                bulletView.setVisibility(View.VISIBLE);
                AppLog.info(TAG, "refresh1():hasBullet:" + hasBullet + ",isBulletOpen:" + bulletOpen + ",isStarted:"
                        + started + "mBulletView:" + (bulletView == null ? "null" : bulletView.getVisibility()) + ",isPortrait:"
                        + portrait);
            }
        } else {
            if (bulletView != null && bulletView.getVisibility() != View.GONE) {
                bulletView.setVisibility(View.GONE);
                AppLog.info(TAG, "refresh2():hasBullet:" + hasBullet + ",isBulletOpen:" + bulletOpen + ",isStarted:"
                        + started + "mBulletView:" + (bulletView == null ? "null" : bulletView.getVisibility()) + ",isPortrait:"
                        + portrait);
            }
        }
    }

    /**
     * 弹幕点赞
     *
     * @param info 点赞信息
     */
    private void onPraise(BulletPraiseInfo info) {
        AppLog.info(TAG, "praise():hasBullet:" + hasBullet + ",isBulletOpen:" + bulletOpen + ",isStarted:"
                + started + "mBulletView:" + (bulletView == null ? "null" : bulletView.getVisibility()));
        // The animation is drawn 14 dp above the tap point. The like is sent to the server only
        // for logged-in users, but the tap is always reported. The reported isop value is the
        // comment's fontSize, which onCommentListLoaded fills with the comment's dwIsOp.
        if (hasBullet) {
            showPraiseAnim((int) info.posX, (int) info.posY - DisplayUtils.dpToPx(QQLiveApplication.getAppContext(), 14));
            if (LoginManager.getInstance().isLoggedIn()) // 登录时才上报点赞
                danmakuModel.likeComment(info.commentId);

            int opType = 0;
            Object object = info.tag;
            if(object instanceof CommentAttributes)
            {
                CommentAttributes attr = (CommentAttributes) object;
                opType = attr.fontSize;
            }
            if(null != info)
            {
                MTAReport.reportUserEvent("video_jce_bullet_praise", "isop", opType+"");
            }
        }
    }

    /**
     * 点赞动画显示
     */
    private void showPraiseAnim(int offsetX, int offsetY) {
        // Both the animation and its view are set only by a DM-enabled loadVideo, so taps before
        // that draw nothing.
        if (fadeUpAnim == null || bulletAnimView == null) {
            return;
        }
        final int[] containerLocation = new int[2];
        bulletAnimView.getLocationOnScreen(containerLocation);
        fadeUpAnim.reset();
        // Fresh wrap-content params are set on each tap, and the top-left padding places the
        // animation at the tap offset inside the view.
        RelativeLayout.LayoutParams lp
                = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        bulletAnimView.setPadding(offsetX, offsetY, 0, 0);
        bulletAnimView.setLayoutParams(lp);

        bulletAnimView.setVisibility(View.VISIBLE);
        bulletAnimView.startAnimation(fadeUpAnim);
        // A hide runnable is queued for each tap, so quick repeated taps leave several queued
        // hides.
        mainHandler.postDelayed(new PraiseAnimHideRunnable(this), 1200);
    }

    /**
     * 弹幕开关状态发生变化
     *
     * @param isOpen 是否开启
     */
    private void changeBulletEnable(boolean isOpen) {
        AppLog.info(TAG, "changeBulletEnable:" + isOpen);
        // The choice is stored before the flag changes. QQ logins push 1 or 0 to the comment
        // model, and other users have it written to shared preferences with a synchronous commit.
        if (LoginManager.getInstance().isQQLoggedIn()) {
            if (commentModel != null) { // 登录后同步开关状态
                if (isOpen) {
                    commentModel.setUserStatus(1);
                } else {
                    commentModel.setUserStatus(0);
                }
            }
        } else {
            AppUtils.getAppSharedPreferences().edit().putBoolean(prefKey, isOpen).commit();
        }

        // Nothing else happens when the state is unchanged. While casting over DLNA the local view
        // is not started or stopped, but the new state is still broadcast and reported.
        if (bulletOpen != isOpen) {
            bulletOpen = isOpen;
            if (!playerInfo.isDlnaCasting()) {
                toggle(bulletOpen);
            }
            updateOpenState(bulletOpen, true);
        }
    }

    private boolean loadSavedBulletOpen() {
        // When nothing has been saved, the current bulletOpen is returned, so the stored value
        // wins only after changeBulletEnable has written it once.
        return AppUtils.getAppSharedPreferences().getBoolean(prefKey, bulletOpen);
    }

    private void onCastChanged(boolean isDLNA)
    {
        AppLog.info(TAG, "onOrantationChanged():hasBullet:" + hasBullet + ",isBulletOpen:" + bulletOpen + ",isStarted:"
                + started + "mBulletView:" + (bulletView == null ? "null" : bulletView.getVisibility()) + ",isDLNA:" + isDLNA
                + " " + this.toString());
        // When casting starts, the local overlay is paused, hidden and any open input dialog is
        // dismissed. When it ends, the overlay restarts only if the player is playing and the
        // switch is open, and toggle still requires landscape.
        if (hasBullet) {
            if (bulletView != null) {
                if(isDLNA)
                {
                    pause();
                    bulletView.setVisibility(View.GONE);
                    if (inputDialog != null) {
                        inputDialog.dismiss();
                    }
                }else {
                    if(playerInfo.isPlaying() && bulletOpen)
                    {
                        toggle(!isDLNA);
                    }
                }
            }
        }
    }

    /**
     * 横竖屏切换
     */
    private void onOrientationChanged(boolean isPortrait) {
        AppLog.info(TAG, "onOrantationChanged():hasBullet:" + hasBullet + ",isBulletOpen:" + bulletOpen + ",isStarted:"
                + started + "mBulletView:" + (bulletView == null ? "null" : bulletView.getVisibility()) + ",isPortrait:" + isPortrait
                + " " + this.toString());
        // The new orientation is stored before toggle runs, because toggle checks portrait.
        // Portrait pauses, hides and dismisses the dialog; landscape resumes only while playing
        // with the switch open.
        this.portrait = isPortrait;
        if (hasBullet) {
            if (bulletView != null) {
                if (isPortrait) {
                    pause();
                    bulletView.setVisibility(View.GONE);
                    if (inputDialog != null) {
                        inputDialog.dismiss();
                    }
                } else {
                    if(playerInfo.isPlaying() && bulletOpen)
                    {
                        toggle(!isPortrait);
                    }
                }
            }
        }
    }

    /**
     * 切换弹幕状态
     *
     * @param isStart 是否开始
     */
    private void toggle(boolean isStart) {
        AppLog.info(TAG, "toggle():hasBullet:" + hasBullet + ",isBulletOpen:" + bulletOpen + ",isStarted:"
                + started + "mBulletView:" + (bulletView == null ? "null" : bulletView.getVisibility()) + ",isPortrait:" + portrait
                + ",isStart:" + isStart);
        // Turning off goes through stop(false), which pauses without clearing, hides the view and
        // clears started. Turning on starts only when playing, open and in landscape, and calls
        // with any of those false do nothing.
        if (!isStart) {
            stop(false);
        } else {
            // 播放状态
            if (playerInfo.isPlaying() && bulletOpen && !portrait) {
                start();
            }
        }
    }

    /**
     * 发送弹幕开关状态消息
     */
    private void updateOpenState(boolean isOpen, boolean isNeedReport) {
        AppLog.info(TAG, "sendBulletMessage():hasBullet:" + hasBullet + ",isBulletOpen:" + isOpen + ",isStarted:"
                + started + "mBulletView:" + (bulletView == null ? "null" : bulletView.getVisibility()) + ",isPortrait:" + portrait);
        // Each state sends a pair of events: 30102 and 32001 when open, 30103 and 32002 when
        // closed. The flag is written afterwards, so callers can pass a value that differs from
        // the current one.
        if (mEventProxy != null) {
            if (isOpen) {
                mEventProxy.dispatchEvent(Event.create(30102));
                mEventProxy.dispatchEvent(Event.create(32001));
            } else {
                mEventProxy.dispatchEvent(Event.create(30103));
                mEventProxy.dispatchEvent(Event.create(32002));
            }
        }
        bulletOpen = isOpen;
        if (isNeedReport) {
            reportBulletEvent();
        }
    }

    /**
     * A server time of 0 falls back to the device clock. The result is in milliseconds, and
     * callers divide by 1000 for seconds.
     */
    final long getServerTime() {
        long serverTime = ServerTimeUtils.getServerTimeMillis();
        if (serverTime == 0) {
            serverTime = System.currentTimeMillis();
        }
        return serverTime;
    }

    @Override
    public boolean onEvent(Event event) {
        // Events not listed fall through to false; only the touch case can return true.
        switch (event.getCode()) {
            case 2:
                // 初始化弹幕
                videoInfo = (VideoInfo) event.getData();
                loadVideo(videoInfo);
                break;
            // These codes only hide the view. Bullets are neither paused nor cleared, so a later
            // start or refreshVisibility can show them again.
            case 3:
            case 4:
            case 8:
            case 9:
            case 10:
                if (bulletView != null && bulletView.getVisibility() != View.GONE) {
                    bulletView.setVisibility(View.GONE);
                }
                break;
            case 101:
                AppLog.info(TAG, "onEvent:PLAY");
                toggle(true);
                break;
            case 102:
            case 301:
                pause();
                break;
            // There is no break here: after seeking, control falls into case 200 so comments are
            // fetched for the new position.
            case 10002:
                seek(playerInfo.getCurrentTime());
                // 跳转后继续拉取弹幕
            case 200:
                // 下载弹幕
                if (playerInfo != null && commentModel != null && hasBullet && bulletOpen) {
                    if (videoInfo != null && videoInfo.isPlayTypeOne()) {
                        commentModel.refreshData(commentModel.getLastStamp());
                    } else if (playerInfo.isLiveStream()) { //直播普通视频
                        commentModel.refreshData(playerInfo.getCurrentTime() / 1000 + 3l);
                    } else { //点播视频
                        commentModel.refreshData(playerInfo.getCurrentTime() / 1000);
                    }
                }
                // Runs on every 200 and 10002 event, even when no fetch was made.
                refreshVisibility();
                break;
            case 302:
                AppLog.info(TAG, "onEvent:BUFFERING_END");
                toggle(true);
                break;
            case 10015:
                // The event data must be a Boolean that is true for portrait.
                onOrientationChanged(((Boolean) event.getData()).booleanValue());
                break;
            case 30408:
                // The data must be an Integer, and 1 is passed on as casting started.
                onCastChanged(((Integer) event.getData()).intValue() == 1);
                break;
            case 20003:
                // Pauses and hides without clearing, then detaches the comment model; the view and
                // the builder's comments stay.
                toggle(false);
                releaseCommentModel();
                break;
            case 20001:
                // Full teardown: the view and builder are emptied, then the view and comment model
                // are released.
                stop(true);
                release();
                break;
            case 30100:
                changeBulletEnable(true);
                break;
            case 30101:
                changeBulletEnable(false);
                break;
            case 30105:
                comment();
                break;
            case 20012:
                // Reloads with the new data only when the current video is DM-enabled yet has no
                // bullets set up.
                if (videoInfo != null && videoInfo.isDmEnabled() && !hasBullet) {
                    videoInfo = (VideoInfo) event.getData();
                    loadVideo(videoInfo);
                }
                break;
            case 30603:        // 显示本人赠送的礼品提示
            {
                // Data must be a LiveGiftItem. The text reads nickname, give tip, step count, unit
                // tip, then title, and the nickname is empty when there is no login info. The
                // bullet is added only for play-type-one videos that have a view.
                LiveGiftItem item = ((LiveGiftItem) event.getData());
                String acountName = "";
                if (LoginManager.getInstance().getLoginInfo() != null)
                {
                    acountName = LoginManager.getInstance().getLoginInfo().getNickName();
                }
                String give = AppConfig.getConfigTips("live_gift_item_give", R.string.live_gift_item_give);
                String unit = AppConfig.getConfigTips("live_gift_item_unit",R.string.live_gift_item_unit);
                if(bulletView != null && item != null && videoInfo != null && videoInfo.isPlayTypeOne())
                {
                    BaseBullet bullet = BulletMonitor.createBullet(10);// 10为礼物
                    bullet.tag = item.iconUrl;
                    bullet.priority = 0;
                    bullet.text = acountName + give +  item.addupStepCount + unit+item.title;
                    bullet.status = 3;
                    bullet.flagged = false;
                    // Status, credit, flagged and highlight values match those of locally sent
                    // bullets in onSend.
                    bullet.credit = 9000;
                    bullet.highlightLevel = -1;
                    bullet.fixedSpeed = BulletConfigs.getDefaultConfig().getTextSize();
                    bulletView.addBullet(bullet);
                }
            }break;
            case 30904:
            {
                // A MotionEvent is forwarded only when the view exists, and the view's handled
                // result becomes the event result; any other data falls to false.
                if (event.getData() instanceof MotionEvent && bulletView != null) {
                    MotionEvent motion = (MotionEvent) event.getData();
                    return bulletView.onTouchEvent(motion);
                }
            }
            break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onBulletPraise(BulletPraiseInfo praiseInfo) {
        onPraise(praiseInfo);
    }

    @Override
    public boolean isBulletAllowed() {
        // Allowed only when the screen state is 0, in landscape and not casting.
        return playerInfo.getScreenState() == 0 && !portrait && !playerInfo.isDlnaCasting();
    }

    @Override
    public void onSend(String content) {
        AppLog.info(TAG, "onCommentSubmit():hasBullet:" + hasBullet + ",isBulletOpen:" + bulletOpen + ",isStarted:"
                + started + "mBulletView:" + (bulletView == null ? "null" : bulletView.getVisibility()) + ",isPortrait:"
                + portrait + ",content:" + content);
        // While casting with session type 2 the text goes out as event 32000 for the receiver to
        // show. Otherwise it is added to the local view at once, without waiting for the server.
        if (hasBullet) {
            // 投屏时把弹幕交给投屏端显示
            if(playerInfo != null && playerInfo.isDlnaCasting() && DlnaManager.getInstance().getSessionType() == 2)
            {
                if (mEventProxy != null)
                {
                    mEventProxy.dispatchEvent(Event.create(32000,content));
                }
            }
            else
            {
                if (bulletView != null) {
                    BaseBullet bullet = BulletMonitor.createBullet(1);
                    bullet.text = content;
                    bullet.status = 3;
                    bullet.credit = 9000;
                    bullet.flagged = false;
                    bullet.fixedSpeed = BulletConfigs.getDefaultConfig().getTextSize();
                    bullet.highlightLevel = -1;
                    bullet.frameCount = -1;
                    bulletView.addBullet(bullet);
                }
            }
            // 上报弹幕数据
            if (videoInfo != null && videoInfo.isPlayTypeOne()) {
                danmakuModel.postComment(content, getServerTime() / 1000);  // 秒数
            } else {
                danmakuModel.postComment(content, playerInfo.getCurrentTime() / 1000); // 秒数
            }

            // After sending, events 10000 and 10007 (with true) go out and the system UI is hidden
            // again, as on dismissal.
            if (mEventProxy != null) {
                mEventProxy.dispatchEvent(Event.create(10000));
                mEventProxy.dispatchEvent(Event.create(10007, true));
            }
            DisplayUtils.hideSystemUi(getActivity());
            DisplayUtils.setLowProfile(bulletView);
            MTAReport.reportUserEvent("video_jce_bullet_comment");
        }
    }

    @Override
    public void onDismiss() {
        AppLog.info(TAG, "onCommentCancel():hasBullet:" + hasBullet + ",isBulletOpen:" + bulletOpen + ",isStarted:"
                + started + "mBulletView:" + (bulletView == null ? "null" : bulletView.getVisibility()) + ",isPortrait:"
                + portrait);
        // Cancelling sends only 10000, without the 10007 of a send, then hides the system UI as
        // onSend does.
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(10000));
        }
        DisplayUtils.hideSystemUi(getActivity());
        DisplayUtils.setLowProfile(bulletView);
    }

    @Override
    public Activity getDialogActivity() {
        return getActivity();
    }


    @Override
    public void onCommentListLoaded() {
        AppLog.info(TAG, "onLoadCommentListFinish():hasBullet:" + hasBullet + ",isBulletOpen:" + bulletOpen + ",isStarted:"
                + started + "mBulletView:" + (bulletView == null ? "null" : bulletView.getVisibility()) + ",isPortrait:"
                + portrait);
        // getContinued 0 means comments can be shown; 1 forces the switch closed, sends 30106 and
        // releases the view and model; 2 only forces the switch closed. Any other value is
        // ignored, as is an empty list.
        if (commentModel != null) {
            if(commentModel.getContinued() == 0) {
                if (!CollectionUtils.isEmpty(commentModel.getCommentList())) {  // 空不进行弹幕控制
                    if (bulletBuilder != null) {
                        AppLog.info(TAG, "onLoadCommentListFinish:" + commentModel.getCommentList().size());
                        long offset = 0; // 时间偏移
                        // For play-type-one videos the start times are shifted so the first
                        // comment starts at the current server second. For example, with a first
                        // time point of 1000 and a server time of 1010 s, the offset is -10 and a
                        // comment at 1003 starts at 1013.
                        if (videoInfo != null && videoInfo.isPlayTypeOne()) {
                            DMComment dmComment = commentModel.getCommentList().get(0);
                            offset = dmComment.dwTimePoint - ServerTimeUtils.getServerTimeMillis() / 1000;
                        }
                        CommentList comments = new CommentList();
                        for (DMComment dmComment : commentModel.getCommentList()) {
                            BulletCommentItem comment = new BulletCommentItem();
                            // dwIsOp 4 maps to type 10 and every other value to type 1.
                            comment.setType(dmComment.dwIsOp == 4 ? 10 : 1);
                            // The item's text holds the head image URL, left empty for dwIsOp 0 or
                            // a missing URL. The visible content goes into author, prefixed with
                            // "nick:" for dwIsOp 1 or 2 when a nickname exists.
                            if(dmComment.dwIsOp == 0 || TextUtils.isEmpty(dmComment.strHeadUrl)){
                                comment.setText(""); // 空
                            } else {
                                comment.setText(dmComment.strHeadUrl);
                            }

                            if(dmComment.dwIsOp == 1 || dmComment.dwIsOp == 2)
                            {
                                if(!TextUtils.isEmpty(dmComment.strNickName)){
                                    comment.setAuthor(dmComment.strNickName + ":" + dmComment.sContent);
                                }else {
                                    comment.setAuthor(dmComment.sContent);
                                }
                            }
                            else
                            comment.setAuthor(dmComment.sContent);

                            // Friends are highlighted, likes become priority, dwIsOp is kept in
                            // fontSize for the praise report, and self-sent comments set hasPic.
                            comment.setHighlighted(dmComment.dwIsFriend == 1);
                            comment.setPriority(dmComment.dwUpCount);
                            comment.setFontSize(dmComment.dwIsOp); // 用fontSize记录评论类型
                            comment.setHasPic(dmComment.dwIsSelf == 1);
                            if (videoInfo != null && videoInfo.isPlayTypeOne()) {
                                comment.setStartTime(dmComment.dwTimePoint - offset);
                            } else {
                                comment.setStartTime(dmComment.dwTimePoint);
                            }
                            // -1 means no praised layer; the two passes below may overwrite it.
                            comment.setLayer(-1);
                            comment.setTimestamp(dmComment.ddwCommentId); // 评论id
                            comments.addComment(comment);
                        }
                        // 计算赞数靠前的评论，设置高亮层
                        List<BulletCommentItem> sortItems = (List<BulletCommentItem>) comments.getComments();
                        if (!CollectionUtils.isEmpty(sortItems)) {
                            // Lists of three or fewer items get no highlighting. The ratio result
                            // is clamped to at least 1, so 4 items at 0.08 give (int)0.32 = 0,
                            // raised to 1.
                            if (sortItems.size() > 3) {
                                int maxSize = (int) (sortItems.size() * topCommentRatio);
                                maxSize = maxSize < 1 ? 1 : maxSize;
                                if (maxSize > 0) {
                                    BinaryHeap<BulletCommentItem> heap = new BinaryHeap<BulletCommentItem>(maxSize);
                                    // The heap keeps at most maxSize items. Once it is full, a new
                                    // item replaces the head only when its priority is greater
                                    // than the head's.
                                    for (BulletCommentItem item : sortItems) {
                                        if (heap.size() < maxSize) {
                                            heap.add(item);
                                        } else if (heap.peek().getPriority() < item.getPriority()) {
                                            heap.poll();
                                            heap.add(item);
                                        }
                                    }
                                    for (BulletCommentItem item : sortItems) {
                                        // Every item at or above the head's priority, and at least
                                        // popularInterval, gets the praised layer, so ties can
                                        // mark more than maxSize items. All others are reset to
                                        // -1.
                                        if (item.getPriority() >= heap.peek().getPriority() && item.getPriority() >= popularInterval) {
                                            item.setLayer(BulletConfigs.getDefaultConfig().getPraisedColor());
                                        } else {
                                            item.setLayer(-1);
                                        }
                                    }
                                }
                                BulletCommentItem maxCommentItem = null;
                                int totalCount = sortItems.size();

                                // Second pass: consecutive items are grouped. A group closes at an
                                // item whose start time is a multiple of praisedInterval when the
                                // next item's start time differs or the list ends.
                                for (int i = 0; i < totalCount; i++) {
                                    BulletCommentItem item = sortItems.get(i);
                                    long itemTime = item.getStartTime();

                                    if (maxCommentItem == null) {
                                        maxCommentItem = item;
                                    } else if (maxCommentItem.getPriority() < item.getPriority()) {
                                        maxCommentItem = item;
                                    }

                                    if (itemTime % praisedInterval == 0) {
                                        if (i + 1 >= totalCount || sortItems.get(i + 1).getStartTime() != item.getStartTime()) {
                                            // The group's most-liked item gets the praised layer
                                            // if it reaches popularInterval, or always for
                                            // play-type-one videos. For example, with interval 3
                                            // and times 1, 2, 3, 3, 4, the first group closes at
                                            // the second 3 and the item at 4 waits for a later
                                            // multiple.
                                            if (maxCommentItem.getPriority() >= popularInterval || videoInfo != null && videoInfo.isPlayTypeOne()) {
                                                maxCommentItem.setLayer(BulletConfigs.getDefaultConfig().getPraisedColor()); // 对当前赞最多的评论设置高亮层
                                            }
                                            maxCommentItem = null;
                                        }
                                    }
                                }
                            }
                        }
                        // The view reads bullets through the builder it was given in loadVideo, so
                        // this hands the new list to the view.
                        bulletBuilder.setComments(comments);
                    }
                }
            }
            else if(commentModel.getContinued() == 1)
            {
                changeBulletEnable(false); //强制禁用弹幕
                if(mEventProxy != null)
                {
                    mEventProxy.dispatchEvent(Event.create(30106));
                }
                release();
            }
            else if(commentModel.getContinued() == 2)
            {
                changeBulletEnable(false); //强制禁用弹幕
            }
        }
    }


    @Override
    public void onUserStatusChanged(int userStatus) {
        AppLog.info(TAG, "changeBulletEnable:" + userStatus);
        // 1 opens and 0 closes; any other status falls back to the trailer default. The change is
        // reported only if nothing has been reported for this video yet.
        if (userStatus == 1) {
            bulletOpen = true;
        } else if (userStatus == 0) {
            bulletOpen = false;
        } else {
            bulletOpen = defaultOpen;
        }
        updateOpenState(bulletOpen, !reported);
    }

    @Override
    public void onLoginFinish(boolean isLogin, int accountType, int tipsCode, String tips) {
        // Only a successful login with tipsCode 0 opens the input dialog. The listener is removed
        // on every result, so each comment() call that needs a login registers it again.
        if (isLogin && tipsCode == 0) {
            if (mEventProxy != null) {
                mEventProxy.dispatchEvent(Event.create(10001));
            }
            inputDialog.show();
        }
        LoginManager.getInstance().removeLoginListener(this);
    }

    @Override
    public void onLogoutFinish(boolean clearAll, int type, int tipsCode) {

    }

    @Override
    public void onLoginCancel(boolean isAutoLogin, int type) {
        // Cancelling removes the listener added by comment(), so a later login does not open the
        // dialog.
        LoginManager.getInstance().removeLoginListener(this);
    }
}
