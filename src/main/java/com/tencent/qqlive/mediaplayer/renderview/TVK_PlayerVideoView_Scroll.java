/*
 * Hosts three stacked video surfaces (two plain texture views and one GL texture view) inside one
 * FrameLayout and routes every IVideoViewBase call to whichever one the display ID selects. Each
 * view's SurfaceTextureListener keeps a ready flag and forwards create and destroy events to the
 * registered callbacks. While the first-load flag is set, a create also fires when all three are
 * ready. chooseDisplayView switches the selected view by changing which children are visible and
 * clears the first-load flag. Queries such as getSurface, getViewWidth and setFixedSize act only
 * on the selected view and only while its ready flag is set.
 */
package com.tencent.qqlive.mediaplayer.renderview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase.IVideoViewCallBack;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All three children stay attached at once, so switching displays changes only visibility and
 * never rebuilds a surface; resetView is the one place a child is replaced.
 */
public class TVK_PlayerVideoView_Scroll extends FrameLayout implements IVideoViewBase {

    private static final String TAG = "MediaPlayerMgr";

    private static final String FILE_NAME = "TVK_PlayerVideoView_Scroll.java";

    /**
     * Random serial used to tell instances apart in logs and returned as a decimal string by
     * getSeriableNO; it may be negative.
     */
    int mSeriableNO = 0;

    private Context mContext;

    private QQLiveTextureView mTextureView = null;

    private QQLiveTextureView mTextureView_HW = null;

    QQLiveGLTextureView mGLTextureView = null;

    /**
     * Each ready flag is set in its view's onSurfaceTextureAvailable and cleared in
     * onSurfaceTextureDestroyed, and every per-view query checks it before touching that view's
     * SurfaceTexture.
     */
    boolean mTextureViewIsReady = false;

    boolean mHWTextureViewIsReady = false;

    boolean mGLTextureViewIsReady = false;

    /**
     * Stays true until the first chooseDisplayView call; while true, whichever listener finds all
     * three flags set fires a surface-created event.
     */
    boolean mIsFirstLoad = true;

    // TextureView显示
    // 4: TextureView, 5: HW TextureView, 6: GLTextureView
    int mDispViewID = 4;

    /**
     * Created lazily by the first addViewCallBack, so it is null until then and every dispatcher
     * checks for that; the copy-on-write list lets a callback add or remove listeners while
     * dispatch iterates a snapshot.
     */
    private List<IVideoViewCallBack> mVideoViewCallBackList;

    public TVK_PlayerVideoView_Scroll(Context context) {
        super(context);
        mContext = context;
        mSeriableNO = new Random().nextInt();
        // Below API 14 no child views are created, so the three view fields stay null.
        if (Build.VERSION.SDK_INT >= 14) {
            initView_AfterV4();
        }
    }

    public TVK_PlayerVideoView_Scroll(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSeriableNO = new Random().nextInt();
        mContext = context;
        if (Build.VERSION.SDK_INT >= 14) {
            initView_AfterV4();
        }
    }

