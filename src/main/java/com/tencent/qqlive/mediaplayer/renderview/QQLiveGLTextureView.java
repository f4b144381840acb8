package com.tencent.qqlive.mediaplayer.renderview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.tencent.qqlive.mediaplayer.opengl.AndroidConfigChooserV2;
import com.tencent.qqlive.mediaplayer.opengl.AppSettings;
import com.tencent.qqlive.mediaplayer.opengl.TCGLRender;
import com.tencent.qqlive.mediaplayer.opengl.TCSemaphore;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * TextureView that draws YUV frames with GL on its own render thread. Two semaphores form a
 * one-slot handoff. mBufFreeSem starts at 1 and means the shared VideoData slot is free.
 * mRenderSem starts at 0 and means a frame is waiting to be drawn.
 */
public class QQLiveGLTextureView extends TextureView
{
	private static final String FILE_NAME = "QQLiveGLTextureView.java";
	private static final String TAG = "MediaPlayerMgr";
	TCGLRender mRender;
	Surface mVideoSurface = null;
	SurfaceTexture mSurfaceTexture;
	boolean mIsInitGL = false;
	private int mWidth;
	private int mHeight;
	private int _offetX = 0;
	private int _offetY = 0;
	private float _scaleX = 1.0f;
	private float _scaleY = 1.0f;
	private int _xy_axis = 0;

	EGL10 mEgl = null;
	EGLDisplay mEglDisplay = EGL10.EGL_NO_DISPLAY;
	EGLContext mEglContext = EGL10.EGL_NO_CONTEXT;
	EGLSurface mEglSurface = EGL10.EGL_NO_SURFACE;
	GL mGL = null;

	QQLiveGLTextureView$VideoData mVideoData = null;
	TCSemaphore mBufFreeSem = null;
	TCSemaphore mRenderSem = null;//同步
	int mViewState = 0;
	private static final int STATE_IDLE = 1;  //空闲
	private static final int STATE_RUNNING = 2; //准备.运行
	private static final int STATE_STOP = 3; //停止;
	Thread textureThread = null;
	
	public QQLiveGLTextureView(Context context)
	{
		super(context);
		mVideoData = QQLiveGLTextureView$VideoData.getVideoData();
		mBufFreeSem = new TCSemaphore(1);
		mRenderSem = new TCSemaphore(0);
		mViewState = STATE_IDLE;
		_offetX = 0;
		_offetY = 0;
		_scaleX = 1.0f;
		_scaleY = 1.0f;
		_xy_axis = 0;
		// Starts non-opaque and fully transparent.
		setOpaque(false);
		setAlpha(0);
	}
	
	public QQLiveGLTextureView(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		mViewState = STATE_IDLE;
		mVideoData = QQLiveGLTextureView$VideoData.getVideoData();
		mBufFreeSem = new TCSemaphore(1);
		mRenderSem = new TCSemaphore(0);
		_offetX = 0;
		_offetY = 0;
		_scaleX = 1.0f;
		_scaleY = 1.0f;
		_xy_axis = 0;
		setOpaque(false);
		setAlpha(0);
	}
	
	public QQLiveGLTextureView(Context context, AttributeSet attributeSet, int defStyle)
	{
		super(context, attributeSet, defStyle);
		mVideoData = QQLiveGLTextureView$VideoData.getVideoData();
		mBufFreeSem = new TCSemaphore(1);
		mRenderSem = new TCSemaphore(0);
		mViewState = STATE_IDLE;
		_offetX = 0;
		_offetY = 0;
		_scaleX = 1.0f;
		_scaleY = 1.0f;
		_xy_axis = 0;
		setOpaque(false);
		setAlpha(0);
	}
	
	/**
	 * Frames are dropped unless the view is RUNNING. Otherwise this blocks until the slot is free,
	 * then publishes the frame with the current offset, scale and axis values. The planes are kept
	 * by reference, not copied, so the caller must not overwrite them until the slot is freed
	 * again.
	 */
	public void DrawFrame(byte[] ydata , byte[] udata ,byte[] vdata ,int  src_width ,int src_height ,int dst_width ,int dst_height ,float degree ,boolean isFull )
	{
		if(mViewState == STATE_RUNNING)
		{
			mBufFreeSem.sem_acquire();
			mVideoData.CopyAllData(ydata, udata, vdata, src_width, src_height, dst_width, dst_height, degree, isFull,
				_offetX, _offetY, _scaleX, _scaleY, _xy_axis);
			mRenderSem.sem_realse();
		}
	}

	public void setVideoWidthAndHeight(int videoWidth, int videoHeight)
	{
		
	}

	/**
	 * Scales below 1 are clamped to 1, so 0.5 gives 1.0 and 2.0 stays 2.0. Setting a scale also
	 * resets the axis mode to 0.
	 */
	public void setScaleParam(int offetX, int offetY, float scale)
	{
		_offetX = offetX;
		_offetY = offetY;
		if (scale < 1.0f)
		{
			_scaleX = 1.0f;
			_scaleY = 1.0f;
		}
		else
		{
			_scaleX = scale;
			_scaleY = scale;
		}
		_xy_axis = 0;
	}

	/**
	 * Switching the axis mode returns the offsets and the x scale to their defaults.
	 */
	public void setXYaxis(int xy_axis)
	{
		_xy_axis = xy_axis;
		_scaleX = 1.0f;
		_offetX = 0;
		_offetY = 0;
	}

