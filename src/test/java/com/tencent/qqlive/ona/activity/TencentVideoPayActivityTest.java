package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.request.APMidasSubscribeRequest;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.jsapi.acitvity.H5Activity;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.IconTagText;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.ona.protocol.jce.VIPPayProduct;
import com.tencent.qqlive.ona.protocol.jce.VIPPayProductListRequest;
import com.tencent.qqlive.ona.protocol.jce.VIPPayProductListResponse;
import com.tencent.qqlive.ona.protocol.jce.VipOrderItem;
import com.tencent.qqlive.ona.protocol.jce.VipOrderListRequest;
import com.tencent.qqlive.ona.protocol.jce.VipOrderListResponse;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfo;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfoRequest;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfoResponse;
import com.tencent.qqlive.ona.usercenter.activity.Screens;
import com.tencent.qqlive.ona.usercenter.activity.ShoppingHistoryActivity;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A signed-in user sees the VIP products the backend lists; buying one is answered unpaid and VIP stays off. */
@RunWith(RobolectricTestRunner.class)
public class TencentVideoPayActivityTest {
    private BackendStandIn backend;

    @After
    public void stop() throws Exception {
        Screens.signOut();
        backend.stop();
    }

    @Test
    public void productFromTheBackendIsBoughtUnpaidAndVipStaysOff() throws Exception {
        TencentVideoPayActivity pay = openPay(false);
        ListView prices = (ListView) pay.findViewById(R.id.price_listview);
        Screens.waitFor(() -> prices.getChildCount() > 0);
        View row = prices.getChildAt(0);
        assertEquals("One month", ((TextView) row.findViewById(R.id.price_desc)).getText().toString());
        assertEquals("(30)", ((TextView) row.findViewById(R.id.price_number)).getText().toString());

        APMidasPayAPI.launched.clear();
        row.findViewById(R.id.btn_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the billing answer
        assertEquals("month", ((APMidasSubscribeRequest) APMidasPayAPI.launched.get(0)).productId);
        assertFalse(pay.hasOpenedPage);
        assertFalse(pay.isFinishing());
        assertFalse(LoginManager.getInstance().isVip());
        assertEquals(pay.getString(R.string.no_vip_tips), ((TextView) pay.findViewById(R.id.vip_text)).getText().toString());
    }

    /** A VIP's page names 购买记录 beside its count, clear of the right edge; it and 自动续费 take a finger. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void purchaseHistoryAutoRenewAndTermsAreNamedAndFingerSized() throws Exception {
        TencentVideoPayActivity pay = openPay(true);
        View history = StartApp.waitForText(pay, "购买记录");
        assertNotNull(StartApp.waitForText(pay, "2"));
        View count = pay.findViewById(R.id.shopping_count);
        int[] at = new int[2];
        count.getLocationOnScreen(at); // clear of the scroll bar by the member info page's 12dp
        assertTrue(at[0] + count.getWidth() <= pay.getResources().getDisplayMetrics().widthPixels - 12 * pay.getResources().getDisplayMetrics().density);
        Button renew = (Button) StartApp.waitForText(pay, "自动续费");
        assertTrue(StartApp.fingerSized(pay.findViewById(R.id.shopping_history)));
        assertTrue(StartApp.fingerSized(renew));
        shadowOf(pay).clearNextStartedActivities(); // the sign-in's
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // the header's scroll to its top ends
        StartApp.tap(history);
        assertEquals(ShoppingHistoryActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        int level = renew.getBackground().getLevel();
        View header = pay.findViewById(R.id.content_view);
        StartApp.dragUp(header); // 自动续费 lies below the header's fold
        StartApp.dragUp(header);
        StartApp.tap(renew);
        assertEquals(3 - level, renew.getBackground().getLevel());
        View term = StartApp.waitForText(pay, "会员服务协议");
        assertTrue(StartApp.fingerSized(term));
        StartApp.tap(term);
        assertEquals(H5Activity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    /** A pull down at the top of the page asks the backend for the products again. */
    @Test
    public void aPullDownAtTheTopReloadsTheProducts() throws Exception {
        TencentVideoPayActivity pay = openPay(false);
        ListView prices = (ListView) pay.findViewById(R.id.price_listview);
        Screens.waitFor(() -> prices.getChildCount() > 0);
        int before = productRequests();
        StartApp.pullDown(pay.findViewById(R.id.content_view));
        Screens.waitFor(() -> productRequests() > before);
    }

    private int productRequests() {
        int count = 0;
        for (RequestCommand command : backend.getRequests()) {
            count += command.head.cmdId == ProtocolPackage.getCmdId(new VIPPayProductListRequest()) ? 1 : 0;
        }
        return count;
    }

    private TencentVideoPayActivity openPay(boolean isVip) throws Exception {
        backend = new BackendStandIn();
        backend.install();
        StartApp.bindService(DownloadService.class);
        VipOrderListResponse orders = new VipOrderListResponse();
        orders.orderItemList = new ArrayList<VipOrderItem>();
        orders.total = 2;
        backend.answer(ProtocolPackage.getCmdId(new VipOrderListRequest()), orders);
        VIPPayProductListResponse list = new VIPPayProductListResponse();
        VIPPayProduct product = new VIPPayProduct();
        product.productName = new IconTagText();
        product.productName.text = "One month(30)";
        product.goodSid = "month";
        list.productList = new ArrayList<VIPPayProduct>();
        list.productList.add(product);
        backend.answer(ProtocolPackage.getCmdId(new VIPPayProductListRequest()), list);
        VipUserInfoResponse vip = new VipUserInfoResponse();
        vip.vipUserInfo = new VipUserInfo();
        vip.vipUserInfo.uin = "10001";
        vip.vipUserInfo.isVip = isVip;
        backend.answer(ProtocolPackage.getCmdId(new VipUserInfoRequest()), vip);
        Screens.signInWithQQ(backend);
        return Robolectric.buildActivity(TencentVideoPayActivity.class,
                new Intent().putExtra("service_type", 1)).setup().get();
    }
}