    /**
     * Delegates with a default style attribute of 0, so both two-argument paths reach the same
     * init and serial setup.
     */
    public TVK_PlayerVideoView_Scroll(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 版本号 4.0 初始化的View 的 内容
     * 添加了 SurfaceTexture
     */
    private void initView_AfterV4() {

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        LayoutParams view_lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view_lp.gravity = Gravity.CENTER;

        // Makes this container fill its parent; each child then fills the container and is
        // centred.
        TVK_PlayerVideoView_Scroll.this.setLayoutParams(lp);

        mTextureView = new QQLiveTextureView(mContext);
        mTextureView.setSurfaceTextureListener(mTextureListener);

        mTextureView_HW = new QQLiveTextureView(mContext);
        mTextureView_HW.setSurfaceTextureListener(mHWTextureListener);

        mGLTextureView = new QQLiveGLTextureView(mContext);
        mGLTextureView.setSurfaceTextureListener(mGLTextureListener);
        // The GL view is added last, so FrameLayout draws it on top of the other two until
        // chooseDisplayView hides the others.
        mGLTextureView.setVisibility(View.VISIBLE);

        this.addView(mTextureView, view_lp);
        this.addView(mTextureView_HW, view_lp);
        this.addView(mGLTextureView, view_lp);
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onResume() {

    }

    private TextureView.SurfaceTextureListener mTextureListener
            = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            mTextureViewIsReady = true;
            LogUtil.printTag(FILE_NAME, 0, 40, TAG,
                    "TextureView surfaceCreate, dispView: "
                            + mDispViewID + ", NO: " + mSeriableNO);
            // Trace on first load with surfaces arriving plain, then HW, then GL: plain fires
            // create through the else branch because the ID defaults to 4, HW fires nothing, and
            // GL finds all three ready and fires create.
            if (mIsFirstLoad &&
                    mTextureViewIsReady && mHWTextureViewIsReady && mGLTextureViewIsReady) {
                callOnSurfaceCreate(null);
            } else if (mDispViewID == 4) {
                callOnSurfaceCreate(null);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            mTextureViewIsReady = false;
            LogUtil.printTag(FILE_NAME, 0, 40, TAG,
                    "TextureView surfaceDestoryed, dispView: "
                            + mDispViewID + ", NO: " + mSeriableNO);
            if (mDispViewID == 4) {
                callOnSurfaceDestory(null);
            }
            // Returning true lets TextureView release the SurfaceTexture itself once this callback
            // returns.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    private TextureView.SurfaceTextureListener mHWTextureListener
            = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            mHWTextureViewIsReady = true;
            LogUtil.printTag(FILE_NAME, 0, 40, TAG,
                    "HWTextureView surfaceCreate, dispView: "
                            + mDispViewID + ", NO: " + mSeriableNO);
            if (mIsFirstLoad &&
                    mTextureViewIsReady && mHWTextureViewIsReady && mGLTextureViewIsReady) {
                callOnSurfaceCreate(null);
            } else if (mDispViewID == 5) {
                callOnSurfaceCreate(null);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            mHWTextureViewIsReady = false;
            LogUtil.printTag(FILE_NAME, 0, 40, TAG,
                    "HWTextureView surfaceDestoryed, dispView: "
                            + mDispViewID + ", NO: " + mSeriableNO);
            if (mDispViewID == 5) {
                callOnSurfaceDestory(null);
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    private TextureView.SurfaceTextureListener mGLTextureListener
            = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            // Size changes are passed to the GL view only; this class fires no changed event to
            // its callbacks.
            mGLTextureView.onSurfaceTextureSizeChanged(surface, width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            mGLTextureViewIsReady = false;
            LogUtil.printTag(FILE_NAME, 0, 40, TAG,
                    "GLTextureView surfaceDestoryed, dispView: "
                            + mDispViewID + ", NO: " + mSeriableNO);
            // The return value tells TextureView whether to release the SurfaceTexture: true only
            // when the GL view is the selected display, otherwise false.
            boolean bAppSurface = false;
            if (mDispViewID != 6) {
                mGLTextureView.onSurfaceTextureDestroyed(surface);
            } else {
                bAppSurface = true;
                // Callbacks hear of the loss before the GL view runs its own teardown, so they can
                // stop using the surface first.
                callOnSurfaceDestory(null);
                mGLTextureView.onSurfaceTextureDestroyed(surface);
            }
            return bAppSurface;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            mGLTextureViewIsReady = true;
            LogUtil.printTag(FILE_NAME, 0, 40, TAG,
                    "GLTextureView surfaceCreated, dispView: "
                            + mDispViewID + ", NO: " + mSeriableNO);
            // The GL view sets itself up on the new SurfaceTexture before any callback learns the
            // surface exists.
            mGLTextureView.onSurfaceTextureAvailable(surface, width, height);
            if (mIsFirstLoad &&
                    mTextureViewIsReady && mHWTextureViewIsReady && mGLTextureViewIsReady) {
                callOnSurfaceCreate(null);
            } else if (mDispViewID == 6) {
                callOnSurfaceCreate(null);
            }
        }
    };

    @Override
    public void addViewCallBack(IVideoViewCallBack callback) {
        if (mVideoViewCallBackList == null) {
            mVideoViewCallBackList = new CopyOnWriteArrayList<IVideoViewCallBack>();
        }
        // Duplicate registrations are ignored; a null callback can be stored, but both dispatch
        // loops skip null entries.
        if (!mVideoViewCallBackList.contains(callback)) {
            mVideoViewCallBackList.add(callback);
        }
    }

    @Override
    public void removeViewCallBack(IVideoViewCallBack callback) {
        if (mVideoViewCallBackList != null
                && mVideoViewCallBackList.contains(callback)) {
            mVideoViewCallBackList.remove(callback);
        }
    }

    /**
     * Every listener in this class passes a null holder, since these are texture surfaces rather
     * than SurfaceHolder surfaces.
     */
    final void callOnSurfaceCreate(SurfaceHolder holder) {
        if (mVideoViewCallBackList != null) {
            for (IVideoViewCallBack cb : mVideoViewCallBackList) {
                if (cb != null) {
                    cb.onSurfaceCreated(holder);
                }
            }
        }
    }

    final void callOnSurfaceDestory(SurfaceHolder holder) {
        if (mVideoViewCallBackList != null) {
            for (IVideoViewCallBack cb : mVideoViewCallBackList) {
                if (cb != null) {
                    cb.onSurfaceDestory(holder);
                }
            }
        }
    }

    /**
     * Same null-skipping dispatch as the create and destroy helpers, but for the changed event.
     */
    private void callOnSurfaceChanged(SurfaceHolder holder) {
        if (mVideoViewCallBackList != null) {
            for (IVideoViewCallBack cb : mVideoViewCallBackList) {
                if (cb != null) {
                    cb.onSurfaceChanged(holder);
                }
            }
        }
    }

    @Override
    public boolean isSurfaceReady() {

        // True only when the selected view's own flag is set; an ID other than 4, 5 or 6 always
        // gives false.
        return ((mDispViewID == 4
                && mTextureViewIsReady)
                || (mDispViewID == 5
                && mHWTextureViewIsReady)
                || (mDispViewID == 6
                && mGLTextureViewIsReady));
    }

    @Override
    public void chooseDisplayView(int viewID) throws Exception {
        // The flag and ID are stored before the ID is checked, so an unknown ID still ends
        // first-load mode and leaves that ID selected when the exception is thrown.
        mIsFirstLoad = false;
        mDispViewID = viewID;

        LogUtil.printTag(FILE_NAME, 0, 40, TAG,
                "chooseDisplayView, viewID: " + mDispViewID);

        if (viewID == 4) {
            mTextureView.setVisibility(VISIBLE);
            // Opaque and full alpha undo the transparent state that resetView leaves on a view it
            // replaced.
            mTextureView.setOpaque(true);
            mTextureView.setAlpha(1.0f);

            mTextureView_HW.setVisibility(View.GONE);

            mGLTextureView.setVisibility(View.GONE);
        } else if (viewID == 5) {
            mTextureView_HW.setVisibility(VISIBLE);
            mTextureView_HW.setOpaque(true);
            mTextureView_HW.setAlpha(1.0f);

            mTextureView.setVisibility(View.GONE);

            mGLTextureView.setVisibility(View.GONE);
        } else if (viewID == 6) {
            mGLTextureView.setVisibility(View.VISIBLE);
            mGLTextureView.setOpaque(true);
            mGLTextureView.setAlpha(1.0f);

            mTextureView_HW.setVisibility(View.GONE);

            mTextureView.setVisibility(View.GONE);
        } else {
            throw new Exception("chooseView failed, not contain this view");
        }
    }

    @Override
    public void setFixedSize(int videoWidth, int videoHeight) {
        // Zero or negative sizes are ignored, leaving the previous layout and buffer size in
        // place.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }

        if (mDispViewID == 4
                && mTextureViewIsReady) {
            mTextureView.setVideoWidthAndHeight(videoWidth, videoHeight);
            mTextureView.requestLayout();
            // For the plain views the SurfaceTexture buffer is also resized to the video size,
            // e.g. a 1280x720 stream gives a 1280x720 buffer whatever the on-screen size; the GL
            // branch only updates layout.
            mTextureView.getSurfaceTexture().setDefaultBufferSize(videoWidth, videoHeight);
        } else if (mDispViewID == 5
                && mHWTextureViewIsReady) {
            mTextureView_HW.setVideoWidthAndHeight(videoWidth, videoHeight);
            mTextureView_HW.requestLayout();
            mTextureView_HW.getSurfaceTexture().setDefaultBufferSize(videoWidth, videoHeight);
        } else if (mDispViewID == 6
                && mGLTextureViewIsReady) {
            mGLTextureView.setVideoWidthAndHeight(videoWidth, videoHeight);
            mGLTextureView.requestLayout();
        }
        return;
    }


    @Override
    public void prepareRender() {
        // Only the GL view has a render step to start; the plain views take no action here.
        if (mDispViewID == 4) {

        } else if (mDispViewID == 5) {

        } else if (mDispViewID == 6) {
            mGLTextureView.prepareRender();
        }


    }

    @Override
    public void stopRender() {
        if (mDispViewID == 4) {

        } else if (mDispViewID == 5) {

        } else if (mDispViewID == 6) {
            // Guards the GL field because it is null when the constructor skipped initialisation.
            if (mGLTextureView != null) {
                mGLTextureView.stopRender();
            }
        }
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        // Always null; callers get the output surface from getSurface.
        return null;
    }

    @Override
    public Surface getSurface() {
        // Each call wraps the selected view's SurfaceTexture in a new Surface; the result is null
        // when that view is not ready or the ID is unknown.
        Surface surface = null;
        if (mDispViewID == 4) {
            if (mTextureViewIsReady) {
                surface = new Surface(mTextureView.getSurfaceTexture());
            }
        } else if (mDispViewID == 5) {
            if (mHWTextureViewIsReady) {
                surface = new Surface(mTextureView_HW.getSurfaceTexture());
            }
        } else if (mDispViewID == 6) {
            if (mGLTextureViewIsReady) {
                surface = new Surface(mGLTextureView.getSurfaceTexture());
            }
        }
        return surface;
    }

    @Override
    public int getViewWidth() {
        // Zero means no selected view is ready or the ID is unknown, not that the view measured as
        // zero wide.
        int width = 0;
        if (mDispViewID == 4) {
            if (mTextureViewIsReady) {
                width = mTextureView.getWidth();
            }
        } else if (mDispViewID == 5) {
            if (mHWTextureViewIsReady) {
                width = mTextureView_HW.getWidth();
            }
        } else if (mDispViewID == 6) {
            if (mGLTextureViewIsReady) {
                width = mGLTextureView.getWidth();
            }
        }
        return width;
    }

    @Override
    public int getViewHeight() {
        int height = 0;
        if (mDispViewID == 4) {
            if (mTextureViewIsReady) {
                height = mTextureView.getHeight();
            }
        } else if (mDispViewID == 5) {
            if (mHWTextureViewIsReady) {
                height = mTextureView_HW.getHeight();
            }
        } else if (mDispViewID == 6) {
            if (mGLTextureViewIsReady) {
                height = mGLTextureView.getHeight();
            }
        }
        return height;
    }

    @Override
    public int getViewGroupHeith() {
        // Size of the container rather than of the selected child, which may be scaled inside it.
        return TVK_PlayerVideoView_Scroll.this.getHeight();
    }

    @Override
    public int getViewGroupWidth() {
        return TVK_PlayerVideoView_Scroll.this.getWidth();
    }

    @Override
    public void setXYaxis(int axis) {
        // All three views get the axis so a later switch keeps the setting, but only the selected
        // one is laid out again now.
        mTextureView.setXYaxis(axis);
        mTextureView_HW.setXYaxis(axis);
        mGLTextureView.setXYaxis(axis);

        if (mDispViewID == 4) {
            mTextureView.requestLayout();
        } else if (mDispViewID == 5) {
            mTextureView_HW.requestLayout();
        } else if (mDispViewID == 6) {
            mGLTextureView.requestLayout();
        }

    }

    @Override
    public void setScaleParam(int scaleMode, int vrFilterMode, float existingScale) {
        // Scale settings are pushed to every view without a relayout, so they show once each view
        // next lays out.
        mTextureView.setScaleParam(scaleMode, vrFilterMode, existingScale);
        mTextureView_HW.setScaleParam(scaleMode, vrFilterMode, existingScale);
        mGLTextureView.setScaleParam(scaleMode, vrFilterMode, existingScale);
    }

    @Override
    public void drawFrame(byte[] dataY, byte[] dataU,
            byte[] dataV, int width, int height,
            int top, int bottom,
            float degree, boolean b) {
        if (mDispViewID == 4) {

        } else if (mDispViewID == 5) {

        } else if (mDispViewID == 6) {
            // Only the GL view draws from separate Y, U and V buffers; for the plain views this
            // call is ignored.
            mGLTextureView.DrawFrame(dataY, dataU, dataV, width, height, top, bottom, degree, b);
        }
    }

    @Override
    public void setSubtitleString(String s) {

    }

    /**
     * 重制空白界面
     */
    @Override
    public void resetView() {
        // Replaces the selected view with a fresh instance on the same listener, so its new
        // surface arrives through the usual available callback and fires create while that ID is
        // selected.
        LayoutParams view_lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view_lp.gravity = Gravity.CENTER;
        if (mDispViewID == 4) {
            // Made transparent before removal so the old frame is not left visible while the view
            // is detached.
            mTextureView.setOpaque(false);
            mTextureView.setAlpha(0);
            removeView(mTextureView);
            mTextureView = null;

            this.mTextureView = new QQLiveTextureView(mContext);
            mTextureView.setSurfaceTextureListener(mTextureListener);
            mTextureView.setVisibility(View.VISIBLE);
            // The replacement is added at the end of the child list, so it is now drawn above the
            // other two.
            this.addView(mTextureView, view_lp);
            mTextureView.requestLayout();

            // Unhides the other two views as well, returning to the all-visible state of initial
            // load until chooseDisplayView runs again.
            mTextureView_HW.setVisibility(View.VISIBLE);
            mGLTextureView.setVisibility(View.VISIBLE);
        } else if (mDispViewID == 5) {
            mTextureView_HW.setOpaque(false);
            mTextureView_HW.setAlpha(0);
            removeView(mTextureView_HW);
            mTextureView_HW = null;


            this.mTextureView_HW = new QQLiveTextureView(mContext);
            mTextureView_HW.setSurfaceTextureListener(mHWTextureListener);
            mTextureView_HW.setVisibility(View.VISIBLE);
            this.addView(mTextureView_HW, view_lp);
            mTextureView_HW.requestLayout();

            mTextureView.setVisibility(View.VISIBLE);
            mGLTextureView.setVisibility(View.VISIBLE);

        } else if (mDispViewID == 6) {
            mGLTextureView.setOpaque(false);
            mGLTextureView.setAlpha(0);
            removeView(mGLTextureView);
            mGLTextureView = null;

            this.mGLTextureView = new QQLiveGLTextureView(mContext);
            mGLTextureView.setSurfaceTextureListener(mGLTextureListener);

            mGLTextureView.setVisibility(View.VISIBLE);

            this.addView(mGLTextureView, view_lp);
            mTextureView.setVisibility(View.VISIBLE);
            mTextureView_HW.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getCurrentDisplayView() {
        // Returns null for any ID other than 4, 5 or 6.
        return mDispViewID == 4 ? mTextureView
                : mDispViewID == 5
                        ? mTextureView_HW
                        : mDispViewID == 6
                                ? mGLTextureView : null;
    }

    @Override
    public String getSeriableNO() {
        return String.valueOf(mSeriableNO);
    }

}
