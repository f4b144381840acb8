package com.tencent.qqlive.doodle.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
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

    /** Two fingers on the view at once: action is the event's, with the pointer index it concerns. */
    static void touch(MasterDoodleActivity doodle, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        float[][] xy = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[i][0];
            at[i].y = xy[i][1];
            at[i].pressure = 1;
            at[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        doodle.doodleView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, fingers, at, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** A white photo is picked (its path added to paths) and the doodle opened on it; returns it once its editor is ready. */
    private static MasterDoodleActivity open(ArrayList<String> paths) throws Exception {
        StartApp.bindService(DownloadService.class);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "white.png");
        Bitmap white = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The preview of a picked photo opens the free-hand doodle on it.
        paths.add(photo.getPath());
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
        return doodle;
    }

    @Test
    public void aSavedDoodleIsAFileWithTheStrokes() throws Exception {
        ArrayList<String> paths = new ArrayList<String>();
        MasterDoodleActivity doodle = open(paths);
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

    /** A caption the user writes is part of the saved doodle. */
    @Test
    public void aWrittenCaptionIsSavedWithTheDoodle() throws Exception {
        ArrayList<String> paths = new ArrayList<String>();
        MasterDoodleActivity doodle = open(paths);
        StartApp.tap(doodle.findViewById(R.id.character));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // a tap on the caption opens the text editor; the user writes and confirms
        float x = doodle.doodleView.getWidth() / 2f;
        float y = doodle.doodleView.getHeight() / 2f;
        touch(doodle, MotionEvent.ACTION_DOWN, x, y);
        touch(doodle, MotionEvent.ACTION_UP, x, y);
        Intent edit = shadowOf(doodle).getNextStartedActivityForResult().intent;
        DoodleAddTextActivity editor = Robolectric.buildActivity(DoodleAddTextActivity.class, edit).setup().get();
        ((android.widget.EditText) editor.findViewById(R.id.stamp_input)).setText("Hello");
        StartApp.tap(editor.findViewById(R.id.stamp_ok));
        shadowOf(doodle).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        doodle.findViewById(R.id.doodle_save).performClick();

        // the saved picture is the white photo with the caption on it
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(paths.get(0)));
        int marked = 0;
        for (int i = 0; i < saved.getWidth(); i += 2) {
            for (int j = 0; j < saved.getHeight(); j += 2) {
                if (saved.getPixel(i, j) != Color.WHITE) marked++;
            }
        }
        assertTrue(String.valueOf(marked), marked > 0);
    }

    /** Two fingers moved together over the caption, with no twist and no spread, leave it as it was drawn. */
    @Test
    public void twoFingersMovedTogetherLeaveTheCaptionAsItWas() throws Exception {
        MasterDoodleActivity doodle = open(new ArrayList<String>());
        StartApp.tap(doodle.findViewById(R.id.character));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap before = StartApp.picture(doodle.doodleView, "target/doodle-caption-before.png");

        // The caption lies in the middle of the picture.
        float x = doodle.doodleView.getWidth() / 2f;
        float y = doodle.doodleView.getHeight() / 2f;
        touch(doodle, MotionEvent.ACTION_DOWN, x - 40, y);
        touch(doodle, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 40, y, x + 40, y);
        for (int dy = 10; dy <= 40; dy += 10) touch(doodle, MotionEvent.ACTION_MOVE, x - 40, y + dy, x + 40, y + dy);
        touch(doodle, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 40, y + 40, x + 40, y + 40);
        touch(doodle, MotionEvent.ACTION_UP, x - 40, y + 40);
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap after = StartApp.picture(doodle.doodleView, "target/doodle-caption-after.png");
        assertTrue(before.sameAs(after));
    }
}
