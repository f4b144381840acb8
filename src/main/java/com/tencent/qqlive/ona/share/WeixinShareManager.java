/*
 * Sends share content to WeChat through the SDK's IWXAPI, held by one lazily created instance.
 * share() stores the scene, data and UI options, then picks a thumbnail. A ready bitmap is sent at
 * once, while a picture URL starts an async image load behind a loading dialog, with the result
 * returned through the ImageLoadListener methods. Those callbacks post main-looper tasks that end
 * in sendToWx, which builds the message and posts the dialog dismissal and listener call. The
 * stored fields are shared, so a new share() before an image arrives makes the pending load send
 * with the newer data.
 */
package com.tencent.qqlive.ona.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.dialog.LoadingDialog;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.image.ImageResult;
import com.tencent.qqlive.ona.share.util.ShareUtil;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.lang.ref.WeakReference;

/**
 * 微信分享管理者
 */
public class WeixinShareManager implements ImageLoadListener {

    private static WeixinShareManager instance;
    private IWXAPI wxApi;
    /**
     * In sendToWx, 104 means timeline and 105 means chat session; any other value leaves the title
     * and scene unset.
     */
    private int shareScene;
    /**
     * Package-visible so the fallback tasks can read the default icon; set by share() and read
     * when the message is built.
     */
    ShareData shareData;
    private ShareUIData uiData;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak because the manager lives in a static field for the whole process and should not keep
     * the listener alive.
     */
    WeakReference<ShareDismissListener> callbackRef;
    /**
     * Only touched by main-thread tasks that show and dismiss it.
     */
    LoadingDialog loadingDialog;

