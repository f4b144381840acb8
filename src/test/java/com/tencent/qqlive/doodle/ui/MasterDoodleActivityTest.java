package com.tencent.qqlive.doodle.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.photo.activity.PhotoPreviewActivity;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MasterDoodleActivityTest {

    static void touch(MasterDoodleActivity doodle, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        doodle.doodleView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aSavedDoodleIsAFileWithTheStrokes() throws Exception {
        StartApp.bindService(DownloadService.class);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "white.png");
        Bitmap white = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The preview of a picked photo opens the free-hand doodle on it.
        ArrayList<String> paths = new ArrayList<String>(List.of(photo.getPath()));
        Intent intent = new Intent().putStringArrayListExtra("PhotoConst.PHOTO_PATHS", paths);
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
        preview.findViewById(R.id.free_hand).performClick();
        MasterDoodleActivity doodle = Robolectric.buildActivity(MasterDoodleActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        // The picture loads off the main thread; then the editor opens on the brush.
        for (int i = 0; i < 100 && !doodle.findViewById(R.id.doodle_save).hasOnClickListeners(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        int y = doodle.doodleView.getHeight() / 2;
        touch(doodle, MotionEvent.ACTION_DOWN, 20, y);
        for (int x = 30; x <= 200; x += 10) touch(doodle, MotionEvent.ACTION_MOVE, x, y);
        touch(doodle, MotionEvent.ACTION_UP, 200, y);
        doodle.findViewById(R.id.doodle_save).performClick();

        // The preview now holds the saved doodle: the photo with an orange stroke across it.
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(paths.get(0)));
        assertEquals(paths.get(0), doodle.doodleView.getWidth(), saved.getWidth());
        int stroke = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertNotEquals(Color.WHITE, stroke);
        assertEquals(Color.WHITE, saved.getPixel(saved.getWidth() / 2, 5));
    }
}
