/*
 * Relays the outcome of one Fresco image fetch for a URL to ImageCache and its listener. A new
 * result goes to ImageCache.onImageResult, which caches the bitmap and notifies the listener. A
 * failure goes through ImageCache.notifyFailed, and a cancellation calls requestCancelled directly
 * when a listener is set. These callbacks run on the executor the subscriber was registered with.
 */
package com.tencent.qqlive.ona.image;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;

class ImageLoadSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {

    final ImageCache imageCache;
    final ImageLoadListener listener;
    final String url;

    ImageLoadSubscriber(ImageCache imageCache, ImageLoadListener listener, String url) {
        this.imageCache = imageCache;
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // 图片加载完成后的回调，在异步线程中执行
        imageCache.onImageResult(dataSource, listener, url);
    }

    @Override
    public void onFailureImpl(DataSource dataSource) {
        imageCache.notifyFailed(listener, url);
    }

    @Override
    public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
        if (listener != null) {
            listener.requestCancelled(url);
        }
    }
}
