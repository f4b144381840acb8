package com.tencent.qqlive.mediaplayer.opengl;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * The host has no EGL display, so no config is chosen and GLSurfaceView keeps its default, as
 * on a device where neither preset matches.
 */
@Implements(TCGLSurfaceView.class)
public class ShadowTCGLSurfaceView extends ShadowGLSurfaceView {

	@Implementation
	protected void setEGLConfigChooser(Context context) {
	}
}
