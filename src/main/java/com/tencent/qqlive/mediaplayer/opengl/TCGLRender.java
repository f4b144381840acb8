package com.tencent.qqlive.mediaplayer.opengl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Plain stand-in for the YUV renderer of the GL views (a renderer is a device here): it takes
 * each frame, frees its buffer when drawn and clears the surface.
 */
public class TCGLRender implements GLSurfaceView.Renderer {

	private final boolean mIsSupportGLV2;
	private TCSemaphore mBufFreeSem = null;
	private volatile boolean mStarted = false;
	private volatile boolean mHasFrame = false;
	private int mRenderCount = 0;

	public TCGLRender(boolean isSupportGLV2) {
		mIsSupportGLV2 = isSupportGLV2;
	}

	public void setSemaphore(TCSemaphore sem) {
		mBufFreeSem = sem;
	}

	public boolean isStartedForRenderThread() {
		return mStarted;
	}

	public void CopyFrame2Render(byte[] y, byte[] u, byte[] v, int width, int height, int yStride, int uvStride,
			float ratio, boolean isAudioOnly, int offsetX, int offsetY, float scaleX, float scaleY, int xyAxis) {
		mHasFrame = true;
	}

	public void reset() {
		mHasFrame = false;
	}

	public void clearRenderCount() {
		mRenderCount = 0;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mStarted = true;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (mIsSupportGLV2) {
			GLES20.glViewport(0, 0, width, height);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (mIsSupportGLV2) {
			GLES20.glClearColor(0f, 0f, 0f, 1f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		}
		if (mHasFrame) {
			mHasFrame = false;
			mRenderCount++;
			if (mBufFreeSem != null) {
				mBufFreeSem.sem_realse();
			}
		}
	}
}
