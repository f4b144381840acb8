/*
 * Builds ad request bodies and queues them on TadHttpService. Splash and stream requests go out at
 * once, while channel requests are batched. requestChannelAd records each new channel and its
 * callback in two static collections; when the batch is empty, it also schedules
 * mergeChannelRequest 500 ms later, which sends one request for every gathered channel and hands
 * the callbacks to its TadHttpResponse. Each request posts JSON from createJsonParam to the lview
 * URL and is tagged with a fresh UUID. loadSplashFodders fills the splash caches on a background
 * thread after a delay.
 */
package com.tencent.qqlive.tad.manager;

import android.text.TextUtils;

import com.tencent.ads.utility.AdSetting;
import com.tencent.qqlive.ona.channel2.PinnedChannelListModel;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;
import com.tencent.qqlive.tad.data.TadOrder;
import com.tencent.qqlive.tad.fodder.TadH5Manager;
import com.tencent.qqlive.tad.fodder.TadImageManager;
import com.tencent.qqlive.tad.fodder.TadVideoManager;
import com.tencent.qqlive.tad.http.TadHttpRequest;
import com.tencent.qqlive.tad.http.TadHttpResponse;
import com.tencent.qqlive.tad.http.TadHttpService;
import com.tencent.qqlive.tad.utils.TLog;
import com.tencent.qqlive.tad.utils.TadUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TadExecutor {

    private static final String TAG = "AdExecutor";

    /**
     * These are the request kinds passed to createJsonParam; the literal 1, 2 and 3 given to
     * TadHttpResponse in this class match them.
     */
    public static final int REQ_AD_TYPE_SPLASH = 1;
    public static final int REQ_AD_TYPE_CHANNEL = 3;
    public static final int REQ_AD_TYPE_STREAM = 2;

    public static void requestSplashAd() {
        TLog.d(TAG, "requestSplashAd");

        TadHttpRequest request = new TadHttpRequest();
        // The same id goes into the encrypted mob field of the body and into the response
        // listener, tying the reply to this request.
        String reqId = TadUtil.getUUID();
        JSONObject value = createJsonParam(REQ_AD_TYPE_SPLASH, null, reqId);
        request.setUrl(TadConfig.getInstance().getLviewUrl());
        request.setPostJson(value.toString());

        request.setListener(new TadHttpResponse(reqId, 1));
        TadHttpService.getInstance().addRequestTask(request);
    }

    public static void requestStreamAd() {
        TLog.d(TAG, "requestStreamAd");

        TadHttpRequest request = new TadHttpRequest();
        ArrayList<String> channels = getChannelList();
        TLog.d(TAG, "channels: " + channels);
        // Since getChannelList returns a non-null list, a stream request is queued only when at
        // least one pinned channel id was found.
        if (channels == null || !channels.isEmpty()) {
            String reqId = TadUtil.getUUID();
            JSONObject value = createJsonParam(REQ_AD_TYPE_STREAM, channels, reqId);
            request.setUrl(TadConfig.getInstance().getLviewUrl());
            request.setPostJson(value.toString());

            request.setListener(new TadHttpResponse(reqId, 2));
            TadHttpService.getInstance().addRequestTask(request);
        }
    }

    /**
     * The pending channel batch is shared by requestChannelAd and mergeChannelRequest; the map
     * holds each listed channel's callback until the merge hands it to the listener.
     */
    private static ArrayList<String> channelList = new ArrayList<>();
    private static HashMap<String, Runnable> channelRequestMap = new HashMap<>();

    public static void requestChannelAd(String channel, Runnable runnable) {
        TLog.d(TAG, "requestChannelAd channel: " + channel);
        // An empty list means no merge is pending, so the first channel of a batch schedules one;
        // calls within the next 500 ms join the same request.
        if (channelList.size() == 0) {
            TadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mergeChannelRequest();
                }
            }, 500L);
        }

        // remove repeat
        if (!channelList.contains(channel)) {
            // A repeated channel keeps its first callback; the runnable passed on the later call
            // is dropped.
            channelList.add(channel);
            channelRequestMap.put(channel, runnable);
        }
    }

    static void mergeChannelRequest() {
        TadHttpRequest request = new TadHttpRequest();

        ArrayList<String> channels = new ArrayList<>(channelList);
        TLog.d(TAG, "mergeChannelRequest channels: " + channels);
        String reqId = TadUtil.getUUID();

        JSONObject value = createJsonParam(REQ_AD_TYPE_CHANNEL, channels, reqId);
        request.setUrl(TadConfig.getInstance().getLviewUrl());
        request.setPostJson(value.toString());

        TadHttpResponse listener = new TadHttpResponse(reqId, 3);
        request.setListener(listener);

        for (String str : channels) {
            Runnable runnable = channelRequestMap.get(str);
            listener.addTag(str);
            listener.addReceiver(runnable);
            // Each callback moves to the listener and leaves the map, and clearing the list after
            // queuing lets the next requestChannelAd start a new batch.
            channelRequestMap.remove(str);
        }

        TadHttpService.getInstance().addRequestTask(request);
        channelList.clear();
    }

    /**
     * Splash gives adtype 2 and a slot with loid "0" plus the screen width and height. Stream with
     * channels [a, b] gives adtype 1, loid "1" and channel "a,b". Channel gives adtype 1, loid
     * "1,4" and the joined channels. A JSONException is logged, and the partly filled object is
     * still returned.
     */
    private static JSONObject createJsonParam(int reqType, ArrayList<String> channels, String reqId) {
        JSONObject jsonObject = new JSONObject();
        try {

            JSONArray jsonArray = new JSONArray();
            JSONObject json = new JSONObject();

            int adType;
            if (reqType == REQ_AD_TYPE_SPLASH) {
                adType = 2;

                json.put("loid", String.valueOf(0));

                json.put("posw", TadUtil.sWidth);
                json.put("posh", TadUtil.sHeight);
                jsonArray.put(json);
            } else {
                if (reqType == REQ_AD_TYPE_STREAM) {
                    adType = 1;

                    json.put("loid", String.valueOf(1));

                    String list = TextUtils.join(",", channels);
                    json.put("channel", list);
                    jsonArray.put(json);
                } else {
                    adType = 1;
                    if (reqType == REQ_AD_TYPE_CHANNEL) {
                        String loidList = TextUtils.join(",", getLoidList());
                        json.put("loid", loidList);

                        String list = TextUtils.join(",", channels);
                        json.put("channel", list);
                        jsonArray.put(json);
                    }
                }
            }

            JSONObject ex = new JSONObject();
            JSONObject mob = new JSONObject();
            String encryptStr = TadUtil.getEncryptDataStr(reqId);
            mob.put("mobstr", encryptStr);
            ex.put("mob", mob);

            jsonObject.put("adtype", adType);
            jsonObject.put("pf", "aphone");
            jsonObject.put("chid", AdSetting.getChid());
            jsonObject.put("appversion", "151020");
            jsonObject.put("slot", jsonArray);
            jsonObject.put("ext", ex);

            String qq = TadUtil.getQq();
            // uin is left out when no QQ number is available, rather than sent empty.
            if (qq != null && !"".equals(qq)) {
                jsonObject.put("uin", qq);
            }
        }
        catch (JSONException e) {
            TLog.e(e.getLocalizedMessage());
        }

        return jsonObject;
    }

    /**
     * 取出频道列表
     * */
    public static ArrayList<String> getChannelList(){
        ArrayList<String> channelList = new ArrayList<>();

        // Ids come from the cached pinned-channel model in item order; if the model is absent, the
        // list is empty.
        PinnedChannelListModel channelListModel = ModelCacheFactory.getPinnedInfoModel();
        if (channelListModel != null) {
            channelListModel.loadFromCache();
            for (ChannelListItem temp : channelListModel.getItems()) {
                channelList.add(temp.id);
            }
        }

        return channelList;
    }

    private static ArrayList<Integer> getLoidList(){
        ArrayList<Integer> loids = new ArrayList<>();
        loids.add(1);
        loids.add(4);
        return loids;
    }

    public static void loadSplashFodders(final ArrayList<TadOrder> orders){
        // The thread is built now but started only when the delayed runnable fires 5000 ms later.
        // Caches are refreshed even when orders is empty, and resources are loaded only for a
        // non-empty list.
        final Thread thread = new Thread() {
            @Override
            public void run() {
                TadImageManager.get().updateCache();
                TadVideoManager.get().updateCache();
                TadH5Manager.get().updateCache();

                if (!TadUtil.isEmpty(orders)) {
                    TLog.d(TAG,"try to load:"+String.valueOf(orders));

                    TadImageManager.get().loadResource(orders);
                    TadVideoManager.get().loadResource(orders);
                    TadH5Manager.get().loadResource(orders);
                }
            }
        };

        TadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                thread.start();
            }
        }, 5000L);
    }
}
