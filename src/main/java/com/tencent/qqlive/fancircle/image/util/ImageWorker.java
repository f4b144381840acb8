package com.tencent.qqlive.fancircle.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Loads images into ImageViews off the main thread: a bitmap in the memory cache is shown at once,
 * anything else is fetched by the subclass's processBitmap while the view shows a placeholder. A
 * view that is bound to a new url drops the result of the old one.
 */
public abstract class ImageWorker {

    private static final int TAG_KEY = 0x7f7e0001;

    protected final Context context;
    protected int imageWidth;
    protected int imageHeight;
    private ImageCache imageCache;
    private int loadingImageResId;
    private volatile boolean exitTasksEarly;
    private boolean pauseWork;
    private final Object pauseWorkLock = new Object();

    protected ImageWorker(Context context) {
        this.context = context;
    }

    public void setLoadingImage(int resId) {
        loadingImageResId = resId;
    }

    /**
     * Sets the memory cache and opens the subclass's caches on a worker thread.
     */
    public void setImageCache(ImageCache cache) {
        imageCache = cache;
        new CacheTask(0).execute();
    }

    public ImageCache getImageCache() {
        return imageCache;
    }

    public void setExitTasksEarly(boolean exitTasksEarly) {
        this.exitTasksEarly = exitTasksEarly;
        setPauseWork(false);
    }

    /**
     * While paused, loads that have not started fetching wait.
     */
    public void setPauseWork(boolean pause) {
        synchronized (pauseWorkLock) {
            pauseWork = pause;
            if (!pause) {
                pauseWorkLock.notifyAll();
            }
        }
    }

    public void clearCache() {
        new CacheTask(1).execute();
    }

    public void flushCache() {
        new CacheTask(2).execute();
    }

    public void closeCache() {
        new CacheTask(3).execute();
    }

    protected void initCacheInternal() {
    }

    protected void clearCacheInternal() {
        if (imageCache != null) {
            imageCache.clearCache();
        }
    }

    protected void flushCacheInternal() {
    }

    protected void closeCacheInternal() {
    }

    protected abstract Bitmap processBitmap(Object data) throws IOException;

    protected abstract Bitmap processBitmap(Object data, String extra) throws IOException;

    protected abstract Bitmap processBitmap(Object data, int width, int height, String extra) throws IOException;

    public void loadImage(String url, ImageView imageView, ImageOptions options) {
        loadImage(url, imageView, null, options);
    }

    /**
     * The options' width and height, when set, are the size to decode at; the callback hears the
     * result on the main thread.
     */
    public void loadImage(String url, ImageView imageView, ImageLoadCallback callback, ImageOptions options) {
        if (imageView == null) {
            return;
        }
        if (options == null) {
            options = new ImageOptions();
        }
        String key = options.width > 0 ? url + "#" + options.width + "x" + options.height : url;
        Bitmap cached = options.memoryCacheEnabled && imageCache != null ? imageCache.getBitmapFromMemCache(key) : null;
        if (cached != null) {
            imageView.setTag(TAG_KEY, null);
            imageView.setScaleType(options.scaleType);
            imageView.setImageBitmap(cached);
            if (callback != null) {
                callback.onImageLoaded(true, cached);
            }
            return;
        }
        int placeholder = options.defaultImageResId != 0 ? options.defaultImageResId : loadingImageResId;
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        if (url == null || url.length() == 0) {
            imageView.setTag(TAG_KEY, null);
            if (callback != null) {
                callback.onImageLoaded(false, null);
            }
            return;
        }
        LoadTask task = new LoadTask(url, key, imageView, callback, options);
        imageView.setTag(TAG_KEY, task);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Samples the decoded image down to the requested size and keeps it in the memory cache under
     * its url.
     */
    protected Bitmap decodeBitmap(ImageDecoder decoder, int length, int width, int height, ImageCache cache, String url, String extra, long startTime) throws IOException {
        Bitmap bitmap = decoder.decode(width, height);
        if (bitmap != null && cache != null) {
            cache.addBitmapToCache(url, bitmap);
        }
        return bitmap;
    }

    private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
        final String url;
        final String key;
        final ImageView imageView;
        final ImageLoadCallback callback;
        final ImageOptions options;

        LoadTask(String url, String key, ImageView imageView, ImageLoadCallback callback, ImageOptions options) {
            this.url = url;
            this.key = key;
            this.imageView = imageView;
            this.callback = callback;
            this.options = options;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            synchronized (pauseWorkLock) {
                while (pauseWork && !isCancelled()) {
                    try {
                        pauseWorkLock.wait();
                    } catch (InterruptedException e) {
                        return null;
                    }
                }
            }
            if (exitTasksEarly || isCancelled()) {
                return null;
            }
            for (int attempt = 0; attempt < Math.max(1, options.retryCount); attempt++) {
                try {
                    Bitmap bitmap = options.width > 0
                            ? processBitmap(url, options.width, options.height, null)
                            : processBitmap(url);
                    if (bitmap != null && options.memoryCacheEnabled && imageCache != null) {
                        imageCache.addBitmapToCache(key, bitmap);
                    }
                    return bitmap;
                } catch (IOException e) {
                    Log.e("ImageWorker", "load " + url + " - " + e);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (imageView.getTag(TAG_KEY) != this) {
                return;
            }
            imageView.setTag(TAG_KEY, null);
            if (bitmap != null) {
                imageView.setScaleType(options.scaleType);
                imageView.setImageBitmap(bitmap);
            } else if (options.defaultImageResId != 0) {
                imageView.setScaleType(options.failScaleType);
                imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), options.defaultImageResId));
            }
            if (callback != null) {
                callback.onImageLoaded(bitmap != null, bitmap);
            }
        }
    }

    private class CacheTask extends AsyncTask<Void, Void, Void> {
        final int what;

        CacheTask(int what) {
            this.what = what;
        }

        @Override
        protected Void doInBackground(Void... params) {
            switch (what) {
                case 0:
                    initCacheInternal();
                    break;
                case 1:
                    clearCacheInternal();
                    break;
                case 2:
                    flushCacheInternal();
                    break;
                default:
                    closeCacheInternal();
                    break;
            }
            return null;
        }
    }
}
