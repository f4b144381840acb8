package com.tencent.qqlive.ona.photo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class PhotoListActivityTest {

    /** The device's media store, holding the photos the test put in its folder. */
    static class Photos extends ContentProvider {
        final List<File> files = new ArrayList<File>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(columns);
            for (int i = files.size() - 1; i >= 0; i--) {
                rows.addRow(new Object[] {i + 1, files.get(i).getPath(), "image/jpeg", 400, 300});
            }
            return rows;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickTwoPhotosAndPreviewThem() throws Exception {
        StartApp.bindService(DownloadService.class);
        Photos photos = new Photos();
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
        folder.mkdirs();
        for (int i = 1; i <= 2; i++) {
            File file = new File(folder, "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            photos.files.add(file);
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, photos);

        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class, new Intent()).setup().get();
        for (int i = 0; i < 100 && list.gridView.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The user ticks both photos, then opens the first one.
        for (int i = 0; i < 2; i++) {
            list.gridView.getChildAt(i).findViewById(R.id.photo_unselect_item_selected_icon_iv).performClick();
        }
        assertEquals("完成(2)", ((TextView) list.titleBar.findViewById(R.id.titlebar_action)).getText().toString());
        list.gridView.performItemClick(list.gridView.getChildAt(0), 0, 0);

        Intent preview = shadowOf(list).getNextStartedActivityForResult().intent;
        PhotoPreviewActivity screen = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 / 2", screen.titleView.getText().toString());
        assertEquals("完成(2)", screen.backPhotoListButton.getText().toString());
        assertEquals(2, screen.gallery.getCount());
        assertEquals(photos.files.get(1).getPath(), screen.gallery.getItemAtPosition(0));
        // The first photo fills the screen.
        assertEquals(screen.getWindow().getDecorView().getHeight(), screen.gallery.getSelectedView().getHeight(), 100);

        // Back on the list, the album row at the bottom opens the album list.
        View album = list.findViewById(R.id.layout_all_album);
        assertTrue(album.isShown() && album.getHeight() > 0 && StartApp.findText(album, list.getString(R.string.control_album)) != null);
        album.performClick();
        assertEquals(AlbumListActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** A photo gone from the device after the grid showed it: the preview of a later one opens on the tapped photo, and its doodle tool edits that photo. */
    @Test
    public void aPhotoGoneBeforeThePreviewLeavesTheTappedOneShownAndEditable() throws Exception {
        StartApp.bindService(DownloadService.class);
        Photos photos = new Photos();
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Camera");
        folder.mkdirs();
        for (int i = 1; i <= 3; i++) {
            File file = new File(folder, "shot" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            photos.files.add(file);
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, photos);

        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class, new Intent()).setup().get();
        for (int i = 0; i < 100 && list.gridView.getChildCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The newest photo, the first cell, is deleted elsewhere; the user opens the oldest, the last cell.
        assertTrue(photos.files.get(2).delete());
        StartApp.tap(list.gridView.getChildAt(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent preview = shadowOf(list).getNextStartedActivityForResult().intent;
        PhotoPreviewActivity screen = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StartApp.visibleTexts(screen.getWindow().getDecorView(), new ArrayList<String>()).toString(),
                StartApp.waitForText(screen, "2 / 2") != null);
        assertEquals(photos.files.get(0).getPath(), screen.gallery.getSelectedItem());

        StartApp.tap(screen.findViewById(R.id.character));
        Intent doodle = shadowOf(screen).getNextStartedActivity();
        assertEquals(photos.files.get(0).getPath(), doodle.getStringExtra("DOODLE_PICTURE_PATH"));
    }
}
