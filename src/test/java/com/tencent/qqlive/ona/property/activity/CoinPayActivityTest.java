package com.tencent.qqlive.ona.property.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.CoinConsumeItem;
import com.tencent.qqlive.ona.protocol.jce.CoinListRequest;
import com.tencent.qqlive.ona.protocol.jce.CoinListResponse;
import com.tencent.qqlive.ona.protocol.jce.PropertyItemData;
import com.tencent.qqlive.ona.protocol.jce.PropertyMineRequest;
import com.tencent.qqlive.ona.protocol.jce.PropertyMineResponse;
import com.tencent.qqlive.ona.usercenter.activity.Screens;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Coins are bought with diamonds: the page shows each balance in its place and offers a row only to a user with diamonds enough. */
@RunWith(RobolectricTestRunner.class)
public class CoinPayActivityTest {
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = new BackendStandIn();
        backend.install();
        // A fresh process has no last action: the double-click guard must not drop this test's first one.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
        StartApp.bindService(DownloadService.class);
        Screens.signInWithQQ(backend);
    }

    @After
    public void stop() throws Exception {
        Screens.signOut();
        backend.stop();
    }

    @Test
    public void balancesShowInPlaceAndARowCostsDiamonds() throws Exception {
        PropertyMineResponse mine = new PropertyMineResponse();
        mine.myProperty = new ArrayList<PropertyItemData>(Arrays.asList(
                new PropertyItemData(1, "金币", 345), new PropertyItemData(2, "钻石", 12)));
        backend.answer(ProtocolPackage.getCmdId(new PropertyMineRequest()), mine);
        CoinListResponse list = new CoinListResponse();
        list.coinList = new ArrayList<CoinConsumeItem>(Arrays.asList(row(100, 50), row(20, 10)));
        backend.answer(ProtocolPackage.getCmdId(new CoinListRequest()), list);

        CoinPayActivity pay = open();
        TextView diamonds = (TextView) pay.findViewById(R.id.my_diamond_count);
        ListView rows = (ListView) ((PullToRefreshSimpleListView) pay.findViewById(R.id.my_property_coin_list_view)).getContentView();
        Screens.waitFor(() -> "12".contentEquals(diamonds.getText()) && rows.getCount() > rows.getHeaderViewsCount() + 1);
        Screens.assertShown(diamonds);
        TextView coins = (TextView) pay.findViewById(R.id.my_coin_count);
        assertEquals("345", coins.getText().toString());
        Screens.assertShown(coins);

        // The row priced 50 diamonds, with 12: the refusal; the row priced 10: the confirmation.
        int first = rows.getHeaderViewsCount();
        Screens.assertShown(rows.getChildAt(first));
        rows.performItemClick(rows.getChildAt(first), first, rows.getItemIdAtPosition(first));
        Screens.assertShown(dialogText(pay.getString(R.string.property_diamond_insufficient_body)));
        rows.performItemClick(rows.getChildAt(first + 1), first + 1, rows.getItemIdAtPosition(first + 1));
        Screens.assertShown(dialogText("确定兑换20金币吗？"));
    }

    @Test
    public void aPullWhileTheListLoadsAsksForItOnce() throws Exception {
        CoinListResponse list = new CoinListResponse();
        list.coinList = new ArrayList<CoinConsumeItem>(Arrays.asList(row(100, 50)));
        backend.answer(ProtocolPackage.getCmdId(new CoinListRequest()), list);
        backend.answer(ProtocolPackage.getCmdId(new PropertyMineRequest()), new PropertyMineResponse());
        backend.setDelay(2500);

        CoinPayActivity pay = open();
        PullToRefreshSimpleListView pull = (PullToRefreshSimpleListView) pay.findViewById(R.id.my_property_coin_list_view);
        StartApp.pullDown(pull);
        ListView rows = (ListView) pull.getContentView();
        Screens.waitFor(() -> rows.getCount() > rows.getHeaderViewsCount());
        int asked = 0;
        for (com.tencent.qqlive.ona.protocol.jce.RequestCommand command : backend.getRequests()) {
            asked += command.head.cmdId == ProtocolPackage.getCmdId(new CoinListRequest()) ? 1 : 0;
        }
        assertEquals(1, asked);
    }

    private static CoinPayActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.startAction("tvoem://v.qq.com/CoinPayActivity", from);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CoinPayActivity.class, next).setup().visible().get();
    }

    private static CoinConsumeItem row(int count, int price) {
        CoinConsumeItem item = new CoinConsumeItem();
        item.count = count;
        item.price = price;
        item.Description = count + "金币";
        return item;
    }

    private static View dialogText(String text) {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View found = StartApp.findText(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, found);
        return found;
    }
}