    private WeixinShareManager() {
        // The same app id is used to create the API object and to register the app.
        wxApi = WXAPIFactory.createWXAPI(QQLiveApplication.getAppContext(), "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    public static WeixinShareManager getInstance() {
        // Checked again under the class lock so that two threads racing here create only one
        // instance.
        if (null == instance) {
            synchronized (WeixinShareManager.class) {
                if (null == instance) {
                    instance = new WeixinShareManager();
                }
            }
        }
        return instance;
    }

    public boolean isWxTimelineSupported() {
        // True only when WeChat is installed and its reported API level is at least the fixed
        // threshold; any error while asking counts as unsupported.
        if (wxApi != null && wxApi.isWXAppInstalled()) {
            try {
                if (wxApi.getWXAppSupportAPI() >= 0x21020001) {
                    return true;
                }
            } catch (Throwable e) {

            }
        }
        return false;
    }

    public void share(int scene, ShareData data, ShareUIData uiData) {
        shareScene = scene;
        shareData = data;
        this.uiData = uiData;
        // Thumbnail sources in priority order: the first bitmap in the list, then the first
        // picture's thumb URL (loaded async), then the default icon resource, then the single
        // bitmap. If none applies, nothing is sent.
        if (!CommonUtils.isEmpty(data.getBitmaps())) {
            sendToWx(data.getBitmaps().get(0));
        } else if (!CommonUtils.isEmpty(data.getPictures()) && !TextUtils.isEmpty(data.getPictures().get(0).getImgUrl())) {
            // The dialog is shown before the load so that it covers the async wait; sendToWx later
            // posts its dismissal.
            showLoading();
            ImageCache.getInstance().loadImage(data.getPictures().get(0).getThumbUrl(), this);
        } else if (data.getDefaultIcon() > 0) {
            try {
                Bitmap decodeResource = BitmapFactory.decodeResource(QQLiveApplication.getAppContext().getResources(), data.getDefaultIcon());
                sendToWx(decodeResource);
            } catch (OutOfMemoryError e) {
                // A decode that runs out of memory is logged and the share is abandoned.
                AppLog.info("WeixinShareManager", Log.getStackTraceString(e));
            }
        } else if (data.getBitmap() != null && !data.getBitmap().isRecycled()){
            sendToWx(data.getBitmap());
        }
    }

    /**
     * Requires share() to have set uiData and shareData first, because both are dereferenced here.
     */
    void sendToWx(Bitmap bitmap) {
        // Posted to the main looper, so the dismissal and the listener call happen later, not
        // inside this method.
        dismissLoading();

        // Transaction ids are "Media_App" plus the current milliseconds, e.g. Media_App1234 at
        // time 1234; app-extend shares override this with a fixed id.
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        // 事务标识附带时间戳
        req.transaction = buildTransaction("Media_App");

        // 根据分享数据选择消息对象类型
        WXMediaMessage.IMediaObject mediaObject = null;
        if (uiData.isAppExtend()) {
            mediaObject = new WXAppExtendObject();
            ((WXAppExtendObject) mediaObject).extInfo = shareData.getUrl();
            req.transaction = "share_app_info";
        } else {
            // A plain webpage object is used only when report key, report extra and alternate text
            // are all empty and the logo is not hidden. If any of these is set, the same URL goes
            // out as a video object instead.
            if (TextUtils.isEmpty(shareData.getReportKey()) && TextUtils.isEmpty(shareData.getReportExtra()) && TextUtils.isEmpty(shareData.getAlternateText()) && !shareData.isHideLogo()) {
                mediaObject = new WXWebpageObject();
                ((WXWebpageObject) mediaObject).webpageUrl = shareData.getUrl();
            } else {
                mediaObject = new WXVideoObject();
                ((WXVideoObject) mediaObject).videoUrl = shareData.getUrl();
            }
        }
        WXMediaMessage msg = new WXMediaMessage(mediaObject);

        if (shareScene == 104) {
            // For the timeline, a single title wins; otherwise the title is built from the title
            // and subtitle.
            if (!TextUtils.isEmpty(shareData.getSingleTitle())) {
                msg.title = shareData.getSingleTitle();
            } else {
                String title = "";
                // For cancelled share data the title is used alone and the subtitle is dropped.
                if (shareData.isCancelled()) {
                    if (!TextUtils.isEmpty(shareData.getTitle())) {
                        title = shareData.getTitle();
                    }
                } else {
                    if (!TextUtils.isEmpty(shareData.getTitle())) {
                        title = shareData.getTitle();
                    }
                    if (!TextUtils.isEmpty(shareData.getSubtitle())) {
                        // For example, title "A" and subtitle "B" give "A B", while an empty title
                        // with subtitle "B" gives " B" with a leading space.
                        title = title + " " + shareData.getSubtitle();
                    }
                }
                msg.title = title;
            }
        } else if (shareScene == 105) {
            // Chat shares keep title and subtitle apart, and the subtitle becomes the description.
            if (!TextUtils.isEmpty(shareData.getTitle())) {
                msg.title = shareData.getTitle();
            }
            if (!TextUtils.isEmpty(shareData.getSubtitle())) {
                msg.description = shareData.getSubtitle();
            }
        }

        if (bitmap != null) {
            // The thumbnail is JPEG-compressed; if compression returns null, the message goes out
            // without a thumbnail.
            byte[] compressBitmapToJpeg = ShareUtil.compressBitmapToJpeg(bitmap, false);
            if (compressBitmapToJpeg != null) {
                msg.thumbData = compressBitmapToJpeg;
            }
        }

        // For scenes other than 104 and 105, req.scene is left as constructed.
        if (shareScene == 104) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (shareScene == 105) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        req.message = msg;
        wxApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type yields only the milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void setCallback(ShareDismissListener listener) {
        // Replaces any earlier listener, so only one is held.
        callbackRef = new WeakReference<ShareDismissListener>(listener);
    }

    public void cancelShare() {
        ShareSessionManager.getInstance().onShareCanceled();
    }

    public void notifyShareResult(int errCode) {
        // Every result reported here is passed on as a failure carrying errCode.
        ShareSessionManager.getInstance().onShareFailed(errCode, null);
    }

    public void finishShare() {
        // Reports success with the data from the most recent share() call.
        ShareSessionManager.getInstance().onShareSuccess(shareData);
    }

    @Override
    public void requestCompleted(ImageResult result) {
        // Posted to the main looper so that sendToWx and the dialog work run on the main thread,
        // whatever thread the loader calls from.
        mainHandler.post(new BitmapReadyTask(this, result));
    }

    @Override
    public void requestCancelled(String url) {
        // A cancelled or failed load still sends the share, with the default icon as thumbnail.
        mainHandler.post(new CancelledBitmapTask(this));
    }

    @Override
    public void requestFailed(String url) {
        mainHandler.post(new FailedBitmapTask(this));
    }

    private void showLoading() {
        // Skipped when there is no UI data or it does not ask for loading; the later dismissal
        // still runs.
        if (uiData != null && uiData.isShowLoading()) {
            mainHandler.post(new ShowLoadingTask(this));
        }
    }

    private void dismissLoading() {
        mainHandler.post(new DismissLoadingTask(this));
    }
}
