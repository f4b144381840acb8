/*
 * Hosts a video-player ad overlay. It takes an AdRequest and gets an ad response from a session
 * cache, an offline index or the network. It then filters and trims the ad items and hands their
 * video items to the AdPlayerCallback listener. From there it tracks playback, clicks, volume and
 * rich-media pages until it tears itself down and sends a final report. The public loadAd and
 * notifyAdSkipped only post messages 2000 and 2001 to a background HandlerThread, while
 * loadAdInternal and handleAdSkipped hold the matching logic; view changes go to uiHandler on the
 * main looper as numeric messages or posted runnables. The player drives progress through
 * setCurrentAdIndex, updateCountdown and the inform* callbacks, which share adResponse,
 * currentIndex, playStats, lastError and viewState, so a load must be applied by applyAdRequest
 * before any of them run.
 */
package com.tencent.ads.view;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ads.data.AdDownloadInfo;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdShareInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.offline.OfflineManager;
import com.tencent.ads.plugin.BaseMraidAdView;
import com.tencent.ads.plugin.BaseMraidAdView.ActiveType;
import com.tencent.ads.service.AdDownloader;
import com.tencent.ads.service.AdDownloader.AppAndDownloaderStatus;
import com.tencent.ads.service.AdDownloader.DownloadWith;
import com.tencent.ads.service.AdFreeVideoController;
import com.tencent.ads.service.AdQuality;
import com.tencent.ads.service.AdQualityReport;
import com.tencent.ads.service.CookieManagerHolder;
import com.tencent.ads.service.ImageLoader;
import com.tencent.ads.service.PingHelper;
import com.tencent.ads.service.PlayedAdStore;
import com.tencent.ads.utility.AdLog;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.AdSetting.APP;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.AppEnv;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Work is split between a worker HandlerThread and the main looper; apart from appInForeground the
 * fields carry no volatile marker or locking. Several of the RichMediaCallback methods near the
 * end act only when adMode is 1.
 */
public class AdView extends FrameLayout implements com.tencent.ads.plugin.RichMediaCallback {
    /** Why an ad ended before its time. */
    public enum SkipCause {
        USER_SKIP, USER_RETURN, FORCE_SKIP, PLAY_FAILED, PLAY_STUCK, REQUEST_TIMEOUT, OTHER_REASON
    }

    /** The kind of video the ads play before: the answer's ext 1 is WARNER, 2 is HBO. */
    public enum VideoType {
        NORMAL, WARNER, HBO
    }

    public enum ViewState {
        DEFAULT, OPENED, CLOSED, REMOVED, DESTROYED
    }

    Context context;
    AdPlayerCallback adListener;
    private AdServiceApi provider;
    public static AdServiceApi defaultProvider = null;
    /**
     * Countdown bar shown while the ad selector is up; only addSelectorControlBar creates it, and
     * only when showSelector is set, so it stays null otherwise.
     */
    AdCountdownView selectorBar;
    /**
     * Main countdown bar for video ads. updateCountdown and selectAdOption post to it without a
     * null check, so buildAdViews must have created it before playback progress arrives.
     */
    AdCountdownView controlBar;
    TextView actionButton;
    FrameLayout overlayLayout;
    private com.tencent.ads.service.PlayedAdStore playRecord;
    private FrameLayout skipLayout;
    private ImageView fullscreenButton;

    private FrameLayout returnLayout;
    private FrameLayout blurContainer;
    private Bitmap blurredBitmap;
    ImageView soundButton;
    ShadowLayout loadingView;

    private AudioManager audioManager;

    private BroadcastReceiver installReceiver;
    FrameLayout bottomLayout;
    private BroadcastReceiver downloadReceiver;
    private boolean clickInProgress; // 点击过程同步控制

    BaseMraidAdView richMediaView;
    /**
     * Handler on the background HandlerThread; releaseResources quits its looper and nulls it, and
     * loadAd recreates it.
     */
    private Handler worker;
    /**
     * Bound to the main looper in the constructor; view changes from this class reach it as
     * numeric messages or posted runnables.
     */
    Handler uiHandler;

    /**
     * Current ad response. Each filter step in handleAdResponse and selectAdOption replaces its
     * item array, so currentIndex indexes the latest array.
     */
    com.tencent.ads.service.AdResponse adResponse;
    AdRequest requestInfo;
    com.tencent.ads.service.AdReport adReport;

    /**
     * One quality record per ad item in playback order. handleAdResponse creates the full set,
     * while pause and rich-media ads get a single entry; the array is indexed by currentIndex.
     */
    com.tencent.ads.service.AdQualityReport[] playStats;

    /**
     * Lifecycle: DEFAULT after requestAdForState, or when a new load follows a destroyed one.
     * OPENED after attachToContainer, REMOVED after markRemoved and CLOSED after closeAd.
     * DESTROYED after releaseResources, which skips its cleanup while that state holds.
     */
    ViewState viewState;
    private boolean wkAdShown;
    ViewGroup parentContainer = null;
    private SkipCause skipCause = null;
    /**
     * Items with no video item whose ad id is 1. filterAdItems fills the list and reportCachedAds
     * drains it, sending their exposure pings.
     */
    private ArrayList<AdItem> skippedAds;
    /**
     * Index into adResponse.getAds() of the ad now playing. applyAdRequest resets it to 0 and
     * setCurrentAdIndex moves it, but only to values within range.
     */
    int currentIndex;
    int lastIndex;
    private boolean paused;

    private BroadcastReceiver volumeReceiver;
    /**
     * Set when a cached or offline response starts being handled; the inform* callbacks treat
     * false as a load that never started.
     */
    boolean adStarted = false;
    /**
     * Together with adPlayed this decides in stopAd whether an ad that arrived but never played is
     * reported as EC301; stopAd clears both.
     */
    private boolean adReceived;
    boolean adPlayed;
    boolean prepared;

    private AdChoiceLayout selectorView = null;
    /**
     * Written by informAppStatus from the host; volatile so reads on other threads see the latest
     * value.
     */
    volatile boolean appInForeground = false;
    boolean isTvApp = false;
    boolean isNewsApp = false;
    private boolean isVideoApp = false;
    /** 是否是小窗口播放 */
    private boolean isMiniView = false;
    /**
     * Ad type from the request. Types 1, 3 and 4 are video ads played through playAdRequest, 2 is
     * the pause image ad and 5 is the rich-media ad. The value is -1 until the first valid
     * request.
     */
    int adMode = -1;
    private long playStartTime = 0;
    boolean adEnded;
    private boolean richMediaHidden;
    boolean adEnabled = true;
    private AdLandingView landingPageView = null;
    AdErrorCode lastError = null;
    private boolean finishReported = false;
    /**
     * Play position in ms across the whole ad package, returned by getPlayedPosition.
     * getVideoPlayedProgress subtracts getAdStartOffset from it to get the position inside the
     * current ad.
     */
    int currentPlayedMs;

    /** 广告包实际总时长（ms）*/
    private int totalDuration;
    /** WK广告时长（ms）*/
    private int wkDuration;
    /** 上一次更新的队列剩余时间的整数（s）*/
    private int lastCountdown;
    /**
     * Last positive parent height seen by isParentHeightChanged; resetState sets it back to 0.
     */
    private int lastParentHeight;
    /**
     * Runnable reused across ads and threads. resetState creates it once; stopAd and
     * releaseResources stop it.
     */
    private AdViewCountDownTask countdownUpdater;
    /**
     * Thread running countdownUpdater; startCountdown replaces it once it has died.
     */
    private Thread countdownThread;
    private AdViewCountdownTimer selectorTimer;
    private BroadcastReceiver screenLockReceiver;
    private BroadcastReceiver connectionReceiver;

    /**
     * Volume the ad plays at: 60 percent of originalVolume, rounded, set in handleAdResponse.
     * restoreVolume compares it with that value to tell whether the user changed the volume during
     * the ad.
     */
    int duckVolume;
    /**
     * Last non-zero duck volume; restoreVolume checks it when the ad ended at volume 0.
     */
    int restoreVolume;
    boolean volumeRestorable;
    /**
     * Music stream volume read before ducking; it is put back after the ad when the user left the
     * ducked level alone.
     */
    private int originalVolume;
    private String detailButtonText;

    boolean richMediaPingSent = false;
    boolean countdownFinished;
    boolean skipEnabled;
    private AdItem firstAdItem;

    /**
     * Feature config singleton set in prepareAdState. loadAdSwitches reads it, so it must be
     * non-null before resetState runs.
     */
    com.tencent.ads.service.AdConfig featureConfig;
    com.tencent.ads.service.AdConfig2 runtimeConfig;
    /**
     * prepareAdSelector decides this per response; the switches below are copied from
     * featureConfig by loadAdSwitches.
     */
    private boolean showSelector;
    private boolean showSkipButton;
    private boolean silverlightFullscreen;
    private boolean unskippableAd;
    private boolean closeAfterPlay;
    private boolean h5PreloadEnabled;
    private int richMediaPreloadSeconds;
    private boolean orientationChanged;
    private boolean fastSkipEnabled;
    private int skipCountdownSeconds;
    private int maxSingleAdSeconds;
    private BroadcastReceiver landingReceiver;
    /**
     * Makes prepareAdState run only once, on the first loadAdInternal.
     */
    private boolean initialized;

    // -------- 对外接口 -------- //

    private void initWorkThread() {
        //创建工作线程
        HandlerThread thread = new HandlerThread("AdViewThread");
        thread.start();
        worker = new AdViewEventHandler(this, thread.getLooper());
    }

    public AdView(Context context) {
        super(context);
        this.context = context;
        // uiHandler is tied to the main looper whatever thread builds the view, and the worker
        // thread starts right away, before any request exists.
        uiHandler = new AdViewHandler(this, Looper.getMainLooper());
        initWorkThread();
    }

    private void prepareAdState() {
        // initSdk sets up utility parameters and the cookie manager before the app type and the
        // config singletons are read.
        initSdk(context);

        // 每次请求广告时，都重新获取标志，并保存起来
        isTvApp = false;
        isNewsApp = false;
        isVideoApp = false;
        switch (AdSetting.getApp()) {
        case TV:
            isTvApp = true;
            break;
        case NEWS:
            isNewsApp = true;
            break;
        case VIDEO:
            isVideoApp = true;
            break;
        default:
            break;
        }

        // The singletons are cached in fields here; loadAdSwitches below reads featureConfig, so
        // these assignments must come first.
        playRecord = com.tencent.ads.service.PlayedAdStore.getInstance();
        featureConfig = com.tencent.ads.service.AdConfig.getInstance();
        runtimeConfig = com.tencent.ads.service.AdConfig2.getInstance();
        loadAdSwitches();
    }

    public void setAdListener(AdPlayerCallback listener) {
        AdLog.d("setAdListener: " + listener);
        adListener = listener;
        if (listener != null) {
            // The listener's device value becomes the session page id; a null listener leaves the
            // old page id in place.
            com.tencent.ads.service.AdSessionState.getInstance().setPageId(String.valueOf(listener.getDevice()));
        }
    }

    public void setAdProvider(AdServiceApi provider) {
        this.provider = provider;
    }

    protected AdServiceApi getAdProvider() {
        // An explicit provider from setAdProvider wins; otherwise the player host from the runtime
        // config is used.
        return provider != null
                ? provider
                : com.tencent.ads.service.AdConfig2.getInstance().getPlayerHost();
    }

    public void removeAdListener() {
        AdLog.d("removeAdListener");
        adListener = null;
    }

    /**
     * Binds a new request to this view: copies the listener onto it, takes its report object and
     * resets the per-load fields. A null request changes nothing, so the previous load's state
     * stays.
     */
    private void applyAdRequest(AdRequest adRequest) {
        if (adRequest != null) {
            if (adListener != null) {
                adRequest.setListener(adListener);
            }

            requestInfo = adRequest;
            adReport = requestInfo.getRequestInfo();
            // Asks the config for a default update and flushes queued pings before the new load
            // starts reporting.
            com.tencent.ads.service.AdConfig.getInstance().requestDefaultUpdate();
            com.tencent.ads.service.PingQueue.getInstance().flush();

            if (adRequest != null) {
                adReport.setUserDataKey(adRequest.getRequestId());
            }

            // A session record means the ad was preloaded. The record's request id and report then
            // replace the new request's own, so later pings join the preload's data; without a
            // record the report starts fresh.
            final boolean hasResponse = com.tencent.ads.service.AdSessionState.getInstance().hasAdRecord(adRequest);
            if (!hasResponse) {
                adReport.reset();
                adReport.setPreload(false);
            } else {
                com.tencent.ads.data.PlayRecord record = com.tencent.ads.service.AdSessionState.getInstance().getAdRecord(adRequest);
                // If the record lacks play info, adReport stays the request's own report but is
                // still marked as preloaded.
                if (record != null && record.getPlayInfo() != null) {
                    adRequest.setRequestId(record.getPlayInfo().getRequestId());
                    adReport = record.getPlayInfo().getRequestInfo();
                }
                adReport.setPreload(true);
                adReport.setUserDataKey(adRequest.getRequestId());
                adReport.setStartTime(System.currentTimeMillis());
            }

            // Clearing finishReported lets reportAdFinished fire once for this load; the landing
            // view and last error from the previous load are dropped too.
            adResponse = null;
            landingPageView = null;
            lastError = null;
            finishReported = false;
            adStarted = false;
            currentIndex = 0;
            lastIndex = -1;
            firstAdItem = null;
            // Only a destroyed view is brought back to DEFAULT, so releaseResources will run its
            // cleanup again for this load; other states are left for the play path to change.
            if (viewState == ViewState.DESTROYED) {
                viewState = ViewState.DEFAULT;
            }
        }
    }

    /**
     * Clears playback counters before a video ad. lastCountdown starts at Integer.MAX_VALUE so the
     * first positive countdown in updateCountdown is always posted.
     */
    private void resetState() {
        adEnded = false;
        lastCountdown = Integer.MAX_VALUE;
        totalDuration = 0;
        currentPlayedMs = 0;
        wkDuration = 0;
        lastParentHeight = 0;

        playStartTime = 0;
        duckVolume = 0;
        skipCause = null;
        skippedAds = null;

        adReceived = false;
        adPlayed = false;
        wkAdShown = false;
        countdownFinished = false;
        skipEnabled = false;
        showSelector = false;

        // The countdown runnable is kept across loads; only the first call creates it.
        if (countdownUpdater == null) {
            countdownUpdater = new AdViewPlaybackRunnable(this);
        }

        loadAdSwitches();
    }

