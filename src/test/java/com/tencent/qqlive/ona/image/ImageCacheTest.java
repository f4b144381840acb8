package com.tencent.qqlive.ona.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    @Test
    public void loadedImageIsCachedAndMissingFileFails() throws Exception {
        Fresco.initialize(RuntimeEnvironment.getApplication());
        File png = File.createTempFile("poster", ".png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        String url = "file://" + png.getAbsolutePath();
        String missing = "file://" + png.getAbsolutePath() + ".gone";

        Listener listener = new Listener(2);
        assertNull(ImageCache.getInstance().loadImage(url, listener));
        ImageCache.getInstance().loadImage(missing, listener);
        assertTrue(listener.done.await(10, TimeUnit.SECONDS));

        assertEquals(url, listener.completed);
        assertEquals(missing, listener.failed);
        Bitmap cached = ImageCache.getInstance().loadImage(url, null);
        assertNotNull(cached);
        assertEquals(4, cached.getWidth());
    }

    private static class Listener implements ImageLoadListener {
        final CountDownLatch done;
        volatile String completed;
        volatile String failed;

        Listener(int count) {
            done = new CountDownLatch(count);
        }

        public void requestCompleted(ImageResult imageResult) {
            completed = imageResult.getUrl();
            done.countDown();
        }

        public void requestCancelled(String url) {
        }

        public void requestFailed(String url) {
            failed = url;
            done.countDown();
        }
    }
}
