/*
 * Shows short-lived tip views over the player, one at a time, deciding from player events and
 * stored counters whether each kind of tip is due. Within this class a tip becomes visible only
 * through showToastFor. It refuses while currentToastType is not NOTHING, makes the tip's view
 * visible and queues a timed message on messageHandler; hideToast cancels that message, hides the
 * view and resets the type. onUIEvent records state (current video, lock and screen-cut modes,
 * multi-camera eligibility, pending tips) and calls the show methods when playback starts or the
 * controller bar appears. Show counts and the last ad-skip time live in the app's shared
 * preferences, so limits hold across launches.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.dlna.DlnaUtils;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

import java.util.List;

/**
 * 非驻留的提示控件,组合式控件,提示条通过Toast机制进行显示,每次只会显示一个提示条
 *
 */
public class PlayerUnresidentTipsController extends UIController {
    /**
     * 提示条的类型
     */
    enum ToastType {
        /**
         * NOTHING means no tip is up; showToastFor accepts a new tip only while this is the
         * current type.
         */
        NOTHING, // 默认的Type，没有提示条
        UNICOM, // 联通运营商提示条
        VIP_SKIP_AD,//跳过广告提示
        OFFLINE_AD_NOT_CONSUME_DATA_TRAFFIC,//非wifi状态离线广告提示
        LIVE_MULTI_CAMREA,//多摄像头提示
        XIAO_MEI_DEFINITION_GUID,//小咪清晰度引导
        XIAO_MEI_DLNA_GUID,//小咪投屏提示
        SCREEN_RECORD_INTRODUCE,//视频录屏分享  first entry
        SCREEN_RECORD_USE_GUID;//视频录屏指引
        
        /**
         * 是否是引导类型
         */
        public boolean isGuideType() {
            switch (this) {
            case LIVE_MULTI_CAMREA:
            case XIAO_MEI_DEFINITION_GUID:
            case XIAO_MEI_DLNA_GUID:
            case SCREEN_RECORD_INTRODUCE:
            case SCREEN_RECORD_USE_GUID:
                return true;

            default:
                return false;
            }
        }
    }

    /**
     * 观看vip视频广告时，是否显示跳过广告提示的最小间隔
     */
    private static final long adSkipShowMinInterval = AppConfig.getConfig("vip_skip_ad_show_min_time", 3600000);
    /**
     * 广告长度多长时显示跳过广告提示
     */
    private static final long adSkipMinTime = AppConfig.getConfig("vip_skip_ad_min_time", 600000);
    /**
     * 广告跳过提示条显示多久后消失
     */
    private static final long adSkipShowDuration = AppConfig.getConfig("vip_skip_ad_show_time", 3000);
    /**
     * 记忆最后一次广告跳过提示显示的时间
     */
    private static long lastAdSkipTipShowTime = AppUtils.getAppSharedPreferences().getLong("AD_SKIP_TIPS_LAST_SHOW_TIME_KEY", 0L);
    /**
     * 直播多摄像头的提示条最多显示次数
     */
    private static final int liveMultiCameraMaxShowTimes = AppConfig.getConfig("live_multi_camera_toast_max_show_times", 3);
    
    /**
     * Message codes queued on messageHandler when tips are shown and removed to cancel them.
     * toastDelayMs is the display time showToast uses.
     */
    private final int messageToastHide = 0x01;
    private final int messageDefinitionTipHide = 0x02;
    private final int messageDlnaTipHide = 0x04;
    private final int toastDelayMs = 3000;
    private View rootView;

    private View unicomTipView;
    private View adSkipView;
    private View offlineAdTipView; //off line tips
    private TextView xiaomeiGuideTextView;//xiaomei guide
    private TextView screenRecordIntroView;//screen record intro toast

    private TextView screenRecordUseGuideView;//screen record use guide toast

    private VideoInfo playerVideoInfo;
    /**
     * Set when event 501 arrives while the ad-skip tip cannot show; event 101 then retries it.
     */
    private boolean tipsPending;// ad skip tip is waiting to be shown
    private PlayerAdSkipUi adSkipTip;
    
