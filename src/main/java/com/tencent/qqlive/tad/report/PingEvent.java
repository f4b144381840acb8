package com.tencent.qqlive.tad.report;

import com.tencent.qqlive.tad.data.TadEmptyItem;
import com.tencent.qqlive.tad.data.TadOrder;
import com.tencent.qqlive.tad.data.TadPojo;
import com.tencent.qqlive.tad.manager.TadConfig;
import com.tencent.qqlive.tad.utils.TadUtil;

/**
 * One ping: the URL TadHttpUtils.ping sends and the order it reports. Exposure and PV go to the
 * exposure URL, clicks to the click URL and mind clicks to the mind URL of TadConfig, each with
 * the ad's ids and server data and the encrypted device data.
 */
public class PingEvent {
	public String url;
	public String oid;

	public PingEvent(String url) {
		this.url = url;
	}

	public static PingEvent fromOrderExp(TadOrder order, boolean isExposure) {
		return from(TadConfig.getInstance().getExposureUrl(), order, isExposure ? TadUtil.EXP_TYPE_VIEW : TadUtil.EXP_TYPE_PV);
	}

	public static PingEvent fromEmptyExp(TadEmptyItem empty, boolean isExposure) {
		return from(TadConfig.getInstance().getExposureUrl(), empty, isExposure ? TadUtil.EXP_TYPE_VIEW : TadUtil.EXP_TYPE_PV);
	}

	public static PingEvent fromOrderClk(TadOrder order) {
		return from(TadConfig.getInstance().getClickUrl(), order, -1);
	}

	public static PingEvent fromOrderMindClk(TadOrder order, String uiymd) {
		PingEvent event = from(TadConfig.getInstance().getMindUrl(), order, -1);
		if (event != null) {
			event.url += "&uiymd=" + TadUtil.urlEncode(uiymd);
		}
		return event;
	}

	private static PingEvent from(String baseUrl, TadPojo ad, int expType) {
		if (ad == null || baseUrl == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder(baseUrl);
		if (!baseUrl.endsWith("?") && !baseUrl.endsWith("&")) {
			builder.append(baseUrl.indexOf('?') < 0 ? '?' : '&');
		}
		builder.append("oid=").append(TadUtil.urlEncode(ad.oid));
		builder.append("&loid=").append(ad.loid);
		builder.append("&loc=").append(TadUtil.urlEncode(ad.loc));
		builder.append("&channel=").append(TadUtil.urlEncode(ad.channel));
		builder.append("&seq=").append(ad.seq).append("&index=").append(ad.index);
		builder.append("&serverdata=").append(TadUtil.urlEncode(ad.serverData));
		builder.append("&requestid=").append(TadUtil.urlEncode(ad.requestId));
		if (expType >= 0) {
			builder.append("&exptype=").append(expType);
		}
		PingEvent event = new PingEvent(TadUtil.createUrl(builder.toString()));
		event.oid = ad.oid;
		return event;
	}
}
