package com.tencent.qqlive.mediaplayer.opengl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Plain stand-in for the GL renderer's EGL config chooser: it takes the first config that
 * eglChooseConfig gives for the preset's colour sizes.
 */
public class AndroidConfigChooserV2 implements GLSurfaceView.EGLConfigChooser {

	private final AppSettings mSettings;
	private EGLConfig mConfig = null;

	public AndroidConfigChooserV2(AppSettings settings) {
		mSettings = settings;
	}

	private int[] attribs() {
		boolean best = "BEST".equals(mSettings.mPreset);
		return new int[] { EGL10.EGL_RED_SIZE, best ? 8 : 5, EGL10.EGL_GREEN_SIZE, best ? 8 : 6,
				EGL10.EGL_BLUE_SIZE, best ? 8 : 5, EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_NONE };
	}

	public boolean chooseConfigManually(EGL10 egl, EGLDisplay display) {
		try {
			EGLConfig[] configs = new EGLConfig[1];
			int[] num = new int[1];
			if (egl == null || display == null || !egl.eglChooseConfig(display, attribs(), configs, 1, num) || num[0] <= 0) {
				return false;
			}
			mConfig = configs[0];
			return mConfig != null;
		} catch (Throwable t) {
			return false;
		}
	}

	public EGLConfig getMyConfig() {
		return mConfig;
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		if (mConfig == null) {
			chooseConfigManually(egl, display);
		}
		return mConfig;
	}
}