    View liveMultiCameraTipView; // 多摄像头提示条
    /**
     * Limits the multi-camera tip to one attempt until event 20003 clears it.
     */
    private boolean liveMultiCameraTipPending = false; // 本次播放是否已显示过多摄像头提示
    private View.OnLayoutChangeListener layoutChangeListener = new CameraIconLayoutChangeListener(this);
    View layoutTargetView; // 摄像头按钮，监听其布局变化

    /**
     * 当前正在显示的提示条的Type
     */
    ToastType currentToastType = ToastType.NOTHING;
    /**
     * View of the tip now shown, or null. showLiveMultiCameraTip also checks it.
     */
    View currentToastView;
    /**
     * 直播是否存在多个摄像头
     */
    private boolean liveMultiCameraEligible = false;

    /**
     * Built with the constructing thread's looper, so delayed shows and timed messages run on that
     * thread.
     */
    private android.os.Handler messageHandler = new android.os.Handler(new TipsHandlerCallback(this));
    /**
     * Armed by event 401 and consumed by showDefinitionTip.
     */
    private boolean definitionTipPending;//清晰度tips是否需要显示
    /**
     * Once true, the definition tip stays off for this controller.
     */
    private boolean definitionTipShown;//是否已显示过清晰度tips
    private boolean screenRecordTipShown = false;
    /**
     * Set by codes 10034, 10035, 10032 and 10031. It blocks the ad-skip tip and the definition
     * tip.
     */
    private boolean controlsLocked = false;//this is true when media control is locked
    private boolean screenCutActive = false;
    private boolean screenCutIntroActive = false;
    /**
     * Set by event 6 and cleared by 20000; the first screen-record guide requires it.
     */
    private boolean playStartedFlag = false;

    
    public PlayerUnresidentTipsController(Context parentContext, PlayerInfo playerInfo, EventDispatcher eventProxy, int resId) {
        super(parentContext, playerInfo, eventProxy, resId);
    }

    /**
     * Inflates the ViewStub named by mResId. The screen-record views arrive later through event
     * 10505, and the camera icon through 10506.
     */
    @Override
    public void initView(int resId, View rootView) {
        this.rootView = rootView;
        View view = ((ViewStub) this.rootView.findViewById(mResId)).inflate();
        unicomTipView = view.findViewById(R.id.unicom_tip);
        adSkipView = view.findViewById(R.id.ad_skip);
        adSkipTip = new PlayerAdSkipUi(mContext, adSkipView);
        offlineAdTipView = view.findViewById(R.id.offline_ad_tip);
        liveMultiCameraTipView = view.findViewById(R.id.live_multi_camera_tip);
        xiaomeiGuideTextView =  (TextView)view.findViewById(R.id.xiaomei_guid_tip);
    }

