package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlive.localdb.PlayHistoryDatabase;
import com.tencent.qqlive.model.info.ItemInfo;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlayHistroryActivityTest {
    private BackendStandIn backend;
    /** The records a test saved, taken away after it as a fresh start would not have them (a later player would resume from them). */
    private final ArrayList<WatchRecord> saved = new ArrayList<WatchRecord>();

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.install();
        // A fresh process has no last action: the double-click guard must not drop this test's first one.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
        StartApp.bindService(DownloadService.class);
    }

    @After
    public void stopBackend() {
        backend.stop();
        WatchRecordModel.getInstance().deleteRecords(saved, false);
    }

    @Test
    public void showsTheRecordThePlayerSaved() throws Exception {
        WatchRecord record = new WatchRecord();
        record.cid = "c1";
        record.vid = "v1";
        record.strTime = 60;
        record.totalTime = 600;
        record.poster = new Poster();
        record.poster.firstLine = "Moon River";
        WatchRecordModel.getInstance().uploadRecord(record);
        saved.add(record);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction("txvideo://v.qq.com/PlayHistroryActivity", from);
        ShadowLooper.idleMainLooper();
        Activity history = Robolectric.buildActivity(PlayHistroryActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        List<String> seen = null;
        for (int i = 0; i < 100 && (seen == null || !seen.contains("Moon River")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            seen = StartApp.visibleTexts(history.getWindow().getDecorView(), new ArrayList<String>());
        }
        assertTrue(seen.toString(), seen.contains("Moon River"));
    }

    @Test
    public void mergesLocalAndCloudNewestFirstAndDeletesOnlyTheCheckedOne() throws Exception {
        ItemInfo local = new ItemInfo();
        File video = File.createTempFile("home", ".mp4");
        local.setTitle("17");
        local.setCover("Home movie");
        local.setSubtitle(video.getPath());
        local.setTotal((int) (System.currentTimeMillis() / 1000) - 3600);
        PlayHistoryDatabase.getInstance().insertHistory(local);
        WatchRecord record = new WatchRecord();
        record.vid = "v2";
        record.strTime = 90;
        record.poster = new Poster();
        record.poster.firstLine = "Star Road";
        WatchRecordModel.getInstance().uploadRecord(record);
        saved.add(record);

        PlayHistroryActivity history = Robolectric.buildActivity(PlayHistroryActivity.class, new Intent()).setup().get();
        List<String> seen = null;
        for (int i = 0; i < 100 && (seen == null || !seen.contains("Home movie")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            seen = StartApp.visibleTexts(history.getWindow().getDecorView(), new ArrayList<String>());
        }
        assertTrue(seen.toString(), seen.indexOf("Star Road") >= 0 && seen.indexOf("Star Road") < seen.indexOf("Home movie"));

        StartApp.tap(history.findViewById(R.id.titlebar_delete));
        // a finger on the row in edit mode checks it
        StartApp.tap(StartApp.waitForText(history, "Star Road"));
        StartApp.tap(StartApp.waitForText(history, "删除(1)"));
        assertFalse(WatchRecordModel.getInstance().getHotRecords().contains(record));
        List<String> titles = new ArrayList<>();
        for (ItemInfo info : PlayHistoryDatabase.getInstance().getHistoryList()) {
            titles.add(info.getCover());
        }
        assertTrue(titles.toString(), titles.contains("Home movie"));
        seen = StartApp.visibleTexts(history.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(seen.toString(), seen.contains("Home movie") && !seen.contains("Star Road"));
    }

    @Test
    public void selectAllInEditModeChecksEveryRow() throws Exception {
        for (String title : new String[] {"Blue Lake", "Red Hill"}) {
            WatchRecord record = new WatchRecord();
            record.vid = title;
            record.strTime = 60;
            record.poster = new Poster();
            record.poster.firstLine = title;
            WatchRecordModel.getInstance().uploadRecord(record);
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction("txvideo://v.qq.com/PlayHistroryActivity", from);
        ShadowLooper.idleMainLooper();
        PlayHistroryActivity history = Robolectric.buildActivity(PlayHistroryActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertNotNull(StartApp.waitForText(history, "Red Hill"));
        StartApp.tap(history.findViewById(R.id.titlebar_delete));
        StartApp.tap(StartApp.waitForText(history, "全选"));
        ListView list = (ListView) ((PullToRefreshSimpleListView) history.findViewById(R.id.layout_history_list)).getContentView();
        int shown = 0, checked = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = (CheckBox) list.getChildAt(i).findViewById(R.id.history_choice);
            shown += box != null && box.isShown() && box.getWidth() > 0 ? 1 : 0;
            checked += box != null && box.isShown() && box.getWidth() > 0 && box.isChecked() ? 1 : 0;
        }
        assertTrue(shown >= 2 && checked == shown);
        assertNotNull(StartApp.waitForText(history, "取消全选"));
        // deleting them all leaves no history behind for the other tests
        StartApp.tap(StartApp.waitForText(history, "删除(" + history.records.size() + ")"));
    }

    /** Dragged by finger past its first row, the list's day title stays pinned above the rows. */
    @Test
    public void theDayTitleStaysPinnedOverTheDraggedList() throws Exception {
        for (int i = 0; i < 14; i++) {
            WatchRecord record = new WatchRecord();
            record.vid = "d" + i;
            record.strTime = 60;
            record.poster = new Poster();
            record.poster.firstLine = "Day " + i;
            WatchRecordModel.getInstance().uploadRecord(record);
            saved.add(record);
        }
        PlayHistroryActivity history = Robolectric.buildActivity(PlayHistroryActivity.class, new Intent()).setup().get();
        assertNotNull(StartApp.waitForText(history, "Day 0"));
        StartApp.dragUp(history.findViewById(R.id.layout_history_list));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View title = history.findViewById(R.id.suspend_title_bar).findViewById(R.id.timeline_group_title);
        assertTrue(title.isShown() && title.getHeight() > 0 && history.getString(R.string.today).equals(((TextView) title).getText().toString()));
    }

    /** Closed by its back button, the page hears the record model no more: a record saved later reaches the page opened next, not the closed one. */
    @Test
    public void aClosedPageNoLongerFollowsTheRecords() throws Exception {
        WatchRecord first = new WatchRecord();
        first.vid = "o1";
        first.strTime = 60;
        first.poster = new Poster();
        first.poster.firstLine = "Old film";
        WatchRecordModel.getInstance().uploadRecord(first);
        saved.add(first);
        ActivityController<PlayHistroryActivity> closed = Robolectric.buildActivity(PlayHistroryActivity.class, new Intent()).setup();
        assertNotNull(StartApp.waitForText(closed.get(), "Old film"));
        int shown = closed.get().records.size();
        StartApp.tap(closed.get().findViewById(R.id.titlebar_return));
        assertTrue(closed.get().isFinishing());
        closed.pause().stop().destroy();

        WatchRecord later = new WatchRecord();
        later.vid = "n1";
        later.strTime = 60;
        later.poster = new Poster();
        later.poster.firstLine = "New film";
        WatchRecordModel.getInstance().uploadRecord(later);
        saved.add(later);
        PlayHistroryActivity open = Robolectric.buildActivity(PlayHistroryActivity.class, new Intent()).setup().get();
        assertNotNull(StartApp.waitForText(open, "New film"));
        // whatever reload the model's notice started has ended and reached its page
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 100 && ThreadPoolManager.getInstance().getExecutor().getActiveCount() > 0; i++) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(shown, closed.get().records.size());
    }
}
