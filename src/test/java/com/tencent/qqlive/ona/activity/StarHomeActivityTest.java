package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.qq.taf.jce.JceInputStream;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CoverDataList;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.KVItem;
import com.tencent.qqlive.ona.protocol.jce.ONAStarIntroduction;
import com.tencent.qqlive.ona.protocol.jce.ONAStarList;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.ona.protocol.jce.StarHomeRequest;
import com.tencent.qqlive.ona.protocol.jce.StarHomeResponse;
import com.tencent.qqlive.ona.protocol.jce.TempletItem;
import com.tencent.qqlive.ona.protocol.jce.TempletLine;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StarHomeActivityTest {
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.install();
        // A fresh process has no last action: the double-click guard must not drop this test's first one.
        ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", 0L);
        StartApp.bindService(DownloadService.class);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void actionUrlShowsTheStarFromTheServer() throws Exception {
        StarHomeResponse answer = new StarHomeResponse();
        answer.actorInfo = new ActorInfo();
        answer.actorInfo.actorName = "Lin Mei";
        ONAStarIntroduction intro = new ONAStarIntroduction();
        intro.starInfo = answer.actorInfo;
        intro.kvItemList = new ArrayList<>();
        KVItem born = new KVItem();
        born.itemValue = "Born in a small town";
        intro.kvItemList.add(born);
        answer.uiData = new ArrayList<>();
        answer.uiData.add(new TempletLine());
        answer.uiData.get(0).item = new TempletItem(19, ProtocolPackage.jceStructToUTF8Byte(intro));
        backend.answer(ProtocolPackage.getCmdId(new StarHomeRequest()), answer);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction("txvideo://v.qq.com/StarHomeActivity?actorId=a7&actorName=Lin", from);
        ShadowLooper.idleMainLooper();
        Activity star = Robolectric.buildActivity(StarHomeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        List<String> seen = null;
        for (int i = 0; i < 100 && (seen == null || !seen.contains("Born in a small town")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            seen = StartApp.visibleTexts(star.getWindow().getDecorView(), new ArrayList<String>());
        }
        assertTrue(seen.toString(), seen.contains("Born in a small town"));
        assertEquals("Lin Mei", ((TextView) star.findViewById(R.id.titlebar_name)).getText().toString());
        StarHomeRequest sent = new StarHomeRequest();
        for (RequestCommand command : backend.getRequests()) {
            if (command.head.cmdId == ProtocolPackage.getCmdId(sent)) {
                sent.readFrom(new JceInputStream(command.body));
            }
        }
        assertEquals("a7", sent.actorId);

        // A second action within half a second (of the wall clock) is dropped as a double click.
        Thread.sleep(500);
        ActionManager.startAction("txvideo://v.qq.com/StarHomeActivity?jumpData=Introduction;intro;1;About", star);
        ShadowLooper.idleMainLooper();
        Activity about = Robolectric.buildActivity(StarIntrodutionActivity.class, shadowOf(star).getNextStartedActivity()).setup().get();
        seen = StartApp.visibleTexts(about.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(seen.toString(), seen.contains("About") && seen.contains("Lin Mei") && seen.contains("Born in a small town"));
    }

    /** The star's films line opens the more-covers page: its title bar is a row at the top, back beside the title, the films below it. */
    @Test
    public void theStarsFilmsOpenUnderATitleRow() throws Exception {
        StarHomeResponse answer = new StarHomeResponse();
        answer.actorInfo = new ActorInfo();
        answer.actorInfo.actorName = "Lin Mei";
        CoverItemData film = new CoverItemData();
        film.cid = "f1";
        film.poster = new Poster();
        film.poster.firstLine = "Night Train";
        answer.uiData = new ArrayList<>();
        answer.coverDataMap = Collections.singletonMap("films", new CoverDataList(new ArrayList<>(Collections.singletonList(film)), "", 0, true));
        backend.answer(ProtocolPackage.getCmdId(new StarHomeRequest()), answer);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction("txvideo://v.qq.com/StarHomeActivity?actorId=a8&actorName=Lin", from);
        ShadowLooper.idleMainLooper();
        Activity star = Robolectric.buildActivity(StarHomeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        StartApp.waitForText(star, "Lin Mei");
        Thread.sleep(500); // the double-click guard (wall clock)
        ActionManager.startAction("txvideo://v.qq.com/StarHomeActivity?jumpData=CoverDataList;films;0;Films", star);
        ShadowLooper.idleMainLooper();
        Activity films = Robolectric.buildActivity(CommonMoreCoverActivity.class, shadowOf(star).getNextStartedActivity()).setup().get();
        Rect title = drawn(StartApp.waitForText(films, "Films"));
        Rect back = drawn(films.findViewById(R.id.titlebar_return));
        Rect poster = drawn(StartApp.waitForText(films, "Night Train"));
        assertTrue(back + " " + title, back.right <= title.left && back.top < title.bottom && title.top < back.bottom);
        assertTrue(title + " " + poster, title.top < 100 && title.bottom <= poster.top && back.bottom <= poster.top);
    }

    private static Rect drawn(View view) {
        Rect rect = new Rect();
        assertTrue(view != null && view.getGlobalVisibleRect(rect));
        return rect;
    }

    /** Opens the star a7 by its action URL, as the server answers it, and waits for the star's name in the title bar. */
    private StarHomeActivity openStar(StarHomeResponse answer) throws Exception {
        answer.actorInfo = new ActorInfo();
        answer.actorInfo.actorName = "Lin Mei";
        backend.answer(ProtocolPackage.getCmdId(new StarHomeRequest()), answer);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction("txvideo://v.qq.com/StarHomeActivity?actorId=a7&actorName=Lin", from);
        ShadowLooper.idleMainLooper();
        StarHomeActivity star = Robolectric.buildActivity(StarHomeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 100 && !"Lin Mei".contentEquals(((TextView) star.findViewById(R.id.titlebar_name)).getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", 0L);
        return star;
    }

    @Test
    public void moreActorsShowTheStarListsActors() throws Exception {
        ONAStarList cast = new ONAStarList();
        cast.dataKey = "cast";
        cast.starList = new ArrayList<>();
        for (String name : new String[] {"Wu Lei", "Zhou Xun"}) {
            ActorInfo actor = new ActorInfo();
            actor.actorName = name;
            actor.action = new Action();
            actor.action.url = "txvideo://v.qq.com/StarHomeActivity?actorId=" + name;
            cast.starList.add(actor);
        }
        StarHomeResponse answer = new StarHomeResponse();
        answer.uiData = new ArrayList<>();
        answer.uiData.add(new TempletLine());
        answer.uiData.get(0).item = new TempletItem(4, ProtocolPackage.jceStructToUTF8Byte(cast));
        StarHomeActivity star = openStar(answer);
        // the star page's actor cell ends with the name: no blank lines under it
        View name = StartApp.waitForText(star, "Zhou Xun");
        assertTrue(name != null && name.getBottom() == ((View) name.getParent()).getHeight());
        // and the list holds no blank title strip above its cells
        View cells = star.findViewById(R.id.video_list_view);
        assertTrue(cells.getTop() == ((View) cells.getParent()).getPaddingTop());

        ActionManager.startAction("txvideo://v.qq.com/StarHomeActivity?jumpData=StarList;cast;1;Cast", star);
        ShadowLooper.idleMainLooper();
        Activity more = Robolectric.buildActivity(CommonMorePortraitActivity.class, shadowOf(star).getNextStartedActivity()).setup().get();
        View actor = StartApp.waitForText(more, "Zhou Xun");
        assertTrue(StartApp.visibleTexts(more.getWindow().getDecorView(), new ArrayList<String>()).toString(),
                StartApp.waitForText(more, "Wu Lei") != null && actor != null);
        View portrait = ((View) actor.getParent()).findViewById(R.id.voice_image);
        assertTrue(portrait.getWidth() > 0 && portrait.getHeight() > 0);
    }

    @Test
    public void relatedVideosRowsShowTheirPosters() throws Exception {
        Poster poster = new Poster();
        poster.firstLine = "Long night";
        CoverItemData cover = new CoverItemData();
        cover.cid = "c1";
        cover.poster = poster;
        CoverDataList films = new CoverDataList();
        films.coverList = new ArrayList<>();
        films.coverList.add(cover);
        StarHomeResponse answer = new StarHomeResponse();
        answer.uiData = new ArrayList<>();
        answer.coverDataMap = new HashMap<>();
        answer.coverDataMap.put("films", films);
        openStar(answer);

        // Nothing in the app starts this screen: the Intent holds the extras the star home hands its cover lists.
        Intent intent = new Intent().putExtra("actorId", "a7").putExtra("dataKey", "films").putExtra("uiType", 1).putExtra("title", "Films");
        Activity related = Robolectric.buildActivity(StarRelatedVideosActivity.class, intent).setup().get();
        View title = StartApp.waitForText(related, "Long night");
        assertTrue(StartApp.visibleTexts(related.getWindow().getDecorView(), new ArrayList<String>()).toString(), title != null);
        View row = title;
        while (row.findViewById(R.id.img_withtag) == null) {
            row = (View) row.getParent();
        }
        // the poster's picture, not only its frame: unsized it is drawn 1 px high
        View image = row.findViewById(R.id.img_withtag).findViewById(R.id.item_videoicon);
        assertTrue(image.getWidth() > 1 && image.getHeight() > 1 && image.isShown());
    }
}
