package com.tencent.qqlive.tad.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.qqlive.tad.manager.TadConfig;
import com.tencent.qqlive.tad.utils.TadHttpUtils;
import com.tencent.qqlive.tad.utils.TadUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs TadPing's messages on one worker thread: 2 sends a ping, 6, 7 and 8 collect the dp3 fill,
 * net and landing records, which go to the monitor URL in one post when 20 are held or on stop
 * (-1); 9 posts an exception report.
 */
public class PingHandler extends Handler {
	private static final int FLUSH_SIZE = 20;
	private static PingHandler instance;
	private final JSONArray fills = new JSONArray();
	private final JSONArray nets = new JSONArray();
	private final JSONArray landings = new JSONArray();

	public static synchronized PingHandler get() {
		if (instance == null) {
			HandlerThread thread = new HandlerThread("TadPing");
			thread.start();
			instance = new PingHandler(thread);
		}
		return instance;
	}

	private PingHandler(HandlerThread thread) {
		super(thread.getLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case -1:
				flush();
				break;
			case 2:
				TadHttpUtils.ping((PingEvent) msg.obj);
				break;
			case 6:
				Dp3FillItem fill = (Dp3FillItem) msg.obj;
				fills.put(new JSONObject().put("oid", fill.oid).put("loid", fill.loid).put("loc", fill.loc)
						.put("channel", fill.channel).put("code", fill.code));
				break;
			case 7:
				Dp3NetItem net = (Dp3NetItem) msg.obj;
				nets.put(new JSONObject().put("ns", net.getNs()).put("src", net.getSrc()).put("t", net.getT()));
				break;
			case 8:
				Dp3LandingItem landing = (Dp3LandingItem) msg.obj;
				landings.put(new JSONObject().put("oid", landing.oid).put("lt", landing.loadTime).put("st", landing.stayTime));
				break;
			case 9:
				TadHttpUtils.ping(TadConfig.getInstance().getExceptionUrl(), "POST", (String) msg.obj, false);
				break;
			default:
				break;
			}
			if (fills.length() + nets.length() + landings.length() >= FLUSH_SIZE) {
				flush();
			}
		} catch (Throwable e) {
		}
	}

	private void flush() throws Exception {
		if (fills.length() + nets.length() + landings.length() == 0) {
			return;
		}
		JSONObject json = new JSONObject();
		json.put("pf", "aphone");
		json.put("data", TadUtil.getEncryptDataStr());
		json.put("fill", new JSONArray(fills.toString()));
		json.put("net", new JSONArray(nets.toString()));
		json.put("landing", new JSONArray(landings.toString()));
		clear(fills);
		clear(nets);
		clear(landings);
		TadHttpUtils.ping(TadConfig.getInstance().getMonitorUrl(), "POST", json.toString(), false);
	}

	private static void clear(JSONArray array) {
		while (array.length() > 0) {
			array.remove(array.length() - 1);
		}
	}
}
