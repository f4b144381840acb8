package com.tencent.qqlive.mediaplayer.view;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * The render view a player draws into: it picks the display child, reports surface events to
 * the players and takes decoded frames.
 */
public interface IVideoViewBase {

	interface IVideoViewCallBack {
		void onSurfaceCreated(SurfaceHolder holder);

		void onSurfaceDestory(SurfaceHolder holder);

		void onSurfaceChanged(SurfaceHolder holder);
	}

	void onPaused();

	void onResume();

	void addViewCallBack(IVideoViewCallBack callBack);

	void removeViewCallBack(IVideoViewCallBack callBack);

	boolean isSurfaceReady();

	void chooseDisplayView(int viewID) throws Exception;

	void setFixedSize(int width, int height);

	void prepareRender();

	void stopRender();

	SurfaceHolder getSurfaceHolder();

	Surface getSurface();

	void setXYaxis(int value);

	void setScaleParam(int anchorx, int anchory, float scale);

	void drawFrame(byte[] yPlanar, byte[] uPlanar, byte[] vPlanar, int width, int height, int pictureSize,
			int pictureType, float rotatedangle, boolean isCu);

	int getViewWidth();

	int getViewHeight();

	int getViewGroupHeith();

	int getViewGroupWidth();

	void resetView();

	View getCurrentDisplayView();

	View getRootView();

	void setSubtitleString(String subtitle);

	String getSeriableNO();
}
