package com.tencent.qqlive.ona.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;
import com.tencent.qqlive.ona.protocol.jce.ChannelListRequest;
import com.tencent.qqlive.ona.protocol.jce.ChannelListResponse;
import com.tencent.qqlive.ona.protocol.jce.QQVideoJCECmd;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.params.CoreConnectionPNames;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolManagerTest {
    private BackendStandIn backend;
    private int errCode;
    private JceStruct response;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        backend.install();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private void send(JceStruct request) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        int id = ProtocolManager.nextRequestId();
        ProtocolManager.getInstance().send(id, request, (requestId, code, req, rsp) -> {
            errCode = code;
            response = rsp;
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void requestTravelsThroughTheBackendAndBackToTheCallback() throws Exception {
        ChannelListResponse answer = new ChannelListResponse();
        answer.version = 7;
        answer.list = new ArrayList<>();
        ChannelListItem item = new ChannelListItem();
        item.id = "100101";
        item.title = "TV";
        item.action = new Action();
        answer.list.add(item);
        backend.answer(QQVideoJCECmd._ChannelList, answer);
        ChannelListRequest request = new ChannelListRequest();
        request.type = 3;

        send(request);

        assertEquals(0, errCode);
        assertEquals("TV", ((ChannelListResponse) response).list.get(0).title);
        RequestCommand got = backend.getRequests().get(0);
        assertEquals(QQVideoJCECmd._ChannelList, got.head.cmdId);
        ChannelListRequest sent = new ChannelListRequest();
        sent.readFrom(new JceInputStream(got.body));
        assertEquals(3, sent.type);
    }

    @Test
    public void nonZeroResultCodeComesBackWithoutResponse() throws Exception {
        backend.answerResultCode(QQVideoJCECmd._ChannelList, 5);
        send(new ChannelListRequest());
        assertEquals(5, errCode);
        assertNull(response);
    }

    @Test
    public void badFrameIsAnError() throws Exception {
        backend.answerRaw(QQVideoJCECmd._ChannelList, new byte[] {0x13, 0, 0, 0, 9});
        send(new ChannelListRequest());
        assertEquals(-851, errCode);
        assertNull(response);
    }

    @Test
    public void timeoutIsReportedAsSocketTimeout() {
        HttpClientHolder holder = new HttpClientHolder();
        holder.getHttpClient().getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 200);
        backend.setDelay(2000);
        ProtocolTask task = new ProtocolTask(holder, ServerSwitchManager.getInstance().getServer(), 1, 1);
        task.setRequest(new ChannelListRequest());
        final int[] result = {0};
        task.setListener((caller, seq, code, req, head, body) -> result[0] = code);
        task.run();
        assertEquals(-823, result[0]);
    }

    @Test
    public void refusedRequestsHandTheirConnectionBack() {
        // The client keeps 50 connections a server: a refused request must not hold its own.
        HttpClientHolder holder = new HttpClientHolder();
        final int[] result = {0};
        for (int i = 1; i <= 51; i++) {
            ProtocolTask task = new ProtocolTask(holder, ServerSwitchManager.getInstance().getServer(), i, 1);
            task.setRequest(new ChannelListRequest());
            task.setListener((caller, seq, code, req, head, body) -> result[0] = code);
            task.run();
        }
        assertEquals(404, result[0]);
    }
}
