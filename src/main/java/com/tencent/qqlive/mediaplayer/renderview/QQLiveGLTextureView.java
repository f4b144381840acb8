/*
 * Renders video frames into a TextureView using its own EGL context and OpenGL ES 2 on a dedicated
 * render thread. A producer calls DrawFrame, which waits on mBufFreeSem (starting with one
 * permit), stores the frame's plane references and layout settings in the shared VideoData
 * instance, and releases mRenderSem (starting at zero). RenderThread, started from
 * onSurfaceTextureAvailable, waits on mRenderSem and sets up EGL on the first usable frame. It
 * then hands each frame to TCGLRender and swaps buffers. mViewState gates both sides:
 * onSurfaceTextureDestroyed sets STATE_STOP and releases both semaphores so that blocked callers
 * wake, after which the thread tears down GL.
 */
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

public class QQLiveGLTextureView extends TextureView
{
	private static final String FILE_NAME = "QQLiveGLTextureView.java";
	private static final String TAG = "MediaPlayerMgr";
	/**
	 * Created by RenderThread on its own thread, so it is null until that thread runs; this is why
	 * onSurfaceTextureSizeChanged checks it.
	 */
	TCGLRender mRender;
	Surface mVideoSurface = null;
	SurfaceTexture mSurfaceTexture;
	/**
	 * Set by initGL and cleared by destoryGL; RenderThread calls initGL only while this is false.
	 */
	boolean mIsInitGL = false;
	private int mWidth;
	private int mHeight;
	/**
	 * Pan and zoom settings; DrawFrame copies them into VideoData with each frame, so a change
	 * applies from the next frame.
	 */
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

	VideoData mVideoData = null;
	/**
	 * Its single initial permit means the one VideoData slot may be overwritten; DrawFrame takes
	 * the permit and the render side gives it back.
	 */
	TCSemaphore mBufFreeSem = null;
	/**
	 * Counts frames waiting to be drawn; it is released once per DrawFrame and on the stop paths,
	 * which wakes RenderThread.
	 */
	TCSemaphore mRenderSem = null;//同步
	/**
	 * Holds one of the STATE_ constants below; RUNNING is set in onSurfaceTextureAvailable and is
	 * the loop condition of RenderThread.
	 */
	int mViewState = 0;
	private static final int STATE_IDLE = 1;  //空闲
	private static final int STATE_RUNNING = 2; //准备.运行
	private static final int STATE_STOP = 3; //停止;
	Thread textureThread = null;
	
	public QQLiveGLTextureView(Context context)
	{
		super(context);
		// Every view gets the same VideoData instance from the static accessor, so all views share
		// one frame slot.
		mVideoData = VideoData.getVideoData();
		mBufFreeSem = new TCSemaphore(1);
		mRenderSem = new TCSemaphore(0);
		mViewState = STATE_IDLE;
		_offetX = 0;
		_offetY = 0;
		_scaleX = 1.0f;
		_scaleY = 1.0f;
		_xy_axis = 0;
		// The view starts non-opaque with alpha 0, so it shows nothing until its alpha is raised.
		setOpaque(false);
		setAlpha(0);
	}
	
