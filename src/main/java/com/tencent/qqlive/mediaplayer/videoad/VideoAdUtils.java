package com.tencent.qqlive.mediaplayer.videoad;

import android.content.Context;

import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.utility.AdSetting;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.stat.StatConfig;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Turns the ad videos the ad SDK answered into what the ad players open: one URL an item (single
 * play), or one clip list of all items (joint play, the self player's CLIPMP4 list), either from
 * the items' own URLs or from the local URLs the download proxy gave for them.
 */
public class VideoAdUtils {

	/** One ad video to open: its URL and its length in ms (as the ad items count it). */
	public static class AdPlayUrlInfo {
		private final String playUrl;
		private final long duration;

		AdPlayUrlInfo(String playUrl, long duration) {
			this.playUrl = playUrl;
			this.duration = duration;
		}

		public String getPlayUrl() {
			return playUrl;
		}

		public long getDuration() {
			return duration;
		}
	}

	/** What the download proxy answered for one ad video: its task (data id) and local URL. */
	public static class DwReturnVInfo {
		private final String dataID;
		private final String playUrl;

		DwReturnVInfo(String dataID, String playUrl) {
			this.dataID = dataID;
			this.playUrl = playUrl;
		}

		public String getDataID() {
			return dataID;
		}

		public String getPlayUrl() {
			return playUrl;
		}
	}

	/** Ad requests of this video carry the player's ad channel. */
	public static void setAdConfig(TVK_PlayerVideoInfo videoInfo) {
		AdSetting.setChid(PlayerStrategy.getAdChId());
	}

	/** The device's statistics id, which ad requests carry as their trace id. */
	public static String getMid(Context context) {
		return context == null ? "" : StatConfig.getMid(context);
	}

	private static String onlineUrl(AdVideoItem item) {
		if (item.getUrlList() != null && !item.getUrlList().isEmpty()) {
			return item.getUrlList().get(0);
		}
		return item.getPlayUrl();
	}

	/** The item's URL: the proxy's local one when it gave one for this item, else its own. */
	private static String playUrl(AdVideoItem[] items, int i, List<DwReturnVInfo> dwList) {
		if (dwList != null && i < dwList.size() && dwList.get(i).getPlayUrl() != null
				&& dwList.get(i).getPlayUrl().length() > 0) {
			return dwList.get(i).getPlayUrl();
		}
		return onlineUrl(items[i]);
	}

	/** The request for the download proxy: each ad video with its URL, length and size. */
	public static String PackOnlineUrlForDW(AdVideoItem[] items) {
		StringBuilder xml = new StringBuilder("<ADVLIST>");
		for (AdVideoItem item : items) {
			xml.append("<ADV><URL>").append(escape(onlineUrl(item))).append("</URL><DURATION>")
					.append(item.getIndex()).append("</DURATION><SIZE>").append(item.getFileSize())
					.append("</SIZE></ADV>");
		}
		return xml.append("</ADVLIST>").toString();
	}

	/** The proxy's answer: one ADV element an ad video, with its DATAID and local URL. */
	public static ArrayList<DwReturnVInfo> parseDwXml(String dwXml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ignored) {
		}
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(new InputSource(new StringReader(dwXml)));
		ArrayList<DwReturnVInfo> list = new ArrayList<DwReturnVInfo>();
		NodeList advs = document.getElementsByTagName("ADV");
		for (int i = 0; i < advs.getLength(); i++) {
			Element adv = (Element) advs.item(i);
			list.add(new DwReturnVInfo(text(adv, "DATAID"), text(adv, "URL")));
		}
		return list;
	}

	private static String text(Element parent, String tag) {
		NodeList nodes = parent.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}

	public static List<AdPlayUrlInfo> PackUrlForSinglePlay(AdVideoItem[] items) {
		return PackUrlForSinglePlay(items, null);
	}

	public static List<AdPlayUrlInfo> PackUrlForSinglePlay(AdVideoItem[] items, List<DwReturnVInfo> dwList) {
		List<AdPlayUrlInfo> list = new ArrayList<AdPlayUrlInfo>();
		for (int i = 0; i < items.length; i++) {
			list.add(new AdPlayUrlInfo(playUrl(items, i, dwList), (long) items[i].getIndex()));
		}
		return list;
	}

	public static String PackUrlForJointPlay(AdVideoItem[] items) {
		return PackUrlForJointPlay(items, null);
	}

	/** All items as one clip list; clip lengths in microseconds. */
	public static String PackUrlForJointPlay(AdVideoItem[] items, List<DwReturnVInfo> dwList) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><CLIPMP4><VERSION>2</VERSION><CLIPSINFO>");
		for (int i = 0; i < items.length; i++) {
			xml.append("<CLIPINFO><DURATION>").append((long) items[i].getIndex() * 1000L)
					.append("</DURATION><CLIPSIZE>").append(items[i].getFileSize()).append("</CLIPSIZE><URL>")
					.append(escape(playUrl(items, i, dwList))).append("</URL></CLIPINFO>");
		}
		return xml.append("</CLIPSINFO></CLIPMP4>").toString();
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
