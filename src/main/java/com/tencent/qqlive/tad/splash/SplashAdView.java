/*
 * Shows a full-screen splash ad as a video (type 1), an unzipped H5 rich-media page (type 2) or,
 * as the fallback, a cached image, and ends it on a timer, a skip or a click. The constructor
 * picks the form, and each display path arms a MSG_DISMISS timeout on mHandler that calls
 * onAdPlayEnd. onAdPlayEnd and onAdJump share the recycled flag, so only the first of them runs.
 * That call unregisters the volume receiver, tells the listener once, and schedules MSG_RECYCLE
 * five seconds later to free the H5 view and bitmap. A clickable cover and a skip button are laid
 * out once content is shown, and clicks route to an in-app action, a landing-page activity or the
 * system browser.
 */
package com.tencent.qqlive.tad.splash;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ads.plugin.BaseMraidAdView;
import com.tencent.ads.plugin.MraidAdViewFactory;
import com.tencent.ads.plugin.RichMediaCallback;
import com.tencent.ads.service.AdConfig2;
import com.tencent.ads.service.AdSessionState;
import com.tencent.ads.utility.AdLog;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.AppEnv;
import com.tencent.ads.view.AdServiceApi;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig.AdConfig;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.TvoemUrlResolver;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.tad.data.SplashAdLoader;
import com.tencent.qqlive.tad.fodder.TadImageManager;
import com.tencent.qqlive.tad.report.TadPing;
import com.tencent.qqlive.tad.utils.TLog;
import com.tencent.qqlive.tad.utils.TadUtil;
import com.tencent.tvoem.R;

import java.io.File;
import java.util.List;

/**
 * Also serves as the RichMediaCallback for the H5 view; several of those callbacks are not
 * supported here and only log an error.
 */
