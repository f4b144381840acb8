package com.tencent.qqlive.mediaplayer.renderview;

import android.view.Surface;

import com.tencent.qqlive.mediaplayer.opengl.TCGLRender;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import javax.microedition.khronos.opengles.GL10;

/**
 * Consumer side of the handoff. It loops while the view state is 2 (RUNNING) and draws one frame
 * per mRenderSem permit.
 */
class QQLiveGLTextureView$RenderThread extends Thread
{
	final QQLiveGLTextureView mView;

	public QQLiveGLTextureView$RenderThread(QQLiveGLTextureView view, String name)
	{
		super(name);
		mView = view;
	}

	@Override
	public void run()
	{
		// The renderer is created on this thread, so its GL calls come from the thread that owns
		// the context.
		mView.mRender=new TCGLRender(true);
		mView.mRender.setSemaphore(mView.mBufFreeSem);
		LogUtil.printTag("QQLiveGLTextureView.java", 0, 40, "MediaPlayerMgr", "--------RenderThread start-------");
		// 2: running state
		while(mView.mViewState==2)
		{
			mView.mRenderSem.sem_acquire();
			if ((mView.mVideoData != null) && (mView.mVideoData.isValid()))
			{
				// The Surface is rebuilt lazily, because size changes and destruction clear
				// mVideoSurface.
				if ((mView.mVideoSurface == null) && (mView.mSurfaceTexture != null))
					mView.mVideoSurface = new Surface(mView.mSurfaceTexture);
				if ((mView.mVideoSurface == null) || (!mView.mVideoSurface.isValid()))
				{
					LogUtil.printTag("QQLiveGLTextureView.java", 0, 20, "MediaPlayerMgr", "--------surface is invalid-------");
					// The slot is handed back even though nothing was drawn; otherwise DrawFrame
					// would block forever.
					mView.mBufFreeSem.sem_realse();
					continue;
				}
				//初始化GL
				try
				{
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
				mView.mRender.CopyFrame2Render(mView.mVideoData._ydatas, mView.mVideoData._udatas, mView.mVideoData._vdatas, mView.mVideoData._srcWidth, mView.mVideoData._srcHeight, mView.mVideoData._dstWidth, mView.mVideoData._dstHeight, mView.mVideoData._degree, mView.mVideoData._isFull, mView.mVideoData._offetX, mView.mVideoData._offetY, mView.mVideoData._scaleX, mView.mVideoData._scaleY, mView.mVideoData._xy_axis);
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

		// Teardown runs once the loop ends. The final release lets a producer blocked in DrawFrame
		// return.
		if(mView.mRender!=null)
		{
			mView.mRender.reset();
			mView.mRender.clearRenderCount();
		}
		mView.destoryGL();
		mView.mBufFreeSem.sem_realse();
	}
}
