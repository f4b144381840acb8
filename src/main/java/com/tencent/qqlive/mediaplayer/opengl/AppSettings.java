package com.tencent.qqlive.mediaplayer.opengl;

/**
 * EGL config preset of the GL renderer: "FASTEST" asks for RGB565, "BEST" for RGBA8888.
 * Stands in for the renderer's settings; the GL renderer is a device here.
 */
public class AppSettings {

	final String mPreset;

	public AppSettings(String preset) {
		mPreset = preset;
	}
}
