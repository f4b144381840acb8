package com.tencent.qqlive.ona.photo.activity;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.tencent.qqlive.ona.photo.model.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoQueryTest {

    /** The media store, as a SQL table the test fills. */
    public static class MediaProvider extends ContentProvider {
        static SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT,"
                    + " mime_type TEXT, date_modified INTEGER, width INTEGER, height INTEGER)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            return db.query("images", columns, selection, args, null, null, order);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static String photo(String name, String bucket, String mime, long time, int side) throws Exception {
        File file = File.createTempFile(name, ".img");
        MediaProvider.db.execSQL("INSERT INTO images (_data, bucket_id, mime_type, date_modified, width, height)"
                + " VALUES (?, ?, ?, ?, ?, ?)", new Object[] { file.getPath(), bucket, mime, time, side, side });
        return file.getPath();
    }

    private static List<String> paths(List<PhotoItem> items) {
        List<String> paths = new ArrayList<String>();
        for (PhotoItem item : items) paths.add(item.path);
        return paths;
    }

    @Test
    public void recentAlbumSkipsGifsAndIconsAndAlbumsFilterByBucket() throws Exception {
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        Context context = RuntimeEnvironment.getApplication();
        String newest = photo("newest", "1", "image/jpeg", 300, 800);
        String gif = photo("gif", "1", "image/gif", 250, 800);
        String icon = photo("icon", "1", "image/png", 200, 48);
        String other = photo("other", "2", "image/jpeg", 100, 800);
        new File(photo("gone", "2", "image/jpeg", 50, 800)).delete();

        assertEquals(List.of(newest, other), paths(PhotoQuery.queryPhotos(context, "$RecentAlbumId", null, false)));
        assertEquals(List.of(other), paths(PhotoQuery.queryPhotos(context, "2", "Camera", false)));
        assertEquals(List.of(newest, gif, icon), paths(PhotoQuery.queryPhotos(context, "1", "Screenshots", true)));
    }
}
