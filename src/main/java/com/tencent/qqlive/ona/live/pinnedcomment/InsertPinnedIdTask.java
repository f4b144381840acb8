/*
 * Background job that inserts one row of comment id and exposure time. The table's ON CONFLICT
 * REPLACE key turns a repeated id into a replacement of its row.
 */
package com.tencent.qqlive.ona.live.pinnedcomment;

import android.content.ContentValues;

class InsertPinnedIdTask implements Runnable {
    final ContentValues values;
    final PinnedCommentDb helper;

    InsertPinnedIdTask(PinnedCommentDb helper, ContentValues values) {
        this.helper = helper;
        this.values = values;
    }

    public void run() {
        this.helper.db.insert("pinned_comment_ids", null, this.values);
    }
}
