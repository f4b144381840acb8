/*
 * Displays decoded YUV video frames through OpenGL ES 2.0 on a transparent surface, with a
 * TCGLRender drawing on GLSurfaceView's own render thread in when-dirty mode. A decoder-side
 * caller pushes each frame with DrawFrame. DrawFrame takes a permit from the TCSemaphore shared
 * with the renderer, copies the planes plus the current offset, scale and axis settings into the
 * renderer, and asks for a redraw. prepareRender and stopRender move mState between running and
 * stopped, and frames are dropped while stopped. onPause, stopRender and CreateRender each hand
 * permits back to the semaphore.
 */
package com.tencent.qqlive.mediaplayer.opengl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.util.AttributeSet;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class TCGLSurfaceView extends GLSurfaceView {

    private static final String TAG = "MediaPlayerMgr";
    private static final String FILE_NAME = "TCGLSurfaceView.java";
    private static final int STATE_IDLE = 1;
    private static final int STATE_RUNNING = 2;
    private static final int STATE_STOP = 3;
    /**
     * 渲染在独立线程进行，存在多线程访问问题，这里采用三重buffer机制
     */
    private final static int TC_OPENGL_RENDER_BUFFER_LEN = 3;

    private TCGLRender mMyGLRender = null;
    /**
     * Created with TC_OPENGL_RENDER_BUFFER_LEN permits and handed to the renderer through
     * setSemaphore, so the view and the renderer work on one semaphore.
     */
    private TCSemaphore mBufFreeSem = null;
    private boolean mIsSupportGLV2 = true;
    private int _offetX, _offetY;
    private float _scaleX, _scaleY;
    private int _xy_axis = 0;
    /**
     * Set after the first copied frame or by prepareRender, and cleared by stopRender; while it is
     * set, DrawFrame first checks that the render thread has started.
     */
    private boolean isRequestedRender = false;
    private boolean isPaused = false;
    /**
     * Takes STATE_IDLE, STATE_RUNNING or STATE_STOP; only STATE_STOP makes DrawFrame drop frames.
     */
    private int mState = STATE_IDLE;

    public TCGLSurfaceView(Context context) {
        super(context);
        // The client version and config chooser must be set before CreateRender calls setRenderer,
        // because GLSurfaceView rejects both once the render thread exists.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(context);
        CreateRender();

        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    public TCGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(context);

        CreateRender();

        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    public TCGLSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(context);

        CreateRender();

        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    public void setVideoWidthAndHeight(int videoWidth, int videoHeight) {

    }

    /**
     * OnTop and isOverlay map directly to setZOrderOnTop and setZOrderMediaOverlay; when a flag is
     * false its call is skipped and the surface keeps its default order.
     */
    public TCGLSurfaceView(Context context, boolean OnTop, boolean isOverlay) {
        super(context);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(context);

        CreateRender();

        if (OnTop) {
            setZOrderOnTop(true);
        }

        if (isOverlay) {
            setZOrderMediaOverlay(true);
        }

        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    public void setScaleParam(int offsetX, int offsetY, float scale) {
        _offetX = offsetX;
        _offetY = offsetY;

        // Scales below 1 are raised to 1, so 0.5 gives 1.0 while 1.5 stays 1.5; both axes get one
        // value, and the axis mode goes back to 0.
        if (scale < 1.0f) {
            _scaleX = _scaleY = 1.0f;
        } else {
            _scaleX = _scaleY = scale;
        }

        _xy_axis = 0;
    }

    /**
     * Switching the axis mode drops any offset and the horizontal scale, but _scaleY keeps the
     * value last set by setScaleParam.
     */
    public void setXYaxis(int axis) {
        _xy_axis = axis;

        _scaleX = 1.0f;
        _offetX = 0;
        _offetY = 0;
    }

    private void setEGLConfigChooser(Context context) {
        boolean foundEglConfig = true;
        EGL10 egl = (EGL10)EGLContext.getEGL();
        EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        AndroidConfigChooserV2 configChooser = new AndroidConfigChooserV2(new AppSettings("FASTEST"));
        // Tries the FASTEST settings first and falls back to BEST; if neither yields a config, no
        // chooser is set and GLSurfaceView makes its own choice.
        foundEglConfig = configChooser.chooseConfigManually(egl, dpy);
        if (!foundEglConfig) {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "setEGLConfigChooser, unable to find fastest EGL config, need not set chooser");
            configChooser = new AndroidConfigChooserV2(new AppSettings("BEST"));
            foundEglConfig = configChooser.chooseConfigManually(egl, dpy);
            if (!foundEglConfig) {
                LogUtil.printTag(FILE_NAME, 0, 10, TAG, "setEGLConfigChooser, unable to find best EGL config, need not set chooser");
                return;
            }
        }
        // This calls the GLSurfaceView overload that takes an EGLConfigChooser, not this private
        // method.
        setEGLConfigChooser(configChooser);
    }

    @Override
    public void onPause() {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "OpenGL, onPause");
        super.onPause();
        isPaused = true;
        // After the render thread pauses, the renderer's render count is cleared and one permit
        // goes back to the semaphore that DrawFrame acquires from.
        if (mMyGLRender != null) {
            mMyGLRender.clearRenderCount();
        }
        mBufFreeSem.sem_realse();
    }

    @Override
    public void onResume() {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "OpenGL, onResume");
        isPaused = false;
        super.onResume();
    }

    /**
     * 解码器回调给JNI，JNI再上报过来
     *
     * @param dataY       Y分量数据
     * @param dataU       U分量数据
     * @param dataV       V分量数据
     * @param width       图像宽度
     * @param height      图像高度
     * @param ratioVal    宽高比例
     */
    public void DrawFrame(byte[] dataY, byte[] dataU, byte[] dataV, int width, int height, int yStride, int uvStride, float ratioVal, boolean isAudioOnly) {
        // Frames are dropped when GL ES 2 support is off or after stopRender.
        if (mIsSupportGLV2 && STATE_STOP != mState) {
            // check render thread start
            if (isRequestedRender && !mMyGLRender.isStartedForRenderThread()) {
                LogUtil.printTag(FILE_NAME, 0, 10, TAG, "DrawFrame, thread not start");
                requestRender();
            } else {
                // get java data and push into render
                mBufFreeSem.sem_acquire();  // 拿 buffer
                mMyGLRender.CopyFrame2Render(dataY, dataU, dataV, width, height, yStride, uvStride, ratioVal, isAudioOnly, _offetX, _offetY, _scaleX, _scaleY, _xy_axis);
                requestRender();
                if (!isRequestedRender) isRequestedRender = true;
            }
        }
    }

    // GL version
    public static int getGLVersion(Context context) {
        int GLversion = 1;
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo cfgInfo = am.getDeviceConfigurationInfo();
        if (cfgInfo != null) {
            // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 is ES 2.0;
            // 0x30000 also gives 2, while a lower value or a null config gives 1.
            if (cfgInfo.reqGlEsVersion >= 0x20000) {
                GLversion = 2;
            }
        }

        return GLversion;
    }

    public void prepareRender() {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "OpenGL, prepareRender");
        mState = STATE_RUNNING;
        isRequestedRender = true;
        // The renderer already exists, so this call only resets offset, scale and axis and
        // releases one permit; setRenderer is not repeated, and GLSurfaceView would reject a
        // second call.
        CreateRender();

        if (isPaused) {
            if (Looper.myLooper() == Looper.getMainLooper()) { // OpenGL onPause受底层控制，保障在prepare之前可用
                LogUtil.printTag(FILE_NAME, 0, 10, TAG, "OpenGL, render thread is pause, so resume it");
                // super.onResume is called directly, so this class's onResume logging is skipped;
                // off the main thread the view stays paused.
                super.onResume();
                isPaused = false;
            } else {
                LogUtil.printTag(FILE_NAME, 0, 10, TAG, "OpenGL, render thread is pause, but not main thread");
            }
        }
    }

    public void stopRender() {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "OpenGL, stopRender");
        // mState is set before permits are released, so DrawFrame stops copying frames until
        // prepareRender sets STATE_RUNNING again.
        mState = STATE_STOP;
        isRequestedRender = false;
        mBufFreeSem.sem_realse();
        mBufFreeSem.sem_realse();
        mMyGLRender.reset();
        mMyGLRender.clearRenderCount();
    }

    /**
     * 创建render
     */
    private void CreateRender() {
        _offetX = _offetY = 0;
        _scaleX = _scaleY = 1.0f;
        _xy_axis = 0;

        // request buffer，
        if (null == mBufFreeSem) {
            // The first call creates the semaphore with three permits; later calls, such as the
            // one from prepareRender, release one more permit instead.
            mBufFreeSem = new TCSemaphore(TC_OPENGL_RENDER_BUFFER_LEN);
        } else {
            mBufFreeSem.sem_realse();
        }
        if (null == mMyGLRender) {
            mMyGLRender = new TCGLRender(mIsSupportGLV2);
            mMyGLRender.setSemaphore(mBufFreeSem);
            // Runs once per view: setRenderer starts the render thread, and setRenderMode must
            // follow it; in when-dirty mode a frame is drawn only when the surface is created or
            // requestRender is called.
            setRenderer(mMyGLRender); // render thread start
            setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
    }
}
