/*
 * Queues ad reporting work onto one shared PingHandler by posting numbered messages: 2 for ping
 * events, 6 for fill items, 7 for net items, 8 for landing items and 9 for exception reports, with
 * start() and stop() posting 1 and -1. Exposure, PV and mind reports set flags on the ad object
 * before posting, so a second call for the same ad returns early. Exposure and PV reports also
 * post a fill record, coded 999 for exposure and 998 for PV. Only the counterpart matching an
 * order's pvType triggers play-round counting, MMA pings and the show-count update.
 */
package com.tencent.qqlive.tad.report;

import android.text.TextUtils;

import com.tencent.ads.mma.sdk.MmaSdk;
import com.tencent.ads.service.AdConfig;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.tad.cache.TadStat;
import com.tencent.qqlive.tad.data.TadEmptyItem;
import com.tencent.qqlive.tad.data.TadOrder;
import com.tencent.qqlive.tad.data.TadPojo;
import com.tencent.qqlive.tad.manager.TadManager;
import com.tencent.qqlive.tad.utils.TadUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TadPing {
	/**
	 * Fetched once when the class loads; every static method below posts to this same handler.
	 */
	private final static PingHandler HANDLER = PingHandler.get();

	public static void start() {
		HANDLER.sendEmptyMessage(1);
	}

	public static void stop() {
		HANDLER.sendEmptyMessage(-1);
	}

	/**
	 * 上报订单曝光或PV
	 */
	public static void pingExposure(TadOrder order, boolean isExposure) {
		// An empty branch is the early return: null order, or the flag for this report kind is
		// already set.
		if (order == null || (isExposure && order.isExposured) || (!isExposure && order.isPv)) {
		} else {
			PingEvent event = PingEvent.fromOrderExp(order, isExposure);
			if (event != null) {
				boolean report = false;
				if (isExposure) {
					recordDp3FillItem(order, 999);
					order.isExposured = true;
					// pvType 0 makes exposure the counted report; pvType 1 makes PV the counted
					// one. The event itself is posted either way.
					report = (order.pvType == 0);// 需要在pv的情况下，才需要进行曝光的上报
				} else {
					recordDp3FillItem(order, 998);
					order.isPv = true;
					report = (order.pvType == 1);// 需要在曝光的情况下，才需要进行PV的上报
				}
				HANDLER.obtainMessage(2, event).sendToTarget();
				if (report) {
					// 下面的操作一旦执行，代表创建的广告是有效的可以被上报
					event.oid = order.oid;
					// Play rounds are counted only for loid 4.
					if (order.loid == 4) {
						TadManager.addPlayRound(order.loid, order.channel);
					}
					pingMMA(order.mmaExpApiList, order.mmaExpSdkList);// 展示 mma
					TadStat.getInstance().setAdShowTimes(order.oid);// 记录展示次数
				}
			}
		}
	}

	/**
	 * 上报广告点击
	 */
	public static void pingClick(TadOrder order) {
		if (order != null) {
			PingEvent event = PingEvent.fromOrderClk(order);
			if (event != null) {
				HANDLER.obtainMessage(2, event).sendToTarget();
				pingMMA(order.mmaClkApiList, order.mmaClkSdkList);// 点击 mma
			}
		}
	}

	/**
	 * Shares the isExposured flag with pingExposure, so after a mind ping an exposure call on the
	 * same order does nothing, and the reverse.
	 */
	public static void pingMind(TadOrder order, String uiymd) {
		if (order == null || order.isExposured) {
		} else {
			PingEvent event = PingEvent.fromOrderMindClk(order, uiymd);
			if (event != null) {
				order.isExposured = true;
				HANDLER.obtainMessage(2, event).sendToTarget();
			}
		}
	}

	/**
	 * 上报空单曝光或PV
	 */
	public static void pingEmpty(TadEmptyItem empty, boolean isExposure) {
		if (empty == null || (isExposure && empty.isExposured) || (!isExposure && empty.isPv)) {
		} else {
			PingEvent event = PingEvent.fromEmptyExp(empty, isExposure);
			if (event != null) {
				if (isExposure) {
					recordDp3FillItem(empty, 999);
					empty.isExposured = true;
				} else {
					recordDp3FillItem(empty, 998);
					empty.isPv = true;
				}
				// Unlike orders, empty items count a play round on both exposure and PV, with no
				// pvType check.
				if (empty.loid == 4) {
					TadManager.addPlayRound(empty.loid, empty.channel);
				}

				HANDLER.obtainMessage(2, event).sendToTarget();
			}
		}
	}

	/**
	 * 上报媒体监测
	 */
	private static void pingMMA(ArrayList<String> apiUrls, ArrayList<String> sdkUrls) {
		if (!TadUtil.isEmpty(apiUrls)) {
			for (String url : apiUrls) {
				PingEvent event = new PingEvent(url);
				HANDLER.obtainMessage(2, event).sendToTarget();
			}
		}

		if (MediaPlayerConfig.getAdConfig(null).is_use_mma && AdConfig.getInstance().isUseMma()) {
			if (!TadUtil.isEmpty(sdkUrls)) {
				for (String url : sdkUrls) {
					// 需要先初始化
					MmaSdk.getInstance().init(TadUtil.CONTEXT, AdConfig.getInstance().getMmaConfigUrl());
					String ping = MmaSdk.getInstance().getTrackingUrl(url);
					PingEvent event = new PingEvent(ping);
					HANDLER.obtainMessage(2, event).sendToTarget();
				}
			}
		}
	}

	public static void recordDp3FillItem(TadPojo ad, int code) {
		if (ad != null) {
			Dp3FillItem item = new Dp3FillItem(ad, code);
			HANDLER.obtainMessage(6, item).sendToTarget();
		}
	}

	public static void recordDp3FillItem(Dp3FillItem item) {
		if (item != null) {
			HANDLER.obtainMessage(6, item).sendToTarget();
		}
	}

	public static void recordDp3LandingItem(Dp3LandingItem item) {
		if (item != null) {
			HANDLER.obtainMessage(8, item).sendToTarget();
		}
	}

	public static void recordDp3NetItem(String oid, String ns, long t) {
		if (!TextUtils.isEmpty(ns)) {
			Dp3NetItem item = new Dp3NetItem();
			item.setNs(ns);
			item.setSrc(oid);
			item.setT(String.valueOf(t));
			HANDLER.obtainMessage(7, item).sendToTarget();
		}
	}

	public static void pingException(Throwable ex, String description) {
		// Needs at least an exception or a non-empty description. With no exception, only the
		// description is sent as ex_msg.
		if (ex != null || !TextUtils.isEmpty(description)) {
			JSONObject json = new JSONObject();
			try {
				json.put("pf", "aphone");
				json.put("data", TadUtil.getEncryptDataStr());
				json.put("appname", TadUtil.getApkName());
				if (ex == null) {
					json.put("ex_msg", description);
				} else {
					if (ex.getClass() != null) {
						json.put("ex_name", ex.getClass().getName());
					}
					String msg = ex.getMessage() + " " + description;
					if (!TextUtils.isEmpty(msg)) {
						json.put("ex_msg", msg);
					}
					if (ex.getCause() != null) {
						json.put("ex_reason", ex.getCause().toString());
					}
					StackTraceElement[] elements = ex.getStackTrace();
					if (elements != null && elements.length > 0) {
						JSONArray jsonArray = new JSONArray();
						// index grows only for non-null frames, so the JSON array stays dense even
						// when frames are skipped.
						int index = 0;
						for (StackTraceElement e : elements) {
							if (e != null) {
								jsonArray.put(index, e.toString());
								index++;
							}
						}
						json.put("ex_callStackSymbols", jsonArray);
					}
				}
				// JSON errors are swallowed by the catch below, so a failed build posts nothing.
				HANDLER.obtainMessage(9, json.toString()).sendToTarget();
			} catch (Throwable e) {
			}
		}
	}
}
