package com.tencent.qqlive.ona.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchRecordModelTest {

    private static WatchRecord record(String vid, String title) {
        WatchRecord r = new WatchRecord();
        r.cid = "c7";
        r.vid = vid;
        r.strTime = 100;
        r.poster = new Poster();
        r.poster.firstLine = title;
        return r;
    }

    /** Reads what the database holds under the cover, once the background writes are done. */
    private static WatchRecord stored(WatchRecordModel model, String expectedVid) throws Exception {
        WatchRecord found = null;
        for (int i = 0; i < 50; i++) {
            HashMap<String, WatchRecord> rows = new HashMap<>();
            model.storage.loadWatchRecords(null, rows);
            found = rows.get("lid=&cid=c7&vid=");
            if (expectedVid == null ? found == null : found != null && expectedVid.equals(found.vid)) {
                break;
            }
            Thread.sleep(100);
        }
        return found;
    }

    @Test
    public void aLaterEpisodeOfTheSameCoverReplacesTheSavedRecordAndDeleteRemovesIt() throws Exception {
        WatchRecordModel model = WatchRecordModel.getInstance();
        model.uploadRecord(record("v1", "Episode 1"));
        assertEquals("Episode 1", stored(model, "v1").poster.firstLine);
        WatchRecord second = record("v2", "Episode 2");
        model.uploadRecord(second);

        assertEquals("Episode 2", stored(model, "v2").poster.firstLine);
        model.reloadRecords();
        assertEquals("v2", model.getRecord(null, "c7", "v1", null).vid);

        ArrayList<WatchRecord> delete = new ArrayList<>();
        delete.add(model.getRecord(null, "c7", null, null));
        model.deleteRecords(delete, false);
        assertNull(model.getRecord(null, "c7", null, null));
        assertNull(stored(model, null));
    }
}