    /**
     * Copies the per-load switches from featureConfig. handleAdResponse later overwrites
     * richMediaPreloadSeconds and h5PreloadEnabled with values that also consult runtimeConfig.
     */
    private void loadAdSwitches() {
        showSkipButton = featureConfig.isTestUser();
        silverlightFullscreen = featureConfig.isFullScreen();
        unskippableAd = featureConfig.isSkipEnabled();
        closeAfterPlay = featureConfig.isCacheEnabled();
        h5PreloadEnabled = featureConfig.isClickEnabled();
        richMediaPreloadSeconds = featureConfig.getShowTime();

        // True View
        fastSkipEnabled = featureConfig.isTrueViewAllowed();
        skipCountdownSeconds = featureConfig.getTrueViewSkipPos();
        maxSingleAdSeconds = featureConfig.getTrueViewThreshold();
    }

    // 交给工作线程加载广告
    public void loadAd(AdRequest adRequest) {
        if (worker == null) {
            initWorkThread();
        }
        worker.obtainMessage(2000, adRequest).sendToTarget();
    }

    // -------- Event handlers -------- //

    void loadAdInternal(AdRequest adRequest) {
        AdLog.d("AdView", "loadAd: " + adRequest);
        if (! initialized) {
            prepareAdState();
            initialized = true;
        }

        // A pause ad (type 2) is handled only in landscape; in portrait or square the method
        // returns without any callback. Any other type, and a null request, go on to the checks
        // below.
        if (  adRequest == null
            || adRequest.getAdType() != 2
            || getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {

            applyAdRequest(adRequest);
            // The view stays non-clickable until setCurrentAdIndex or dismissAdSelectorUi decide
            // whether the current ad is fullscreen.
            setClickable(false);
            applyDeviceAdaptation(adRequest);

            AdLog.d("showNetNotice:" + (controlBar != null ? controlBar.isSkipEnabled() : false));
            if ( adRequest == null
                || TextUtils.isEmpty(adRequest.getVid())) {
                lastError = new AdErrorCode(AdErrorCode.EC113, "request is null or vid is null or vid is empty.");
                fireFailedEvent();
            } else {
                adMode = adRequest.getAdType();
                adReport.setAdType(adMode, adRequest.isOfflineType3());
                adReport.setTpid(adRequest.getRequestTag());
                if (isMiniView) {
                    lastError = new AdErrorCode(AdErrorCode.EC121, "no ad due to mini view.");
                    fireFailedEvent();
                } else {
                    if (isTvApp) {
                        // For TV apps whose config adaptor value is 3, the request's dtype is set
                        // to 3 before it is sent.
                        if (com.tencent.ads.service.AdConfig.getInstance().getLviewAdaptor() == 3) {
                            adRequest.setDtype("3");
                        }
                    }
                    if (AdSetting.getApp() == APP.WUTUOBANG && adRequest.getPu() == 2) {
                        lastError = new AdErrorCode(200, "User is vip.");
                        fireFailedEvent();
                    } else {
                        // checkPlayMode returns null when the request may go on; its result is the
                        // starting error for every mode below.
                        lastError = com.tencent.ads.service.AdService.getInstance().checkPlayMode(adRequest);
                        if (adMode == 1
                            || adMode == 3
                            || adMode == 4) {
                            // The frequency limit is skipped when showSkipButton is set or the
                            // session already counts an ad as finished; a refusal here blocks
                            // playAdRequest.
                            if (lastError == null && !showSkipButton
                                    && !com.tencent.ads.service.AdSessionState.getInstance().isAdFinished()) {
                                lastError = com.tencent.ads.service.AdService.getInstance()
                                        .checkFrequency();
                            }

                            if (lastError == null) {
                                playAdRequest(adRequest);
                            } else {
                                fireFailedEvent();
                            }
                        } else if (adMode == 2) {
                            if (lastError == null) {
                                requestAdForState(adRequest, true);
                            } else {
                                fireFailedEvent();
                            }
                        } else if (adMode == 5) {
                            // Rich-media ads (type 5) need H5 support; without it the load fails
                            // with EC101, as if there were no ad.
                            if (lastError == null) {
                                if (AdUtils.isH5Supported()) {
                                    requestAdForState(adRequest, false);
                                } else {
                                    lastError = new AdErrorCode(AdErrorCode.EC101, "no ad for this vid.");
                                    fireFailedEvent();
                                }
                            } else {
                                fireFailedEvent();
                            }
                        } else {
                            // Any other type, such as 0 or 6, counts as no ad.
                            lastError = new AdErrorCode(AdErrorCode.EC101, "no ad for this vid.");
                            fireFailedEvent();
                        }
                    }
                }
            }
        }
    }

    /**
     * Only play mode 2 is adapted. Full offline support gives offline 1 and partial support gives
     * 2. Otherwise the mode is offline 3, and the video duration is copied into the request's
     * report.
     */
    private void applyDeviceAdaptation(AdRequest adRequest) {
        if (adRequest != null && adRequest.getPlayMode() == 2) {
            if (AppEnv.supportsFullOffline()) {
                adRequest.setOffline(1);
            } else if (AppEnv.supportsPartialOffline()) {
                adRequest.setOffline(2);
            } else {
                adRequest.getRequestInfo().setVideoDuration(adRequest.getVideoDuration());
                adRequest.setOffline(3);
            }
        }
    }

    /**
     * Reports lastError to the listener and decides whether to tear down. For a vip user on a
     * normal video the listener sees code 200 instead of 101. lastError keeps 101 for the teardown
     * test and the final report.
     */
    final void fireFailedEvent() {
        AdErrorCode ec = lastError;
        AdLog.d("AdView", "fireFailedEvent: " + ec);
        if (ec != null && ec.getCode() == 101 && isVipUser() && !isSpecialVideo()) {
            ec = new AdErrorCode(200, "User is vip.");
        }
        if (adListener != null && ec != null) {
            adListener.onFailed(ec);
        }

        // A plain no-ad result (101) in video modes 1, 3 or 4 keeps the view alive, so a later
        // informVideoPlayed, informVideoResumed or informVideoFinished can ping cached ads and
        // release. Any other error or mode releases now; for example, mode 3 with 101 is released
        // later by informVideoFinished.
        if (lastError == null || lastError.getCode() != 101
                || (adMode != 1
                        && adMode != 3
                        && adMode != 4)) {

            releaseResources();
        }

        // For mid-roll loads the resume handling runs right away, and its outcome depends on
        // adStarted and on the 101 code.
        if (adMode == 4) {
            informVideoResumed();
        }
    }

    /**
     * Replaces any ad still on screen: an OPENED view gets an OTHER_REASON skip queued on the
     * worker handler.
     */
    private void playAdRequest(AdRequest adRequest) {
        if (viewState == ViewState.OPENED) {
            notifyAdSkipped(SkipCause.OTHER_REASON);
        }
        // Marking REMOVED and resetting counters must come before any response handling, since
        // handleAdResponse adds durations onto the zeroed totals.
        markRemoved();
        resetState();

        // Offline type 3 requests read only the offline index. Others try the session cache and
        // fall back to the network when it did not settle the request.
        if (adRequest.isOfflineType3()) {
            playOfflineAdRequest(adRequest);
        } else {
            if (!playCachedAd(adRequest)) {
                requestNetworkAd(adRequest);
            }
        }
    }

    /**
     * Plays an ad from the offline index; a vid already known to AdFreeVideoController fails with
     * EC120. Otherwise adStarted is set before the result is known, so the inform* callbacks treat
     * the load as started even if it then fails.
     */
    private void playOfflineAdRequest(AdRequest adRequest) {
        AdLog.d("AdView", "CPD!!! Play");
        if (AdFreeVideoController.getInstance().getVideoInfo(adRequest.getVid()) != null) {
            lastError = new AdErrorCode(AdErrorCode.EC120, "no ad for continued play.");
            fireFailedEvent();
        } else {
            com.tencent.ads.offline.OfflineIndexRequest req = com.tencent.ads.offline.OfflineManager
                    .getAdResponse(adRequest);
            adStarted = true;
            adRequest.setAdService(req);

            AdErrorCode ec = null;
            if (req != null) {
                // The offline response takes the video duration, and the request's vid and cid go
                // into its pid and vid fields. getView then returns an error, or null when the ad
                // is playable.
                req.setVideoDuration(requestInfo.getVideoDuration());
                req.setPid(requestInfo.getVid());
                req.setVid(requestInfo.getCid());
                ec = req.getView();
            }
            if (req != null && ec == null) {
                handleAdResponse(req);
            } else {
                lastError = ec;
                fireFailedEvent();
            }
        }
    }

    /**
     * Returns true when the session record settled the load, either by playing its stored response
     * or by failing with its stored error. Errors 201, 202, 203 and 205 only reset the report and
     * return false, so playAdRequest goes to the network instead.
     */
    private boolean playCachedAd(AdRequest adRequest) {
        boolean handled = false;
        if (com.tencent.ads.service.AdSessionState.getInstance().hasAdRecord(adRequest)) {
            com.tencent.ads.data.PlayRecord record = com.tencent.ads.service.AdSessionState.getInstance().getAdRecord(adRequest);
            if (record != null) {
                if (record.getRequest() != null) {
                    adStarted = true;
                    // The stored response and the new request are linked both ways before
                    // handling, so pings use the current request's data.
                    requestInfo.setAdService(record.getRequest());
                    record.getRequest().setRequest(requestInfo);
                    try {
                        handleAdResponse(record.getRequest());
                    } catch (Exception ex) {
                        if (adRequest.getAdType() == 1) {
                            PingHelper.reportException(ex, "loadPreRollAd preLoad");
                        } else {
                            PingHelper.reportException(ex, "loadPostRollAd preLoad");
                        }
                    }
                    handled = true;
                } else if (record.getPlayerView() != null) {
                    lastError = record.getPlayerView();
                    switch (lastError.getCode()) {
                    case 201:
                    case 202:
                    case 203:
                    case 205:
                        this.adReport.reset();
                        break;
                    default:
                        adStarted = true;
                        fireFailedEvent();
                        handled = true;
                        break;
                    }
                }
            }
        }

        return handled;
    }

    private void requestNetworkAd(AdRequest adRequest) {
        com.tencent.ads.service.AdLoader loader = new com.tencent.ads.service.AdLoader(adRequest);
        // AdRequestCallback receives the loader's result, and the loader is queued with the shared
        // AdService.
        loader.setListener(new AdRequestCallback(this, loader));
        com.tencent.ads.service.AdService.getInstance().requestAd(loader);
    }

    private void cancelLoading() {
        // Used by handleAdSkipped for timeout skips and for returns before a response started.
        AdLog.d("AdView", "cancelLoading");
        com.tencent.ads.service.AdService.getInstance().cancelCurrent();
    }

    /**
     * The click source is getTitle() of the current item, which handleClick and viewMore pass to
     * buildClickUrl. It is null without a response or when currentIndex is past the array.
     */
    private String getCurrentClickUrl() {
        String ret = null;
        if (adResponse != null) {
            if (adResponse.getAds().length > currentIndex) {
                ret = adResponse.getAds()[currentIndex].getTitle();
            }
        }
        return ret;
    }

    /**
     * Resets detailButtonText to its built-in default on every call, then uses the current item's
     * click text when that is non-empty.
     */
    final String getDetailButtonText() {
        detailButtonText = "\u8be6\u60c5\u70b9\u51fb";
        String ret = null;
        if (adResponse != null) {
            if (adResponse.getAds().length > currentIndex) {
                ret = adResponse.getAds()[currentIndex].getClickText();
            }
        }
        if (!TextUtils.isEmpty(ret)) {
            detailButtonText = ret;
        }
        return detailButtonText;
    }

    /**
     * False without a response or when currentIndex is out of range; handleClick and
     * updateCountdown act only on interactive ads.
     */
    private boolean isCurrentAdInteractive() {
        if (adResponse != null) {
            if (adResponse.getAds().length > currentIndex) {
                AdItem adItem = adResponse.getAds()[currentIndex];
                return adItem.isClickable();
            }
        }
        return false;
    }

    /**
     * Launches the installed app. Any failure falls back to the H5 download page or to the APK
     * link, depending on the downloader's H5 preference.
     */
    private void startInstalledApp(AdDownloader adDownloader) {
        try {
            AdLog.v("AdView", "startApp");
            String packageName = adDownloader.getPackageName();
            Intent it = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(it);
        } catch (Exception ex) {
            AdLog.v("AdView", "" + ex);
            if (adDownloader.isH5Preferred()) {
                downloadViaH5(adDownloader);
            } else {
                downloadViaApk(adDownloader);
            }
        }
    }

    /**
     * Opens the APK url with ACTION_VIEW; if that throws, the H5 page is the fallback.
     */
    private void downloadViaApk(AdDownloader adDownloader) {
        try {
            AdLog.v("AdView", "downloadAppViaApk");
            String path = adDownloader.getDownloadUrl(DownloadWith.APK);
            AdLog.v("AdView", "" + Uri.parse(path));
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
            context.startActivity(intent);
        } catch (Exception ex) {
            AdLog.v("AdView", "" + ex);
            downloadViaH5(adDownloader);
        }
    }

    /**
     * Last step of every download fallback chain: the H5 download url opens as a forced landing
     * page, and errors are only logged.
     */
    private void downloadViaH5(AdDownloader adDownloader) {
        try {
            AdLog.v("AdView", "downloadAppViaH5");
            String path = adDownloader.getDownloadUrl(DownloadWith.H5);
            AdLog.v("AdView", "" + Uri.parse(path));
            openLandingPage(path, true);
        } catch (Exception ex) {
            AdLog.v("AdView", "" + ex);
        }
    }

    /**
     * Hands the download task to the downloader SDK; any exception falls back to the H5 page.
     */
    private void downloadViaSdk(AdDownloader adDownloader, String adId) {
        try {
            AdLog.v("AdView", "downloadAppViaSDK");
            AdDownloader.startSdkDownload(adDownloader.getDownloadTask(), context);
        } catch (Exception ex) {
            AdLog.v("AdView", "" + ex);
            downloadViaH5(adDownloader);
        }
    }

    /**
     * Handles a tap on the current ad. Non-app ads open the built click url as a landing page. App
     * ads send click pings and record the shown time, then launch, download or install the app
     * according to actionType. Nothing happens for non-interactive ads or when there is no click
     * source.
     */
    final void handleClick() {
        if (clickInProgress) {
            // 上次点击还未完成
            return;
        }
        // clickInProgress drops taps that arrive while a previous click is still running; it is
        // cleared at the end of the method.
        clickInProgress = true;

        final String src = getCurrentClickUrl();
        if (isCurrentAdInteractive() && src != null) {
            int loadCount = adResponse.getAds()[currentIndex].getLoadCount();
            // The click url adds targeting params for the item's load count, plus the request id.
            String clkUrl = com.tencent.ads.network.AdUrlBuilder.buildClickUrl(src, PingHelper.buildTargetParams(adResponse, loadCount), true, requestInfo.getRequestId());
            if (isCurrentAdApp()) {
                // Registered once per view and unregistered in releaseResources. The package data
                // scheme is needed because package broadcasts carry package: URIs, and a filter
                // without it would not match them.
                if (installReceiver == null) {
                    installReceiver = new InstallReceiver(this);
                    try {
                        IntentFilter installFilter = new IntentFilter();
                        installFilter.addAction("android.intent.action.PACKAGE_ADDED");
                        installFilter.addAction("android.intent.action.PACKAGE_REPLACED");
                        installFilter.addAction("android.intent.action.PACKAGE_REMOVED");
                        installFilter.addDataScheme("package");
                        context.registerReceiver(installReceiver, installFilter);

                        AdLog.v("registerInstallReceiver");
                    } catch (Throwable ex) {
                    }
                }

                // Registered once per view; releaseResources unregisters it.
                if (downloadReceiver == null) {
                    final IntentFilter downloadFilter = new IntentFilter();
                    downloadFilter.addAction("com.tencent.qqlive.tad.download.taddownloadmanager");
                    downloadReceiver = new DownloadBroadcastReceiver(this);
                    context.registerReceiver(downloadReceiver, downloadFilter);
                }

                final AdItem adItem = adResponse.getAds()[currentIndex];
                // App clicks send both the click url ping and the item's click report pings here,
                // before any launch or download step.
                PingHelper.sendHttpPing(clkUrl);
                PingHelper.doClickPing(adItem.getClickReportItems());
                AdQuality quality = new AdQuality();
                if (adListener != null) {
                    // Shown time is the player position minus the start offset of the current ad,
                    // so it counts time inside this ad. For example, position 18000 with earlier
                    // ads totalling 15000 gives 3000.
                    quality.setAdShownTime(adListener.reportPlayPosition() - getAdStartOffset(currentIndex));
                }
                playStats[currentIndex].addQuality(quality);
                AdDownloadInfo downloadInfo = adItem.getDownloadItem();
                // The ad id is stamped on the download info so that later download and install
                // steps carry it.
                downloadInfo.adId = String.valueOf(adItem.getAdId());
                int actionType = downloadInfo.actionType;
                // actionType 1 goes through AdDownloader: launch when the app is installed, SDK
                // download when it is missing, APK when the downloader is present, and the H5 page
                // when neither is.
                if (actionType == 1) {

                    if (adListener != null) {
                        adListener.onLandingViewWillPresent();
                    }

                    AdDownloader.setUseSdk(featureConfig.isUseDownloaderSdk());
                    final AdDownloader adDownloader = new AdDownloader(downloadInfo);
                    adDownloader.setContext(context);
                    adDownloader.setAdInfo(adMode, adItem.getTitle());

                    final AppAndDownloaderStatus status = adDownloader.checkStatus(context);
                    AdLog.v("AdView", "doClick\n" + adDownloader.toString());
                    if (status.equals(AppAndDownloaderStatus.AppReady)) {
                        // 应用已经安装，走启动流程
                        startInstalledApp(adDownloader);
                    } else if (status.equals(AppAndDownloaderStatus.AppNotReady)) {
                        // 应用未安装，尝试用sdk下载
                        downloadViaSdk(adDownloader, String.valueOf(adItem.getAdId()));
                    } else if (status.equals(AppAndDownloaderStatus.AppNotReadyDownloaderReady)) {
                        // 下载器已下载，尝试拉起下载器下载Apk
                        downloadViaApk(adDownloader);
                    } else if (status.equals(AppAndDownloaderStatus.AppNotReadyDownloaderNotReady)) {
                        // 下载器未下载，走H5页面下载
                        downloadViaH5(adDownloader);
                    }
                } else if (actionType == 2) {
                    // actionType 2 uses a host download manager reached by reflection: an
                    // installed app is started, openType 2 installs from openUrl, and other types
                    // download silently.
                    final String packageName = downloadInfo.packageName;
                    final int versionCode = downloadInfo.versionCode;
                    if (AdUtils.isAppInstalled(context, packageName, versionCode)) {
                        // 应用已经安装，走启动流程
                        AdUtils.startApp(context, packageName);
                    } else {
                        if (downloadInfo.openType == 2) {
                            installAppSilently(downloadInfo.openUrl, downloadInfo.appName);
                        } else {
                            downloadAppSilently(downloadInfo);
                        }
                    }
                    // A pause ad is closed after an actionType 2 click, whether the app was
                    // launched, installed or downloaded.
                    if (adMode == 2) {
                        closeAd();
                    }
                }
            } else {
                // Non-app ads go through openLandingPage without forcing, so the click report
                // pings are sent there.
                AdLog.d("AdView", "doClick: " + clkUrl);
                openLandingPage(clkUrl, false);
            }
        }
        clickInProgress = false;
    }

    /**
     * Looks up the host's download manager class by name and gets its singleton through a static
     * getInstance. It then calls startTask with id, package, url, name, logo url, logo bitmap and
     * auto-install flag, in that order. Any lookup or invocation failure goes to
     * unignoreableException.
     */
    private void downloadAppSilently(final AdDownloadInfo downloadInfo) {
        AdLog.d("AdView", "downloadApp");
        try {
            final Class<?> tadDownloadManagerClazz = Class
                    .forName("com.tencent.qqlive.tad.download.TadDownloadManager");
            final Method getInstanceMethod = tadDownloadManagerClazz.getMethod("getInstance");
            final Object tadDownloadManager = getInstanceMethod.invoke(null);

            final Method inMethod = tadDownloadManagerClazz.getMethod("startTask", String.class,
                    String.class, String.class, String.class, String.class, Bitmap.class,
                    boolean.class);
            inMethod.invoke(tadDownloadManager, downloadInfo.adId, downloadInfo.packageName,
                    downloadInfo.downloadUrl, downloadInfo.appName, downloadInfo.logoUrl,
                    downloadInfo.logoBitmap, downloadInfo.autoInstall);
        } catch (final Exception ex) {
            AdLog.d("AdView", "downloadApp" + ex.getMessage());
            AdUtils.unignoreableException("静默下载失败！", ex);
        }
    }

    /**
     * Same reflection route as downloadAppSilently, calling installApp with the app path and name.
     */
    private void installAppSilently(String appPath, String appName) {
        try {
            final Class<?> tadDownloadManagerClazz = Class
                    .forName("com.tencent.qqlive.tad.download.TadDownloadManager");
            final Method getInstanceMethod = tadDownloadManagerClazz.getMethod("getInstance");
            final Object tadDownloadManager = getInstanceMethod.invoke(null);

            final Method inMethod = tadDownloadManagerClazz.getMethod("installApp", String.class,
                    String.class);
            inMethod.invoke(tadDownloadManager, appPath, appName);
        } catch (final Exception ex) {
            AdUtils.unignoreableException("安装失败！", ex);
        }
    }

    /**
     * Precondition: adResponse is non-null and currentIndex is in range, as the item is read
     * without checks. The url goes to the external browser when the item's open url type is 1 or
     * the runtime play mode is 0. Otherwise it goes to the landing activity, or to an in-view
     * AdLandingView when that is switched off or fails.
     */
    void openLandingPage(String url, boolean forceOpenPage) {
        AdLog.v("openLandingPage: " + url);

        if (adListener != null) {
            adListener.onLandingViewWillPresent();
        }

        AdItem adItem = adResponse.getAds()[currentIndex];
        int playMode = runtimeConfig.getPlayMode();
        boolean canOpen = "1".equals(adItem.getOpenUrlType()) || playMode == 0;
        // Forced calls, the H5 downloads from handleClick's fallback chain, skip the interception
        // check and the click report ping, which that click path has already sent.
        if (!forceOpenPage) {
            canOpen = canOpen & !AdUtils.isIntercepted(url);
            PingHelper.doClickPing(adItem.getClickReportItems());
        }

        // curTime stays 0 without a listener; otherwise it is the position within the current ad.
        long curTime = 0;
        if (adListener != null) {
            curTime = adListener.reportPlayPosition() - getAdStartOffset(currentIndex);
        }

        if (canOpen) {
            AdQuality quality = new AdQuality();
            quality.setAdShownTime(curTime);
            playStats[currentIndex].addQuality(quality);
            openBrowser(url);
        } else {
            // The rich-media page is told it is losing focus to a landing page before the page
            // opens.
            if (richMediaView != null) {
                richMediaView.onApplicationResignActive(ActiveType.LANDING_PAGE);
            }

            String oid = String.valueOf(adItem.getAdId());

            // The item's enabled flag selects the safe JS interface for both the landing activity
            // and the in-view landing page.
            final boolean useSafeInterface = adItem.getEnabled();

            AdShareInfo shareInfo = adItem.getShareInfo();
            if (com.tencent.ads.service.AdConfig.getInstance().isUseLandingActivity()) {
                // The action is the host package name plus a fixed suffix, so the host must
                // declare an activity for it. The extras carry the ad id, url, index, played time
                // and share info.
                Intent intent = new Intent(AppEnv.getPackageName() + ".Tencent.AdLandingPage");
                // The root view's context is not an Activity, so a new task is required to start one from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("landing_page_oid", oid);
                intent.putExtra("use_safe_interface", useSafeInterface);
                intent.putExtra("AD_LANDING_PAGE_URL", url);
                intent.putExtra("played_index", currentIndex);
                intent.putExtra("played_time", curTime);
                intent.putExtra("landing_page_player", true);
                intent.putExtra("share_info", shareInfo);
                if (requestInfo != null) {
                    intent.putExtra("request_id", requestInfo.getRequestId());
                }
                try {
                    // On success the landing receiver is registered and the method returns. A
                    // failed start falls through to the in-view landing page, and the error is
                    // surfaced only when logging is on and the host is not the SDK's own package.
                    context.startActivity(intent);
                    registerLandingReceiver();
                    return;
                } catch (Throwable ex) {
                    if (AdLog.enableLog && !"com.tencent.ads".equals(AppEnv.getPackageName())) {
                        AdUtils.unignoreableException("OpenLandingPageFailed, try to use single View", ex);
                    }
                }
            }

            // The landing view is built once per load (applyAdRequest clears it), so the
            // safe-interface choice of the first click sticks for later clicks.
            ensureLandingView(useSafeInterface);
            if (requestInfo != null) {
                landingPageView.setRequestId(requestInfo.getRequestId());
            }
            landingPageView.setOid(oid);
            landingPageView.setShareInfo(shareInfo);
            landingPageView.needStatQuality(curTime, currentIndex);
            landingPageView.attachToCurrentActivity();
            landingPageView.loadWebView(url);
        }
    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent within this process reach it; it is
     * registered once and removed in releaseResources.
     */
    private void registerLandingReceiver() {
        if (landingReceiver == null) {
            landingReceiver = new LandingBroadcastReceiver(this);

            try {
                // 注册landing接收器
                final IntentFilter downloadFilter = new IntentFilter();
                downloadFilter.addAction("landing_broadcast_action");
                LocalBroadcastManager.getInstance(context).registerReceiver(landingReceiver, downloadFilter);
                AdLog.v("AdView", "registerLandingReceiver");
            } catch (Throwable ex) {
            }
        }
    }

    /**
     * The provider comes from getAdProvider at build time, so a setAdProvider call must come
     * before the first in-view landing page to take effect there.
     */
    private void ensureLandingView(boolean useSafeInterface) {
        if (landingPageView == null) {
            AdViewLandingCallback callback = new AdViewLandingCallback(this);
            landingPageView = new AdLandingView(context, callback, false, useSafeInterface, getAdProvider());
        }
    }

    /**
     * A return press on a pause ad closes it unless the screen is landscape; other modes ignore
     * it.
     */
    final void handlePauseAdReturn() {
        if (adMode == 2) {
            int orientation = getOrientation();
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                closeAd();
                return;
            }
        }
    }

    /**
     * A null url is ignored; when no activity handles ACTION_VIEW, a short toast is shown instead.
     */
    private void openBrowser(String url) {
        if (url != null) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                AdUtils.shortToast("您还没安装浏览器");
            }
        }
    }

    /**
     * Builds the overlay children in z-order, each addView drawing above the ones before it. TV
     * apps get only the control bar, and none at all on device type 100. Other apps get the
     * loading layer, the return button (not in news apps), the control bar, and the sound and
     * action buttons. The selector views follow when showSelector is set.
     */
    final void buildAdViews() {
        if (isTvApp) {
            if (100 != AdSetting.getDeviceType()) {
                addControlBar();
            }
        } else {
            loadingView = new ShadowLayout(getContext());
            FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            addView(loadingView, loadingParams);
            if (!isNewsApp) {
                addReturnButton();
            }
            addControlBar();
            addSoundButton();
            addActionButton();

            if (showSelector) {
                addAdSelectorView();
                addSelectorControlBar();
            }
        }
    }

    /**
     * Fills the selector with every item of the filtered response and pins it to the top centre;
     * AdViewCountdownCallback receives the choice.
     */
    private void addAdSelectorView() {
        AdChoiceLayout choiceLayout = new AdChoiceLayout(getContext(), getOrientation());
        choiceLayout.setTitle(com.tencent.ads.service.AdConfig.getInstance().getAdSelectorCaption());
        choiceLayout.setItems(adResponse.getAds());
        choiceLayout.setCurrentIndex(featureConfig.getAdSelectorDuration());
        FrameLayout.LayoutParams selectorParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        selectorParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        choiceLayout.setSelectListener(new AdViewCountdownCallback(this));
        addView(choiceLayout, selectorParams);
        selectorView = choiceLayout;
    }

    private void addSelectorControlBar() {
        // The countdown starts at the selector duration, and the skip listener is
        // AdViewCloseClickListener.
        AdCountdownView plate = new AdCountdownView(getContext(), false, isTvApp, isVideoApp, false, false, false, false, true);
        plate.updateCountdown(com.tencent.ads.service.AdConfig.getInstance().getAdSelectorDuration());
        plate.setSkipText("本周不选");
        plate.setSkipClickListener(new AdViewCloseClickListener(this));

        FrameLayout.LayoutParams controlParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        controlParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // Margins are dp values scaled by the screen density; for example, 15 dp is 30 px at
        // density 2.
        controlParams.topMargin = Math.round(4 * AdUtils.sDensity);
        controlParams.rightMargin = Math.round(15 * AdUtils.sDensity);
        controlParams.leftMargin = Math.round(36 * AdUtils.sDensity);
        addView(plate, controlParams);
        selectorBar = plate;
    }

    /**
     * Decides whether the main countdown bar offers a skip button, then creates it with listeners
     * for the tip and skip taps.
     */
    private void addControlBar() {
        boolean showSkip;
        // The skip threshold comes from the runtime timeout, or from the feature config when the
        // timeout is the -99 sentinel.
        int duration = com.tencent.ads.service.AdConfig2.getInstance().getAdTimeout();
        if (duration == -99) {
            duration = com.tencent.ads.service.AdConfig.getInstance().getDuration();
        }

        // Skip shows when the response's getAdIndex value is below the threshold: 15 against 30
        // shows it, 45 hides it. TV apps, offline type 3, and special videos with the selector
        // enabled do not show it here. requestInfo is read only when a response exists.
        if(!isTvApp && adResponse != null && adResponse.getAdIndex() < duration && !requestInfo.isOfflineType3()){
            showSkip = true;
            AdLog.d("AdView", "video duration: " + adResponse.getAdIndex() +  ", skip threshold: " + duration);

            if(isSpecialVideo() && com.tencent.ads.service.AdConfig2.getInstance().isSelectorEnabled()){
                    showSkip = false;
            }
        } else {
            showSkip = false;
        }
        // A true-view ad (skipEnabled) shows the skip button whatever was decided above.
        showSkip = skipEnabled ? true : showSkip;
        boolean offlineFlag = requestInfo != null && requestInfo.isOfflineType3();

        AdCountdownView plate = new AdCountdownView(getContext(), offlineFlag, isTvApp, isVideoApp, isSpecialVideo(), isWarnerVideo(), isHboVideo(), skipEnabled, showSkip);
        FrameLayout.LayoutParams controlParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        controlParams.gravity = Gravity.TOP | Gravity.RIGHT;
        controlParams.topMargin = Math.round(4 * AdUtils.sDensity);
        controlParams.rightMargin = Math.round(15 * AdUtils.sDensity);
        controlParams.leftMargin = Math.round(36 * AdUtils.sDensity);
        addView(plate, controlParams);

        plate.setWarnerClickListener(new AdViewRetryClickListener(this));
        plate.setSkipClickListener(new AdViewSkipClickListener(this));
        controlBar = plate;
    }

    /**
     * Builds the view for the current adMode. When the selector is pending it shows the selector
     * instead of making the view visible, and a mini view stays hidden. Exceptions are reported
     * rather than thrown.
     */
    final void showAd() {
        AdLog.d("showAd");
        try {
            if (adMode == 1 || adMode == 3 || adMode == 4) {
                addNormalAd();
            } else if (adMode == 2) {
                addPauseAd();
            } else if (adMode == 5) {
                addIvbAd();
            }

            if (showSelector) {
                showAdSelectorUi();
            } else if (!isMiniView) {
                setVisibility(View.VISIBLE);
            }
        } catch(Exception ex){
            PingHelper.reportException(ex, "AdView showAd");
        }
    }

    private void addNormalAd() {
        AdLog.d("addNormalAd");
        // WK ads are left out of the countdown: 20000 ms total with 5000 ms of WK gives
        // round(15.0) = 15 seconds.
        int seconds = (int)Math.round((totalDuration - wkDuration) / 1000.0);
        if (controlBar != null) {
            controlBar.postCountdown(seconds);
        }
        // The countdown thread starts before the view is attached, so progress updates can arrive
        // right away.
        startCountdown();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        setFocusable(true);
        requestFocus();

        if (parentContainer != null) {
            // Without a container from attachToContainer, the view is prepared but not attached.
            parentContainer.addView(this, layoutParams);
        }
        setOnClickListener(new AdViewPlayClickListener(this));
        // Clickable only for fullscreen ads; otherwise taps go to the child buttons.
        setClickable(isFullscreenAd());

        // Volume and headset broadcasts are watched once per view on non-TV apps. Registration
        // errors are swallowed, and releaseResources unregisters the receiver.
        if (!isTvApp && volumeReceiver == null) {
            volumeReceiver = new VolumeHeadsetReceiver(this);
            try {
                // 注册监听音量及耳机状态
                final IntentFilter volumeFilter = new IntentFilter();
                volumeFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
                volumeFilter.addAction("android.intent.action.HEADSET_PLUG");
                context.registerReceiver(volumeReceiver, volumeFilter);

                AdLog.v("AdView", "registerVolumeReceiver:");
            } catch (Throwable ex) {
            }
        }
    }

    private void notifyAdReady() {
        // Message 1006 tells the main thread that a response is ready.
        uiHandler.sendEmptyMessage(1006);
    }

    private void notifyAdOpened() {
        uiHandler.sendEmptyMessage(1002);
        // viewState becomes OPENED right after the message is posted, so playAdRequest sees the ad
        // as on screen even before the main thread handles it.
        viewState = ViewState.OPENED;
    }

    private void notifyShow() {
        AdLog.d("show");
        uiHandler.sendEmptyMessage(1003);
    }

    private void notifyHide() {
        AdLog.d("hide");
        uiHandler.sendEmptyMessage(1004);
    }

    /**
     * Sends exposure pings for placeholder items kept in skippedAds. With isFinished, every
     * remaining one is pinged and the list cleared. Otherwise only those matching the current
     * item's type with a lower load count are pinged and removed, and later ones wait until play
     * reaches them.
     */
    private void reportCachedAds(boolean isFinished) {
        if (adResponse == null) {
            return;
        }
        if (skippedAds == null || skippedAds.size() == 0) {
            return;
        }
        if (isFinished) {
            Iterator<AdItem> iterator = skippedAds.iterator();
            while (iterator.hasNext()) {
                AdItem skippedAd = iterator.next();
                PingHelper.doExposePing(adResponse, skippedAd);
                // Each pinged placeholder adds 1 to the report's oid list; offline type 3 also
                // counts a play round.
                adReport.appendOid("1");
                if (requestInfo.isOfflineType3()) {
                    OfflineManager.addPlayRound(skippedAd.getLoadCount());
                }
            }
            skippedAds.clear();
        } else {
            if (adResponse.getAds().length > 0) {
                int loadCount = adResponse.getAds()[currentIndex].getLoadCount();
                String adType = adResponse.getAds()[currentIndex].getAdType();
                Iterator<AdItem> iterator = skippedAds.iterator();
                while (iterator.hasNext()) {
                    AdItem skippedAd = iterator.next();
                    int amount = skippedAd.getLoadCount();
                    // For example, if the current item has type X and load count 3, a skipped X
                    // with count 2 is pinged now and one with count 4 waits.
                    if (adType.equals(skippedAd.getAdType()) && amount < loadCount) {
                        if (requestInfo.isOfflineType3()) {
                            OfflineManager.addPlayRound(skippedAd.getLoadCount());
                        }
                        PingHelper.doExposePing(adResponse, skippedAd);
                        adReport.appendOid("1");
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Runs the response through filtering, the interval and amount limits and the vip checks. It
     * then sets up durations, stats, volume and the selector, and finally gives the listener the
     * video list. Each rejection sets lastError, calls fireFailedEvent and returns. A null
     * response does nothing.
     */
    void handleAdResponse(com.tencent.ads.service.AdResponse adResponse) {
        if (adResponse == null) {
            return;
        }
        this.adResponse = adResponse;
        AdItem[] adItemArray = this.adResponse.getAds();

        AdLog.d("AdView", "original adItemArray length: " + adItemArray.length);
        if (adItemArray != null && adItemArray.length > 0) {
            // The first item is kept before filtering so that step-200 pings in doStepPing can
            // still name it after items are dropped.
            firstAdItem = adItemArray[0];
        }

        adItemArray = filterAdItems(adItemArray);
        // A free video item on the first ad makes the player get one combined video with the total
        // duration, instead of one entry per ad.
        boolean hasValidVideoItem = adItemArray.length > 0 && adItemArray[0].getVideoItem() != null;
        boolean singleFreeVideo = hasValidVideoItem && adItemArray[0].getVideoItem().isFree();

        AdLog.d("AdView", "valid adItemArray length: " + adItemArray.length);
        // From here on the response counts as received, and stopAd reports EC301 if nothing plays.
        adReceived = true;
        adPlayed = false;
        AdLog.v("ad load suc");

        // Each filter writes its result back into the response, so later steps and other methods
        // index the same array.
        this.adResponse.setAds(adItemArray);
        if (adItemArray.length == 0) {
            lastError = new AdErrorCode(AdErrorCode.EC101, "no ad for this vid.");
            fireFailedEvent();
            return;
        }

        if (!showSkipButton) {
            // as test user, the following checks are omitted
            adItemArray = removeRecentAds(adItemArray);
            AdLog.d("AdView", "removePlayedAd adItemArray length: " + adItemArray.length);
            this.adResponse.setAds(adItemArray);
            if (adItemArray.length == 0){
                lastError = new AdErrorCode(AdErrorCode.EC602, "No proper ad due to same ad interval control.");
                fireFailedEvent();
                return;
            }

            // A break count of 0 empties the list and gives EC604.
            adItemArray = limitAdAmount(adItemArray);
            AdLog.d("AdView", "checkAdAmount adItemArray length: " + adItemArray.length);
            this.adResponse.setAds(adItemArray);
            if (adItemArray.length == 0){
                lastError = new AdErrorCode(AdErrorCode.EC604, "MaxAdAmount is 0.");
                fireFailedEvent();
                return;
            }

            // A vip user who still got ads fails with 230, unless the video is special and the
            // selector is enabled.
            if (isVipUser() && (!isSpecialVideo() || !runtimeConfig.isSelectorEnabled())) {
                if (adItemArray.length > 0) {
                    AdLog.d("AdView", "User is vip with Ad.");
                    lastError = new AdErrorCode(230, "User is vip with Ad.");
                    fireFailedEvent();
                    return;
                }
            }
        }

        // True-view mode turns on only for a single short non-WK pre-roll; its id and duration go
        // into the report.
        skipEnabled = isShortPreRollAd(adItemArray);
        if (skipEnabled && adItemArray.length > 0) {
            adReport.trueView.enabled = true;
            adReport.trueView.oid = String.valueOf(adItemArray[0].getAdId());
            adReport.trueView.adDuration = adItemArray[0].getDuration();
        }

        // The selector is considered only for responses marked ready; non-ready responses play
        // straight away below.
        if (this.adResponse.isReady()) {
            showSelector = prepareAdSelector();
        }

        int count = adItemArray.length;
        playStats = new com.tencent.ads.service.AdQualityReport[count];
        // The totals add on top of the zeros from resetState. For example, a 15000 ms normal ad
        // and a 5000 ms WK ad give totalDuration 20000 and wkDuration 5000.
        for (int i = 0; i < adItemArray.length; i++) {
            AdItem adItem = adItemArray[i];
            totalDuration += adItem.getDuration();

            if( "WK".equals(adItem.getAdType()) ) {
                wkDuration += adItem.getDuration();
            }

            playStats[i] = new com.tencent.ads.service.AdQualityReport(adItem.getAdUrl(), adItem.getAdId());
        }
        AdLog.d("AdView", "mAdTotalDuration="+totalDuration+",WK="+wkDuration);
        adReport.setMediaStats(playStats);

        // -99 means unset, in which case the preload delay falls back to the feature config's show
        // time.
        if (runtimeConfig.getPlayedLimit() != -99) {
            richMediaPreloadSeconds = runtimeConfig.getPlayedLimit();
        } else {
            richMediaPreloadSeconds = featureConfig.getShowTime();
        }

        // H5 preload needs both the runtime switch and the feature switch.
        h5PreloadEnabled = runtimeConfig.isAdEnabled() && featureConfig.isClickEnabled();

        if (!isTvApp) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            originalVolume = getStreamVolume();
            // Ducks to 60 percent, rounded half up: 10 gives 6, 1 gives (int) 1.1 = 1, and 0 stays
            // 0. At 0, restoreVolume keeps its previous value.
            duckVolume = (int) (originalVolume * 0.6f + 0.5f);
            if (duckVolume > 0) {
                restoreVolume = duckVolume;
            }
            setAdVolume(duckVolume);
        }

        // Non-ready responses start at index 0 right away. Ready ones either wait for the selector
        // or leave the next step to main-thread message 1100.
        notifyAdReady();
        if (!this.adResponse.isReady()){
            setCurrentAdIndex(0);

            AdVideoItem[] adVideoItems;
            if (singleFreeVideo) {
                adVideoItems = new AdVideoItem[] { new AdVideoItem(true, adItemArray[0].getVideoItem().getUrlList(), totalDuration) };
            } else {
                adVideoItems = new AdVideoItem[adItemArray.length];
                for (int i = 0; i < adVideoItems.length; i++) {
                    adVideoItems[i] = adItemArray[i].getVideoItem();
                }
            }

            AdLog.d("mAdListener.onReceiveAd");
            adReport.markVideoStart();
            if (adListener != null){
                adListener.onReceiveAd(adVideoItems, this.adResponse.getMode());
            }
        } else if (adListener != null && this.adResponse.isReady() && showSelector) {
            AdLog.d("mAdListener.onReceiveAdSelector");
            adListener.onReceiveAdSelector(this.adResponse.getMode());
        } else if (adListener != null && this.adResponse.isReady() && !showSelector) {
            uiHandler.sendEmptyMessage(1100);
        }
    }

    /**
     * Collapses the response to the chosen item and starts it. Precondition: index is within the
     * current array and controlBar exists.
     */
    void selectAdOption(int index, boolean dismissSelector) {
        AdLog.d("AdView", "AdSelector option " + index + " selected");
        if (dismissSelector) {
            dismissAdSelectorUi();
        }

        AdItem selected = adResponse.getAds()[index];
        // The chosen ad's id is recorded for the selector report before the array shrinks.
        adReport.selector.playOid = String.valueOf(selected.getAdId());

        totalDuration = selected.getDuration();
        wkDuration = 0;
        // The countdown rounds up: 14500 ms gives ceil(14.5) = 15, and adding 0.1 then truncating
        // gives 15 again.
        controlBar.postCountdown((int)((Math.ceil(totalDuration / 1000.0)) + 0.1));

        AdItem[] adItemArray = { selected };
        adResponse.setAds(adItemArray);

        setCurrentAdIndex(0);
        boolean singleFreeVideo = selected.getVideoItem() != null && selected.getVideoItem().isFree();
        AdVideoItem[] adVideoItems = singleFreeVideo ?
              new AdVideoItem[] { new AdVideoItem(true, selected.getVideoItem().getUrlList(), totalDuration) }
            : new AdVideoItem[] { selected.getVideoItem() };

        AdLog.d("calling mAdListener.onReceiveAd() from AdSelector");
        adReport.markVideoStart();
        if (adListener != null) {
            adListener.onReceiveAd(adVideoItems, adResponse.getMode());
        }
    }

    /**
     * Saving the disabled time lets prepareAdSelector find the selector disabled on later loads;
     * option 0 then plays.
     */
    final void selectDefaultOption() {
        PlayedAdStore.getInstance().saveSelectorDisabledTime();
        selectAdOption(0, true);
    }

    /**
     * Swaps the countdown bar for the selector views and starts the selector timer on its own
     * thread, with the selector duration multiplied by 1000. The view is not clickable while a
     * choice is pending.
     */
    private void showAdSelectorUi() {
        AdLog.d("AdView", "showing ad selector ui");
        post(new SelectorPrepareRunnable(this));
        controlBar.postVisibility(View.GONE);
        selectorView.postVisibility(View.VISIBLE);
        selectorBar.postVisibility(View.VISIBLE);

        selectorTimer = new AdViewCountdownTimer(this, com.tencent.ads.service.AdConfig.getInstance().getAdSelectorDuration() * 1000);
        new Thread(selectorTimer).start();
        setClickable(false);
        post(new SelectorShownRunnable(this));
    }

    /**
     * Reverses showAdSelectorUi: the timer is stopped and dropped, and clickability goes back to
     * the fullscreen rule.
     */
    private void dismissAdSelectorUi() {
        AdLog.d("AdView", "dismissing ad selector ui");
        post(new SelectorDismissRunnable(this));
        controlBar.postVisibility(View.VISIBLE);
        selectorBar.postVisibility(View.GONE);
        selectorView.postVisibility(View.GONE);

        if (selectorTimer != null) {
            selectorTimer.stop();
        }
        selectorTimer = null;
        setClickable(isFullscreenAd());
    }

    /**
     * True only for a pre-roll (adMode 1) on a non-TV app with fast skip enabled, and only when
     * there is a single true-view item that is not WK. getAdIndex must also be positive and no
     * greater than maxSingleAdSeconds: 15 against a limit of 30 qualifies, 0 does not.
     */
    private boolean isShortPreRollAd(AdItem[] items) {
        boolean isShort = false;
        if (fastSkipEnabled && adMode == 1 && !isTvApp) {
            int duration = adResponse.getAdIndex();
            if (duration <= maxSingleAdSeconds && duration > 0 && items.length == 1
                    && items[0].getTrueView() && !items[0].getAdType().equalsIgnoreCase("WK")) {
                isShort = true;
            }
        }
        return isShort;
    }

    /**
     * The selector needs a response, no saved disable, the feature switch on, mode 1 or 3, a ready
     * response and two or three items. Item ids go into the selector report even if a logo is
     * missing, but any missing logo bitmap keeps the selector off.
     */
    private boolean prepareAdSelector() {
        boolean isReady = false;
        if (adResponse != null) {
            if(playRecord != null && playRecord.isSelectorDisabled()) {
                return false;
            }

            if(featureConfig != null && !featureConfig.isAdSelectorEnabled()) {
                return false;
            }

            AdItem[] adItems = adResponse.getAds();
            if ((adMode == 1 || adMode == 3) && adResponse.isReady()) {
                if (adItems.length >= 2 && adItems.length <= 3) {
                    boolean hasNull = false;
                    for(int i = 0; i < adItems.length; i++){
                        if (adItems[i].getLogoBitmap() == null) {
                            hasNull = true;
                        }
                        adReport.selector.oids.add(String.valueOf(adItems[i].getAdId()));
                    }
                    if (hasNull) {
                        AdLog.w("ADSELECTOR", "AdSelector loading failed");
                    } else {
                        isReady = true;
                        adReport.selector.enabled = true;
                    }
                }
            }
        }
        return isReady;
    }

    /**
     * Fullscreen only for requests that are not offline type 3, and only when the runtime preload
     * switch, the current item's muted flag and silverlightFullscreen are all set. Any exception,
     * such as an index past the array, gives false.
     */
    private boolean isFullscreenAd() {
        boolean isFullscreen = false;
        if (requestInfo == null || !requestInfo.isOfflineType3()) {
            try {
                AdLog.v("AdView", "mcgi fullscreen: " + runtimeConfig.isPreloadEnabled());
                if (runtimeConfig.isPreloadEnabled()) {
                    if (adResponse != null) {
                        AdItem[] items = adResponse.getAds();
                        if (items != null) {
                            AdLog.v("AdView", "silverlight fullscreen: "
                                    + silverlightFullscreen
                                    + "\norder fullscreen: "
                                    + adResponse.getAds()[currentIndex].getMuted());
                            if (adResponse.getAds()[currentIndex].getMuted()
                                    && silverlightFullscreen) {
                                isFullscreen = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isFullscreen;
    }

    private void prepareAppLogo() {
        // Only actionType 2 app items fetch their logo, ahead of any click.
        if (isCurrentAdApp()) {
            AdDownloadInfo downloadInfo = adResponse.getAds()[currentIndex].getDownloadItem();
            if (downloadInfo.actionType == 2) {
                downloadAppLogo(downloadInfo);
            }
        }
    }

    /**
     * Any exception, such as currentIndex past the array, reads as not an app.
     */
    final boolean isCurrentAdApp() {
        try {
            if (adResponse != null && adResponse.getAds() != null) {
                return adResponse.getAds()[currentIndex].getHasDownloadItem();
            }
        } catch (Exception e) {
        }
        return false;
    }

    private void downloadAppLogo(AdDownloadInfo downloadInfo) {
        String appLogoUrl = downloadInfo.logoUrl;
        AdLog.d("AdView", "downloadAppLogo url: " + appLogoUrl);
        // An empty logo url sends no request; otherwise the image loads asynchronously and
        // AppLogoCallback receives it with the download info.
        if (!TextUtils.isEmpty(appLogoUrl)) {
            com.tencent.ads.service.ImageRequest2 request = new com.tencent.ads.service.ImageRequest2(appLogoUrl);
            request.setCallback(new AppLogoCallback(this, request, downloadInfo));
            com.tencent.ads.service.ImageLoader.getInstance().load(request);
        }
    }

    /**
     * Numbers the items and keeps those that have a video item. WK items and other items count
     * load order separately, and WK items move to the end. For example, A, WK1, B, WK2 (all with
     * video) get counts 1, 1, 2, 2 and come out as A, B, WK1, WK2. Items without video go to
     * skippedAds only when their ad id is 1; the rest are dropped.
     */
    private AdItem[] filterAdItems(AdItem[] items) {
        ArrayList<AdItem> validItems = new ArrayList<AdItem>();
        ArrayList<AdItem> wkItems = new ArrayList<AdItem>();
        // skippedAds is replaced on every call, dropping placeholders from the previous response.
        skippedAds = new ArrayList<AdItem>();

        int loadCount = 1;
        int wkCount = 1;
        for (AdItem current : items) {
            if ("WK".equals(current.getAdType())) {
                current.setLoadCount(wkCount++);
            } else {
                current.setLoadCount(loadCount++);
            }

            if (current.getVideoItem() != null) {
                if ("WK".equals(current.getAdType())) {
                    wkItems.add(current);
                } else {
                    validItems.add(current);
                }
            } else if (current.getAdId() == 1) {
                skippedAds.add(current);
            }
        }
        if (!wkItems.isEmpty()) {
            validItems.addAll(wkItems);
        }
        AdItem[] adItems = validItems.toArray(new AdItem[validItems.size()]);
        return adItems;
    }

    /**
     * Drops ads played within the runtime interval, in seconds; the -99 sentinel turns the rule
     * off and returns the same array.
     */
    private AdItem[] removeRecentAds(AdItem[] items) {
        int sameAdInterval = runtimeConfig.getAdFrequencyPerDay();
        AdLog.d("AdView", "MaxSameAdInterval: " + sameAdInterval);
        if(sameAdInterval != -99){
            List<AdItem> temp = new ArrayList<AdItem>();
            for (AdItem current : items) {
                long adId = current.getAdId();
                if (!isRecentlyPlayed(adId, sameAdInterval)) {
                    temp.add(current);
                }
            }
            AdItem[] adItems = temp.toArray(new AdItem[temp.size()]);
            return adItems;
        }
        return items;
    }

    /**
     * Keeps the first maxAdAmount items when the cap is set, non-negative and smaller than the
     * list; -99 or a negative cap leaves the list as it is.
     */
    private AdItem[] limitAdAmount(AdItem[] items) {
        int maxAdAmount = runtimeConfig.getBreakCount();
        AdLog.d("AdView", "MaxAdAmount: " + maxAdAmount);
        if (maxAdAmount != -99 && items.length > maxAdAmount && maxAdAmount >= 0) {
            AdItem[] temp = new AdItem[maxAdAmount];
            System.arraycopy(items, 0, temp, 0, maxAdAmount);
            items = temp;
        }
        return items;
    }

    /**
     * True when the last play is in the past and no more than interval seconds ago. For example,
     * interval 3600 and a play 600000 ms ago gives true. A stored time in the future gives a
     * non-positive difference, and so false.
     */
    private boolean isRecentlyPlayed(long adId, int interval) {
        long lastPlayTime = playRecord.getPlayedTime(adId);
        long duration = System.currentTimeMillis() - lastPlayTime;
        if (duration > 0 && duration <= interval * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 设置AdView播放模式
     * @param isMiniView
     *              true：小窗口播放模式；false：正常模式
     */
    public void setMiniViewMode(boolean isMiniView) {
        // Mini mode only toggles visibility through main-thread messages 1004 and 1003;
        // loadAdInternal also refuses new loads while it is on.
        if (isMiniView) {
            this.isMiniView = true;
            notifyHide();
        }
        else {
            this.isMiniView = false;
            notifyShow();
        }
    }

    /**
     * No-op when the view is already a child of the stored container. The context switches to the
     * root view's context, which later receivers and activities use, and the view is marked
     * OPENED.
     */
    public void attachToContainer(ViewGroup parentContainer) {
        AdLog.d("AdView", "attachTo");
        if (this.parentContainer != null && getParent() == this.parentContainer) {
            return;
        }

        this.parentContainer = parentContainer;
        context = parentContainer.getRootView().getContext();
        notifyAdOpened();
    }

    /**
     * 获取视频当前播放的位置。
     * @return  当前播放的位置
     */
    /** True while the current ad is a skippable (true view) pre-roll. */
    public boolean canSkip() {
        return skipEnabled;
    }

    public int getPlayedPosition() {
        return currentPlayedMs;
    }

    public int getVideoDuration() {
        // The same getAdIndex value that addControlBar and isShortPreRollAd compare in seconds, or
        // 0 without a response.
        return adResponse != null ? adResponse.getAdIndex() : 0;
    }

    public boolean isSpecialVideo() {
        VideoType videoType = getVideoType();
        return videoType != VideoType.NORMAL;
    }

    public boolean isWarnerVideo() {
        VideoType videoType = getVideoType();
        return videoType == VideoType.WARNER;
    }

    public boolean isHboVideo(){
        VideoType videoType = getVideoType();
        return videoType == VideoType.HBO;
    }

    public VideoType getVideoType() {
        VideoType type = VideoType.NORMAL;
        if (adResponse != null) {
            String info = adResponse.getExt();
            // A non-numeric ext, or any number other than 1 and 2, gives NORMAL.
            if (AdUtils.isNumeric(info)) {
                switch (Integer.parseInt(info)) {
                case 1:
                    type = VideoType.WARNER;
                    break;
                case 2:
                    type = VideoType.HBO;
                    break;
                default:
                    break;
                }
            }
        }
        return type;
    }

    /**
     * pu 2 is vip on its own, while pu 3 counts only for offline type 3 requests; no request means
     * not vip.
     */
    final boolean isVipUser() {
        boolean isVIP = false;
        if (requestInfo != null) {
            int puCode = requestInfo.getPu();
            if (puCode == 2
                || (puCode == 3 && requestInfo.isOfflineType3())) {
                isVIP = true;
            }
        }
        return isVIP;
    }

    /**
     * 中止广告
     */
    public void closeAd() {
        AdLog.d("AdView", "close");
        if (viewState != ViewState.CLOSED) {
            AdLog.d("AdView", "closed");
            markRemoved();
            if (adMode == 2 || adMode == 5) {
                releaseResources();
            }
            viewState = ViewState.CLOSED;
        }
    }

    private void markRemoved() {
        // REMOVED is set at once, while message 1005 carries the view work to the main thread.
        viewState = ViewState.REMOVED;
        uiHandler.sendEmptyMessage(1005);
    }

    @SuppressWarnings("static-access")
    private void addReturnButton() {
        returnLayout = new TouchInterceptLayout(this, context);
        Button returnButton = createImageButton("images/ad_return.png");
        FrameLayout.LayoutParams returnButtonParams = new FrameLayout.LayoutParams((int) (25 * AdUtils.sDensity), (int) (25 * AdUtils.sDensity));
        returnButtonParams.gravity = Gravity.CENTER;
        returnLayout.addView(returnButton, returnButtonParams);
        FrameLayout.LayoutParams returnLayoutParams = new FrameLayout.LayoutParams((int) (25 * AdUtils.sDensity * 1.5f), (int) (25 * AdUtils.sDensity * 1.5f));
        returnLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        returnLayoutParams.topMargin = Math.round(1 * AdUtils.sDensity);
        returnLayoutParams.leftMargin = Math.round(4 * AdUtils.sDensity);
        returnLayout.setOnClickListener(new ReturnClickListener(this));
        addView(returnLayout, returnLayoutParams);
    }

    @SuppressWarnings("static-access")
    private void addSoundButton() {
        soundButton = new ImageView(context);
        StateListDrawable states = new StateListDrawable();

        Drawable selectedDrawable = AdUtils.drawableFromAssets("images/ad_sound_mute.png", AdUtils.sDensity / 2);
        states.addState(new int[] { android.R.attr.state_selected }, selectedDrawable);
        Drawable drawable = AdUtils.drawableFromAssets("images/ad_sound.png", AdUtils.sDensity / 2);
        states.addState(new int[0], drawable);

        soundButton.setImageDrawable(states);
        soundButton.setSelected(audioManager != null && duckVolume <= 0);
        FrameLayout soundLayout = new FrameLayout(context);
        FrameLayout.LayoutParams soundParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        soundParams.gravity = Gravity.CENTER;
        soundLayout.addView(soundButton, soundParams);
        soundLayout.setPadding(4, 4, 4, 4);
        soundButton.setClickable(false);
        int buttonSize = (int) (35 * AdUtils.sDensity);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
        buttonParams.bottomMargin = Math.round(4 * AdUtils.sDensity);
        buttonParams.leftMargin = Math.round(10 * AdUtils.sDensity);
        buttonParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        addView(soundLayout, buttonParams);
        soundLayout.setOnClickListener(new ToggleClickListener(this));
    }

    @SuppressWarnings("static-access")
    private void addActionButton() {
        actionButton = new TextView(context);
        actionButton.setGravity(Gravity.CENTER);

        // 绘制圆角背景
        int radius = (int) (15 * AdUtils.sDensity);
        // RoundRectShape takes eight radii, an x and y pair for each corner.
        float outerR[] = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
        ShapeDrawable backgroundDrawable = new ShapeDrawable(roundRectShape);
        // ARGB colour whose alpha byte 0xCC is 204 of 255.
        backgroundDrawable.getPaint().setColor(0xCCFF7000);
        backgroundDrawable.getPaint().setStyle(Paint.Style.FILL);
        actionButton.setBackgroundDrawable(backgroundDrawable);

        // 设置文字样式
        actionButton.setTextColor(0xFFFFFFFF);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        // 设置按钮文字
        if (isCurrentAdApp()) {
            AdItem adItem = adResponse.getAds()[currentIndex];
            AdDownloadInfo downloadInfo = adItem.getDownloadItem();
            int actionType = downloadInfo.actionType;
            if (actionType == 1) {
                AdDownloader.setUseSdk(featureConfig.isUseDownloaderSdk());
                AdDownloader adDownloader = new AdDownloader(downloadInfo);
                adDownloader.setContext(context);
                adDownloader.setAdInfo(adMode, adItem.getTitle());
                AppAndDownloaderStatus status = adDownloader.checkStatus(context);
                AdLog.v("AdView", "createRightBottomLayout\n" + adDownloader.toString());
                if (status.equals(AppAndDownloaderStatus.AppReady)) {
                    actionButton.setText("启动应用");
                } else {
                    actionButton.setText("下载应用");
                }
            } else if (actionType == 2) {
                String packageName = downloadInfo.packageName;
                int versionCode = downloadInfo.versionCode;
                if (AdUtils.isAppInstalled(context, packageName, versionCode)) {
                    actionButton.setText("启动应用");
                } else {
                    actionButton.setText("下载应用");
                }
            }
        } else {
            actionButton.setText(getDetailButtonText());
        }
        actionButton.setOnClickListener(new PlayClickListener(this));
        actionButton.setOnTouchListener(new ButtonTouchListener(this, backgroundDrawable));
        actionButton.setVisibility(View.INVISIBLE);

        // skipLayout
        skipLayout = new FrameLayout(context);
        skipLayout.setOnClickListener(new FullScreenClickListener(this));

        int orientation = getOrientation();
        // Outside portrait the fullscreen toggle is hidden, except in news apps;
        // onOrientationChanged applies the same rule later.
        if (orientation != Configuration.ORIENTATION_PORTRAIT && !isNewsApp) {
            skipLayout.setVisibility(View.GONE);
        }

        // fullscreenButton
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageDrawable(getFullscreenIcon());
        FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fullscreenParams.gravity = Gravity.CENTER;
        skipLayout.addView(fullscreenButton, fullscreenParams);

        // rightBottomLinearLayout
        LinearLayout rightBottomLinearLayout = new LinearLayout(context);
        rightBottomLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightBottomLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The action button is a fixed 80 by 30 dp, and the toggle wraps its icon with a 5 dp gap.
        LinearLayout.LayoutParams rightBottomLinearLayoutSubParamsPortrait = new LinearLayout.LayoutParams((int) (80 * AdUtils.sDensity), (int) (30 * AdUtils.sDensity));
        rightBottomLinearLayout.addView(actionButton, rightBottomLinearLayoutSubParamsPortrait);
        LinearLayout.LayoutParams rightBottomLinearLayoutSubParamsLandscape = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightBottomLinearLayoutSubParamsLandscape.leftMargin = (int) (5 * AdUtils.sDensity);
        rightBottomLinearLayout.addView(skipLayout, rightBottomLinearLayoutSubParamsLandscape);

        bottomLayout = new FrameLayout(context);

        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (32 * AdUtils.sDensity));
        bottomParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        bottomParams.bottomMargin = Math.round(5 * AdUtils.sDensity);
        bottomParams.rightMargin = Math.round(10 * AdUtils.sDensity);

        bottomLayout.addView(rightBottomLinearLayout);
        bottomLayout.setOnTouchListener(new AdViewLayoutTouchListener(this));
        addView(bottomLayout, bottomParams);
    }

    @SuppressWarnings("static-access")
    private Drawable getFullscreenIcon() {
        int orientation = getOrientation();
        return AdUtils.drawableFromAssets(isNewsApp ? orientation == Configuration.ORIENTATION_PORTRAIT
                ? "images/ad_expand_news.png" : "images/ad_contract_news.png" : "images/ad_fullscreen.png", AdUtils.sDensity / 2);
    }

    /**
     * The transparent colour is set first, then the asset drawable replaces it as the background.
     */
    private Button createImageButton(String assetName) {
        Button button = new Button(context);
        button.setBackgroundColor(0x00000000);
        button.setBackgroundDrawable(AdUtils.drawableFromAssets(assetName, AdUtils.sDensity / 2));
        return button;
    }

    // ---------------- 回调处理(回到前端) -------------------- //

    void fireSkipAdClicked() {
        // These forwarders do nothing without a listener.
        if (adListener != null) {
            adListener.onSkipAdClicked();
        }
    }

    void fireForceSkipAd() {
        if (adListener != null) {
            adListener.onForceSkipAd();
        }
    }

    void fireWarnerTipClick() {
        if (adListener != null) {
            adListener.onWarnerTipClick();
        }
    }

    /**
     * For a pause ad after a size change, leaving landscape closes it unless a landing page is
     * open. Other cases refresh the selector layout and switch the fullscreen toggle's container
     * by orientation. They also stretch this view to the parent's height when the two differ.
     */
    private void onOrientationChanged(int orientation) {
        if (adMode == 2 && orientationChanged) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE && !hasLandingView()) {
                closeAd();
            }
        } else {
            if (selectorView != null) {
                selectorView.updateMode(orientation);
            }
            if (skipLayout != null) {
                if (isNewsApp && fullscreenButton != null) {
                    fullscreenButton.setImageDrawable(getFullscreenIcon());
                }
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    skipLayout.setVisibility(View.VISIBLE);
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE && !isNewsApp){
                    skipLayout.setVisibility(View.GONE);
                }
            }
            if (getParent() != null) {
                int parentHeight = ((ViewGroup) getParent()).getHeight();
                int selfHeight = getHeight();
                AdLog.d("AdView", "parent height: " + parentHeight
                        + ", self height: " + selfHeight);
                boolean heightChanged = parentHeight != selfHeight;
                if (heightChanged) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                    if (params != null) {
                        params.height = parentHeight;
                        requestLayout();
                    }
                }
            }
        }
    }

    /**
     * Removes this view and the blur layer from their parents and recycles the blurred bitmap, so
     * a later pause ad blurs afresh.
     */
    final void detachFromParentView() {
        if (getParent() != null) {
            removeAllViews();
            ((ViewGroup) getParent()).removeView(this);
        }

        if (blurContainer != null && blurContainer.getParent() != null) {
            blurContainer.removeAllViews();
            ((ViewGroup) blurContainer.getParent()).removeView(blurContainer);
            if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
                blurredBitmap.recycle();
                blurredBitmap = null;
            }
        }
    }

    /**
     * 计算指定序号之前所有广告的总时长（ms）
     */
    int getAdStartOffset(int currentIndex) {
        // For example, durations 15000, 10000 and 5000 with index 2 give 25000. An index past the
        // array sums all items, and no response gives 0.
        int offset = 0;
        if (adResponse != null) {
            AdItem[] items = adResponse.getAds();
            for (int i = 0; i < currentIndex && i < items.length; i++) {
                offset += items[i].getDuration();
            }
        }
        return offset;
    }

    /**
     * 记录父容器高度，返回是否发生变化
     */
    private boolean isParentHeightChanged(int parentHeight) {
        boolean isChanged = false;
        // Zero or negative heights are ignored and never stored.
        if (parentHeight > 0 && parentHeight != lastParentHeight) {
            isChanged = true;
            lastParentHeight = parentHeight;
        }
        return isChanged;
    }

    private void startCountdown() {
        AdLog.d("updateCountDown");
        // 每次新广告开播的时候需要检查计时线程是否存活
        if (countdownThread == null
                || !countdownThread.isAlive()
                || !countdownUpdater.isRunning()) {
            countdownThread = new Thread(countdownUpdater);
            countdownThread.start();
            AdLog.d("updateCountDown start");
        }
    }

    /**
     * Takes the play position in ms across the whole package. It asks the main thread to show the
     * action button once the current ad has played richMediaPreloadSeconds, and tracks the
     * true-view skip countdown. The main countdown is posted only when it drops.
     */
    void updateCountdown(int playedMs) {
        int relativePlayedMs = playedMs - getAdStartOffset(currentIndex);
        int playedSeconds = (int) Math.round(relativePlayedMs / 1000.0);

        // Message 1001 goes out on every call past the threshold while the rich page is visible
        // and the ad has not ended.
        if (h5PreloadEnabled && !richMediaHidden && !adEnded && playedSeconds >= richMediaPreloadSeconds) {
            String clickUrl = getCurrentClickUrl();
            if (isCurrentAdInteractive() && clickUrl != null) {
                uiHandler.sendEmptyMessage(1001);
            }
        }

        int skipSeconds = 0;
        if (skipEnabled) {
            // The skip countdown uses the package position, not the current-ad offset. For
            // example, with a 5 s skip time, 3200 ms gives round(1.8) = 2, still locked; at 4600
            // ms, round(0.4) = 0 and countdownFinished turns true.
            skipSeconds = (int)Math.round((skipCountdownSeconds * 1000 - playedMs) / 1000.0);
            if (skipSeconds > 0) {
                countdownFinished = false;
            } else {
                countdownFinished = true;
            }
        }

        // For example, 20000 ms total, 5000 ms of WK and 3200 ms played give round(11.8) = 12.
        // Only values above 0 and below the last posted one go out, so the display never rises and
        // 0 is never posted; the skip countdown is posted only along with it.
        int countdown = (int)Math.round((totalDuration - wkDuration - playedMs) / 1000.0);
        if(countdown > 0 && countdown < lastCountdown) {
            AdLog.d(playedMs + " countdown=" + countdown + ", last=" + lastCountdown + ",index="+currentIndex);
            lastCountdown = countdown;
            controlBar.postCountdown(countdown);
            if (skipEnabled) {
                controlBar.postSkipCountdown(skipSeconds);
            }
        }
    }

    /**
     * Ends playback: marks REMOVED, restores the volume, stops the countdown and records the
     * current ad's load time. A received but unplayed ad becomes EC301 when there was no other
     * error or only 101, and then the view is released.
     */
    private void stopAd() {
        AdLog.d("AdView", "stopAd");

        markRemoved();
        if (!isTvApp) {
            restoreVolume();
        }

        if (countdownUpdater != null) {
            countdownUpdater.stop();
        }

        if (playStats != null && currentIndex < playStats.length && playStartTime > 0) {
            playStats[currentIndex].setLoadTime(System.currentTimeMillis() - playStartTime);
        }

        if (adReceived && !adPlayed) {
            if (lastError == null || lastError.getCode() == 101) {
                AdLog.d("EC301");
                lastError = new AdErrorCode(AdErrorCode.EC301, "ad not played.");
            }
        }

        adReceived = false;
        adPlayed = false;
        releaseResources();
    }

    /**
     * Pings the last frame of the ad at index, using the player position minus that ad's start
     * offset; it does nothing without a listener.
     */
    private void pingLastFrame(int index) {
        if (adListener != null) {
            AdLog.d("AdView", "checkLastFramePing index " + index);
            int adPlayedTime = adListener.reportPlayPosition() - getAdStartOffset(index);
            PingHelper.handlePing(requestInfo, index, adPlayedTime, false, true);
        }
    }

    /**
     * Moves playback to index; indices outside the current array are ignored. For an index above 0
     * it first closes out the previous ad: it pings pending placeholders, sends that ad's
     * last-frame ping and saves its play time. It also hides the action button (1008) and records
     * that ad's load time and duration.
     */
    void setCurrentAdIndex(int index) {
        AdLog.d("AdView", "informCurrentAdIndex: " + index);
        if (adResponse != null && !AdUtils.isEmpty(adResponse.getAds())) {
            int length = adResponse.getAds().length;
            if (index >= 0 && index < length) {
                int lastValue = index - 1;
                currentIndex = index;
                adReport.setMaxIndex(currentIndex);
                loadH5ForCurrentAd();
                prepareAppLogo();
                if (index > 0) {
                    reportCachedAds(false);
                    pingLastFrame(lastValue);
                    playRecord.savePlayedTime(adResponse.getAds()[lastValue].getAdId());
                    uiHandler.sendEmptyMessage(1008);
                    playStats[lastValue].setLoadTime(System.currentTimeMillis()
                            - playStartTime);
                    playStats[lastValue].setFirstTime(adResponse.getAds()[lastValue].getDuration());
                }
                // Load time for the new ad is measured from here until the next index change or
                // stopAd.
                playStartTime = System.currentTimeMillis();
                AdItem item = adResponse.getAds()[currentIndex];
                // Message 1012 goes out only for the first WK ad of the load.
                if(!wkAdShown && "WK".equals(item.getAdType())){
                    wkAdShown = true;
                    uiHandler.sendEmptyMessage(1012);
                }
                setClickable(isFullscreenAd());
            }
        }
    }

    // ------------------- 回调处理(来自后端) ----------------------//

    public void onAdPrepared() {
        // The player has buffered the ad, so load timing restarts and the first-buffer time is
        // recorded; adReport must already come from a load.
        AdLog.d("AdView", "informAdPrepared");
        prepared = true;
        playStartTime = System.currentTimeMillis();
        adReport.recordVideoFirstBuffer();
    }

    /**
     * Posts message 2001 with the cause to the worker; after releaseResources the worker is gone
     * and the call is dropped.
     */
    public void notifyAdSkipped(final SkipCause cause) {
        Handler handler = worker;
        if (handler != null) {
            handler.obtainMessage(2001, cause).sendToTarget();
        }
    }

    /**
     * Maps the cause to an error and stops the ad. PLAY_FAILED gives EC204 and PLAY_STUCK gives
     * EC207, while REQUEST_TIMEOUT cancels loading and gives EC300. USER_RETURN before any
     * response started also cancels, and gives EC208. Other causes keep the current lastError.
     */
    void handleAdSkipped(SkipCause cause) {
        AdLog.d("AdView", "informAdSkipped: " + cause.toString());
        skipCause = cause;

        if (skipCause == SkipCause.PLAY_FAILED) {  //play error
            lastError = new AdErrorCode(AdErrorCode.EC204, "player played ad failed.");
        } else if(skipCause == SkipCause.PLAY_STUCK){ //closed
            lastError = new AdErrorCode(AdErrorCode.EC207, "AD is closed by partner.");
        } else if(skipCause == SkipCause.REQUEST_TIMEOUT){ //request canceled
           cancelLoading();
           lastError = new AdErrorCode(AdErrorCode.EC300, "ad request is canceled by app.");
       } else if(skipCause == SkipCause.USER_RETURN && !adStarted){ //user return
           cancelLoading();
           lastError = new AdErrorCode(AdErrorCode.EC208, "AD request is closed by user.");
       }

        if(adReport != null){
            adReport.setSkip(true);
        }
        stopAd();
    }

    /**
     * Chooses the step ping for the final error. Request-stage codes use step 100 while the
     * request is not in progress, and a second group goes through pingErrorCode. 204 counts only
     * on the first ad, and 301 and 602 use step 200 with the first item from before filtering.
     * Other codes send nothing.
     */
    private void doStepPing() {
        AdLog.d("doStepPing: " + lastError);
        if (lastError != null && requestInfo != null) {
            int errorCode = lastError.getCode();
            switch (errorCode) {
            case 111:
            case 112:
            case 115:
            case 116:
            case 119:
            case 120:
            case 121:
            case 130:
            case 131:
            case 132:
            case 133:
            case 206:
            case 601:
            case 603:
                if(requestInfo != null && !requestInfo.isInProgress()){
                    PingHelper.sendStep100(requestInfo, errorCode);
                }
                break;

            case 200:
            case 201:
            case 203:
            case 205:
            case 208:
            case 300:
            case 605: {
                pingErrorCode(errorCode);
                break;
            }

            case 204:
                if(currentIndex == 0){
                    PingHelper.sendStep200(firstAdItem, requestInfo, errorCode);
                }
                break;

            case 301:
            case 602: {
                 PingHelper.sendStep200(firstAdItem, requestInfo, errorCode);
                 break;
            }

            default:
                break;
            }
        }
    }

    /**
     * Before the request is in progress the error goes out as step 100. After that it goes out as
     * step 200 naming the first ad of the request's response, or not at all if that response has
     * no ads.
     */
    private void pingErrorCode(int errorCode) {
        if (requestInfo != null) {
            if (!requestInfo.isInProgress()) {
                PingHelper.sendStep100(requestInfo, errorCode);
            } else {
                com.tencent.ads.service.AdResponse response = requestInfo.getAdService();
                if (response != null && response.getAds() != null && response.getAds().length > 0) {
                    PingHelper.sendStep200(response.getAds()[0], requestInfo, errorCode);
                }
            }
        }
    }

    /**
     * Pre-roll only: the main video has started, so leftover placeholders are pinged and the view
     * is released.
     */
    public void informVideoPlayed() {
        AdLog.d("AdView", "informVideoPlayed");
        if (adMode == 1) {
            reportCachedAds(true);
            releaseResources();
        }
    }

    /**
     * Mid-roll only: a load that never started is timed out, and a no-ad result (101) pings
     * placeholders and releases the view that fireFailedEvent kept.
     */
    public void informVideoResumed() {
        AdLog.d("AdView", "informVideoResumed");
        if ( adMode == 4 ) {
            if (!adStarted) {
                notifyAdSkipped(SkipCause.REQUEST_TIMEOUT);
            } else if ((lastError != null) && ((lastError.getCode() == 101))) {
                reportCachedAds(true);
                releaseResources();
            }
        }
    }

    /**
     * Any mode whose load never started is timed out; for post-roll (mode 3), a no-ad result pings
     * placeholders and releases.
     */
    public void informVideoFinished() {
        AdLog.d("AdView", "informVideoFinished");
        if (!adStarted) {
            notifyAdSkipped(SkipCause.REQUEST_TIMEOUT);
        } else if(adMode == 3){
            if( (lastError != null) && ((lastError.getCode() == 101)) ){
                reportCachedAds(true);
                releaseResources();
            }
        }
    }

    /**
     * The player has finished the ads. Placeholders are pinged, and the current ad gets its
     * last-frame ping and play records. For pre-roll, the break times and ivb info are stored for
     * the vid, or cleared when no ad was playing. stopAd then releases.
     */
    public void informAdFinished() {
        AdLog.d("AdView", "informAdFinished");
        adReport.setSkip(false);
        reportCachedAds(true);
        if (adResponse != null && adResponse.getAds().length > currentIndex) {
            pingLastFrame(currentIndex);
            playRecord.incrementPlayedAmount();
            playRecord.savePlayedTime(adResponse.getAds()[currentIndex].getAdId());
            playRecord.saveLastPlayedTime();
            playStats[currentIndex].setFirstTime(adResponse.getAds()[currentIndex].getDuration());
            featureConfig.updateAdPlayTime();

            if (adMode == 1) {
                AdFreeVideoController.getInstance().updateVideoInfo(requestInfo.getVid(),
                        adResponse.getBreakTimes(), adResponse.getIvbInfos());
            }
        } else if (adMode == 1) {
            AdFreeVideoController.getInstance().updateVideoInfo(requestInfo.getVid(), null, null);
        }
        stopAd();
    }

    /** The player reports the ad's duration in ms; the countdown counts from it. */
    public void updateAdDuration(long duration) {
        // Overwrites the sum from handleAdResponse, while wkDuration is still subtracted in the
        // countdown; the long is narrowed to int.
        totalDuration = (int) duration;
    }

    public void informAppStatus(int status) {
        // 1 means foreground and 2 background; any other code only logs a warning.
        if (status == 1) {
            appInForeground = true;
        } else if (status == 2) {
            appInForeground = false;
        } else {
            AdLog.w("AdView", "informAppStatus called with invalid status code");
        }
    }

    /**
     * False when no in-view landing page was ever built, even if a landing activity is open.
     */
    public boolean hasLandingView() {
        boolean hasLandingPageView = false;
        if (landingPageView != null) {
            hasLandingPageView = landingPageView.hasLandingView();
        } else {
            AdLog.d("AdView", "hasLandingView false");
        }
        return hasLandingPageView;
    }

    public void closeLandingView() {
        if (landingPageView != null) {
            landingPageView.closeLandingView();
        }
    }

    private void handleLandscape() {
        AdLog.d("AdView", "handleLandscape");
        uiHandler.sendEmptyMessage(1010);
    }

    private void handlePortrait() {
        AdLog.d("AdView", "handlePortrait");
        uiHandler.sendEmptyMessage(1011);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldW, int oldH) {
        if (!isTvApp) {
            final int orientation = getOrientation();
            AdLog.d("AdView", "onSizeChanged orientation: " + orientation
                    + ", size w: " + width + ", h: " + height
                    + ", oldw: " + oldW + ", oldh: " + oldH);
            orientationChanged = width * height != oldW * oldH;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                handlePortrait();
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                handleLandscape();
            }
        }
    }

    @SuppressWarnings("deprecation")
    final int getOrientation() {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return display.getWidth() == display.getHeight() ? Configuration.ORIENTATION_SQUARE
            : display.getWidth() < display.getHeight() ? Configuration.ORIENTATION_PORTRAIT
                : Configuration.ORIENTATION_LANDSCAPE;
    }

    // MARK: 音量调节相关

    final void setAdVolume(int volume) {
        if (audioManager != null) {
            // Flag 0 changes the music stream without showing the system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    private int getStreamVolume() {
        int volume = 0;
        if (audioManager != null) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return volume;
    }

    /**
     * Undoes the ducking only when it is still in effect. For example, original 10 gives v60 6,
     * and if duckVolume is still 6 the stream goes back to 10. If duckVolume is 0 and
     * volumeRestorable is set, it returns to 10 only when restoreVolume equals 6, and is otherwise
     * set to 0. Any other duckVolume leaves the user's level as it is.
     */
    private void restoreVolume() {
        if (audioManager != null) {
            int v60 = (int) (originalVolume * 0.6f + 0.5f);
            if (duckVolume == 0 && volumeRestorable) {
                if (v60 == restoreVolume) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
                } else if (duckVolume == 0) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, duckVolume, 0);
                } else {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, restoreVolume, 0);
                }
            } else if (duckVolume == v60) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
            }
        }
    }

    // --------------- overriding -------------- //

    @Override
    public void onRichMediaPageLoaded() {
        // Rich-media responses (mode 5) schedule a runnable 15 seconds after the page loads.
        if(adResponse != null && adResponse.getMode() == 5){
            postDelayed(new RichMediaPageTimeoutRunnable(this), 15 * 1000);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret;
        // Video ads consume every touch and keep parents from intercepting between down and up or
        // cancel; other modes use FrameLayout's default handling.
        if (adMode != 1
                && adMode != 3
                && adMode != 4) {
            ret = super.onTouchEvent(event);
        } else {
            ret = true;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                requestDisallowInterceptTouchEvent(false);
            }
            super.onTouchEvent(event);
        }
        return ret;
    }

    /**
     * Rich-media responses pass the touch to the mraid view and pause ads replay it through this
     * view; in any other case it is reported as unhandled.
     */
    public boolean dispatchRichMediaTouch(View v, MotionEvent event) {
        boolean ret = false;
        if (richMediaView != null && adResponse != null && adResponse.getMode() == 5) {
            ret = richMediaView.onTouchEvent(v, event);
        } else if (adMode == 2) {
            ret = dispatchTouchEvent(event);
        }
        return ret;
    }

    // ---------------- 成员清理 -------------------------

    private void releaseResources() {
        AdLog.d("AdView", "ad is destroyed");

        if (viewState != ViewState.DESTROYED) {
            if (countdownUpdater != null) {
                countdownUpdater.stop();
            }
            if (selectorTimer != null) {
                selectorTimer.stop();
            }
            if (richMediaView != null) {
                richMediaView.destroy();
                richMediaView = null;
            }

            // Quitting the looper ends the worker thread; loadAd creates a new one next time, and
            // notifyAdSkipped is ignored until then.
            if (worker != null){
                worker.getLooper().quit();
                worker = null;
            }

            if (volumeReceiver != null) {
                try {
                    context.unregisterReceiver(volumeReceiver);
                    volumeReceiver = null;
                    AdLog.v("unregister VolumeReceiver");
                } catch (Throwable ex) {
                }
            }
            if (landingReceiver != null) {
                try {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(landingReceiver);
                    landingReceiver = null;
                    AdLog.v("unregister mLandingReceiver");
                } catch (Throwable ex) {
                }
            }
            if (installReceiver != null) {
                try {
                    context.unregisterReceiver(installReceiver);
                    installReceiver = null;
                    AdLog.v("unregister InstallReceiver");
                } catch (Throwable ex) {
                }
            }
            if (downloadReceiver != null) {
                try {
                    context.unregisterReceiver(downloadReceiver);
                    downloadReceiver = null;
                    AdLog.v("unregister mDownloadReceiver");
                } catch (Throwable ex) {
                }
            }
            if (screenLockReceiver != null) {
                try {
                    context.unregisterReceiver(screenLockReceiver);
                    screenLockReceiver = null;
                    AdLog.v("unregister ScreenLockReceiver");
                } catch (Throwable ex) {
                }
            }
            if (connectionReceiver != null) {
                try {
                    context.unregisterReceiver(connectionReceiver);
                    connectionReceiver = null;
                    AdLog.v("unregister ConnectionChangeReceiver");
                } catch (Throwable ex) {
                }
            }

            reportAdFinished();
            ImageLoader.getInstance().shutdown();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                CookieManagerHolder.getInstance().flush();
            }
            removeAdListener();
            parentContainer = null;
            viewState = ViewState.DESTROYED;
        }
    }

    private void reportAdFinished() {
        // Runs once per load, since finishReported is cleared only in applyAdRequest. The error
        // code and step ping go out only when there is an error, and the monitor ping is sent
        // either way. Pre-roll loads also update the offline manager.
        if (!finishReported) {
            if (lastError != null && adReport != null) {
                adReport.setErrorCode(lastError);
                doStepPing();
            }
            PingHelper.doMonitorPing(adReport);
            finishReported = true;

            if (adMode == 1) {
                OfflineManager.update(requestInfo);
            }
        }
    }

    private void initSdk(Context context) {
        AdUtils.initParams(context);
        // The cookie manager step runs only on API level GINGERBREAD and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            CookieManagerHolder.getInstance().install();
        }
    }

    /**
     * Network-only request for pause ads (isPause true) and rich-media ads; both view-state
     * setters put the view in DEFAULT.
     */
    private void requestAdForState(AdRequest adRequest, boolean isPause) {
        markRemoved();

        if (isPause) {
            setDefaultViewStateForPreRoll();
        } else {
            setDefaultViewStateForPostRoll();
        }

        com.tencent.ads.service.AdLoader loader = new com.tencent.ads.service.AdLoader(adRequest);
        loader.setListener(new AdRequestCallback(this, loader));
        com.tencent.ads.service.AdService.getInstance().requestAd(loader);
    }

    private void setDefaultViewStateForPreRoll() {
        viewState = ViewState.DEFAULT;
    }

    private void setDefaultViewStateForPostRoll() {
        viewState = ViewState.DEFAULT;
    }

    private void addIvbAd() {
        AdLog.d("addIvbAd");
        // Rich-media ads use only the first item: one stats slot, its id in the report, and the
        // attach work posted to the main thread.
        if(adResponse != null && adResponse.getAds().length != 0) {
            AdItem ad = adResponse.getAds()[0];

            playStats = new AdQualityReport[1];
            adReport.setMediaStats(playStats);
            adReport.appendOid(String.valueOf(ad.getAdId()));
            playStats[0] = new AdQualityReport(ad.getAdUrl(), ad.getAdId());

            uiHandler.post(new AdViewAttachRunnable(this, ad));
        }
    }

    /**
     * Blurs the player frame for a pause ad whose first item asks for it; a failed blur only logs
     * an error. The source is recycled only when no blurred bitmap exists afterwards, so after a
     * successful blur it is not recycled here.
     */
    public void blurBackground(Bitmap srcBitmap) {
        if(srcBitmap != null && adResponse != null && adResponse.getAds() != null && adResponse.getAds().length > 0){
            AdItem adItem = adResponse.getAds()[0];
            if(adItem != null && adItem.getNeedsRefresh()){
                AdLog.d("AdView", "origin blur image: " + srcBitmap.getWidth() + "&"+ srcBitmap.getHeight());
                AdLog.d("AdView", "Start blur image: " + System.currentTimeMillis());
                try{
                    blurredBitmap = AdUtils.blurImage(srcBitmap);
                }catch(Exception ex){
                    AdLog.e("AdView", ex.getMessage());
                }
                AdLog.d("AdView", "End blur image: " + System.currentTimeMillis());
            }
        }

        if(blurredBitmap == null && srcBitmap != null){
            srcBitmap.recycle();
        }
    }

    /**
     * Builds the pause ad: a centred image with a close button and label, an optional rich-media
     * layer, and an optional blurred backdrop behind this view. It ends with the exposure ping for
     * index 0. Without a bitmap nothing is shown or pinged, though the stats slot is still
     * created.
     */
    private void addPauseAd() {
        AdLog.d("addPauseAd");
        if(adResponse == null || adResponse.getAds().length == 0){
            return;
        }
        AdItem adItem = adResponse.getAds()[0];
        playStats = new com.tencent.ads.service.AdQualityReport[1];
        adReport.setMediaStats(playStats);
        adReport.appendOid(String.valueOf(adItem.getAdId()));
        playStats[0] = new com.tencent.ads.service.AdQualityReport(adItem.getAdUrl(), adItem.getAdId());

        Bitmap bitmap = adItem.getBitmap();
        if (bitmap != null) {
            FrameLayout innerLayout = new FrameLayout(context);

            ImageView image = new ImageView(context);
            image.setImageBitmap(bitmap);

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int adWidth = AdUtils.sHeight / 2;
            // Width is half of AdUtils.sHeight, and height keeps the bitmap's aspect ratio; for
            // example, a 600x400 bitmap with sHeight 1080 gives 540x360.
            int adHeight = height * adWidth / width;
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(adWidth, adHeight);
            imageParams.gravity = Gravity.CENTER;
            innerLayout.addView(image, imageParams);
            image.setOnClickListener(new AdViewActionClickListener(this));

            Button closeButton = createImageButton("images/ad_close_normal.png");
            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams((int) (40 * AdUtils.sDensity), (int) (40 * AdUtils.sDensity));
            closeParams.gravity = Gravity.RIGHT | Gravity.TOP;

            innerLayout.addView(closeButton, closeParams);
            closeButton.setOnClickListener(new AdViewToggleClickListener(this));

            TextView textView = new TextView(context);
            textView.setPadding((int) (4 * AdUtils.sDensity), (int) (2 * AdUtils.sDensity), (int) (4 * AdUtils.sDensity), (int) (2 * AdUtils.sDensity));
            textView.setBackgroundColor(0xFF167EFF);
            textView.setTextColor(0xFFFFFFFF);
            textView.setText("广告");

            FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textViewParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            innerLayout.addView(textView, textViewParams);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);
            layoutParams.gravity = Gravity.CENTER;
            addView(innerLayout, layoutParams);

            if (AdUtils.isH5Supported()) {
                AdItem adResponseItem = adResponse.getAds()[currentIndex];
                if (adResponseItem != null && adResponseItem.getRichMedia()) {
                    String richMediaUrl = adResponseItem.getRichMediaUrl();

                    FrameLayout richMediaLayout = new FrameLayout(context);
                    // Inserted at child index 1, above the image and below the close button and
                    // label.
                    innerLayout.addView(richMediaLayout, 1, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                    FrameLayout placeHolderLayout = new FrameLayout(context);
                    // placeHolderLayout fills this view above the ad frame and is passed to
                    // loadRichMediaAd as its last layout argument.
                    addView(placeHolderLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                    loadRichMediaAd(richMediaUrl, adResponseItem.getEnabled(), richMediaLayout, placeHolderLayout);
                }
            }

            FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            if (parentContainer != null) {
                // The blur layer is added to the container before this view, so it sits behind it;
                // with no blurred bitmap, a dark solid colour is used instead.
                if (adItem.getNeedsRefresh()) {
                    blurContainer = new FrameLayout(context);

                    FrameLayout backgroundLayout = new FrameLayout(context);
                    if(blurredBitmap != null){
                        ImageView bluerImage = new ImageView(context);
                        bluerImage.setImageBitmap(blurredBitmap);
                        bluerImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        blurContainer.addView(bluerImage, frameLayout);
                        backgroundLayout.setBackgroundColor(0x7f000000);
                    }else{
                        backgroundLayout.setBackgroundColor(0xff111111);
                    }

                    blurContainer.addView(backgroundLayout, frameLayout);
                    parentContainer.addView(blurContainer, frameLayout);
                }
                parentContainer.addView(this, frameLayout);
            }

            setFocusable(true);
            requestFocus();
            PingHelper.handlePing(requestInfo, 0, 0, true, false);
        }
    }

    //----------------------------------------
    // 以下为对Mraid接口的内部调用方法
    //----------------------------------------

    private void loadH5ForCurrentAd() {
        // Pre-roll only: the previous rich view is destroyed on each index change, and a new one
        // loads when the new item has rich media.
        if (AdUtils.isH5Supported() && adMode == 1) {
            destroyRichMedia();
            AdItem adItem = adResponse.getAds()[currentIndex];
            if (adItem != null && adItem.getRichMedia()) {
                loadRichMediaAd(adItem.getRichMediaUrl(), adItem.getEnabled(), this, null);
            }
        }
    }

    /**
     * Registers the screen and connectivity receivers once per view, swallowing errors. It then
     * posts MraidViewLoader to the main thread with the url, the safe-interface flag and both
     * layouts.
     */
    public void loadRichMediaAd(String url, boolean useSafeInterface, FrameLayout root, FrameLayout richMediaLayout) {
        if (screenLockReceiver == null) {
            // 注册手机锁定状态监听
            screenLockReceiver = new ScreenStateReceiver(this);

            try {
                // 注册手机锁定状态监听
                final IntentFilter screenLockFilter = new IntentFilter();
                screenLockFilter.addAction("android.intent.action.USER_PRESENT");
                screenLockFilter.addAction("android.intent.action.SCREEN_ON");
                screenLockFilter.addAction("android.intent.action.SCREEN_OFF");
                context.registerReceiver(screenLockReceiver, screenLockFilter);

                AdLog.v("AdView", "registerScreenLockReceiver:");
            } catch (Throwable ex) {
            }
        }

        if (connectionReceiver == null) {
            // 注册网络连接变化监听
            connectionReceiver = new ConnectionChangeReceiver(this);

            try {
                // 注册网络连接变化监听
                final IntentFilter networkFilter = new IntentFilter(
                        "android.net.conn.CONNECTIVITY_CHANGE");
                context.registerReceiver(connectionReceiver, networkFilter);

                AdLog.v("AdView", "registerConnectionChangeReceive:");
            } catch (Throwable ex) {
            }
        }

        AdLog.d("AdView", "richMediaUrl: " + url);
        uiHandler.post(new MraidViewLoader(this, richMediaLayout, useSafeInterface, url, root));
    }

    @Override
    public String getParams() {
        // Empty string when the current item is not rich media or when the lookup throws.
        String url = "";
        try {
            AdItem adItem = adResponse.getAds()[currentIndex];
            if (adItem != null && adItem.getRichMedia()) {
                url = adItem.getLandingPageUrl();
            }
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * mraid js运行时会获取影片当前的播放进度
     */
    @Override
    public float getVideoPlayedProgress() {
        float progress = 0.0f;
        if (adMode != 1) {
            AdLog.e("UnsupportedOperationException for excluded loading h5 ad: getProgress");
        } else {
            if (currentPlayedMs > 0) {
                int relativePlayedMs = currentPlayedMs - getAdStartOffset(currentIndex);
                try {
                    progress = (float) relativePlayedMs / adResponse.getAds()[currentIndex].getDuration();
                } catch (Exception ex) {
                }
            }
        }
        return progress;
    }

    /**
     * mraid js运行时，在按钮上点击时会调用到此方法。
     */
    @Override
    public void pause() {
        // Pre-roll only: marks the ad paused and asks the player to pause.
        if (adMode != 1) {
            AdLog.e("UnsupportedOperationException for excluded loading h5 ad: pause");
        } else {
            paused = true;
            if (adListener != null) {
                adListener.onPauseAdApplied();
            }
        }
    }

    /**
     * mraid js运行时，在按钮上点击时会调用到此方法。
     */
    @Override
    public void resume() {
        if (adMode != 1) {
            AdLog.e("UnsupportedOperationException for excluded loading h5 ad: resume");
        } else {
            // A resume is forwarded only if this class saw a pause; the flag is cleared either
            // way.
            if (paused && adListener != null) {
                adListener.onResumeAdApplied();
            }
            paused = false;
        }
    }

    @Override
    public String getUserKey() {
        // User data is looked up by the request id, or by null when there is no request.
        String requestId = requestInfo != null ? requestInfo.getRequestId() : null;
        return AdUtils.getUserData(requestId);
    }

    @Override
    public void onH5StageReady() {
        if (richMediaView != null
                && adResponse != null
                && adResponse.getAds() != null
                && adResponse.getAds().length > currentIndex) {
            AdItem adItem = adResponse.getAds()[currentIndex];
            if (adItem != null) {
                // Sends the current ad's duration in whole seconds, so 15500 ms becomes 15.
                richMediaView.onVideoDurationChanged(adItem.getDuration() / 1000);
            }
        }
    }

    /**
     * mraid js运行时，点击广告按钮时会先调用到此方法。
     */
    @Override
    public void viewMore(String url) {
        AdLog.d("AdView", "mraid viewMore:" + url);
        // An empty or undefined url from the page is replaced by the built click url of the
        // current ad, which stays null when there is no click source; the result is posted to the
        // main thread.
        if (TextUtils.isEmpty(url) || url.equalsIgnoreCase("undefined")) {
            url = getCurrentClickUrl();
            if (adResponse != null && url != null) {
                int loadCount = adResponse.getAds()[currentIndex].getLoadCount();
                url = com.tencent.ads.network.AdUrlBuilder.buildClickUrl(url, PingHelper.buildTargetParams(adResponse, loadCount), true, requestInfo.getRequestId());
            }
        }
        uiHandler.post(new AdViewLoadUrlRunnable(this, url));
    }

    /**
     * Clears the hidden and paused flags, destroys the rich view and asks the main thread to show
     * the frame again. For rich-media responses it also tells the listener and closes the ad.
     */
    public void destroyRichMedia() {
        richMediaHidden = false;
        paused = false;
        if (richMediaView != null) {
            richMediaView.destroy();
            richMediaView = null;
            resume();
            uiHandler.post(new AdViewShowFrameRunnable(this));
        }

        if (adResponse != null && adResponse.getMode() == 5) {
            if (adListener != null) {
                adListener.onIvbDestoryed();
            }
            closeAd();
        }
    }

    @Override
    public void removeRichAd() {
        // Hiding runs on the main thread through a posted runnable.
        uiHandler.post(new AdViewHideViewsRunnable(this));
    }

    /**
     * mraid js运行时会调用此方法来告诉native代码，控件现在对用户可见或不可见
     */
    @Override
    public void setObjectViewable(int area, boolean viewable) {
        // Pre-roll only. Area 1 toggles the frame through a posted runnable. Area 2 shows (1001)
        // or hides (1008) the action button and sets richMediaHidden, which stops updateCountdown
        // from showing it again.
        if(adMode != 1){
            AdLog.e("UnsupportedOperationException for excluded loading h5 ad: setObjectViewable");
        } else {
            AdLog.d("AdView", "mraid uiNumber:" + area + " viewable:" + viewable);
            if (area == 1) {
                uiHandler.post(new AdViewFrameVisibilityRunnable(this, viewable));
            } else if (area == 2 && actionButton != null) {
                if (viewable) {
                    richMediaHidden = false;
                    if (!actionButton.isShown()) {
                        uiHandler.sendEmptyMessage(1001);
                    }
                } else {
                    richMediaHidden = true;
                    if (actionButton.isShown()) {
                        uiHandler.sendEmptyMessage(1008);
                    }
                }
            }
        }
    }

    @Override
    public void richMediaViewPing() {
        // The rich page counts as an exposure of index 0, and richMediaPingSent records that it
        // happened.
        richMediaPingSent = true;
        PingHelper.handlePing(requestInfo, 0, 0, true, false);
    }

    @Override
    public void getUrlsForVids(String[] vids, String callbackFunction) {
        // Each call starts a new thread; errors from starting it are swallowed.
        try {
            Thread thread = new Thread(new AdViewJsCallbackRunnable(this, vids, callbackFunction));
            thread.start();
        } catch (Throwable err) {
        }
    }

    @Override
    public void onH5SkipAd() {
        // Pre-roll only: the page's skip becomes a forced skip on the listener.
        if (adMode != 1) {
            AdLog.e("UnsupportedOperationException for excluded loading h5 ad: skipAd");
        } else {
            if (adListener != null) {
                adListener.onForceSkipAd();
            }
        }
    }

    @Override
    public void cancelSplashAdCountdown() {
        // Not supported in this view; the call only logs an error.
        AdLog.e("UnsupportedOperationException for excluded loading h5 ad: cancelSplashAdCountdown");
    }
}