    /**
     * 布局直播多摄像头的提示条
     * 
     * @param iconLeft 摄像头按钮左边距离window左边的距离
     * @param cameraToolBarTop 摄像头按钮距离控制工具条上边高度
     * @param cameraToolBarRight TipIcon距离控制工具条右边的距离
     * @param controlBarBottom 控制工具条距离底部高度
     */
    final void layoutLiveMultiCameraTip(int iconLeft, int cameraToolBarTop, int cameraToolBarRight,
                                        int controlBarBottom) {
        // Centers the tip over the camera icon. The tip is first measured unconstrained to get its
        // natural width. For example, iconLeft 100, right edge 180 and tip width 120 give
        // iconWidth 80 and leftMargin 100 + (80 - 120) / 2 = 80. The bottom margin is fixed at 38
        // dp.
        int iconWidth = cameraToolBarRight - iconLeft;
        liveMultiCameraTipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int toastWith = liveMultiCameraTipView.getMeasuredWidth();

        AppLog.verbose("PlayerUnresidentTipsController", "iconLeft = " + iconLeft + "iconWidth = " + iconWidth + "toastWith = "+ toastWith);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)liveMultiCameraTipView.getLayoutParams();
        layoutParams.leftMargin = iconLeft + (iconWidth - toastWith) / 2;
        layoutParams.bottomMargin = DisplayUtils.dpToPx(mContext, 38.0F);
        liveMultiCameraTipView.requestLayout();
    }

    @Override
    public void onUIEvent(Event event) {
        // Events arriving before initView inflated the tips are dropped.
        if (!isViewInited()) {
            return;
        }

        switch (event.getCode()) {
        case 2:
            playerVideoInfo = (VideoInfo)event.getData();
        	tipsPending = false;
            break;
        // Offline-ad tip for play type three on a CT APN or with no network.
        case 4: {
        	if (playerVideoInfo != null && playerVideoInfo.isPlayTypeThree()
        			&& (NetworkUtils.isCtApn() || !NetworkUtils.isNetworkAvailable())) {
        	    showToast(ToastType.OFFLINE_AD_NOT_CONSUME_DATA_TRAFFIC);

        	}
        	break;
        }
        // Marks playback started and posts a refresh to run after 500 ms.
        case 6:
            messageHandler.postDelayed(new TipsRefreshRunnable(this), 500);
            this.playStartedFlag = true;

            break;
        // Shows an ad-skip tip that 501 deferred, once playback is running, unlocked and not live.
        case 101:
            if (!controlsLocked && mPlayerInfo != null && mPlayerInfo.isPlaying() && tipsPending && !mPlayerInfo.isLive()) {
                tipsPending = false;
                showAdSkipTipIfNeeded(mPlayerInfo.getTotalTime());
            }
            break;
        // Shows the ad-skip tip now if playback allows; otherwise sets tipsPending so that event
        // 101 retries.
        case 501:
            if ( !controlsLocked && mPlayerInfo != null && mPlayerInfo.isPlaying() && !mPlayerInfo.isLive()) {
                showAdSkipTipIfNeeded(mPlayerInfo.getTotalTime());
            }
            else {
                tipsPending = true;
            }
            break;
        // The event carries the controller bar's ShowType. A null or non-panel type tries the
        // multi-camera tip. The Large type also tries the definition tip when unlocked, and the
        // screen-record tip for shareable online on-demand video. Panel types hide any tip.
        case 10006:
            PlayerControllerController.ShowType showType = (PlayerControllerController.ShowType) event.getData();
            if (showType == null || !showType.isPanel()) {
                showLiveMultiCameraTip();
                if ( controlsLocked == false && showType!=null  && showType == PlayerControllerController.ShowType.Large ) {
                    showDefinitionTip();
                }
                
                if(showType!=null && showType == PlayerControllerController.ShowType.Large && mPlayerInfo != null && !mPlayerInfo.isLocalVideo() &&
                			!mPlayerInfo.isLive() && playerVideoInfo!=null && playerVideoInfo.isShareEnabled()){
                		showScreenRecordTip();
                }
                
            } else {
                hideToast();
            }
            break;
        // Arms the definition tip for VIP users whose stored count is at most the configured
        // limit. With the default 3, counts 0 through 3 qualify, so the tip can appear four times.
        case 401:
            int playStyle = AppUtils.getAppSharedPreferences().getInt("XIAOMEIDEFINITIONCOUNTKEY",0);
            if( mPlayerInfo!=null && mPlayerInfo.isVipUser() && (playStyle<=AppConfig.getConfig("Player_Vip_Defination_Toast_Count", 3)))
                definitionTipPending = true;
            break;
        // Code 30407 with data 1 shows the DLNA guide when DlnaUtils allows it.
        case 30407:
            if (event.getData() != null && ((Integer) event.getData())==1 && DlnaUtils.shouldShowFullScreenDefinitionTip()) {
                showDlnaTip();
            }
            break;
        // Attaches the layout listener to the camera icon view passed in the event.
        case 10506:
        	layoutTargetView = (View)event.getData();
        	layoutTargetView.addOnLayoutChangeListener(layoutChangeListener);
        	break;
        // Resets the per-video flags, then falls through to 20012 to store the new VideoInfo.
        case 20000:
            this.definitionTipPending =false;
            this.screenRecordTipShown = false;
            this.playStartedFlag = false;
        case 20012:
            playerVideoInfo = (VideoInfo)event.getData();
            break;
        // Clears the multi-camera and definition tip state.
        case 20003:
        	liveMultiCameraTipPending = false;
        	liveMultiCameraEligible = false;
        	definitionTipPending = false;
        	break;
        // Multi-camera becomes eligible only with two or more live entries; the tip is then tried
        // at once.
        case 2017:
            List lives = (List) event.getData();
            if(!CollectionUtils.isEmpty(lives) && lives.size() > 1) {
                liveMultiCameraEligible = true;
                showLiveMultiCameraTip();
            }
            break;
        // While the definition guide is up, its definition and DLNA messages are cancelled. Past
        // the check below, control falls through to 10009, which hides the current tip.
        case 10005:
            if(currentToastType == ToastType.XIAO_MEI_DEFINITION_GUID){
                //cancel defination tip handler
                messageHandler.removeMessages(messageDefinitionTipHide);
                messageHandler.removeMessages(messageDlnaTipHide);

            }
             if (currentToastType.isGuideType() && currentToastType == ToastType.UNICOM) {
                 break;
             }
        case 10009:
            hideToast();
            break;
        // Hides only guide-type tips; the UNICOM, ad-skip and offline-ad tips stay.
        case 10007:
            if(currentToastType.isGuideType())
                hideToast();
            break;
        case 10038:
            showToast(ToastType.UNICOM);
            break;
        // Every lock and screen-cut code sets controlsLocked. 10032 marks the intro as active,
        // 10031 marks the cut as active, and 10035 clears both.
        case 10034:
            this.controlsLocked = true;
            break;
        case 10035:
            this.screenCutIntroActive = false;
            this.screenCutActive = false;
            this.controlsLocked = true;
            break;
        case 10032:
            this.screenCutIntroActive = true;
            this.controlsLocked = true;
            this.screenCutActive = false;
            break;
        case 10031:
            this.screenCutIntroActive = false;
            this.screenCutActive = true;
            this.controlsLocked = true;
            break;
        // Index 0 is the intro view and index 1 the use-guide view; either may be missing.
        case 10505:
            View [] cutIconView = (View [])event.getData();
            if( cutIconView!=null && cutIconView.length > 0){
                screenRecordIntroView = (TextView)cutIconView[0];
                if( cutIconView.length > 1 )
                    screenRecordUseGuideView = (TextView)cutIconView[1];
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * 显示一个提示条
     * 
     * @param toastType 提示条的Type
     * @return 是否显示成功
     */
    private boolean showToast(ToastType toastType) {
        return showToastFor(toastType, toastDelayMs);
    }

    /**
     * 显示一个提示条多久
     * 
     * @param toastType 提示条的Type
     * @param showMaxTime 显示多长时间
     * @return 是否显示成功
     */
    private boolean showToastFor(ToastType toastType, long showMaxTime) {
        // Tips are dropped, not queued: a request while another tip is up fails.
        if (toastType == null || toastType == ToastType.NOTHING
                || currentToastType != ToastType.NOTHING) {
            return false;

        }

        // Removes a leftover timed message so it cannot cut short the tip about to be shown.
        messageHandler.removeMessages(messageToastHide);// 保证当前没有需要消失的toast

        // 获取提示条view
        View toast = getToastView(toastType);
        currentToastView = toast;
        // A type whose view was never supplied, such as a screen-record tip before event 10505,
        // fails here and leaves the type at NOTHING.
        if (toast == null) {
            return false;
        }

        currentToastType = toastType;

        // 显示提示条
        currentToastView.setVisibility(View.VISIBLE);
        // Queues the message that ends this tip after showMaxTime ms.
        messageHandler.sendEmptyMessageDelayed(messageToastHide, showMaxTime);
        return true;
    }

    /**
     * Both XIAO_MEI types share xiaomeiGuideTextView, so callers set its text before showing.
     */
    private View getToastView(ToastType toastType) {
    	View toast;
        switch (toastType) {
        case LIVE_MULTI_CAMREA:
        	toast = liveMultiCameraTipView;
        	break;
        case XIAO_MEI_DEFINITION_GUID:
        case XIAO_MEI_DLNA_GUID:
        	toast =  xiaomeiGuideTextView;
        	break;
        case OFFLINE_AD_NOT_CONSUME_DATA_TRAFFIC:
        	toast = offlineAdTipView;
        	break;
        case SCREEN_RECORD_INTRODUCE:
        	toast = screenRecordIntroView;
        	break;
        case SCREEN_RECORD_USE_GUID:
        	toast = screenRecordUseGuideView;
        	break;
        case UNICOM:
        	toast = unicomTipView;
        	break;
        case VIP_SKIP_AD:
        	toast = adSkipView;
        	break;
        default:
        	toast = null;
        }
        
        return toast;
    }
    
    /**
     * Shows at most once per adSkipShowMinInterval (default 3600000 ms), and only when the total
     * is at least adSkipMinTime (default 600000 ms). For example, a 900000 ms ad 1800000 ms after
     * the last tip is skipped because the interval has not passed. The time is kept in the static
     * field, shared by every instance, and in shared preferences, from which the field loads with
     * the class.
     */
    private void showAdSkipTipIfNeeded(long totalDuration) {
        long currentTime = System.currentTimeMillis();

        if (currentTime >= lastAdSkipTipShowTime + adSkipShowMinInterval && totalDuration >= adSkipMinTime) {
            // 刷新文案
            adSkipTip.refresh();

            // 更新上次广告跳过提示显示时间
            lastAdSkipTipShowTime = currentTime;

            // 显示广告跳过提示
            showToastFor(ToastType.VIP_SKIP_AD, adSkipShowDuration);

            // 记忆上次广告跳过提示显示时间
            AppUtils.getAppSharedPreferences().edit().putLong("AD_SKIP_TIPS_LAST_SHOW_TIME_KEY", currentTime).commit();
        }
    }
    
    /**
     * Acts only in portrait, and only if no tip is up, no attempt was made yet, the stored count
     * is under liveMultiCameraMaxShowTimes (default 3), the player is playing and multi-camera is
     * eligible.
     */
    final void showLiveMultiCameraTip() {
        boolean isEligible = liveMultiCameraEligible;
        boolean isPortrait = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        
        if (isPortrait) {
            
            if (currentToastView != null) {
                return;
            }
            
            int showedTimes = AppUtils.getAppSharedPreferences().getInt("LIVE_MULTI_CAMERA_TOAST_SHOWED_TIMES", 0);
            
            if (currentToastType != ToastType.NOTHING || liveMultiCameraTipPending || 
                    showedTimes >= liveMultiCameraMaxShowTimes || 
                    !mPlayerInfo.isPlaying() || !isEligible) {
                return;
            }

            // Set before dispatching 10006, because this controller handles 10006 by calling this
            // method; if the dispatch reaches it, that call returns early.
            liveMultiCameraTipPending = true;

            // Positions the tip against the camera icon registered through event 10506, if any.
            if (layoutTargetView != null) {
                layoutLiveMultiCameraTip(layoutTargetView.getLeft(),
                        layoutTargetView.getTop(), layoutTargetView.getRight(),
                        layoutTargetView.getRight());
            }

            if (mEventProxy != null) {
                mEventProxy.dispatchEvent(Event.create(10006, PlayerControllerController.ShowType.Small));
            }
            
            showToast(ToastType.LIVE_MULTI_CAMREA);
            
            // Increments the stored count for each attempt that passed the checks above.
            AppUtils.getAppSharedPreferences().edit().putInt("LIVE_MULTI_CAMERA_TOAST_SHOWED_TIMES", ++showedTimes).commit();
        }
    }
    
    /**
     * Shows the definition guide for up to 60 seconds, at most once per controller. It raises the
     * stored count that event 401 checks only when the tip actually appeared.
     */
    private void showDefinitionTip(){
        if( definitionTipPending && !definitionTipShown ){
            definitionTipShown = true;
            definitionTipPending = false;
            this.xiaomeiGuideTextView.setText(AppConfig.getConfigTips("player_definition_tips", R.string.player_definition_tips));
            boolean tipShown = showToastFor(ToastType.XIAO_MEI_DEFINITION_GUID, 60000L);
            if( tipShown){
                int playStyle = AppUtils.getAppSharedPreferences().getInt("XIAOMEIDEFINITIONCOUNTKEY",0 );
                AppUtils.getAppSharedPreferences().edit().putInt("XIAOMEIDEFINITIONCOUNTKEY", ++playStyle).commit();
            }
        }
    }


    /**
     * Runs only with no tip up. It schedules a run after 500 ms and a definition message at 1
     * second, then shows the DLNA guide for 10 seconds. On success it records through DlnaUtils
     * that the guide was shown and queues the DLNA message at 10 seconds. On failure it removes
     * the 1-second message.
     */
    private void showDlnaTip(){
        if( this.currentToastType == ToastType.NOTHING ){
            messageHandler.postDelayed(new ShowLargeTipsRunnable(this),500);

            messageHandler.sendEmptyMessageDelayed(messageDefinitionTipHide, 1000L);
            this.xiaomeiGuideTextView.setText(R.string.dlna_setting_definition_tips);
            boolean tipShown = showToastFor(ToastType.XIAO_MEI_DLNA_GUID, 10000L);
            if( tipShown){
                DlnaUtils.markFullScreenDefinitionShown();
                messageHandler.sendEmptyMessageDelayed(messageDlnaTipHide, 10000L);
            } else{
                messageHandler.removeMessages(messageDefinitionTipHide);
            }
        }
    }

    /**
     * Removes the timed message, hides and forgets the current view and resets the type, so the
     * next showToastFor can succeed. With nothing shown, it only resets the type.
     */
    private void hideToast() {
        messageHandler.removeMessages(messageToastHide);
        // 隐藏提示条
        if (currentToastView != null) {
            currentToastView.setVisibility(View.GONE);
            currentToastView = null;
        }

        // 清空当前Type
        currentToastType = ToastType.NOTHING;
    }

    /**
     * Picks one of three screen-record tips and needs a non-null playerVideoInfo, which the 10006
     * caller checks. re is 1 when the config value is 1 and 0 otherwise, and the first two
     * branches require it. The first branch shows the use guide once ever, when neither cut mode
     * is active, the stored count is 0, playback has started and the video is not play type one.
     * The second shows the use guide in cut mode, once until event 20000. The third shows the
     * intro tip up to three times in total, once until event 20000.
     */
    public void showScreenRecordTip(){
        int videoShotTimes = AppUtils.getAppSharedPreferences().getInt("key_v420_video_shot_times", 0);
        final int MIN_VERSION_CONFIG_KEY = 1;
        int minVersion = AppConfig.getConfig("circle_media_player_sreenshot_video", 1);
        int re = minVersion==1?MIN_VERSION_CONFIG_KEY: MIN_VERSION_CONFIG_KEY-1;

        final int MAX_REMIND_COUNT = 3;
        //always show first 3 times
        int screenCutTimes = AppUtils.getAppSharedPreferences().getInt("key_v420_screen_cut_times", 0);

        if(!this.screenCutIntroActive && !this.screenCutActive
                && videoShotTimes == 0 && re!=0
                && this.playStartedFlag && !playerVideoInfo.isPlayTypeOne()){
            //use guide
            if( this.screenRecordUseGuideView!=null )
                this.screenRecordUseGuideView.setText(R.string.video_cut_first_tips );

            boolean useTipShown = showToast(ToastType.SCREEN_RECORD_USE_GUID);

            if(useTipShown){
                AppUtils.getAppSharedPreferences().edit().putInt("key_v420_video_shot_times", ++videoShotTimes).commit();
            }
        }else if( this.screenCutActive && re!=0 && !this.screenRecordTipShown && !playerVideoInfo.isPlayTypeOne()){
            //use guide
            if( this.screenRecordUseGuideView!=null )
                this.screenRecordUseGuideView.setText(R.string.video_cut_first_tips );

            boolean useTipShown = showToast(ToastType.SCREEN_RECORD_USE_GUID);

            if(useTipShown){
                if( useTipShown )
                    this.screenRecordTipShown = true;
            }
        }else if(this.screenCutIntroActive && screenCutTimes< MAX_REMIND_COUNT && !this.screenRecordTipShown){
            boolean introTipShown = showToast(ToastType.SCREEN_RECORD_INTRODUCE);
            if( introTipShown ){
                this.screenRecordTipShown = true;
                AppUtils.getAppSharedPreferences().edit().putInt("key_v420_screen_cut_times", ++screenCutTimes).commit();
            }
        }
    }


}
