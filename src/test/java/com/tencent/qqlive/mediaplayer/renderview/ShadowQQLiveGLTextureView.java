package com.tencent.qqlive.mediaplayer.renderview;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextureView;

/**
 * The host has no EGL library, so EGL10's constants cannot load: the GL view is built as a plain
 * texture view that never gets a surface, as on a device without GL.
 */
@Implements(QQLiveGLTextureView.class)
public class ShadowQQLiveGLTextureView extends ShadowTextureView {

	@Implementation
	protected void __constructor__(Context context) {
	}
}
