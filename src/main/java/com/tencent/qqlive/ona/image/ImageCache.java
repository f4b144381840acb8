/*
 * Loads bitmaps by URL through the Fresco image pipeline and keeps them in an in-memory LRU cache
 * sized to a fifteenth of the heap limit. loadImage answers from the cache on the calling thread
 * when it can. Otherwise it subscribes an ImageLoadSubscriber on the shared executor, which calls
 * back into onImageResult or notifyFailed, and a usable result is cached and passed to the
 * listener. The single instance registers with RefreshNotifier, so any notifyListeners call
 * empties the cache, including the one made on an out-of-memory error. loadBatch hands a URL list
 * to BatchImageLoader.
 */
package com.tencent.qqlive.ona.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.manager.RefreshListener;
import com.tencent.qqlive.ona.manager.RefreshNotifier;

import java.util.List;

public class ImageCache {

	private LruCache<String, Bitmap> memoryCache;
	private RefreshListener cacheListener = new ImageCacheClearListener(this);
	
	ImageCache()
	{
		// get max memory size
		long maxMem = Runtime.getRuntime().maxMemory();
		// A fifteenth of the maximum heap, counted in bytes as BitmapLruCache measures them; for
		// example, a 256 MB limit gives about 17 MB of cached pixels.
		int cacheSize = (int) (maxMem / 15);
		memoryCache = new BitmapLruCache(this, cacheSize);

		// register clear cache listener
		RefreshNotifier.getInstance().addListener(cacheListener);
	}
	
	public static ImageCache getInstance()
	{
		// The instance is created when ImageCacheHolder is first initialized.
		return ImageCacheHolder.instance;
	}
	
	public void clearCache()
	{
		memoryCache.evictAll();
	}

	public void prefetch(String url) {
		ImageRequest imageRequest = ImageRequest.fromUri(url);
		Fresco.getImagePipeline().prefetchToBitmapCache(imageRequest, null);
	}

	public Bitmap loadImage(String url, ImageLoadListener loadListener)
	{
		// A null or empty URL returns null without calling the listener.
		if (TextUtils.isEmpty(url)) {
			return null;
		}

		Bitmap bitmap = memoryCache.get(url);

		// On a hit the listener is called on this thread before the bitmap is returned.
		if (isBitmapUsable(bitmap)) {
			notifySuccess(bitmap, url, loadListener);
			return bitmap;
		}

		ImageRequest imageRequest = ImageRequest.fromUri(url);
		// The URL is passed as the request's caller context.
		DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, url);
		dataSource.subscribe(new ImageLoadSubscriber(this, loadListener, url), ThreadPoolManager.getInstance().getExecutor());

		// will notify in ImageLoadSubscriber when callback
		return null;
	}

	/**
	 * 图片加载完成后的回调，在异步线程中执行
     */
	void onImageResult(DataSource<CloseableReference<CloseableImage>> dataSource, ImageLoadListener loadListener, String url) {
		CloseableReference<CloseableImage> imageReference = dataSource.getResult();

		if (isImageReferenceUsable(imageReference)) {
			try {
				// the result may not be bitmap, should not cast directly
				CloseableImage closeableImage = imageReference.get();

				// A result that is not a bitmap returns without calling the listener, and the
				// finally block still closes the reference.
				if (!(closeableImage instanceof CloseableBitmap)) {
					return;
				}

				Bitmap finalBitmap = ((CloseableBitmap) closeableImage).getUnderlyingBitmap();

				if (isBitmapUsable(finalBitmap)) {
					// Caching runs inside the try, before the reference is closed, so the bitmap
					// is read while the pipeline still holds it.
					cacheAndNotify(finalBitmap, url, loadListener);
				} else {
					notifyFailed(loadListener, url);
				}
			} finally {
				// imageReference should be closed manually
				imageReference.close();
			}
		}
	}

	void notifyFailed(ImageLoadListener listener, String url) {
		if (listener != null) {
			listener.requestFailed(url);
		}
	}

	private boolean isImageReferenceUsable(CloseableReference<CloseableImage> imageReference) {
		return imageReference != null;
	}

	private boolean isBitmapUsable(Bitmap finalBitmap) {
		return finalBitmap != null && !finalBitmap.isRecycled();
	}

	/**
	 * 将位图拷贝一份，放入缓存，并通知listener
	 */
	private void cacheAndNotify(Bitmap finalBitmap, String url, ImageLoadListener loadListener) {
		try {
			// The cache stores createBitmap's result rather than the pipeline's bitmap, whose
			// reference onImageResult closes afterwards.
			Bitmap cacheBitmap = Bitmap.createBitmap(finalBitmap);
			memoryCache.put(url, cacheBitmap);

			notifySuccess(cacheBitmap, url, loadListener);
		} catch (OutOfMemoryError e) {
			// On out-of-memory the listener hears a failure, and then RefreshNotifier's listeners
			// run; among them ImageCacheClearListener empties this cache, and after that a garbage
			// collection is requested.
			notifyFailed(loadListener, url);

			// clear memory cache
			RefreshNotifier.getInstance().notifyListeners();
			System.gc();
		}
	}

	/**
	 * 组装位图请求结果体，并回调当前listener
	 */
	private void notifySuccess(Bitmap bitmap, String url, ImageLoadListener loadListener) {
		if (loadListener != null) {
			loadListener.requestCompleted(new ImageResult(bitmap, url));
		}
	}

	public void loadBatch(List<String> batch, BatchProgressListener callback) {
		// A null or empty batch reports code -1 with 0 percent at once and starts nothing.
		if (batch == null || batch.size() == 0) {
			if (callback != null) {
				callback.onProgress(-1, 0);
			}
			return;
		}
		new BatchImageLoader(batch, callback).start();
	}
	
	
}
