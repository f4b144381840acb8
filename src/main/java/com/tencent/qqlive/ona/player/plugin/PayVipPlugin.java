/*
 * Drives the paid/VIP overlay for the player. Event 20000 stores the new VideoInfo, restores a
 * start time when the same vid is loaded again, and calls startPreWatch, which sets trial flags,
 * inflates the overlay and asks a PayLogicModel to check the pay state. The model answers through
 * the show* callbacks, which switch the overlay state and dispatch event 10061, and through
 * showPayResult, which posts a PreWatchResultTask to the main thread. Overlay actions such as try
 * play, replay, open service, single pay and back change flags on the current VideoInfo and
 * dispatch player events. seekPosition, preWatchClicked, rewatchPending and lastPlayerItem carry
 * state across reloads and are reset by setContext and clearContext.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.tencent.qqlive.common.PageLauncher;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.model.pay.PayLogicListener;
import com.tencent.qqlive.ona.model.pay.PayLogicModel;
import com.tencent.qqlive.ona.player.BasePlayerController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.payvip.VipPreviewCache;
import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.view.PayVipActionListener;
import com.tencent.qqlive.ona.view.PayVipView;
import com.tencent.qqlive.ona.view.PayVipView.VIPTIPBELOW;
import com.tencent.qqlive.ona.view.VipContextHolder;
import com.tencent.tvoem.R;

import java.util.Map;

/**
 * 付费/VIP 浮层插件：根据付费状态和播放事件显示不同的付费界面。
 */
