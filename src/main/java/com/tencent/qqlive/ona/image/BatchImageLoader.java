/*
 * Loads a list of image URLs through ImageCache and turns each completion into a percentage for a
 * BatchProgressListener. remaining starts at the list size and drops by one per completed image.
 * Each callback, success or not, reports the current percentage with its own code: 0, -2 or -3.
 */
package com.tencent.qqlive.ona.image;

import java.util.List;

class BatchImageLoader implements ImageLoadListener{

    private final int total;

    private List<String> urls;

    private BatchProgressListener callback;

    private int remaining;

    public BatchImageLoader(List<String> urls, BatchProgressListener callback) {
        total = urls.size();
        this.urls = urls;
        this.callback = callback;
        remaining = urls.size();
    }

    public void start() {
        for(String url : urls) {
            ImageCache.getInstance().loadImage(url, this);
        }
    }

    /**
     * Percentage of completed images; for example, total 4 and remaining 1 gives (4 - 1) * 100 / 4
     * = 75. At zero remaining it returns 100 without dividing, which also covers an empty list.
     */
    private int computeProgress() {
        return remaining > 0 ? (int)((total - remaining) * 100.0f / total) : 100;
    }

    @Override
    public void requestCompleted(ImageResult result) {
        synchronized (this) {
            // Completions can come on the caller's thread for cached images and on executor
            // threads for fetched ones, hence the lock; the floor at zero keeps extra callbacks
            // from going negative.
            if (remaining > 0) {
                remaining--;
            }
        }

        if (callback != null) {
            callback.onProgress(0, computeProgress());
        }
    }

    @Override
    public void requestCancelled(String url) {

        if (callback != null) {
            callback.onProgress(-2, computeProgress());
        }
    }

    @Override
    public void requestFailed(String url) {

        if (callback != null) {
            callback.onProgress(-3, computeProgress());
        }
    }
}
