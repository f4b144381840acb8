package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.request.APMidasSubscribeRequest;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.IconTagText;
import com.tencent.qqlive.ona.protocol.jce.VIPPayProduct;
import com.tencent.qqlive.ona.protocol.jce.VIPPayProductListRequest;
import com.tencent.qqlive.ona.protocol.jce.VIPPayProductListResponse;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfo;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfoRequest;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfoResponse;
import com.tencent.qqlive.ona.usercenter.activity.Screens;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        backend = new BackendStandIn();
        backend.install();
        StartApp.bindService(DownloadService.class);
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
        vip.vipUserInfo.isVip = false;
        backend.answer(ProtocolPackage.getCmdId(new VipUserInfoRequest()), vip);
        Screens.signInWithQQ(backend);

        TencentVideoPayActivity pay = Robolectric.buildActivity(TencentVideoPayActivity.class,
                new Intent().putExtra("service_type", 1)).setup().get();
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
}