public class PayVipPlugin extends BasePlayerController implements PayLogicListener, VipContextHolder,
        PayVipActionListener {
    /**
     * Package-visible so PreWatchResultTask can read and set it. startPreWatch copies it from
     * isPayable() or sets it on a user trial, and the task uses it to decide whether to reload
     * playback.
     */
    boolean preWatchStarted;
    /**
     * Player position captured when the user taps a pay or login entry (events 10058 to 10063), so
     * a successful result can resume there; reset to 0 when the trial ends and on context changes.
     */
    long seekPosition;
    VideoInfo currentPlayerItem;
    /**
     * Inflated lazily from vipViewStub by ensurePayVipView; every path that touches it checks for
     * null first.
     */
    PayVipView payVipView;
    
    private final UIType uiType;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ViewStub vipViewStub;
    /**
     * Created or reused by refreshPayHelper and set to null on event 20001, so every callback that
     * uses it checks for null.
     */
    private PayLogicModel payHelper;
    private boolean smallPlayer;
    private boolean tipShown;
    /**
     * Set when the trial ends (event 30602) so the next load of the same vid can start after the
     * trial portion.
     */
    private boolean rewatchPending;
    /**
     * Set by onTryPlay and onReplay; on the next load of the same vid, startPreWatch marks the
     * item vip-only and payable.
     */
    private boolean preWatchClicked;
    /**
     * Previously handled item, compared by vid in isSameVideoAsPrevious; cleared on back, event 12
     * and context changes.
     */
    private VideoInfo lastPlayerItem;
    private VipPreviewCache tipTextHelper;
    /**
     * Action bars from the last showTickList, keyed by action number; isEligibleForTask looks up
     * entries 4 and 3 here.
     */
    private Map<Integer, ActionBarInfo> actionBarInfos = null;
    /**
     * Page code passed to openVipPageDetailed. Only type 1 in onOpenService changes it, so other
     * types reuse whatever value was last set.
     */
    private int reportPageCode = 2;

    PayVipPlugin(Context context, PlayerInfo playerInfo, EventDispatcher eventDispatcher, View rootView, UIType uiType) {
        super(context, playerInfo, eventDispatcher);
        this.uiType = uiType;
        // rootView must contain the R.id.vip stub, since ensurePayVipView inflates it later.
        vipViewStub = (ViewStub) rootView.findViewById(R.id.vip);
        tipTextHelper = VipPreviewCache.getInstance();
    }
    final void ensurePayVipView() {
        // Inflates at most once, then registers this plugin both as the state listener and as the
        // host the view calls back into.
        if (payVipView == null) {
            payVipView = (PayVipView) vipViewStub.inflate();
            payVipView.setVipStateListener(this);
            if(uiType == UIType.Live){
            }
            payVipView.setHost(this);
        }
    }
    
    /**
     * 为付费视频准备试看状态和付费浮层。
     * @return 当前视频需要付费处理时返回true
     */
    private boolean startPreWatch() {
        boolean result = false;
        // Only items where isPlayTypeTwo() holds get pay handling; for all others nothing changes
        // and false is returned.
        if (currentPlayerItem != null && currentPlayerItem.isPlayTypeTwo()) {
            // Branch order matters. A trial the user started on the same vid wins first. Next
            // comes a rewatch after an ended trial, with no captured seek and a previous item that
            // was not vip-only. Otherwise the item is handled as a series or as a single video.
            if (isSameVideoAsPrevious() && preWatchClicked) {
                currentPlayerItem.setVipOnly(true);
                if (seekPosition > 0) {
                    currentPlayerItem.setStartTime(seekPosition);
                }
                currentPlayerItem.setPayable(true);
                preWatchStarted = true;
            } else if (isSameVideoAsPrevious() && seekPosition == 0L && currentPlayerItem.getTryPlayTime() > 0 && !lastPlayerItem.getVipOnly() && rewatchPending) {
                // Starts right after the free portion: for example, a try play time of 360 seconds
                // gives a start time of 360000 ms.
                long trialTime = currentPlayerItem.getTryPlayTime() * 1000L;
                currentPlayerItem.setStartTime(trialTime);
            } else if (!currentPlayerItem.isSingleVideo()) {
                preWatchStarted = currentPlayerItem.isPayable();
                currentPlayerItem.setSubscribed(true);
                // A downloaded item does not inherit the previous item's playing flag.
                if (isSameVideoAsPrevious() && !currentPlayerItem.isDownloaded()) {
                    currentPlayerItem.setPlaying(lastPlayerItem.isPlaying());
                }
            } else {
                preWatchStarted = currentPlayerItem.isPayable();
            }
            
            // Remembered so the next load can be compared by vid.
            lastPlayerItem = currentPlayerItem;
            
            result = true;
            ensurePayVipView();

            // 预先判断如果显示了预播按钮就报一次
            if (currentPlayerItem != null && currentPlayerItem.getTryPlayTime() > 1) {
                if(smallPlayer){
                    MTAReport.reportUserEvent("hollywood_smallPlayer_preWatchBtnAppear", "videoPayState", "" + currentPlayerItem.getVideoType());
                } else {
                    MTAReport.reportUserEvent("hollywood_fullPlayer_preWatchBtnAppear", "videoPayState", "" + currentPlayerItem.getVideoType());
                }
            }

            // The listener must be registered before checkPayState, so the model's answers reach
            // the show* callbacks of this plugin.
            refreshPayHelper();
            if (payVipView != null) {
            	payVipView.bindPlayer(currentPlayerItem, tipTextHelper, mPlayerInfo);
            }
            payHelper.checkPayState(currentPlayerItem.getTitle(), currentPlayerItem.getVid(), currentPlayerItem.getVideoType(), 0, getActivity());
            if (payVipView != null) {
                // The background comes from the item's extra value, falling back to the poster
                // image URL when that is empty.
                String url = currentPlayerItem.getExtra();
                if (TextUtils.isEmpty(url) && currentPlayerItem.getPoster() != null) {
                    url = currentPlayerItem.getPoster().imageUrl;
                }
                payVipView.loadBackground(url);
            }
            // The flag is only ever raised here, never cleared: once true, it stays true.
            if(!currentPlayerItem.isNoWatchHistory()){
            	currentPlayerItem.setNoWatchHistory(PayLogicModel.isPayRequired(currentPlayerItem.getVideoType()));
            }
        }
        return result;
    }
    
    private void refreshPayHelper() {
        // The old listener is detached and the model reused, so only this plugin listens to it.
        if (payHelper != null) {
            payHelper.setListener(null);
        } else {
            payHelper = new PayLogicModel();
        }
        payHelper.setListener(this);
    }
    
    final void releasePayHelper() {
        // Package-visible for PreWatchResultTask. The model instance is kept so refreshPayHelper
        // can reuse it.
        if (payHelper != null) {
            payHelper.release();
            payHelper.setListener(null);
        }
    }
    
    @Override
    public void setContext(Context ctx) {
        // Resets the same per-video state as clearContext before switching context, but leaves the
        // overlay's visibility unchanged.
        lastPlayerItem = null;
        seekPosition = 0L;
        rewatchPending = false;
        preWatchClicked = false;
        actionBarInfos = null;
        if (currentPlayerItem != null) {
            currentPlayerItem.setPlaying(false);
        }
        if (payVipView != null) {
            payVipView.setVipTipShown(false);
        }
        super.setContext(ctx);
    }
    
    @Override
    public void clearContext() {
        lastPlayerItem = null;
        seekPosition = 0L;
        rewatchPending = false;
        preWatchClicked = false;
        actionBarInfos = null;
        if (currentPlayerItem != null) {
            currentPlayerItem.setPlaying(false);
        }
        if (payVipView != null) {
            payVipView.setVipTipShown(false);
            // Unlike setContext, this also hides a visible overlay, because the context it belongs
            // to is going away.
            if (payVipView.getVisibility() == View.VISIBLE) {
                payVipView.setVisibility(View.GONE);
            }
        }
        super.clearContext();
    }
    
    @Override
    public boolean onEvent(Event event) {
        switch (event.getCode()) {
        case 12:
            // Hides the overlay and clears payable only while the overlay shows and an item
            // exists. Then it forgets the previous item, so the next load is not treated as the
            // same video.
            if (payVipView != null && payVipView.getVisibility() != View.GONE && currentPlayerItem != null) {
                payVipView.setVisibility(View.GONE);
                currentPlayerItem.setPayable(false);
            }
            releasePayHelper();
            lastPlayerItem = null;
            break;
        case 101:
        case 303:
            // Hides only while the item is not in the playing state, so an overlay shown after the
            // trial stays up.
            if (payVipView != null && payVipView.getVisibility() != View.GONE && currentPlayerItem != null && !currentPlayerItem.isPlaying()) {
                payVipView.setVisibility(View.GONE);
            }
            break;
        case 10015:
            // The data must be a Boolean; a null value would fail on unboxing.
            smallPlayer = (Boolean) event.getData();
            if (!smallPlayer && currentPlayerItem != null
                    && payVipView != null && payVipView.getVisibility() == View.VISIBLE
                    && currentPlayerItem.getTryPlayTime() > 0
                    && !currentPlayerItem.isDownloaded()) {
                // When leaving the small player with the trial overlay visible, the overlay stays
                // if the item is playing; otherwise it is hidden and the item is marked vip-only.
                if(currentPlayerItem.isPlaying()){
                    payVipView.setVisibility(View.VISIBLE);
                }else{
                    payVipView.setVisibility(View.GONE);
                    currentPlayerItem.setVipOnly(true);
                }
                
            }
            break;
        case 10058:
            if (payVipView != null) {
                // Each pay entry event first records the current position so a successful pay can
                // resume there, then marks the tip as shown for PreWatchResultTask.
                seekPosition = mPlayerInfo.getCurrentTime();
                payVipView.reportOpenVipClick();
                onOpenService(1);
                payVipView.setVipTipShown(true);
            }
            break;
        case 10059:
            if (payVipView != null) {
                seekPosition = mPlayerInfo.getCurrentTime();
                payVipView.reportOpenVipClick();
                onOpenService(2);
                payVipView.setVipTipShown(true);
            }
            break;
        case 10060:
            if (payVipView != null && mEventProxy != null) {
                seekPosition = mPlayerInfo.getCurrentTime();
                payVipView.reportTicketClick();
                payVipView.showTicketEndDialog(payVipView.getResultCode());
                payVipView.setVipTipShown(true);
            }
            break;
        case 10062:
            if (payVipView != null) {
                seekPosition = mPlayerInfo.getCurrentTime();
                onSinglePay();
                payVipView.setVipTipShown(true);
            }
            break;
        case 10063:
            if (payVipView != null) {
                seekPosition = mPlayerInfo.getCurrentTime();
                onTipAction(VIPTIPBELOW.LOGIN);
                payVipView.setVipTipShown(true);
            }
            break;
        case 10064:
            if (smallPlayer) {
                reportPreWatchEvent("hollywood_smallPlayer_preWatching_taskpay_click");
            } else {
                reportPreWatchEvent("hollywood_fullPlayer_preWatching_taskpay_click");
            }
            if(payVipView != null){
                // The tip counts as shown only when isEligibleForTask actually launched a task
                // action.
                if(isEligibleForTask(4)){
                    payVipView.setVipTipShown(true);
                }
            }
            break;
        case 20000:
            // The data must be a VideoInfo; it is dereferenced without a null check.
            currentPlayerItem = (VideoInfo) event.getData();
            // try play && unDownloads
            if (currentPlayerItem.getStartTime() > 0 && !currentPlayerItem.isDownloaded()) {
                if (currentPlayerItem.getTryPlayTime() > 0) {
                    lastPlayerItem = currentPlayerItem;
                }
            }

            long startTime = 0;
            WatchRecord record = WatchRecordModel.getInstance().getRecord(currentPlayerItem.getPreviewUrl(),
                    currentPlayerItem.getTitle(), currentPlayerItem.getVid(), currentPlayerItem.getPid());
            if (isSameVideoAsPrevious()) {
                // A watch record with the same vid wins; its strTime is in seconds, so 12.5
                // becomes 12500 ms. Otherwise the previous item's start time is kept.
                if (record != null && record.vid != null && record.vid.equals(currentPlayerItem.getVid())) {
                    startTime = (long) (record.strTime * 1000);
                } else {
                    startTime = lastPlayerItem.getStartTime();
                }
                currentPlayerItem.setStartTime(startTime);
            }
            // Favorites are enabled for every non-single video before pay handling starts.
            if (mPlayerInfo != null && currentPlayerItem != null && (!currentPlayerItem.isSingleVideo())) {
                mPlayerInfo.setFavoriteEnabled(true);
                currentPlayerItem.setFavorite(true);
            }
            startPreWatch();
            break;
        case 20001:
            // Dropping the model makes refreshPayHelper create a new one on the next
            // startPreWatch.
            payHelper = null;
            break;
        case 20003:
            if (payVipView != null && payVipView.getVisibility() != View.GONE && currentPlayerItem != null) {
                payVipView.setVisibility(View.GONE);
                currentPlayerItem.setPayable(false);
            }
            releasePayHelper();
            break;
        case 30602:
            // Trial end applies only to an undownloaded item with a try play time that was playing
            // as vip-only, that is, during the trial.
            if (payVipView != null && currentPlayerItem != null && !currentPlayerItem.isDownloaded()
                    && currentPlayerItem.getTryPlayTime() > 0 && currentPlayerItem.getVipOnly()) {
                seekPosition = 0L;
                payVipView.setVisibility(View.VISIBLE);
                currentPlayerItem.setVipOnly(false);
                currentPlayerItem.setPlaying(true);
                currentPlayerItem.setPayable(false);
                // rewatchPending lets the next load of this vid skip the free portion, and
                // clearing preWatchClicked stops that load from being treated as a new trial.
                rewatchPending = true;
                preWatchClicked = false;
                
                payVipView.showTrialEndedView();
                if (smallPlayer) {
                    MTAReport.reportUserEvent("hollywood_smallPlayer_rePlayWatchBtnAppear",
                            "videoPayState", "" + currentPlayerItem.getVideoType());
                } else {
                    MTAReport.reportUserEvent("hollywood_fullPlayer_rePlayWatchBtnAppear",
                            "videoPayState", "" + currentPlayerItem.getVideoType());
                }
            }
            break;
        default:
            break;
        }
        return false;
    }
    
    @Override
    public void onTipAction(VIPTIPBELOW layout) {
        switch (layout) {
            case LOGIN:
                // Login needs the Activity that getContext2 returns and is skipped while no model
                // exists.
                if (payHelper != null) {
                    payHelper.requestLogin((Activity) getContext2(), LoginSource.HOLLYWOOD);
                }
                break;
            case OPENHOLLYWU:
                onOpenService(1);
                break;
            default:
                break;
        }
    }
    @Override
    public void onOpenService(int type) {
        tipShown = true;
        Activity activity = getActivity();
        if (activity != null) {
            String  title = null;
            String  vid = null;
            if (currentPlayerItem != null) {
                title = currentPlayerItem.getTitle();
                vid = currentPlayerItem.getVid();
            }
            // For type 1, the report page code depends on state: while playing it is 37 in the
            // small player and 39 in full screen; while vip-only it is 2 or 38; otherwise it is
            // 36. Type 2 only changes the VIP type.
            int viptype = 1;
            switch (type) {
            //开通好莱武
            case 1:
                viptype = 1;
                if (currentPlayerItem != null && currentPlayerItem.isPlaying()) {
                    if (smallPlayer) {
                        reportPageCode = 37;
                    } else {
                        reportPageCode = 39;
                    }
                } else if (currentPlayerItem != null && currentPlayerItem.getVipOnly()) {
                    if (smallPlayer) {
                        reportPageCode = 2;
                    } else {
                        reportPageCode = 38;
                    }
                } else {
                    reportPageCode = 36;
                }
                break;
            case 2:
                viptype = 2;
                break;
            default:
                break;
            }
            // Reached only when an Activity is available; title and vid stay null without a
            // current item.
            PageLauncher.openVipPageDetailed(activity, 2, true, -1, viptype, null, title, vid,null, reportPageCode);
        }
    }
    
    @Override
    public void onConfirmTicket() {
        if (payHelper != null) {
            payHelper.requestTicketTrade();
        }
    }
    
    @Override
    public void onSinglePay() {
        if (payHelper != null) {
            payHelper.requestPriceCloud();
        }
    }
    
    @Override
    public void onRetry() {
        if (currentPlayerItem != null && payHelper != null) {
            payHelper.checkPayState(currentPlayerItem.getTitle(), currentPlayerItem.getVid(), currentPlayerItem.getVideoType(), 0, getActivity());
        }
    }
    
    @Override
    public void showPayResult(int result, int action, int errInfo1, int errInfo2) {
        // Posting to the main looper keeps the view changes on the UI thread. The task receives
        // action, errInfo1 and errInfo2 as its extra1 to extra3.
        mainHandler.post(new PreWatchResultTask(this, result, action, errInfo1, errInfo2));
    }
    
    @Override
    public void showLogin(boolean lastStatus, String coverImageUrl, String subject, int action, boolean isInviteLogin) {
        ensurePayVipView();
        // subject is passed as the first argument, so it goes to setImgUrl, and coverImageUrl goes
        // to setCoverUrl.
        setReportIds(subject, coverImageUrl);
        if (payVipView != null && currentPlayerItem != null && mEventProxy != null) {
            payVipView.showVipRequiredState(currentPlayerItem.getVideoType(), coverImageUrl, subject, currentPlayerItem.getVipOnly());
        }
        if (currentPlayerItem != null) {
            // The play mode depends on the video type: 7 gives 9, 99 gives 10 plus an action bar
            // title from the preview cache or a string resource, and anything else gives 7.
            if (currentPlayerItem.getVideoType() == 7) {
                currentPlayerItem.setPlayMode(9);
            } else if (currentPlayerItem.getVideoType() == 99) {
                String desc = null;
                if(tipTextHelper != null){
                    desc = tipTextHelper.getVipText(currentPlayerItem.getVideoType(), 3, "");
                }
                if(TextUtils.isEmpty(desc)){
                    desc = mContext.getResources().getString(R.string.tastLoginNoDiscountRight);
                }
                currentPlayerItem.setPlayMode(10);
                currentPlayerItem.setActionBarTitle(desc);
            } else {
                currentPlayerItem.setPlayMode(7);
            }
        }
        
        // Unlike the other show callbacks, this dispatch is not guarded by null checks.
        mEventProxy.dispatchEvent(Event.create(10061));
    }
    @Override
    public void showTicketCount(int ticketCount, boolean showTicket, int showPrice, boolean isInviteLogin) {
        ensurePayVipView();
        if (payVipView != null && currentPlayerItem != null && mEventProxy != null) {
            payVipView.showTicketState(currentPlayerItem.getVideoType(), ticketCount, showTicket, currentPlayerItem.getVipOnly());
            mEventProxy.dispatchEvent(Event.create(10061));
        }
    }
    
    @Override
    public void showSinglePay(String ticketIconUrl, String coverImageText, int action, boolean isInviteLogin) {
        ensurePayVipView();
        setReportIds(coverImageText, ticketIconUrl);
        if (payVipView != null && currentPlayerItem != null && mEventProxy != null) {
            payVipView.showSinglePayState(currentPlayerItem.getVideoType(), ticketIconUrl, coverImageText, currentPlayerItem.getVipOnly());
            mEventProxy.dispatchEvent(Event.create(10061));
        }
    }
    
    @Override
    public void showVipTicket(int action, boolean showRenew, String sideBarUrl, int extInfo, boolean isInviteLogin) {
        ensurePayVipView();
        if (payVipView != null && currentPlayerItem != null && mEventProxy != null) {
            payVipView.showRenewState(action, showRenew, sideBarUrl, currentPlayerItem.getVipOnly());
            mEventProxy.dispatchEvent(Event.create(10061));
        }
    }
    
    @Override
    public void showVipPay(String ticketIconUrl, String coverImageText, boolean canOpened, int action, boolean isInviteLogin) {
        ensurePayVipView();
        setReportIds(coverImageText, ticketIconUrl);
        if (payVipView != null && currentPlayerItem != null && mEventProxy != null) {
            payVipView.showDiscountState(currentPlayerItem.getVideoType(), ticketIconUrl, coverImageText, currentPlayerItem.getVipOnly(), (action == 1));
            mEventProxy.dispatchEvent(Event.create(10061));
        }
    }
    
    @Override
    public void showTickList(int action, Map<Integer, ActionBarInfo> actionBarInfoMap, Map<Integer, String> actionTextMap, boolean isVip) {
        ensurePayVipView();
        if (currentPlayerItem != null) {
            // Stored for isEligibleForTask even when the map is empty or null.
            actionBarInfos = actionBarInfoMap;
            String title = null;
            ActionBarInfo playDramaInfo = null;
            
            // Title order: action 4's title, then action 3's title, then entry 3 of actionTextMap,
            // then a string resource.
            if (!CommonUtils.isEmpty(actionBarInfoMap)) {
                title = (actionBarInfoMap.get(4) != null ?
                        actionBarInfoMap.get(4).title : null);
                playDramaInfo = actionBarInfoMap.get(3);
                if(TextUtils.isEmpty(title) && playDramaInfo != null){
                    title = playDramaInfo.title;
                }
            }
            if(!CommonUtils.isEmpty(actionTextMap) && TextUtils.isEmpty(title)){
                title = actionTextMap.get(3);
            }
            if (TextUtils.isEmpty(title)) {
                title = mContext.getResources().getString(R.string.tastLoginInRight);
            }
            currentPlayerItem.setPlayMode(11);
            currentPlayerItem.setActionBarTitle(title);
            if (payVipView != null && mEventProxy != null) {
                if (smallPlayer) {
                    reportPreWatchEvent("hollywood_smallPlayer_taskpay_explore");
                } else {
                    reportPreWatchEvent("hollywood_fullPlayer_taskpay_explore");
                }
                payVipView.showTaskPayState(action, playDramaInfo, actionTextMap, currentPlayerItem.getVipOnly());
                mEventProxy.dispatchEvent(Event.create(10061));
            }
        }
    }
    
    @Override
    public void showOpenVip(int ticketCount, int action, boolean isInviteLogin) {
        ensurePayVipView();
        if (payVipView != null && currentPlayerItem != null && mEventProxy != null) {
            payVipView.showOnlyPayState(currentPlayerItem.getVideoType(), ticketCount, currentPlayerItem.getVipOnly());
            mEventProxy.dispatchEvent(Event.create(10061));
        }
    }
    
    @Override
    public void onChange(int step) {
        ensurePayVipView();
        if(payVipView != null) {
            // While the trial is playing as vip-only, the overlay is hidden instead of showing
            // verification progress.
            if (currentPlayerItem.getVipOnly()) {
                payVipView.setVisibility(View.GONE);
            } else {
                payVipView.showVerifying(step);
            }
        }
    }
    
    @Override
    public void refreshVideoInfo() {
        mEventProxy.dispatchEvent(Event.create(31101));
    }
    
    @Override
    public void onBack() {
        // Besides dispatching 10004, back ends any trial mode and forgets the previous item, so
        // the next load is not treated as the same video.
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(10004));
            if(currentPlayerItem != null){
                currentPlayerItem.setVipOnly(false);
                preWatchClicked = false;
            }
            if(lastPlayerItem != null) {
                lastPlayerItem = null;
            }
        }
    }
    
    @Override
    public void onShare() {
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(30300));
        }
    }
    
    @Override
    public void onTryPlay() {
        if (mEventProxy != null) {
            currentPlayerItem.setVipOnly(true);
            preWatchClicked = true;
            // When nothing was seeked and the start time equals the trial length in ms (for
            // example 300 seconds against 300000), the item restarts from 0 and is reloaded
            // through event 20000 after this controller. Otherwise event 10000 with false is
            // dispatched.
            if (seekPosition == 0 && ((currentPlayerItem.getTryPlayTime() * 1000L) == currentPlayerItem.getStartTime())) {
                currentPlayerItem.setStartTime(0);
                currentPlayerItem.setInLive(true);
                mEventProxy.dispatchEventAfter(this, Event.create(20000, currentPlayerItem));
            } else {
                mEventProxy.dispatchEvent(Event.create(10000,false));
            }
            if(smallPlayer){
                MTAReport.reportUserEvent("hollywood_smallPlayer_preWatchBtnClick", "videoPayState", "" + currentPlayerItem.getVideoType());
            } else {
                MTAReport.reportUserEvent("hollywood_fullPlayer_preWatchBtnClick", "videoPayState", "" + currentPlayerItem.getVideoType());
            }
        }
        // A logged-out user gets the same type-based play modes 9 and 10 as in showLogin.
        if (currentPlayerItem != null && !LoginManager.getInstance().isLoggedIn()) {
            if (currentPlayerItem.getVideoType() == 7) {
                currentPlayerItem.setPlayMode(9);
            } else if (currentPlayerItem.getVideoType() == 99) {
                currentPlayerItem.setPlayMode(10);
            }
        }
        
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(10061));
        }
    }
    @Override
    public void onReplay() {
        if (mEventProxy != null && currentPlayerItem != null) {
        	// Replay always restarts from 0 as a payable trial that is not marked playing, so
        	// startPreWatch's first branch applies on reload.
        	currentPlayerItem.setVipOnly(true);
            preWatchClicked = true;
            currentPlayerItem.setStartTime(0);
            currentPlayerItem.setPlaying(false);
            currentPlayerItem.setPayable(true);
            mEventProxy.dispatchEvent(Event.create(10000,false));
            if(smallPlayer){
                MTAReport.reportUserEvent("hollywood_smallPlayer_rePlayWatchBtnClick", "videoPayState", "" + currentPlayerItem.getVideoType());
            } else {
                MTAReport.reportUserEvent("hollywood_fullPlayer_rePlayWatchBtnClick", "videoPayState", "" + currentPlayerItem.getVideoType());
            }
        }
        if (currentPlayerItem != null && !LoginManager.getInstance().isLoggedIn()) {
            if (currentPlayerItem.getVideoType() == 7) {
                currentPlayerItem.setPlayMode(9);
            } else if (currentPlayerItem.getVideoType() == 99) {
                currentPlayerItem.setPlayMode(10);
            }
        }
        
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(10061));
        }
    }
    
    @Override
    public boolean isEligibleForTask(int action) {
        boolean enableAction = false;
        ActionBarInfo actionBarInfo = null;
        // Action 4 falls back to action 3 when it has no URL. An action with a URL is launched for
        // a result with request code 99, and true is returned only in that case.
        if(!CommonUtils.isEmpty(actionBarInfos)){
            actionBarInfo = actionBarInfos.get(action);
            if (action == 4 && (actionBarInfo == null || actionBarInfo.action == null || TextUtils.isEmpty(actionBarInfo.action.url))){
                actionBarInfo = actionBarInfos.get(3);
            }
            if(actionBarInfo != null && actionBarInfo.action != null && !TextUtils.isEmpty((actionBarInfo.action.url))){
                ActionManager.doActionForResult(actionBarInfo.action, getActivity(), 99);
                enableAction = true;
            }
        }
        
        return enableAction;
    }
    
    @Override
    public void hideLoading() {
        ensurePayVipView();
        if(payVipView != null) {
            // While the trial plays as vip-only, the overlay is hidden instead of showing watch
            // tips.
            if (currentPlayerItem != null && currentPlayerItem.getVipOnly()) {
                payVipView.setVisibility(View.GONE);
            } else {
                payVipView.showWatchTips();
            }
        }
    }
    
    @Override
    public Context getContext2() {
        // 登录跟付费弹框的父Activity，不是UIController的上下文
        return getActivity();
    }
    
    @Override
    public boolean isSmallPlayer() {
        return smallPlayer;
    }
    
    private boolean isSameVideoAsPrevious() {
        // True only when both items exist, the current one is play type two and has a playable
        // identity, and both carry the same vid.
        return (currentPlayerItem != null && lastPlayerItem != null && currentPlayerItem.isPlayTypeTwo()
                && currentPlayerItem.hasPlayableIdentity() && currentPlayerItem.getVid().equals(
                lastPlayerItem.getVid()));
    }
    
    private void setReportIds(String coverUrl, String ticketIconUrl) {
        if (currentPlayerItem != null) {
            // coverUrl goes to setImgUrl and ticketIconUrl goes to setCoverUrl.
            currentPlayerItem.setCoverUrl(ticketIconUrl);
            currentPlayerItem.setImgUrl(coverUrl);
        }
    }
    
    private void reportPreWatchEvent(String key) {
        // Null title, vid and pid are reported as empty strings.
        if (currentPlayerItem != null && !TextUtils.isEmpty(key)) {
            MTAReport.reportUserEvent(key, "jump_from", CriticalPathLog.getFrom(),
                    "", currentPlayerItem.getTitle() == null ? "" : currentPlayerItem.getTitle(),
                    "", currentPlayerItem.getVid() == null ? "" : currentPlayerItem.getVid(),
                    "pid", currentPlayerItem.getPid() == null ? "" : currentPlayerItem.getPid());
        }
    }
}
