package com.tencent.qqlive.tad.http;

import com.tencent.qqlive.tad.data.ChannelAdItem;
import com.tencent.qqlive.tad.data.TadLocItem;
import com.tencent.qqlive.tad.data.TadOrder;
import com.tencent.qqlive.tad.manager.TadManager;
import com.tencent.qqlive.tad.utils.TLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the answer to one ad request (type 1 splash, 2 stream, 3 channel) and hands it to
 * TadManager. The answer is a JSON object: "order" lists the orders, each key naming the
 * TadOrder field it fills ("oid", "resourceUrl0", "timelife", ...); "adList" lists the rotations,
 * each with "loid" (0 splash, 1 stream, 4 focus), "loc", "channel", "date" (a splash day,
 * yyyy-MM-dd), "rot" (order ids, comma-joined), "seq" and "serverData". An empty or unreadable
 * answer means no ad. The receivers added for a channel request run on the UI thread afterwards.
 */
public class TadHttpResponse {
	private static final String TAG = "TadHttpResponse";
	private final String reqId;
	private final int type;
	private final ArrayList<String> tags = new ArrayList<String>();
	private final ArrayList<Runnable> receivers = new ArrayList<Runnable>();

	public TadHttpResponse(String reqId, int type) {
		this.reqId = reqId;
		this.type = type;
	}

	public void addTag(String tag) {
		tags.add(tag);
	}

	public void addReceiver(Runnable receiver) {
		receivers.add(receiver);
	}

	public void onReceived(String json) {
		HashMap<String, TadOrder> orderMap = new HashMap<String, TadOrder>();
		HashMap<String, TadLocItem> splashMap = new HashMap<String, TadLocItem>();
		HashMap<String, ChannelAdItem> channelMap = new HashMap<String, ChannelAdItem>();
		try {
			JSONObject root = new JSONObject(json == null ? "{}" : json);
			JSONArray orders = root.optJSONArray("order");
			for (int i = 0; orders != null && i < orders.length(); i++) {
				TadOrder order = parseOrder(orders.getJSONObject(i));
				if (order.oid != null) {
					orderMap.put(order.oid, order);
				}
			}
			JSONArray list = root.optJSONArray("adList");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject loc = list.getJSONObject(i);
				TadLocItem item = new TadLocItem(loc.optString("rot"), loc.optString("seq"), loc.optString("serverData"));
				item.setLoc(loc.optString("loc"));
				item.setReqId(reqId);
				int loid = loc.optInt("loid");
				if (loid == 0) {
					splashMap.put(loc.optString("date"), item);
					continue;
				}
				String channel = loc.optString("channel");
				ChannelAdItem channelAd = channelMap.get(channel);
				if (channelAd == null) {
					channelAd = new ChannelAdItem();
					channelAd.setChannel(channel);
					channelMap.put(channel, channelAd);
				}
				if (loid == 4) {
					channelAd.setFocusAd(item);
				} else {
					channelAd.setStreamAd(item);
				}
			}
		} catch (Exception e) {
			TLog.d(TAG, "bad ad answer: " + e);
		}

		if (type == 1) {
			TadManager.onSplashReceived(orderMap, splashMap);
		} else {
			TadManager.onChannelReceived(orderMap, channelMap, tags);
			for (Runnable receiver : receivers) {
				if (receiver != null) {
					com.tencent.qqlive.tad.utils.TadUtil.runOnUiThread(receiver, 0);
				}
			}
		}
	}

	private static TadOrder parseOrder(JSONObject json) throws Exception {
		TadOrder order = new TadOrder();
		// the views read these texts as never null: one the answer lacks is empty
		order.title = order.abstractStr = "";
		JSONArray names = json.names();
		for (int i = 0; names != null && i < names.length(); i++) {
			String name = names.getString(i);
			Field field;
			try {
				field = TadOrder.class.getField(name);
			} catch (NoSuchFieldException e) {
				continue;
			}
			Class<?> fieldType = field.getType();
			if (fieldType == String.class) {
				field.set(order, json.getString(name));
			} else if (fieldType == int.class) {
				field.setInt(order, json.getInt(name));
			} else if (fieldType == boolean.class) {
				field.setBoolean(order, json.getBoolean(name));
			} else if (fieldType == ArrayList.class) {
				JSONArray array = json.getJSONArray(name);
				ArrayList<String> values = new ArrayList<String>();
				for (int j = 0; j < array.length(); j++) {
					values.add(array.getString(j));
				}
				field.set(order, values);
			}
		}
		return order;
	}
}
