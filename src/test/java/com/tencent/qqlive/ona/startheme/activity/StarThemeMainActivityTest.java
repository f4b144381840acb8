package com.tencent.qqlive.ona.startheme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.qq.taf.jce.JceInputStream;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeData;
import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeDetailRequest;
import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeDetailResponse;
import com.tencent.qqlive.ona.protocol.jce.StarThemeGroupItem;
import com.tencent.qqlive.ona.protocol.jce.StarThemeGroupListRequest;
import com.tencent.qqlive.ona.protocol.jce.StarThemeGroupListResponse;
import com.tencent.qqlive.ona.protocol.jce.StarThemeGroupMoreRequest;
import com.tencent.qqlive.ona.protocol.jce.StarThemeGroupMoreResponse;
import com.tencent.qqlive.ona.shareui.ShareActivityTest;
import com.tencent.qqlive.ona.startheme.StarThemeHelper;
import com.tencent.qqlive.ona.startheme.StarThemeInfo;
import com.tencent.qqlive.ona.startheme.StarThemeManager;
import com.tencent.qqlive.ona.startheme.view.StarThemeSinglePosterItemView;
import com.tencent.qqlive.ona.usercenter.activity.Screens;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StarThemeMainActivityTest {
    private BackendStandIn backend;
    private String cover;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.install();
        clearLastAction();
        StartApp.bindService(DownloadService.class);
        Bitmap picture = Bitmap.createBitmap(75, 133, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        cover = backend.serveFile("/cover.png", png.toByteArray());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** A fresh process has no last action: the double-click guard must not drop this test's next one. */
    private static void clearLastAction() {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
    }

    private SingleStarThemeData theme(String id, String name) {
        SingleStarThemeData theme = new SingleStarThemeData();
        theme.startThemeId = id;
        theme.name = name;
        theme.groupId = "g5";
        theme.userNum = "12" + id;
        theme.cover_effect_img = theme.recommend_effect_img = theme.pull_effect_img = theme.player_effect_img = cover;
        theme.setting_star_img = cover;
        return theme;
    }

    /** Opens the theme list with one group of two themes, whose "more" leads to the group's page. */
    private Activity openMain() throws Exception {
        StarThemeGroupItem group = new StarThemeGroupItem();
        group.groupId = "g5";
        group.title = "Spring stars";
        group.total = 2;
        group.action = new Action();
        group.action.url = "txvideo://v.qq.com/StarThemeMoreActivity?groupid=g5&title=Spring";
        group.starThemeList = new ArrayList<>();
        group.starThemeList.add(theme("9", "Blossom"));
        group.starThemeList.add(theme("10", "Petal"));
        StarThemeGroupListResponse answer = new StarThemeGroupListResponse();
        answer.groupList = new ArrayList<>();
        answer.groupList.add(group);
        answer.hasNextPage = false;
        backend.answer(ProtocolPackage.getCmdId(new StarThemeGroupListRequest()), answer);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction("txvideo://v.qq.com/StarThemeMainActivity?title=Themes", from);
        ShadowLooper.idleMainLooper();
        Activity main = Robolectric.buildActivity(StarThemeMainActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        List<String> seen = waitFor(main, "Petal");
        assertTrue(seen.toString(), seen.contains("Themes") && seen.contains("Spring stars") && seen.contains("Blossom"));
        return main;
    }

    private static List<String> waitFor(Activity screen, String text) throws Exception {
        List<String> seen = null;
        for (int i = 0; i < 100 && (seen == null || !seen.contains(text)); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            seen = StartApp.visibleTexts(screen.getWindow().getDecorView(), new ArrayList<String>());
        }
        return seen;
    }

    /** Opens the screen that the last tap on from started. */
    private static Activity next(Activity from) throws Exception {
        ShadowLooper.idleMainLooper();
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static boolean drawn(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    /** The preview shows the theme's pictures in its pager and the button that selects it. */
    private static void assertPreviewShown(Activity preview) throws Exception {
        assertTrue(waitFor(preview, "选择明星").contains("选择明星"));
        assertTrue(drawn(preview.findViewById(R.id.select_button)));
        ViewGroup pager = (ViewGroup) preview.findViewById(R.id.viewPager);
        assertTrue(drawn(pager) && pager.getChildCount() > 1);
        boolean pictureDrawn = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            pictureDrawn |= pager.getChildAt(i) instanceof TXImageView && drawn(pager.getChildAt(i));
        }
        assertTrue(pictureDrawn);
    }

    @Test
    public void actionUrlListsThemeGroupsFromTheServer() throws Exception {
        openMain();
    }

    /** A theme's poster is drawn upright, 17 high to 12 wide, as its mark labels are sized. */
    @Test
    public void themePosterIsDrawnUpright() throws Exception {
        Activity main = openMain();
        View poster = StartApp.find(main.getWindow().getDecorView(), StarThemeSinglePosterItemView.class).findViewById(R.id.item_videoicon);
        assertTrue(drawn(poster));
        assertEquals(poster.getWidth() * 17 / 12, poster.getHeight());
    }

    @Test
    public void themePreviewOpensFromTheListAndFromALink() throws Exception {
        Activity main = openMain();
        StartApp.find(main.getWindow().getDecorView(), StarThemeSinglePosterItemView.class).performClick();
        assertPreviewShown(next(main));

        // A link names the theme only: the preview asks the server for its detail.
        SingleStarThemeDetailResponse detail = new SingleStarThemeDetailResponse();
        detail.detail = theme("10", "Petal");
        backend.answer(ProtocolPackage.getCmdId(new SingleStarThemeDetailRequest()), detail);
        clearLastAction();
        ActionManager.startAction("txvideo://v.qq.com/StarThemeSelectPopActivity?starthemeid=10&groupid=g5", main);
        assertPreviewShown(next(main));
        SingleStarThemeDetailRequest sent = new SingleStarThemeDetailRequest();
        for (RequestCommand got : backend.getRequests()) {
            if (got.head.cmdId == ProtocolPackage.getCmdId(sent)) sent.readFrom(new JceInputStream(got.body));
        }
        assertEquals("10", sent.startThemeId);
    }

    @Test
    public void groupMoreListsTheGroupsThemes() throws Exception {
        StarThemeGroupMoreResponse answer = new StarThemeGroupMoreResponse();
        answer.starThemeList = new ArrayList<>();
        answer.starThemeList.add(theme("9", "Blossom"));
        answer.starThemeList.add(theme("10", "Petal"));
        answer.hasNextPage = false;
        backend.answer(ProtocolPackage.getCmdId(new StarThemeGroupMoreRequest()), answer);

        Activity main = openMain();
        clearLastAction();
        main.findViewById(R.id.title_layout).performClick();
        Activity more = next(main);
        List<String> seen = waitFor(more, "Petal");
        assertTrue(seen.toString(), seen.contains("Spring") && seen.contains("Blossom") && seen.contains("129"));
        View petal = StartApp.findText(more.getWindow().getDecorView(), "Petal");
        assertTrue(drawn(petal) && drawn(StartApp.findText(more.getWindow().getDecorView(), "Blossom")));
    }

    @Test
    public void previewShareOpensTheSharePanel() throws Exception {
        SingleStarThemeDetailResponse detail = new SingleStarThemeDetailResponse();
        detail.detail = theme("10", "Petal");
        backend.answer(ProtocolPackage.getCmdId(new SingleStarThemeDetailRequest()), detail);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction("txvideo://v.qq.com/StarThemeSelectPopActivity?starthemeid=10&groupid=g5", from);
        Activity preview = next(from);
        StartApp.tap(StartApp.waitForText(preview, "分享"));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel != null && panel.isShowing() && panel.findViewById(R.id.share_grid) != null);
    }

    /** The preview closed by back reloads the list: a group that now comes with a total of 0 shows its own title, not the rows of the group drawn there before. */
    @Test
    public void aReloadedGroupWithNoTotalDropsTheThemesShownBefore() throws Exception {
        Activity main = openMain();
        StarThemeGroupItem group = new StarThemeGroupItem();
        group.groupId = "g6";
        group.title = "Autumn stars";
        group.starThemeList = new ArrayList<>();
        group.starThemeList.add(theme("11", "Leaf"));
        StarThemeGroupListResponse answer = new StarThemeGroupListResponse();
        answer.groupList = new ArrayList<>();
        answer.groupList.add(group);
        backend.answer(ProtocolPackage.getCmdId(new StarThemeGroupListRequest()), answer);

        StartApp.tap(StartApp.find(main.getWindow().getDecorView(), StarThemeSinglePosterItemView.class));
        // the system hands the preview's back (result 2) to the list
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 2, null);
        List<String> seen = waitFor(main, "Autumn stars");
        assertTrue(seen.toString(), seen.contains("Autumn stars") && !seen.contains("Spring stars") && !seen.contains("Blossom"));
    }

    /** A theme applied before the app restarts still shares its cover effect: WeChat friends get it as the picture. */
    @Test
    public void anAppliedThemeSharesItsCoverAfterARestart() throws Exception {
        // the share panel offers its targets with WeChat and mobile QQ installed
        ShareActivityTest.install("com.tencent.mm", 0x21020001, "6.0");
        ShareActivityTest.install("com.tencent.mobileqq", 0x21020001, "6.0");
        StarThemeManager.getInstance().setCurrentTheme(StarThemeHelper.toStarThemeInfo(theme("9", "Blossom")));
        try {
            // the restarted app holds no manager: it reads the applied theme back from its settings
            ReflectionHelpers.setStaticField(StarThemeManager.class, "instance", null);
            WXAPIFactory.sentRequests.clear();
            Activity main = openMain();
            StartApp.tap(main.findViewById(R.id.share_tv));
            StartApp.tap(StartApp.findText(ShadowDialog.getLatestDialog().findViewById(R.id.share_grid), "微信好友"));
            Screens.waitFor(() -> !WXAPIFactory.sentRequests.isEmpty());
            byte[] thumb = ((SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0)).message.thumbData;
            Bitmap picture = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
            int middle = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
            assertTrue(Integer.toHexString(middle), Math.abs(Color.blue(middle) - 0xcc) < 16 && Math.abs(Color.red(middle) - 0x33) < 16);
        } finally {
            StarThemeInfo none = new StarThemeInfo();
            none.setThemeId(0);
            StarThemeManager.getInstance().setCurrentTheme(none);
            ReflectionHelpers.setStaticField(StarThemeManager.class, "instance", null);
        }
    }

    /** One page of one group holding one theme. */
    private StarThemeGroupListResponse page(String title, String next, boolean more) {
        StarThemeGroupItem group = new StarThemeGroupItem();
        group.groupId = title;
        group.title = title;
        group.total = 1;
        group.starThemeList = new ArrayList<>();
        group.starThemeList.add(theme(title, "Blossom"));
        StarThemeGroupListResponse answer = new StarThemeGroupListResponse();
        answer.groupList = new ArrayList<>();
        answer.groupList.add(group);
        answer.pageContext = next;
        answer.hasNextPage = more;
        return answer;
    }

    private boolean asked(String pageContext) {
        for (RequestCommand got : backend.getRequests()) {
            StarThemeGroupListRequest sent = new StarThemeGroupListRequest();
            if (got.head.cmdId == ProtocolPackage.getCmdId(sent)) {
                sent.readFrom(new JceInputStream(got.body));
                if (pageContext.equals(sent.pageContext)) return true;
            }
        }
        return false;
    }

    /** A short first page that says a next page exists: with no drag, the next page is asked with its page context and comes below. */
    @Test
    public void theNextPageComesBelowTheFirstWithoutADrag() throws Exception {
        int cmd = ProtocolPackage.getCmdId(new StarThemeGroupListRequest());
        backend.answer(cmd, page("Spring stars", "p2", true));
        // each answer is read after this delay, so page 2 is registered once the app asks for it
        backend.setDelay(1000);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction("txvideo://v.qq.com/StarThemeMainActivity?title=Themes", from);
        Activity main = next(from);
        for (int i = 0; i < 200 && !asked("p2"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        backend.answer(cmd, page("Summer stars", "", false));
        List<String> seen = waitFor(main, "Summer stars");
        StartApp.writePng(main.getWindow().getDecorView(), new java.io.File("target/startheme-page2.png"));
        List<String> groups = List.of("Spring stars", "Summer stars");
        assertEquals(seen.toString(), groups, seen.stream().filter(groups::contains).toList());
    }
}
