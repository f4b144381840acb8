package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.qq.taf.jce.JceInputStream;
import com.tencent.qqlive.mediaplayer.config.FsCache;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.FilterOption;
import com.tencent.qqlive.ona.protocol.jce.ONAPosterTitle;
import com.tencent.qqlive.ona.protocol.jce.ONASearchPoster;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.RankItem;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.ona.protocol.jce.SearchRankRequest;
import com.tencent.qqlive.ona.protocol.jce.SearchRankResponse;
import com.tencent.qqlive.ona.protocol.jce.SearchRequest;
import com.tencent.qqlive.ona.protocol.jce.SearchResponse;
import com.tencent.qqlive.ona.protocol.jce.SearchSmartRequest;
import com.tencent.qqlive.ona.protocol.jce.SearchSmartResponse;
import com.tencent.qqlive.ona.protocol.jce.TempletItem;
import com.tencent.qqlive.ona.protocol.jce.TempletLine;
import com.tencent.qqlive.ona.protocol.jce.VideoFilter;
import com.tencent.qqlive.ona.protocol.jce.VideoFilterItem;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SearchPagerActivityTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.install();
        StartApp.bindService(DownloadService.class);
    }

    @After
    public void stopBackend() {
        backend.stop();
        FsCache.getInstance().deleteFile("search_his");
    }

    /** Four earlier searches, stored as the search stores them: the history shows all four whole, each a finger high, and so are the suggestions. */
    @Test
    public void theHistoryShowsItsFourEntriesAndTheSuggestionsAFingerHigh() throws Exception {
        FsCache.getInstance().deleteFile("search_his");
        for (String keyword : new String[] {"Alpha", "Bravo", "Charlie", "Delta"}) {
            FsCache.getInstance().putSearchKey("search_his", keyword + "#");
        }
        Activity search = Robolectric.buildActivity(SearchPagerActivity.class, new Intent()).setup().get();
        float finger = 48 * search.getResources().getDisplayMetrics().density;
        Rect drawn = new Rect();
        for (String keyword : new String[] {"Alpha", "Bravo", "Charlie", "Delta"}) {
            View entry = StartApp.waitForText(search, keyword);
            assertTrue(keyword, entry != null && entry.getGlobalVisibleRect(drawn) && drawn.height() == entry.getHeight()
                    && ((View) entry.getParent()).getHeight() >= finger);
        }

        SearchSmartResponse smart = new SearchSmartResponse();
        smart.itemList = new ArrayList<>(List.of("<red>mo</red>on river"));
        backend.answer(ProtocolPackage.getCmdId(new SearchSmartRequest()), smart);
        ((EditText) search.findViewById(R.id.search_edit)).setText("mo");
        View suggestion = StartApp.waitForText(search, "moon river");
        assertTrue(suggestion != null && suggestion.getHeight() >= finger);
    }

    @Test
    public void showsHotRankThenTheResultsOfTheTypedKeyword() throws Exception {
        SearchRankResponse rank = new SearchRankResponse();
        rank.itemList = new ArrayList<>();
        RankItem item = new RankItem();
        item.title = "Hot drama";
        item.position = "1";
        rank.itemList.add(item);
        backend.answer(ProtocolPackage.getCmdId(new SearchRankRequest()), rank);

        Activity search = Robolectric.buildActivity(SearchPagerActivity.class, new Intent()).setup().get();
        StartApp.waitForText(search, "Hot drama");
        List<String> seen = StartApp.visibleTexts(search.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(seen.toString(), seen.contains("Hot drama"));

        SearchResponse found = new SearchResponse();
        found.uiData = new ArrayList<>();
        ONAPosterTitle poster = new ONAPosterTitle();
        poster.title = "Moon river";
        found.uiData.add(new TempletLine("1", "", new TempletItem(2, ProtocolPackage.jceStructToUTF8Byte(poster))));
        backend.answer(ProtocolPackage.getCmdId(new SearchRequest()), found);
        ((EditText) search.findViewById(R.id.search_edit)).setText("moon");
        search.findViewById(R.id.btn_search).performClick();
        SearchRequest sent = null;
        for (long end = System.currentTimeMillis() + 30000; sent == null && System.currentTimeMillis() < end;) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (RequestCommand command : backend.getRequests()) {
                if (command.head.cmdId == ProtocolPackage.getCmdId(new SearchRequest())) {
                    sent = new SearchRequest();
                    sent.readFrom(new JceInputStream(command.body));
                }
            }
        }
        assertEquals("moon", sent.keyWord);
        StartApp.waitForText(search, "Moon river");
        seen = StartApp.visibleTexts(search.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(seen.toString(), seen.contains("Moon river"));
    }

    /** A channel's search page, opened as the channel page opens it, shows that channel's history. */
    @Test
    public void aChannelsSearchShowsItsHistory() throws Exception {
        FsCache.getInstance().putSearchKey("search_his_100", "Alpha#");
        Intent intent = new Intent().putExtra("channelId", "100").putExtra("channelTitle", "Films").putExtra("searchType", 3);
        Activity search = Robolectric.buildActivity(SearchPagerActivity.class, intent).setup().get();
        View entry = StartApp.waitForText(search, "Alpha");
        FsCache.getInstance().deleteFile("search_his_100");
        assertTrue(entry != null);
    }

    @Test
    public void theEndOfTheResultsShowsTheirSecondPage() throws Exception {
        int cmd = ProtocolPackage.getCmdId(new SearchRequest());
        backend.answer(cmd, results("lamp-p2", true, 1, 16));
        // the answer is read after this delay, so page 2 can be registered once its request came
        backend.setDelay(1000);
        Activity search = Robolectric.buildActivity(SearchPagerActivity.class, new Intent()).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("灯塔");
        search.findViewById(R.id.btn_search).performClick();
        for (int i = 0; i < 100 && !asked(cmd, "lamp-p2"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(asked(cmd, "lamp-p2"));
        backend.answer(cmd, results("", false, 17, 19));
        assertTrue(StartApp.waitForText(search, "灯塔 1") != null);
        backend.setDelay(0);

        View screen = search.getWindow().getDecorView();
        View row = null;
        Rect drawn = new Rect();
        // page 2 may still be on its way: the user goes on dragging at the end
        for (int i = 0; i < 30 && (row == null || !row.getGlobalVisibleRect(drawn) || drawn.height() < row.getHeight()); i++) {
            StartApp.dragUp(screen);
            Thread.sleep(100);
            row = StartApp.findText(screen, "灯塔 19");
        }
        // page 2 follows the first page's rows, which stay
        List<String> rows = StartApp.visibleTexts(screen, new ArrayList<String>());
        int last = rows.indexOf("灯塔 16");
        assertTrue(rows.toString(), last > 0 && rows.subList(last, rows.size()).containsAll(List.of("灯塔 17", "灯塔 18", "灯塔 19")));
    }

    /** A poster row's play count shows inside the count line the row shows and hides: a row with no count keeps no blank line for it. */
    @Test
    public void aPosterWithoutPlayCountHasNoCountLine() throws Exception {
        SearchResponse found = new SearchResponse();
        found.uiData = new ArrayList<>();
        for (long count : new long[] {12345, 0}) {
            ONASearchPoster poster = new ONASearchPoster();
            poster.poster = new Poster();
            poster.poster.firstLine = "Moon " + count;
            poster.poster.playCount = count;
            found.uiData.add(new TempletLine("" + count, "" + count, new TempletItem(15, ProtocolPackage.jceStructToUTF8Byte(poster))));
        }
        backend.answer(ProtocolPackage.getCmdId(new SearchRequest()), found);
        Activity search = Robolectric.buildActivity(SearchPagerActivity.class, new Intent()).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("moon");
        search.findViewById(R.id.btn_search).performClick();
        assertTrue(StartApp.waitForText(search, "1.2万") != null);
        View row = StartApp.waitForText(search, "Moon 0");
        while (row.findViewById(R.id.item_viewcount) == null) {
            row = (View) row.getParent();
        }
        assertTrue(!row.findViewById(R.id.item_viewcount).isShown());
    }

    /** Two filter rows, each with a chosen value: a tap on another value of the first searches with both pairs, apart. */
    @Test
    public void aFilterTapSearchesWithEachRowsChoiceApart() throws Exception {
        SearchResponse found = results("", false, 1, 2);
        found.filter = new VideoFilter(new ArrayList<>(List.of(
                new VideoFilterItem("type", new ArrayList<>(List.of(new FilterOption("全部", "0", true), new FilterOption("电影", "1", false))), ""),
                new VideoFilterItem("year", new ArrayList<>(List.of(new FilterOption("2024", "2024", true), new FilterOption("2023", "2023", false))), ""))));
        int cmd = ProtocolPackage.getCmdId(new SearchRequest());
        backend.answer(cmd, found);
        Activity search = Robolectric.buildActivity(SearchPagerActivity.class, new Intent()).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("灯塔");
        search.findViewById(R.id.btn_search).performClick();
        StartApp.tap(StartApp.waitForText(search, "电影"));
        String sent = null;
        for (long end = System.currentTimeMillis() + 30000; sent == null && System.currentTimeMillis() < end;) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (SearchRequest request : sent(cmd)) {
                if (!request.filterValue.isEmpty()) {
                    sent = request.filterValue;
                }
            }
        }
        assertEquals("type=1&year=2024", sent);
    }

    private static SearchResponse results(String next, boolean more, int from, int to) {
        SearchResponse found = new SearchResponse();
        found.uiData = new ArrayList<>();
        for (int n = from; n <= to; n++) {
            ONAPosterTitle poster = new ONAPosterTitle();
            poster.title = "灯塔 " + n;
            found.uiData.add(new TempletLine("" + n, "" + n, new TempletItem(2, ProtocolPackage.jceStructToUTF8Byte(poster))));
        }
        found.pageContext = next;
        found.isHaveNextPage = more;
        return found;
    }

    private boolean asked(int cmd, String pageContext) {
        for (SearchRequest sent : sent(cmd)) {
            if (pageContext.equals(sent.pageContext)) {
                return true;
            }
        }
        return false;
    }

    /** The search requests the backend got, in the order they came. */
    private List<SearchRequest> sent(int cmd) {
        List<SearchRequest> requests = new ArrayList<>();
        for (RequestCommand command : backend.getRequests()) {
            if (command.head.cmdId == cmd) {
                SearchRequest request = new SearchRequest();
                request.readFrom(new JceInputStream(command.body));
                requests.add(request);
            }
        }
        return requests;
    }

}