	/**
	 * The state is set to STOP first, so the render loop exits on its next check. Both semaphores
	 * are then released to wake a producer blocked in DrawFrame and the render thread blocked on
	 * mRenderSem. Returning true lets TextureView release the SurfaceTexture.
	 */
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
	{
		mViewState=STATE_STOP;
		mSurfaceTexture = null;
		mVideoSurface = null;
		mBufFreeSem.sem_realse();
		mRenderSem.sem_realse();//同步
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "--------onSurfaceTextureDestroyed-------");
		return true;
	}

	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height)
	{
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "--------onSurfaceTextureSizeChanged-------"+width+" "+height);
		mWidth = width;
		mHeight = height;
		mSurfaceTexture = surfaceTexture;
		mVideoSurface = null;
		if (mRender != null)
			mRender.onSurfaceChanged((GL10)mGL, width, height);
	}

	/**
	 * The state must be RUNNING before the thread starts, because the render loop exits as soon as
	 * it sees any other state. Every availability starts a new render thread.
	 */
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
	{
		mViewState=STATE_RUNNING;
		mWidth = width;
		mHeight = height;
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "--------onSurfaceTextureAvailable-------"+width+" "+height);
		mSurfaceTexture = surfaceTexture;
		mVideoSurface = null;

		textureThread = new QQLiveGLTextureView$RenderThread(this, "TextureViewGLThread");
		textureThread.start();
	}
	
	/**
	 * Releases both semaphores so that a blocked producer and the render thread can both proceed.
	 */
	public void prepareRender() {
		mBufFreeSem.sem_realse();
		mRenderSem.sem_realse();//同步
	}
	public void stopRender() {
		mBufFreeSem.sem_realse();
		mRenderSem.sem_realse();//同步
	}

	/**
	 * Must run on the render thread, because eglMakeCurrent binds the context to the calling
	 * thread. Config choice tries FASTEST, then BEST, then a plain RGB565 ES2 window config. Every
	 * EGL failure throws.
	 */
	final void initGL() throws Exception 
	{
		mEgl = (EGL10)EGLContext.getEGL();
		mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {  
            throw new Exception("eglGetdisplay failed : " +   GLUtils.getEGLErrorString(mEgl.eglGetError()));  
		}
		int[] versions = new int[2];
		if (!mEgl.eglInitialize(mEglDisplay, versions)) 
		{
			throw new Exception("eglInitialize failed : " +   GLUtils.getEGLErrorString(mEgl.eglGetError()));  
		}
		int[] attribList = 
		{
			EGL10.EGL_BUFFER_SIZE, -1,
			EGL10.EGL_ALPHA_SIZE, 0,
			EGL10.EGL_BLUE_SIZE, 5,
			EGL10.EGL_GREEN_SIZE, 6,
			EGL10.EGL_RED_SIZE, 5,
			EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
			EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
			EGL10.EGL_NONE
		};
		EGLConfig[] config = new EGLConfig[1];
		AndroidConfigChooserV2 chooser = new AndroidConfigChooserV2(new AppSettings("FASTEST"));
		if(chooser.chooseConfigManually(mEgl, mEglDisplay))
		{
			config[0] = chooser.getMyConfig();
		}
		else
		{
			LogUtil.printTag(FILE_NAME, 0, 10, TAG, "setEGLConfigChooser, unable to find fastest EGL config, need not set chooser");
			chooser = new AndroidConfigChooserV2(new AppSettings("BEST"));
			if(chooser.chooseConfigManually(mEgl, mEglDisplay))
			{
				config[0] = chooser.getMyConfig();
			}
			else
			{
				LogUtil.printTag(FILE_NAME, 0, 10, TAG, "setEGLConfigChooser, unable to find best EGL config, need not set chooser");
				int[] num_config = new int[1];
				if (!mEgl.eglChooseConfig(mEglDisplay, attribList, config, 1, num_config))
				{
					throw new Exception("eglChooseConfig failed : " +   GLUtils.getEGLErrorString(mEgl.eglGetError()));
				}
			}
		}
		// Requests an OpenGL ES 2 context.
		int[] attribList1 = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
		mEglContext = mEgl.eglCreateContext(mEglDisplay, config[0], EGL10.EGL_NO_CONTEXT, attribList1);
		mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, config[0], mSurfaceTexture, null);
		if ((mEglSurface == EGL10.EGL_NO_SURFACE) || (mEglContext == EGL10.EGL_NO_CONTEXT))
		{
			int error = mEgl.eglGetError();
			if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
          		throw new Exception("eglCreateWindowSurface returned  EGL_BAD_NATIVE_WINDOW. ");    
    		}
    		throw new Exception("eglCreateWindowSurface failed : " + GLUtils.getEGLErrorString(mEgl.eglGetError()));
		}
		if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext))   
        {
          throw new Exception("eglMakeCurrent failed : " +   GLUtils.getEGLErrorString(mEgl.eglGetError()));    
        }
        // The renderer gets its create and size callbacks before mIsInitGL is set, so the render
        // loop never draws on a half-built context.
        mGL = mEglContext.getGL();
        mRender.onSurfaceCreated((GL10)mGL, config[0]);
        mRender.onSurfaceChanged((GL10)mGL, mWidth, mHeight);
        mRender.setSemaphore(mBufFreeSem);
        mIsInitGL = true;
        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "--------initGL-------");
	}
	/**
	 * EGL10 does not define these keys, so they are declared here.
	 */
	static private final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	static private final int EGL_OPENGL_ES2_BIT = 4;

	/**
	 * VideoData is one shared instance, so this reset clears the pending frame for every view.
	 * isValid then stays false until the next DrawFrame.
	 */
	public void destoryGL() {
		mIsInitGL = false;
		if (mEgl != null) {
			mEgl.eglDestroyContext(mEglDisplay, mEglContext);
			mEgl.eglDestroySurface(mEglDisplay, mEglSurface);

			mEglContext = EGL10.EGL_NO_CONTEXT;
			mEglSurface = EGL10.EGL_NO_SURFACE;
		}
		mVideoData.reset();
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "--------destoryGL-------");
	}

}
