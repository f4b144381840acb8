/*
 * Callback a GifDecoder uses to ask its listeners to redraw.
 */
package com.tencent.image;

public interface FrameListener {

	void invalidateSelf();

}
