/*
 * Carries an image load result to the main thread, where PreviewThumbnailManager.requestCompleted
 * posts it, and calls showThumbnail with it there.
 */
package com.tencent.qqlive.ona.player.extras;

import com.tencent.qqlive.ona.image.ImageResult;

class PreviewShowRunnable implements Runnable {

    final PreviewThumbnailManager preview;

    final ImageResult result;

    PreviewShowRunnable(final PreviewThumbnailManager preview, final ImageResult result) {
        super();
        this.preview = preview;
        this.result = result;
    }

    @Override
    public void run() {
        preview.showThumbnail(result);
    }

}
