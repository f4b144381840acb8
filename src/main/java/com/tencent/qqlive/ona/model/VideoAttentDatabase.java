/*
 * Stores attention items as serialized blobs in one SQLite table, with rows keyed by user id and
 * attention key, and rebuilds them into a map on load. The database handle arrives only through
 * getDbVersion, so onDbCreated and every query or write rely on that call having happened first.
 * saveList applies each item's attention state by deleting or replacing rows, and replaceAll
 * empties the whole table before saving a new list.
 */
package com.tencent.qqlive.ona.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qq.taf.jce.JceInputStream;
import com.tencent.qqlive.ona.manager.DbVersionCallback;
import com.tencent.qqlive.ona.manager.OnaDatabaseHelper;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class VideoAttentDatabase implements DbVersionCallback {

    /**
     * Only its length is used, as the initial capacity of the ContentValues in saveList.
     */
    private static final String[] ALL_COLUMNS = new String[]{"_id", "userId", "attentKey", "content"};

    private static final String[] CONTENT_COLUMNS = new String[]{"content"};

    /**
     * Assigned only in getDbVersion and null until that is called.
     */
    private SQLiteDatabase db;

    public VideoAttentDatabase() {
        OnaDatabaseHelper.getInstance().ensureVersion("VideoAttent", this);
    }

    @Override
    public void onDbCreated(String tableName) {
        this.db.execSQL("CREATE TABLE IF NOT EXISTS VideoAttent (_id INTEGER PRIMARY KEY AUTOINCREMENT,userId TEXT,attentKey TEXT,content BLOB )");
        // The unique (userId, attentKey) index is what lets replace in saveList overwrite the
        // existing row for the same user and key instead of adding another.
        this.db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS VideoAttentIndex ON VideoAttent(userId,attentKey)");
    }

    @Override
    public void onDbUpgrade(String tableName, int oldVersion, int newVersion) {
    }

    @Override
    public void onDbDowngrade(String tableName, int oldVersion, int newVersion) {
    }

    @Override
    public int getDbVersion(SQLiteDatabase db, String tableName) {
        // Keeps the handle passed in; every other method of this class uses it.
        this.db = db;
        // Reports schema version 1; the upgrade and downgrade hooks do nothing.
        return 1;
    }

    public void loadAll(String userId, Map<String, VideoAttentItem> videoAttentMap) {
        Cursor cursor = null;
        String where;
        String[] whereArgs;
        // A null or empty user reads only rows stored with an empty user id; a real user reads
        // their own rows plus those empty-id rows.
        if (userId == null || userId.length() == 0) {
            where = "userId=''";
            whereArgs = null;
        } else {
            where = "userId=? OR userId=''";
            whereArgs = new String[]{userId};
        }
        try {
            // Rows come back in _id order, and because each item is put into the map by its
            // attentKey, a later row with the same key replaces the earlier item.
            cursor = this.db.query("VideoAttent", CONTENT_COLUMNS, where, whereArgs, null, null, "_id");
            while (cursor.moveToNext()) {
                byte[] na = cursor.getBlob(0);
                VideoAttentItem item = new VideoAttentItem();
                JceInputStream in = new JceInputStream(na);
                // UTF-8 matches the encoding saveList passes to toByteArray.
                in.setServerEncoding("UTF-8");
                item.readFrom(in);
                videoAttentMap.put(item.attentKey, item);
            }
        } finally {
            if (cursor != null) {
                // A failure while closing is swallowed so it cannot hide an exception thrown by
                // the loop.
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public void saveList(String userId, List<VideoAttentItem> items) {
        String[] whereArgs = null;
        // A null user is stored as an empty string, which is what the userId='' branch of loadAll
        // reads back.
        if (userId == null) {
            userId = "";
        }
        // One ContentValues is reused for every item: userId is set once here and attentKey and
        // content are overwritten on each pass.
        ContentValues values = new ContentValues(ALL_COLUMNS.length);
        values.put("userId", userId);
        int count = items.size();
        String where = null;
        for (int ix = 0; ix < count; ix++) {
            VideoAttentItem item = (VideoAttentItem) items.get(ix);
            // State 0 deletes rows with this attentKey, state 1 inserts or replaces the row, and
            // any other state is skipped.
            if (item.attentState == (byte) 0) {
                // The where clause and argument array are built on the first deletion and reused
                // for later ones.
                if (whereArgs == null) {
                    where = "attentKey=?";
                    whereArgs = new String[1];
                }
                whereArgs[0] = item.attentKey;
                this.db.delete("VideoAttent", where, whereArgs);
            } else if (item.attentState == (byte) 1) {
                values.put("attentKey", item.attentKey);
                values.put("content", item.toByteArray("UTF-8"));
                this.db.replace("VideoAttent", null, values);
            }
        }
    }

    public void replaceAll(String userId, ArrayList<VideoAttentItem> items) {
        if (userId == null) {
            userId = "";
        }
        // Removes every row for every user before saving, so afterwards the table holds only the
        // given list.
        this.db.delete("VideoAttent", null, null);
        saveList(userId, items);
    }

    public void clearAll() {
        this.db.delete("VideoAttent", null, null);
    }
}