	public QQLiveGLTextureView(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		mViewState = STATE_IDLE;
		mVideoData = VideoData.getVideoData();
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
		mVideoData = VideoData.getVideoData();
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
	
	public void DrawFrame(byte[] ydata , byte[] udata ,byte[] vdata ,int  src_width ,int src_height ,int dst_width ,int dst_height ,float degree ,boolean isFull )
	{
		// Frames that arrive before the surface is available, or after it is destroyed, are
		// dropped without blocking.
		if(mViewState == STATE_RUNNING)
		{
			// Blocks until a buffer permit is free; with the single initial permit, only one frame
			// occupies the slot at a time.
			mBufFreeSem.sem_acquire();
			// Stores the array references rather than copies, together with the current pan and
			// zoom settings. If any plane is null, nothing is stored, but mRenderSem is still
			// released.
			mVideoData.CopyAllData(ydata, udata, vdata, src_width, src_height, dst_width, dst_height, degree, isFull,
				_offetX, _offetY, _scaleX, _scaleY, _xy_axis);
			mRenderSem.sem_realse();
		}
	}

	public void setVideoWidthAndHeight(int videoWidth, int videoHeight)
	{
		
	}

	public void setScaleParam(int offetX, int offetY, float scale)
	{
		_offetX = offetX;
		_offetY = offetY;
		// Scales below 1 are clamped, so 0.5 becomes 1.0 while 1.5 is kept for both axes; setting
		// a scale also clears the axis mode.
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

	public void setXYaxis(int xy_axis)
	{
		// Selecting an axis mode clears the offsets and _scaleX.
		_xy_axis = xy_axis;
		_scaleX = 1.0f;
		_offetX = 0;
		_offetY = 0;
	}

	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
	{
		// Setting STOP first lets the render loop exit once the releases below wake it.
		mViewState=STATE_STOP;
		mSurfaceTexture = null;
		mVideoSurface = null;
		// Releasing both semaphores wakes a producer blocked in DrawFrame and a RenderThread
		// blocked waiting for a frame.
		mBufFreeSem.sem_realse();
		mRenderSem.sem_realse();//同步
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "--------onSurfaceTextureDestroyed-------");
		// Returning true tells TextureView that the SurfaceTexture may be released after this
		// call, matching the references dropped above.
		return true;
	}

	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height)
	{
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "--------onSurfaceTextureSizeChanged-------"+width+" "+height);
		mWidth = width;
		mHeight = height;
		mSurfaceTexture = surfaceTexture;
		// Dropping the Surface wrapper makes RenderThread build a new one from the stored texture
		// on the next frame.
		mVideoSurface = null;
		// mRender is null until RenderThread starts, so early size changes only update mWidth and
		// mHeight; initGL later passes those to the renderer.
		if (mRender != null)
			mRender.onSurfaceChanged((GL10)mGL, width, height);
	}

	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
	{
		mViewState=STATE_RUNNING;
		mWidth = width;
		mHeight = height;
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "--------onSurfaceTextureAvailable-------"+width+" "+height);
		mSurfaceTexture = surfaceTexture;
		mVideoSurface = null;

		// A new render thread starts on every availability callback; it creates the renderer and
		// runs until the state leaves RUNNING.
		textureThread = new RenderThread(this, "TextureViewGLThread");
		textureThread.start();
	}
	
	/**
	 * Adds one permit to each semaphore, waking a waiting producer and the render loop; the loop
	 * then redraws the stored frame or, if none is valid, gives the buffer permit back.
	 */
	public void prepareRender() {
		mBufFreeSem.sem_realse();
		mRenderSem.sem_realse();//同步
	}
	/**
	 * Makes the same releases as prepareRender and leaves mViewState unchanged.
	 */
	public void stopRender() {
		mBufFreeSem.sem_realse();
		mRenderSem.sem_realse();//同步
	}

	/**
	 * Must run on the render thread, because eglMakeCurrent binds the context to the calling
	 * thread and RenderThread's later draw and swap calls rely on that binding.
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
		// Fallback attributes: a 5-6-5 RGB window config with no alpha that supports OpenGL ES 2;
		// used only when both chooser presets fail.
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
		// Config selection tries the FASTEST preset, then BEST, then eglChooseConfig with
		// attribList.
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
		// Requests an OpenGL ES 2 context; the attribute list is terminated by EGL_NONE.
		int[] contextAttribList = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
		mEglContext = mEgl.eglCreateContext(mEglDisplay, config[0], EGL10.EGL_NO_CONTEXT, contextAttribList);
		// The window surface draws directly into the view's SurfaceTexture.
		mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, config[0], mSurfaceTexture, null);
		if ((mEglSurface == EGL10.EGL_NO_SURFACE) || (mEglContext == EGL10.EGL_NO_CONTEXT))
		{
			// Either creation failure leads here; EGL_BAD_NATIVE_WINDOW gets its own message.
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
        mGL = mEglContext.getGL();
        // With the context current, the renderer sets up its GL state, receives the current view
        // size and is given the buffer semaphore.
        mRender.onSurfaceCreated((GL10)mGL, config[0]);
        mRender.onSurfaceChanged((GL10)mGL, mWidth, mHeight);
        mRender.setSemaphore(mBufFreeSem);
        mIsInitGL = true;
        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "--------initGL-------");
	}
	/**
	 * EGL attribute and bit values that the EGL10 interface does not declare.
	 */
	static private final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	static private final int EGL_OPENGL_ES2_BIT = 4;

	public void destoryGL() {
		// Clearing the flag first makes the next RenderThread run initGL again.
		mIsInitGL = false;
		if (mEgl != null) {
			mEgl.eglDestroyContext(mEglDisplay, mEglContext);
			mEgl.eglDestroySurface(mEglDisplay, mEglSurface);

			mEglContext = EGL10.EGL_NO_CONTEXT;
			mEglSurface = EGL10.EGL_NO_SURFACE;
		}
		// Resetting the shared VideoData makes isValid false, so nothing is drawn until a new
		// DrawFrame stores a complete frame.
		mVideoData.reset();
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "--------destoryGL-------");
	}

	/**
	 * Consumer side of the handoff. It loops while the view state is STATE_RUNNING and draws one frame
	 * per mRenderSem permit.
	 */
	static class RenderThread extends Thread
	{
		final QQLiveGLTextureView mView;

		public RenderThread(QQLiveGLTextureView view, String name)
		{
			super(name);
			mView = view;
		}

		@Override
		public void run()
		{
			// The renderer is created on this thread, the same thread that later makes the EGL
			// context current and draws.
			mView.mRender=new TCGLRender(true);
			mView.mRender.setSemaphore(mView.mBufFreeSem);
			LogUtil.printTag("QQLiveGLTextureView.java", 0, 40, "MediaPlayerMgr", "--------RenderThread start-------");
			while(mView.mViewState==STATE_RUNNING)
			{
				// Woken once per DrawFrame, and by the destroy, prepare and stop paths.
				mView.mRenderSem.sem_acquire();
				if ((mView.mVideoData != null) && (mView.mVideoData.isValid()))
				{
					// The Surface wrapper is rebuilt lazily after an availability or size change
					// has cleared it.
					if ((mView.mVideoSurface == null) && (mView.mSurfaceTexture != null))
						mView.mVideoSurface = new Surface(mView.mSurfaceTexture);
					if ((mView.mVideoSurface == null) || (!mView.mVideoSurface.isValid()))
					{
						LogUtil.printTag("QQLiveGLTextureView.java", 0, 20, "MediaPlayerMgr", "--------surface is invalid-------");
						// The slot is handed back here because nothing will be drawn from it.
						mView.mBufFreeSem.sem_realse();
						continue;
					}
					//初始化GL
					try
					{
						// GL is set up only once both a valid frame and a valid surface exist.
						if (!mView.mIsInitGL) {
							mView.initGL();
						}
					}
					catch (Exception e)
					{
						LogUtil.e("MediaPlayerMgr", e);
						// Nothing can be drawn without a context; hand the slot back and skip this frame.
						mView.mBufFreeSem.sem_realse();
						continue;
					}
					// Passes the shared frame, including the pan and zoom values captured by
					// DrawFrame, to the renderer; this branch does not release mBufFreeSem itself,
					// because the renderer holds it through setSemaphore.
					mView.mRender.CopyFrame2Render(mView.mVideoData._ydatas, mView.mVideoData._udatas, mView.mVideoData._vdatas, mView.mVideoData._srcWidth, mView.mVideoData._srcHeight, mView.mVideoData._dstWidth, mView.mVideoData._dstHeight, mView.mVideoData._degree, mView.mVideoData._isFull, mView.mVideoData._offetX, mView.mVideoData._offetY, mView.mVideoData._scaleX, mView.mVideoData._scaleY, mView.mVideoData._xy_axis);
					// The GL handle is re-read from the context for every frame.
					mView.mGL = mView.mEglContext.getGL();
					mView.mRender.onDrawFrame((GL10)mView.mGL);
					mView.mEgl.eglSwapBuffers(mView.mEglDisplay, mView.mEglSurface);
				}
				else
				{
					// No usable frame: hand the slot back so DrawFrame does not block.
					mView.mBufFreeSem.sem_realse();
				}
			}

			// Reached after the state leaves RUNNING: renderer state is cleared before the EGL
			// objects are destroyed on this same thread.
			if(mView.mRender!=null)
			{
				mView.mRender.reset();
				mView.mRender.clearRenderCount();
			}
			mView.destoryGL();
			// A final release lets a producer that passed the RUNNING check in DrawFrame, and is
			// blocked on the slot, return.
			mView.mBufFreeSem.sem_realse();
		}
	}

	/**
	 * Single shared frame slot: DrawFrame's caller writes the public fields and RenderThread reads
	 * them, with the two semaphores ordering the access.
	 */
	public static class VideoData
	{
		private static VideoData instance = null;
		public byte[] _ydatas = null;
		public byte[] _udatas = null;
		public byte[] _vdatas = null;
		public int _dstWidth = 0;
		public int _dstHeight = 0;
		public int _srcWidth = 0;
		public int _srcHeight = 0;
		public float _degree = 0.f;
		public boolean _isFull = false;
		public int _offetX = 0;
		public int _offetY = 0;
		public float _scaleX = 1.0f;
		public float _scaleY = 1.0f;
		public int _xy_axis = 0;
		/**
		 * True until the first complete frame arrives and again after reset; isValid reports false
		 * while it is set.
		 */
		public boolean _newVideo = true;

		/**
		 * Creates the one instance on the first call and returns it afterwards.
		 */
		public static VideoData getVideoData()
		{
			if (instance == null)
				instance = new VideoData();
			return instance;
		}

		public void CopyAllData(byte[] ydata, byte[] udata, byte[] vdata, int  src_width ,int src_height ,int dst_width ,int dst_height ,float degree ,boolean isFull, int offetX, int offetY, float scalx, float scaly, int xy_axis)
		{
			// A frame with any missing plane is ignored, so the previous frame and its settings
			// stay in place.
			if(ydata!=null&&udata!=null&&vdata!=null)
			{
				_ydatas=ydata;
				_udatas=udata;
				_vdatas=vdata;
				//缓存buffer索框
				_dstWidth=dst_width;
				_dstHeight=dst_height;
				_srcWidth=src_width;
				_srcHeight=src_height;
				_degree=degree;
				_isFull=isFull;
				_offetX = offetX;
				_offetY = offetY;
				_scaleX = scalx;
				_scaleY = scaly;
				_xy_axis = xy_axis;
				_newVideo=false;
			}
		}
		public boolean isValid()
		{
			return (_ydatas != null && _udatas != null && _vdatas != null && !_newVideo);
		}
		public void reset()
		{
			_ydatas = null;
			_udatas = null;
			_vdatas = null;
			_dstWidth = 0;
			_dstHeight = 0;
			_srcWidth = 0;
			_srcHeight =  0;
			_degree = 0.f;
			_isFull = false;
			_offetX = 0;
			_offetY = 0;
			_scaleX = 1.0f;
			_scaleY = 1.0f;
			_xy_axis = 0;
			_newVideo = true;
		}
	}
}