public class SplashAdView extends FrameLayout implements RichMediaCallback {
    private static final String VOLUMN_CHANGE_ACTION  = "android.media.VOLUME_CHANGED_ACTION";
    private static final String TAG                   = "SplashView";
    private static final String H5_ERR_MSG            = "UnsupportedOperationException for splash h5 ad: ";
    /**
     * Message codes handled by mHandler: end the ad, show a loaded bitmap, and free the H5 view
     * and bitmap.
     */
    private static final int    MSG_DISMISS           = 1;
    private static final int    MSG_SHOW_BM           = 2;
    private static final int    MSG_RECYCLE           = 3;
    /**
     * One-shot guard for the jump cover, so only the first click pings and navigates.
     */
    boolean                     isAdClicked           = false;
    /**
     * Milliseconds before MSG_DISMISS ends the ad; showSkipAndGetTime and the H5 timelife
     * overwrite this default.
     */
    int                         mStartHomeTaskDelay   = 5000;
    Context                     mContext;
    private AdServiceApi        adServiceHandler      = AdConfig2.getInstance().getPlayerHost();
    /**
     * The resized image on screen; while it is unrecycled, onAdPlayEnd and onAdJump schedule
     * MSG_RECYCLE.
     */
    private Bitmap              bitmap;
    private ImageView           imageView;
    SplashAdLoader              mAd;
    BaseMraidAdView             mBaseMraidAdView;
    private BroadcastReceiver   mConnectionChangeReceiver;
    /**
     * Set only in onPrepared, so the volume receiver and registerReceiver do nothing before the
     * video is prepared.
     */
    MediaPlayer                 mMediaPlayer;
    /**
     * Maximum index of the music stream, used to turn a stream volume into a 0..1 player volume.
     */
    float                       maxVolume;
    private SplashManager.OnSplashAdShowListener dismissListener;
    private AdVideoVolumnReceiver mVolumnReceiver;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the constructing
     * thread; the image worker thread hands its result back through it.
     */
    Handler                     mHandler              = new Handler() {
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            switch (msg.what) {
            case MSG_DISMISS:
                onAdPlayEnd();
                break;

            case MSG_SHOW_BM:
                // The cache returned no bitmap, so msg.obj is null and the ad ends at once.
                if (msg.obj instanceof Bitmap) {
                    Bitmap bm = (Bitmap) msg.obj;
                    showSplashAd(bm);
                } else {
                    onAdPlayEnd();
                }
                break;

            case MSG_RECYCLE:
                recycle();
                break;
            }
        }
    };

    /**
     * Makes onRichMediaPageLoaded one-shot, because it can come from the rich-media view and also
     * from the 3 s fallback post.
     */
    private boolean             pageLoaded            = false;

    private View                   jump;
    /**
     * Set by whichever of onAdPlayEnd or onAdJump runs first; later end, jump or completion
     * handling sees it and stops.
     */
    boolean                        recycled;
    TextView                       skip;
    /**
     * The video's top margin rescaled to 1920-high video coordinates; it is negative when the top
     * is cut off and zero otherwise.
     */
    int                            topCrop;
    
    /**
     * Mirrors the system music volume onto the ad's MediaPlayer. With maxVolume 15 and a broadcast
     * value of 6, the player volume becomes 6 / 15 = 0.4.
     */
    class AdVideoVolumnReceiver extends BroadcastReceiver {
        private int lastVolume;
        
        public void onReceive(Context context, Intent i) {
            if (TadUtil.isSame(VOLUMN_CHANGE_ACTION, i.getAction())) {
                if (maxVolume > 0 && mMediaPlayer != null) {
                    int type = i.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                    if (type == AudioManager.STREAM_MUSIC) {
                        int volume = i.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1);
                        // Repeated broadcasts with an unchanged value are skipped.
                        if (volume != lastVolume) {
                            lastVolume = volume;
                            float progress = volume / maxVolume;
                            // A missing volume extra gives -1, so progress is negative and is
                            // ignored.
                            if (progress >= 0.0F && progress <= 1.0F) {
                                try {
                                    mMediaPlayer.setVolume(progress, progress);
                                } catch (Throwable t) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    public SplashAdView(Context context, SplashAdLoader ad, SplashManager.OnSplashAdShowListener listener) {
        super(context);
        this.mContext     = context;
        this.dismissListener = listener;

        this.mAd = ad;

        // With no ad or order, the listener is told right away and no layout is inflated.
        if (this.mAd == null || mAd.getOrder() == null) {
            onAdPlayEnd();
            return;
        }
        
        // Any failure while building the video ad removes the partly inflated views and falls
        // through to the image path.
        if (this.mAd.type == 1) {
            try {
                showSplashVideoAd(); 
                return;
            } catch (Throwable t) {
                removeAllViews();
            }
        }
        inflate(mContext, R.layout.splash_ad_image, this);

        imageView = (ImageView) findViewById(R.id.cover_img);
        
        // The H5 view is tried only for type 2. If it fails, or for any other type, the type is
        // reset to 0 so showClickableCover uses image sizing.
        if (!(this.mAd.type == 2 && showSplashH5View(new File(mAd.getH5Path())))) {
            this.mAd.type = 0;
            final String url = mAd.getOrder().resourceUrl0;
            // The Message is obtained here and filled by the worker thread, so showSplashAd runs
            // on mHandler's thread rather than the worker.
            final Message msg = Message.obtain(mHandler, MSG_SHOW_BM);

            new Thread() {
                public void run() {
                    Bitmap bm = TadImageManager.get().getCacheFile(url);
                    msg.obj = bm;
                    msg.sendToTarget();
                }
            }.start();
        }
    }

    /**
     * Plays the local video scaled to cover the screen. Skip, cover, volume receiver and the
     * dismiss timeout are all set up in onPrepared, once mMediaPlayer is known.
     */
    private void showSplashVideoAd() {
        String path = mAd.getVideoPath();
        final long start = System.currentTimeMillis();
        TLog.d("showSplashVideoAd " + path);

        inflate(mContext, R.layout.splash_ad_video, this);
        AdVideoView playerSplash = (AdVideoView) findViewById(R.id.player_splash_ad);
        playerSplash.setVideoPath(path);
        resizeVideoArea(playerSplash);

        AudioManager audMag = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Read before start so that registerReceiver, called from onPrepared, sees a non-zero
        // maxVolume.
        maxVolume = audMag.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        playerSplash.start();

        // The ad volume is a percentage: 50 becomes a player volume of 0.5 for both channels.
        final float splashAdVolume = (float) mAd.getVolume() / 100;
        playerSplash.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                long delta = System.currentTimeMillis() - start;
                TLog.d("onCompletion: " + delta);

                TadPing.recordDp3FillItem(mAd.getOrder(), 956);

                // A completion after the ad has already ended only records the fill item.
                if (recycled) {
                    return;
                }

                mHandler.removeMessages(MSG_DISMISS);
                // Pending dismisses are removed first so at most one is queued; the ad then ends
                // 200 ms after playback finishes.
                mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 200L);
            }
        });

        playerSplash.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                onAdPlayEnd();

                TadPing.recordDp3FillItem(mAd.getOrder(), 952);
                return true;
            }
        });

        playerSplash.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                mp.setVolume(splashAdVolume, splashAdVolume);
                TadPing.recordDp3FillItem(mAd.getOrder(), 953);
                // Sets mStartHomeTaskDelay to the video timelife; the timeout below adds 2000 ms,
                // so a 5000 ms timelife dismisses after 7000 ms.
                showSkipAndGetTime(mAd.getVideoTimelife());
                // The cover is sized as if for a 1080-wide image that is topCrop + 1920 high. With
                // topCrop -191 that is 1729, and the type 1 branch applies its ratio * 300.
                showClickableCover(topCrop + 1920, 1080);
                // Registered only here because the receiver needs both maxVolume and mMediaPlayer.
                registerReceiver();

                TLog.d("onPrepared: ");
                mHandler.removeMessages(MSG_DISMISS);
                mHandler.sendEmptyMessageDelayed(MSG_DISMISS, mStartHomeTaskDelay + 2000);
                
                TadPing.pingExposure(mAd.getOrder(), true);
                TadPing.pingExposure(mAd.getOrder(), false);
            }
        });
    }
    
    /**
     * Does nothing unless both maxVolume and mMediaPlayer are set; registration failures are
     * swallowed.
     */
    final void registerReceiver() {
        if (maxVolume > 0 && mMediaPlayer != null) {
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(VOLUMN_CHANGE_ACTION);
                mVolumnReceiver = new AdVideoVolumnReceiver();
                mContext.registerReceiver(mVolumnReceiver, filter);                
            } catch (Throwable t) {
            }
        }
    }
    
    /**
     * Called from onAdPlayEnd and onAdJump, which run at most once between them; the catch also
     * covers a receiver that was never registered.
     */
    private void unregisterReceiver() {
        if (mVolumnReceiver != null) {
            try {
                mContext.unregisterReceiver(mVolumnReceiver);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Unzips the package next to its zip, registers a connectivity receiver, creates the
     * rich-media view and loads index.html, then arms the H5 timelife timeout. Returns true only
     * when the page load was started; false makes the constructor fall back to the image.
     */
    private boolean showSplashH5View(File file) {
        String unzipDir = "";
        String path = file.getAbsolutePath();
        // The extension is dropped to name the folder, so /a/b/ad.zip unzips into /a/b/ad/; a path
        // with no dot past its first character just gets a separator appended.
        int dotIndex = path.lastIndexOf(".");
        if (dotIndex > 0) {
            unzipDir = path.substring(0, dotIndex) + File.separator;
        } else {
            unzipDir = path + File.separator;
        }

        try {
            File destDir = new File(unzipDir);
            // Any earlier extraction is deleted first so stale files do not mix with the new
            // package.
            AdUtils.deleteFile(destDir);
            AdUtils.unZipFile(path, destDir);
        } catch (Exception e) {
            TadPing.recordDp3FillItem(mAd.getOrder(), 962);
            return false;
        }

        // Registered once; it is unregistered in recycle, or below if the H5 view cannot be created.
        if (mConnectionChangeReceiver == null) {
            mConnectionChangeReceiver = new ConnectionChangeReceiver();
            try {
                IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                mContext.registerReceiver(mConnectionChangeReceiver, filter);
                AdLog.v(TAG, "registerConnectionChangeReceive:");
            } catch (Throwable t) {
            }
        }

        // The container comes from splash_ad_image, which the constructor inflates before calling
        // this method.
        FrameLayout mh5Container = (FrameLayout) findViewById(R.id.splash_container);
        try {
            mBaseMraidAdView = MraidAdViewFactory.createMraidAdView(mContext, this, null, adServiceHandler, mAd.getOrder().useSafeInterface, true);
        } catch (Throwable e) {
            TadPing.recordDp3FillItem(mAd.getOrder(), 964);
            TadUtil.unignoreableException("showSplashH5 Failed", e);
            try {
                mContext.unregisterReceiver(mConnectionChangeReceiver);
            } catch (Throwable t) {
            }
            mConnectionChangeReceiver = null;
            return false;
        }

        String index = unzipDir + File.separator + "index.html";

        if (new File(index).exists()) {
            if (mBaseMraidAdView != null) {
                String url = "file://" + unzipDir + File.separator + "index.html";
                mBaseMraidAdView.loadRichAdUrl(url);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // Inserting at child position 1 requires the container to already hold at least
                // one child.
                mh5Container.addView(mBaseMraidAdView, 1, params);

                TadPing.pingExposure(mAd.getOrder(), true);
                TadPing.pingExposure(mAd.getOrder(), false);
                // The H5 timelife replaces the default delay and rearms the dismiss timeout.
                mStartHomeTaskDelay = mAd.getH5Timelife();
                mHandler.removeMessages(MSG_DISMISS);
                mHandler.sendEmptyMessageDelayed(MSG_DISMISS, mStartHomeTaskDelay);
                
                // A fallback after 3 s in case the rich-media view never reports the page as
                // loaded; pageLoaded keeps it from running twice.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        onRichMediaPageLoaded();
                    }
                }, 3000);
                return true;
            }
        } else {
            TadPing.recordDp3FillItem(mAd.getOrder(), 963);
        }
        return false;
    }

    /**
     * Sizes are read before resizeSplashImage, which may recycle bm. pHeight holds the bitmap
     * width and pWidth its height, and showClickableCover receives them in that order, so
     * calcResizeRatio ends up with the real width and height.
     */
    final void showSplashAd(Bitmap bm) {
        int pHeight = bm.getWidth();
        int pWidth = bm.getHeight();
        bitmap = resizeSplashImage(bm);
        imageView.setImageBitmap(bitmap);

        showSkipAndGetTime(mAd.getTimelife());
        showClickableCover(pWidth, pHeight);
        
        TadPing.pingExposure(mAd.getOrder(), true);
        TadPing.pingExposure(mAd.getOrder(), false);

        mHandler.sendEmptyMessageDelayed(MSG_DISMISS, mStartHomeTaskDelay);
    }

    /**
     * Shows the jump bar only when both the title and the jump URL are non-empty. Its height and
     * bottom margin scale with calcResizeRatio(pHeight, pWidth), and its click routes to the ad
     * destination.
     */
    final void showClickableCover(int pWidth, int pHeight) {
        int defaultHeight = 200;
        int defaultBottomMargin = 200;

        String html = mAd.getTitle();
        final String jumpUrl = mAd.getUrl();
        if (TextUtils.isEmpty(jumpUrl) || TextUtils.isEmpty(html)) {
            return;
        }

        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.jump_to_ad);
        TextView title = (TextView) findViewById(R.id.jump_title);
        TextView desc = (TextView) findViewById(R.id.jump_desc);
        jump = linearLayout;
        
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)linearLayout.getLayoutParams();
        float ratio = calcResizeRatio(pHeight, pWidth);
        // For a 1080x1920 image on a 720x1280 screen, the ratio is 0.667 and the bitmap height
        // 1920 takes the 300 branch, giving 200 px. Heights above 1920 keep the unscaled 200
        // defaults.
        if (mAd.type == 0) {
            // show JUMP AD
            if (pWidth <= 1280) {
                defaultHeight = (int) (ratio * 200.0f);
                defaultBottomMargin = (int) (ratio * 200.0f);
            } else if (pWidth > 1280 && pWidth <= 1920) {
                defaultHeight = (int) (ratio * 300.0f);
                defaultBottomMargin = (int) (ratio * 300.0f);
            }

            params.height = defaultHeight;
            params.bottomMargin = defaultBottomMargin;
            
        } else if (mAd.type == 2) {
            // Called from onRichMediaPageLoaded with (0, 0), so the ratio is the screen height
            // over 1280 or 1920. A 1080-high screen gives 0.84375 and a 168 px bar.
            if (TadUtil.sHeight <= 1280) {
                params.height = (int) (ratio * 200.0f);
                params.bottomMargin = (int) (ratio * 200.0f);                
            } else {
                params.height = (int) (ratio * 300.0f);
                params.bottomMargin = (int) (ratio * 300.0f);
            }            
        } else if (mAd.type == 1) {
            params.height = (int) (ratio * 300.0f);
            params.bottomMargin = (int) (ratio * 300.0f);
        }
        
        linearLayout.setLayoutParams(params);
        linearLayout.requestLayout();
        linearLayout.setVisibility(View.VISIBLE);
        title.setText(html);
        String mcont = mAd.getDesc();
        // getDesc must not return null here, since its length is read directly.
        if (mcont.length() > 0) {
            desc.setText(mcont);
        } else {
            desc.setVisibility(View.GONE);
        }

        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Returning false leaves the event unconsumed,
        // so the click listener still fires.
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View V, MotionEvent e) {
                switch (e.getAction()) {
                case 0:
                    linearLayout.setBackgroundColor(0x66222222);
                    break;
                case 1:
                    linearLayout.setBackgroundColor(0x66333333);
                    break;

                }
                return false;
            }
        });

        linearLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!isAdClicked) {
                    isAdClicked = true;

                    TadPing.pingClick(mAd.getOrder());
                    // Scheme types 1 and 2 open an in-app action and queue a dismiss after 1 s.
                    // Because onAdJump has already set recycled, that dismiss finds onAdPlayEnd
                    // returning early. Any other scheme goes to the landing page.
                    if (mAd.getOpenSchemeType() == 1) {
                        try {
                            onAdJump();
                            
                            String vid = mAd.getLinkToVid();
                            Action mAction = new Action();
                            // Type 1 builds a detail URL from the vid; type 2 asks
                            // TvoemUrlResolver to resolve the vid instead.
                            mAction.url = "tvoem://v.qq.com/VideoDetailActivity?vid=" + vid;
                            ActionManager.doAction(mAction, mContext);
                        } catch (Throwable e) {
                            TLog.e("Splash Click ERROR: " + e);
                        }
                        mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 1000);
                    } else if (mAd.getOpenSchemeType() == 2) {
                        // vid
                        try {
                            onAdJump();

                            String vid = mAd.getLinkToVid();
                            Action mAction = new Action();
                            mAction.url = TvoemUrlResolver.resolveUrl(vid);
                            ActionManager.doAction(mAction, mContext);
                        } catch (Throwable t) {
                            TLog.e("Splash Click ERROR: " + t);
                        }
                        mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 1000);
                    } else {
                        jumpToAdLandingPage(jumpUrl);
                    }
                    MTAReport.reportUserEvent("video_jce_splash_click");
                }
            }
        });
    }

    /**
     * Scales the 1080x1920 video to cover the screen, cropping the overflow; it works only when
     * the player sits directly in a LinearLayout.
     */
    private void resizeVideoArea(AdVideoView player) {
        if (player == null || !(player.getParent() instanceof LinearLayout)) {
            return;
        }

        int sHeight = TadUtil.sHeight;
        int sWidth = TadUtil.sWidth;

        // Cross-multiplying tests for an exact 9:16 screen without float rounding; such a screen
        // needs no crop.
        if (sHeight * 1080 == sWidth * 1920) {
            player.setVideoSize(sWidth, sHeight);
            return;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) player.getLayoutParams();
        float widthRatio = sWidth / 1080.0f;
        float heightRatio = sHeight / 1920.0f;
        // On a 1200x1920 screen, width wins: height 2133, topMargin -213 and topCrop -191. On a
        // 1080x2340 screen, height wins: width 1316 and leftMargin -118, cropping both sides.
        if (heightRatio < widthRatio) {
            // full width, crop the top
            params.width = sWidth;
            params.height = sWidth * 1920 / 1080;
            params.topMargin = sHeight - params.height;
            this.topCrop = params.topMargin * 1920 / params.height;
        } else {
            // full height, crop both sides
            params.height = sHeight;
            params.width = sHeight * 1080 / 1920;
            params.leftMargin = (sWidth - params.width) / 2;
        }

        player.setVideoSize(params.width, params.height);
        player.invalidate();
    }

    /**
     * Only stores the delay; callers decide whether to schedule MSG_DISMISS with it. The skip text
     * appears only when gap is at least 5000 and the icon text is non-empty, but the listeners are
     * attached either way.
     */
    final void showSkipAndGetTime(int gap) {
        mStartHomeTaskDelay = gap;
        if (gap >= 5000) {
            skip = (TextView) findViewById(R.id.skip_tips);
            if (mAd != null && !TextUtils.isEmpty(mAd.getIcon())) {
                skip.setText(mAd.getIcon());
                skip.setVisibility(View.VISIBLE);
            }
            skip.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View V, MotionEvent e) {

                    switch (e.getAction()) {
                    case 0:
                        skip.setBackgroundColor(0x66222222);
                        skip.setTextColor(0x66ffffff);
                        break;
                    case 1:
                        skip.setBackgroundColor(0x66333333);
                        skip.setTextColor(-1);
                        break;

                    }
                    return false;
                }
            });
            skip.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    onAdPlayEnd();
                    // MTA
                    MTAReport.reportUserEvent("video_jce_splash_skip");
                }
            });
        }
    }

    /**
     * Forwards network availability to the rich-media view as the string "true" or "false".
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (mBaseMraidAdView != null) {
                boolean isAvailable = AppEnv.isNetworkAvailable(mContext);
                mBaseMraidAdView.onNetworkStatusChange(String.valueOf(isAvailable));
            }
        }
    }

    /**
     * Returns the factor by which an image of the given size scales to cover the screen: the
     * covering height divided by the image height. When both sizes are 0 or less, it falls back to
     * the screen height over 1280 (up to 1280) or over 1920.
     */
    private float calcResizeRatio(int imageWidth, int imageHeight) {
        float scaleRate = 1.0f;

        if (imageWidth > 0 || imageHeight > 0) {
            float ratio = imageWidth / (imageHeight * 1.0f);
            int sHeight = TadUtil.sHeight;
            int sWidth = TadUtil.sWidth;

            if (imageWidth == sWidth && imageHeight == sHeight) {
                scaleRate = 1.0f;
            } else {
                // For a 1080x1920 image on a 720x1280 screen, ratio 0.5625 gives scaleHeight 1280,
                // which is not below the screen height, so the rate is 1280 / 1920 = 0.667.
                int scaleHeight = (int) (sWidth / ratio);
                if (scaleHeight < sHeight) {
                    int newWidth = (int) (sHeight * ratio);
                    scaleHeight = sHeight;
                }
                scaleRate = scaleHeight / (imageHeight * 1.0f);
            }
        } else {
            scaleRate = (TadUtil.sHeight <= 1280) ? TadUtil.sHeight / 1280.0f : TadUtil.sHeight / 1920.0f;
        }

        return scaleRate;
    }

    /**
     * Scales the bitmap to cover the screen while keeping its aspect, then crops to the screen
     * size, centred horizontally and aligned to the bottom. The input is recycled whenever a new
     * bitmap replaces it, so callers must not use it afterwards.
     */
    private Bitmap resizeSplashImage(Bitmap inBm) {
        int pHeight = inBm.getHeight();
        int pWidth = inBm.getWidth();
        float ratio = (float) (pWidth / (pHeight * 1.0));
        int sHeight = TadUtil.sHeight;
        int sWidth = TadUtil.sWidth;

        if (pHeight != sHeight || pWidth != sWidth) {
            int newWidth, newHeight;

            // A 1080x1920 image on a 1080x2340 screen gives newHeight 1920, below 2340, so it
            // becomes 1316x2340; the crop then takes x = 118 and y = 0.
            newHeight = (int) (sWidth / ratio);
            if (newHeight < sHeight) {
                newWidth = (int) (sHeight * ratio);
                newHeight = sHeight;
            } else {
                newWidth = sWidth;
            }
            Bitmap resizeBm = Bitmap.createScaledBitmap(inBm, newWidth, newHeight, true);

            if (resizeBm != inBm) {
                inBm.recycle();
            }

            // The y offset is the whole height overflow, so any extra rows are taken from the top
            // of the image.
            int y = (resizeBm.getHeight() - sHeight);
            int x = (resizeBm.getWidth() - sWidth) / 2;
            inBm = Bitmap.createBitmap(resizeBm, x, y, sWidth, sHeight);
            if (inBm != resizeBm) {
                resizeBm.recycle();
            }
        }

        return inBm;
    }

    /**
     * This and the following unsupported callbacks only log an error and return a neutral value.
     */
    @Override
    public float getVideoPlayedProgress() {
        AdLog.e(H5_ERR_MSG + "getProgress");
        return 0;
    }

    @Override
    public String getParams() {
        AdLog.e(H5_ERR_MSG + "getParams");
        return "";
    }

    @Override
    public void pause() {
        AdLog.e(H5_ERR_MSG + "pause");
    }

    @Override
    public void resume() {
        AdLog.e(H5_ERR_MSG + "resume");
    }

    @Override
    public void setObjectViewable(int arg0, boolean arg1) {
        AdLog.e(H5_ERR_MSG + "setObjectViewable");
    }

    /**
     * Hands the configured URL list to the session state, with a url_list_type of 0 meaning skip.
     * Then it opens the system browser when show_ad_mode is 0 and the URL is not intercepted, and
     * the in-app landing page otherwise.
     */
    final void jumpToAdLandingPage(String url) {
        AdConfig adConfig = MediaPlayerConfig.getAdConfig(null);
        List<String> urlList = adConfig.url_list;
        boolean isSkip = adConfig.url_list_type == 0;
        AdSessionState.getInstance().setAdList(urlList, isSkip);

        if (adConfig.show_ad_mode == 0 && !AdUtils.isIntercepted(url)) {
            openSystemBrowser(url);
        } else {
            onAdJump();
            Intent intent = new Intent(mContext, AdLandingPageActivity.class);
            // NEW_TASK lets the start work when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("AD_LANDING_PAGE_URL", url);
            intent.putExtra("AD_LANDING_PAGE_OERDER", mAd.getOrder().oid);
            mContext.startActivity(intent);
        
        }
    }

    private void openSystemBrowser(String url) {
        if (url != null) {
            try {
                // The ad is ended as a jump before the browser starts.
                onAdJump();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // onAdJump has already ended the ad and told the listener once.
            }
        }
    }

    @Override
    public void onRichMediaPageLoaded() {
        if (!pageLoaded) {
            pageLoaded = true;
            showClickableCover(0, 0);
            showSkipAndGetTime(mAd.getH5Timelife());
        }
    }

    @Override
    public void richMediaViewPing() {
        AdLog.e(H5_ERR_MSG + "richMediaViewPing");
    }

    @Override
    public void onH5StageReady() {
        AdLog.e(H5_ERR_MSG + "stageReady");
    }

    /**
     * Ends the ad once and notifies onEnd. Freeing the H5 view and bitmap is deferred 5 s through
     * MSG_RECYCLE, and it is scheduled only when either exists.
     */
    final void onAdPlayEnd() {
        if (recycled) {
            return;
        }

        recycled = true;
        TLog.d(TAG, "onAdPlayEnd");
        unregisterReceiver();

        if ((bitmap != null && !bitmap.isRecycled()) || mBaseMraidAdView != null) {
            if (mBaseMraidAdView != null) {
                destroyH5View();
            }

            mHandler.sendEmptyMessageDelayed(MSG_RECYCLE, 5000);
        }

        if (dismissListener != null) {
            dismissListener.onEnd();
        }
    }
    
    /**
     * Same steps as onAdPlayEnd but notifies onJump; the shared recycled flag means at most one of
     * onEnd or onJump is called.
     */
    final void onAdJump() {
        if (recycled) {
            return;
        }

        recycled = true;
        TLog.d(TAG, "onAdJump");
        unregisterReceiver();

        if ((bitmap != null && !bitmap.isRecycled()) || mBaseMraidAdView != null) {
            if (mBaseMraidAdView != null) {
                destroyH5View();
            }

            mHandler.sendEmptyMessageDelayed(MSG_RECYCLE, 5000);
        }

        if (dismissListener != null) {
            dismissListener.onJump();
        }
    }

    /**
     * Runs from MSG_RECYCLE. It destroys the rich-media view and deletes the unzipped folder,
     * named the same way as in showSplashH5View for .zip paths. It then unregisters the
     * connectivity receiver and detaches the image before recycling the bitmap.
     */
    final void recycle() {
        TLog.d(TAG, "recycle");

        if (mBaseMraidAdView != null) {
            // 回收广告内存前先关闭广告页面的后台服务
            mBaseMraidAdView.destroy();

            String zipfile = mAd.getH5Path();
            if (zipfile.endsWith(".zip")) {
                String dir = zipfile.substring(0, zipfile.length() - 4) + File.separator;
                try {                 
                    AdUtils.deleteFile(new File(dir));
                } catch (Exception e) {
                    TLog.e("Unzip h5file ERROR: " + e);
                }
            }
            mBaseMraidAdView = null;

            if (mConnectionChangeReceiver != null) {
                try {
                    mContext.unregisterReceiver(mConnectionChangeReceiver);
                    mConnectionChangeReceiver = null;
                    AdLog.v("unregister ConnectionChangeReceiver");
                } catch (Throwable t) {
                }
            }
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            TLog.d(TAG, "recycle:" + imageView);

            if (imageView != null) {
                // The ImageView is cleared first so it never draws a recycled bitmap.
                imageView.setImageBitmap(null);
            }

            TLog.d(TAG, "recycle:" + bitmap);
            bitmap.recycle();
        }
    }

    private void destroyH5View() {
        mBaseMraidAdView.setRichMediaAdView(null);
    }

    @Override
    public void viewMore(String jumpUrl) {
        TLog.d(TAG, "mraid viewMore:" + jumpUrl);
        TadPing.pingClick(mAd.getOrder());
        if (TextUtils.isEmpty(jumpUrl) || jumpUrl.equalsIgnoreCase("undefined")) {
            jumpUrl = mAd.getUrl();
            if (TextUtils.isEmpty(jumpUrl)) {
                return;
            }
        }

        jumpToAdLandingPage(jumpUrl);
    }
    
    @Override
    public void removeRichAd() {
        onH5SkipAd();
    }

    @Override
    public void onH5SkipAd() {
        onAdPlayEnd();
    }

    @Override
    public String getUserKey() {
        return TadUtil.getEncryptDataStr();
    }

    @Override
    public void getUrlsForVids(String[] vids, String key) {
        AdLog.e(H5_ERR_MSG + "getUrlsForVids");
    }

    @Override
    public void cancelSplashAdCountdown() {
        mHandler.removeMessages(MSG_DISMISS);
    }
}
