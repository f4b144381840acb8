package com.tencent.ads.data;

import com.tencent.ads.network.AdUrlBuilder;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.AppEnv;
import com.tencent.ads.utility.XmlUtils;
import com.tencent.ads.view.AdRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Asks the ad id service (AdConfig's adid URL) for the videos of the given ad urls, joined by
 * "|", in the request's format. The XML answer holds the video height and width
 * (root/adgetvid, root/bitrate) and one root/vi per ad: its key (vid), size (fs), MD5 (md5) and
 * play urls (url). The lookup runs in the constructor; no answer gives no entries.
 */
public class AdDataLoader {
	private final ArrayList<AdDataEntry> entries = new ArrayList<AdDataEntry>();
	private String adGetvId;
	private String bitrate;

	public AdDataLoader(AdRequest request, String ids) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("vids", ids);
		params.put("fmt", request.getFmt());
		params.put("pf", AppEnv.getPlatform());
		params.put("requestid", request.getRequestId());
		params.put("guid", request.getGuid());
		AdRequestOptions options = new AdRequestOptions(AdConfig.getInstance().getAdId());
		options.setParams(params);
		options.setTag(request.getRequestId());
		Document document = AdUrlBuilder.fetchDocument(options);
		if (document == null) {
			return;
		}
		adGetvId = XmlUtils.getNodeText(document, "root/adgetvid");
		bitrate = XmlUtils.getNodeText(document, "root/bitrate");
		for (Node node : XmlUtils.getNodes(document, "root/vi")) {
			String size = XmlUtils.getNodeText(node, "fs");
			entries.add(new AdDataEntry(XmlUtils.getTextList(node, "url"), XmlUtils.getNodeText(node, "vid"),
					AdUtils.isNumeric(size) ? Long.parseLong(size) : 0, XmlUtils.getNodeText(node, "md5")));
		}
	}

	public ArrayList<AdDataEntry> getEntries() {
		return entries;
	}

	public ArrayList<AdDataEntry> load() {
		return entries;
	}

	public String getAdGetvId() {
		return adGetvId;
	}

	public String getBitrate() {
		return bitrate;
	}
}
