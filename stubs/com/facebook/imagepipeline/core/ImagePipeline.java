/*
 * Stands in for Fresco's com.facebook.imagepipeline.core.ImagePipeline, whose native memory and
 * decoders cannot load on a JVM: reads the bytes of a file:, content: or http(s): URI on a
 * background thread, decodes them with BitmapFactory (brought down to the request's
 * ResizeOptions) and keeps the bitmaps in a memory cache.
 */
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.SimpleDataSource;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImagePipeline {
  private final Context context;
  private final LruCache<String, Bitmap> bitmapCache;
  private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
    @Override
    public Thread newThread(Runnable r) {
      Thread t = new Thread(r, "ImagePipeline");
      t.setDaemon(true);
      return t;
    }
  });

  public ImagePipeline(Context context) {
    this.context = context;
    this.bitmapCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
      @Override
      protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
      }
    };
  }

  public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(final ImageRequest request,
      Object callerContext) {
    final SimpleDataSource<CloseableReference<CloseableImage>> dataSource = SimpleDataSource.create();
    if (request == null) {
      dataSource.setFailure(new IOException("no image request"));
      return dataSource;
    }
    Bitmap cached = bitmapCache.get(cacheKey(request));
    if (cached != null) {
      dataSource.setResult(CloseableReference.<CloseableImage>of(new CloseableBitmap(cached)));
      return dataSource;
    }
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          Bitmap bitmap = decode(request);
          bitmapCache.put(cacheKey(request), bitmap);
          dataSource.setResult(CloseableReference.<CloseableImage>of(new CloseableBitmap(bitmap)));
        } catch (Throwable t) {
          dataSource.setFailure(t);
        }
      }
    });
    return dataSource;
  }

  public DataSource<CloseableReference<CloseableImage>> prefetchToBitmapCache(ImageRequest request,
      Object callerContext) {
    return fetchDecodedImage(request, callerContext);
  }

  public void clearMemoryCaches() {
    bitmapCache.evictAll();
  }

  private static String cacheKey(ImageRequest request) {
    ResizeOptions resize = request.getResizeOptions();
    return request.getSourceUri() + (resize == null ? "" : "#" + resize.width + "x" + resize.height);
  }

  private Bitmap decode(ImageRequest request) throws IOException {
    Uri uri = request.getSourceUri();
    byte[] data = read(uri);
    BitmapFactory.Options options = new BitmapFactory.Options();
    ResizeOptions resize = request.getResizeOptions();
    if (resize != null) {
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeByteArray(data, 0, data.length, options);
      int sample = 1;
      while (options.outWidth / (sample * 2) >= resize.width
          && options.outHeight / (sample * 2) >= resize.height) {
        sample *= 2;
      }
      options = new BitmapFactory.Options();
      options.inSampleSize = sample;
    }
    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
    if (bitmap == null) {
      throw new IOException("cannot decode image " + uri);
    }
    return bitmap;
  }

  private byte[] read(Uri uri) throws IOException {
    String scheme = uri.getScheme();
    InputStream in;
    if ("file".equals(scheme)) {
      in = new FileInputStream(uri.getPath());
    } else if ("http".equals(scheme) || "https".equals(scheme)) {
      HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
      connection.setConnectTimeout(15000);
      connection.setReadTimeout(30000);
      if (connection.getResponseCode() / 100 != 2) {
        connection.disconnect();
        throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
      }
      in = connection.getInputStream();
    } else if ("content".equals(scheme) || "android.resource".equals(scheme)) {
      in = context.getContentResolver().openInputStream(uri);
    } else {
      throw new IOException("unsupported image uri " + uri);
    }
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[16 * 1024];
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
      return out.toByteArray();
    } finally {
      in.close();
    }
  }
}
