package com.tencent.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A drawable of an image url: it shows the loading drawable until the image is decoded on a
 * background task, then the image, or the failed drawable. With auto download (the default) the
 * load starts when it is first drawn; otherwise startDownload starts it. Decoded images are kept
 * in ImageCache; file: urls are read in place, others are downloaded first.
 */
public class URLDrawable extends Drawable {
    static Handler uiHandler = new Handler(Looper.getMainLooper());
    private static ThrottledBatchTask<WeakReference<URLDrawable>> refreshQueue;

    private final URL url;
    private final Drawable loadingDrawable;
    private final Drawable failedDrawable;
    private Drawable current;
    private Bitmap image;
    private boolean autoDownload = true;
    private boolean ready;
    private FrameUpdateTask task;
    private DownloadContext downloadContext;

    private URLDrawable(URL url, Drawable loading, Drawable failed) {
        this.url = url;
        this.loadingDrawable = loading;
        this.failedDrawable = failed;
        Bitmap cached = ImageCache.get(url.toString());
        if (cached != null) {
            image = cached;
            current = new BitmapDrawable(null, cached);
        } else {
            current = loading;
        }
    }

    public static URLDrawable create(URL url, Drawable loading, Drawable failed) {
        return new URLDrawable(url, loading, failed);
    }

    public URL getUrl() {
        return url;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void startDownload() {
        if (image != null || task != null) {
            return;
        }
        if (refreshQueue == null) {
            refreshQueue = new DrawableRefreshQueue(this);
        }
        downloadContext = new DownloadContext();
        task = new FrameUpdateTask(this, SystemClock.uptimeMillis());
        TaskExecutor.execute(task, null);
    }

    public void cancelDownload() {
        if (task != null) {
            downloadContext.cancelled = true;
            task.cancel(false);
        }
    }

    /** background: loads and decodes the image; true when there is one */
    boolean isFrameReady() throws IOException {
        if (downloadContext.cancelled) {
            return false;
        }
        String key = url.toString();
        Bitmap bitmap = ImageCache.get(key);
        if (bitmap == null) {
            boolean local = "file".equals(url.getProtocol());
            File file = local ? resolveLocal() : download();
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (!local) {
                file.delete();
            }
            if (bitmap == null) {
                return false;
            }
            ImageCache.put(key, bitmap);
        }
        image = bitmap;
        return true;
    }

    private File resolveLocal() throws IOException {
        RequestParams2 params = new RequestParams2();
        params.url = url;
        return new FileUrlHandler().resolveFile(params, downloadContext);
    }

    private File download() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);
        InputStream in = conn.getInputStream();
        File file = File.createTempFile("urldrawable", ".img");
        file.deleteOnExit();
        OutputStream out = new FileOutputStream(file);
        boolean done = false;
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                if (downloadContext.cancelled) {
                    throw new IOException("cancelled");
                }
                out.write(buf, 0, n);
            }
            done = true;
        } finally {
            out.close();
            in.close();
            conn.disconnect();
            if (!done) {
                file.delete();
            }
        }
        return file;
    }

    /** background: the result is shown on the ui thread by the refresh queue */
    void postFrame(boolean ready, long frameTime) {
        this.ready = ready;
        refreshQueue.submit(new WeakReference[] { new WeakReference<URLDrawable>(this) });
    }

    /** ui thread: shows the result of the load */
    void updateFrameState() {
        task = null;
        current = ready && image != null ? new BitmapDrawable(null, image) : failedDrawable;
        invalidateSelf();
    }

    void onDecodeError(Throwable t) {
        ready = false;
        updateFrameState();
    }

    void onFrameCancelled() {
        task = null;
    }

    @Override
    public void draw(Canvas canvas) {
        if (autoDownload && image == null && task == null && current == loadingDrawable) {
            startDownload();
        }
        if (current != null) {
            current.setBounds(getBounds());
            current.draw(canvas);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return image != null ? image.getWidth() : current != null ? current.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return image != null ? image.getHeight() : current != null ? current.getIntrinsicHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        if (current != null) {
            current.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (current != null) {
            current.setColorFilter(cf);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
