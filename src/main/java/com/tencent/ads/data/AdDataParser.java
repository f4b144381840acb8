/*
 * Fetches an ad description XML document for one AdRequest and flattens it into AdItem objects
 * plus loose adLoc/adGetv values that callers read through getters. All the work runs from the
 * constructor: parseData first adjusts the play parameters for offline play, then takes a local
 * test file when logging is enabled, otherwise the network response. If a document is obtained,
 * the offline index is read first when required, then parseAdItems builds the items and fills the
 * shared fields. If no document is obtained, every field stays at its default (null or 0).
 */
package com.tencent.ads.data;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.ads.network.AdUrlBuilder;
import com.tencent.ads.offline.OfflineIndexRequest;
import com.tencent.ads.offline.OfflineManager;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.PingHelper;
import com.tencent.ads.utility.AdLog;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.VideoUrlUtil;
import com.tencent.ads.utility.XmlUtils;
import com.tencent.ads.view.AdErrorCode;
import com.tencent.ads.view.AdRequest;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 广告数据解析器
 */
public class AdDataParser {

	/** 广告请求 */
	private AdRequest context;

	/**
	 * Set only when offline cellular play finds no cached vids (EC130); in every other path it
	 * stays null.
	 */
	private AdErrorCode result;

	/** Document对象 */
	private Document document = null;

	/**
	 * Stays null when parsing stops early or no document could be obtained; otherwise it holds an
	 * array in XML order, which may be empty.
	 */
	private AdItem[] adItems;

	/** 服务器地址 */
	private String serverUrl;

	/**
	 * 构造方法
	 */
	public AdDataParser(AdRequest context) {
		// The context must be assigned before parseData, which reads the play mode, vid and
		// request id from it.
		this.context = context;
		adItems = null;
		// The OID from AdConfig is used as the request address in requestDocument.
		serverUrl = AdConfig.getInstance().getOid();
		// Parsing happens inside the constructor, so every getter reflects a finished parse once
		// the object exists.
		parseData(PingHelper.buildPlayParams(context, true));
	}

	public AdErrorCode getResult() {
		return result;
	}

	private String aid;

	private String oaid;

	private String isVip;

	private String adFlag;

	private String duration;

	private String vid2aid;

	private String oid2url;

	private String m3u8;

	private String bitrate;

	private String adGetvId;

	/**
	 * Stays 0 unless adGetv/merged is numeric.
	 */
	private int merged;

	private String tpid;

	private String adSelector;

	private ArrayList<String> breakTimes;

	private ArrayList<IvbInfo> ivbInfos = null;

	/**
	 * 解析数据
	 */
	private void parseData(Map<String, String> params) {
		AdLog.d("parseData: " + context);
		// Only play mode 2 adds the offline parameters; the vids are joined with "_", so cached
		// vids a and b are sent as "a_b".
		if (context.getPlayMode() == 2) {
			if (context.isOfflineType2()) {
				ArrayList<String> vids = VideoUrlUtil.getCachedVids();
				AdLog.d("Lview", "Cellular vids=" + vids);
				if (AdUtils.isEmpty(vids)) {
					// Returns before any request, leaving adItems and every parsed field null.
					result = new AdErrorCode(AdErrorCode.EC130, "network status is cellular, no ad due to no cache");
					AdLog.d("Lview", "EC130");
					return;
				} else {
					AdLog.d("Lview", vids.toString());
					params.put("vids", TextUtils.join("_", vids));
				}
			}
			params.put("offline", String.valueOf(context.getOffline()));
		}

		if (AdLog.enableLog) {
			// With logging on, a local XML file takes priority over the server; a null result
			// falls through to the network request.
			document = loadLocalXml(params.get("ad_type"), context.getVid());
		}

		if (document == null) {
			document = requestDocument(params);
		}

		if (document == null) {
			AdLog.d("VideoInfo doc is null");
		} else {
			// The offline index must be read before the items; it uses the same document field.
			if (context.isOfflineType3()) {
				parseOfflineIndex(context.getAdService());
			}
			adItems = parseAdItems(document);
		}
	}

	/**
	 * Reads <external storage>/tad/<package>/test/<adType>_<vid>.xml, falling back to
	 * <adType>.xml, and creates the directory if it is missing. Any failure is printed and yields
	 * null, so the caller falls back to the network.
	 */
	private Document loadLocalXml(String adType, String vid) {
		Document doc = null;
		DocumentBuilderFactory tmpFactory = DocumentBuilderFactory.newInstance();
		try {
			// Entity references are not expanded while parsing these local files.
			tmpFactory.setExpandEntityReferences(false);
			DocumentBuilder tmpBuilder = tmpFactory.newDocumentBuilder();
			// 读出本地的xml
			String localXmlDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "tad"
					+ File.separator + AdUtils.CONTEXT.getApplicationContext().getPackageName() + File.separator
					+ "test" + File.separator;
			File dir = new File(localXmlDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File localXml = new File(localXmlDir + adType + "_" + vid + ".xml");
			if (!localXml.exists()) {
				localXml = new File(localXmlDir + adType + ".xml");
			}
			if (localXml.exists()) {
				FileInputStream is = new FileInputStream(localXml);
				try {
					doc = tmpBuilder.parse(is);
				} finally {
					// The stream is closed in finally, so a parse exception does not leave the
					// file open.
					is.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doc;
	}

	/**
	 * 解析adLoc节点
	 * @param document Document对象
	 */
	private void parseAdLoc(Document document) {
		// Each value is the text at an absolute XPath under /root/adLoc. It is filled only after
		// the items have been built.
		String xpath;

		xpath = "/root/adLoc/duration";
		duration = XmlUtils.getText(document, xpath);

		xpath = "/root/adLoc/isvip";
		isVip = XmlUtils.getText(document, xpath);

		xpath = "/root/adLoc/adFlag";
		adFlag = XmlUtils.getText(document, xpath);

		xpath = "/root/adLoc/aid";
		aid = XmlUtils.getText(document, xpath);

		xpath = "/root/adLoc/oaid";
		oaid = XmlUtils.getText(document, xpath);

		xpath = "/root/adLoc/vid2aid";
		vid2aid = XmlUtils.getText(document, xpath);

		xpath = "/root/adLoc/tpid";
		tpid = XmlUtils.getText(document, xpath);

		xpath = "/root/adLoc/breakTime/t[*]";
		// The break times are kept as raw strings, one per t element, in document order.
		breakTimes = XmlUtils.getTextList((Node) document, xpath);

		xpath = "/root/adLoc/mult/ivb[*]";
		ArrayList<Node> nodes = XmlUtils.getNodes(document, xpath);
		ivbInfos = parseIvbInfos(nodes);
	}
	
	/**
	 * An ivb node is kept only when both type and time parse as int. A missing or non-numeric
	 * value throws NumberFormatException, and that node is silently dropped.
	 */
	private ArrayList<IvbInfo> parseIvbInfos(ArrayList<Node> nodes) {
		String xpath;
		ArrayList<IvbInfo> ivbInfos = new ArrayList<IvbInfo>();
		for (Node ivb : nodes) {
			try {
				xpath = "ivb/type";
				int type = Integer.parseInt(XmlUtils.getNodeText(ivb, xpath));
				
				xpath = "ivb/time";
				int time = Integer.parseInt(XmlUtils.getNodeText(ivb, xpath));
				
				ivbInfos.add(new IvbInfo(type, time));
			} catch (NumberFormatException e) {
			}
		}
		return ivbInfos;
	}

	/**
	 * 解析adGetv节点
	 */
	private void parseAdGetv(Document document) {
		String xpath;

		xpath = "/root/adGetv/merged";
		String merged = XmlUtils.getText(document, xpath);
		// The numeric check keeps parseInt from throwing, so a missing value leaves merged at its
		// previous value.
		if (AdUtils.isNumeric(merged)) {
			this.merged = Integer.parseInt(merged);
		}

		xpath = "/root/adGetv/oid2url";
		oid2url = XmlUtils.getText(document, xpath);

		xpath = "/root/adGetv/m3u8";
		m3u8 = XmlUtils.getText(document, xpath);

		xpath = "/root/adGetv/br";
		bitrate = XmlUtils.getText(document, xpath);

		xpath = "/root/adGetv/id";
		adGetvId = XmlUtils.getText(document, xpath);
	}

	/**
	 * 解析adList节点中的item节点
	 * @param document Document对象
	 * @return 广告信息Item数据
	 */
	private AdItem[] parseAdItems(Document document) {
		String xpath;

		xpath = "/root/adList/item[*]";
		ArrayList<Node> nodes = XmlUtils.getNodes(document, xpath);
		ArrayList<AdItem> itemList = new ArrayList<AdItem>();
		int loadCount = 1;
		// Created lazily on the first item that has a time_list, then shared by all later items.
		SimpleDateFormat dateFormat = null;

		for (Node itemNode : nodes) {
			// 一些非空字段解析(给与初始值)
			AdItem adItem = new AdItem();
			
			// 广告的唯一id
			xpath = "item/order_id";
			String adId = XmlUtils.getNodeText(itemNode, xpath);

			// Display_code暂时理解成交互的指令
			xpath = "item/display_code";
			String displayCode = XmlUtils.getNodeText(itemNode, xpath);

			// 广告的类型
			xpath = "item/type";
			String adType = XmlUtils.getNodeText(itemNode, xpath);

			// 广告图片的vid
			xpath = "item/image/vid";
			String adUrl = XmlUtils.getNodeText(itemNode, xpath);

			// 广告显示时长
			xpath = "item/duration";
			String duration = XmlUtils.getNodeText(itemNode, xpath);

			// 广告的链接
			xpath = "item/link";
			String landingPageUrl = XmlUtils.getNodeText(itemNode, xpath);

			// 上报的url
			xpath = "item/reportUrl";
			String reportUrl = XmlUtils.getNodeText(itemNode, xpath);

			// 上报时间
			xpath = "item/ReportTime";
			String reportTime = XmlUtils.getNodeText(itemNode, xpath);

			// 广告图片宽度
			xpath = "item/image/width";
			String adWidth = XmlUtils.getNodeText(itemNode, xpath);

			// 广告图片高度
			xpath = "item/image/height";
			String adHeight = XmlUtils.getNodeText(itemNode, xpath);

			// 广告图片的md5
			xpath = "item/image/md5";
			// The md5 element is stored as the click URL, exactly as read.
			String clickUrl = XmlUtils.getNodeText(itemNode, xpath);

			xpath = "item/image/cs";
			String timestamp = XmlUtils.getNodeText(itemNode, xpath);

			// 是否禁止点击
			xpath = "item/no_click";
			String noClick = XmlUtils.getNodeText(itemNode, xpath);

			// 参数，其中可带有richdata
			xpath = "item/params";
			String params = XmlUtils.getNodeText(itemNode, xpath);

			// 所有图片地址
			xpath = "item/image/url[*]";
			ArrayList<String> urlList = XmlUtils.getTextList(itemNode, xpath);

			// 展示时间列表
			xpath = "item/time_list";
			String timeList = XmlUtils.getNodeText(itemNode, xpath);

			// 权重
			xpath = "item/weight";
			String weight = XmlUtils.getNodeText(itemNode, xpath);

			// Each numeric field is forced to a parseable value before the parseInt/parseLong
			// calls below, with 0 as the default and 1 for adId. A missing ReportTime, for
			// example, becomes a ReportItem with time 0.
			if (!AdUtils.isNumeric(reportTime)) {
				reportTime = "0";
			}

			if (!AdUtils.isNumeric(duration)) {
				duration = "0";
			}

			if (!AdUtils.isNumeric(adWidth)) {
				adWidth = "0";
			}

			if (!AdUtils.isNumeric(adHeight)) {
				adHeight = "0";
			}

			if (!AdUtils.isNumeric(adId)) {
				adId = "1";
			}

			if (!AdUtils.isNumeric(timestamp)) {
				timestamp = "0";
			}

			// Empty strings stand in for missing noClick and type, so the setters never receive
			// null.
			if (noClick == null) {
				noClick = "";
			}

			if (adType == null) {
				adType = "";
			}

			// 展示时间
			if (!TextUtils.isEmpty(timeList)) {
				if (dateFormat == null) {
					dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				}
				applyDateRanges(adItem, timeList, dateFormat);
			}

			// 解析上报的URL(其他)
			ReportItem[] reportItemOther = parseReportUrlOther(itemNode);

			// 解析上报的URL(SDK)
			ReportItem[] reportItemSdk = parseReportUrlSdk(itemNode);

			// 解析上报地址(点击)
			ReportClickItem[] clickItems = parseClickReports(itemNode);

			// This is the primary report URL. The reportUrlOther and reportUrlSDK lists are stored
			// separately as report items and extra report items.
			ReportItem ritem = new ReportItem(reportUrl, Integer.parseInt(reportTime));

			// 封装成一个item
			adItem.setAdId(Long.parseLong(adId));
			adItem.setAdType(adType);
			adItem.setAdUrl(adUrl);
			adItem.setTimestamp(Long.parseLong(timestamp));
			adItem.setDuration(Integer.parseInt(duration));
			// The link is stored as the title; parseRichData later reads the cid parameter from
			// this title.
			adItem.setTitle(landingPageUrl);
			adItem.setReportItem(ritem);
			adItem.setReportItems(reportItemOther);
			adItem.setExtraReportItems(reportItemSdk);
			adItem.setClickReportItems(clickItems);
			adItem.setWidth(Integer.parseInt(adWidth));
			adItem.setHeight(Integer.parseInt(adHeight));
			adItem.setClickUrl(clickUrl);
			// The display count is left untouched when weight is absent or non-numeric.
			if (AdUtils.isNumeric(weight)) {
				adItem.setDisplayCount(Integer.parseInt(weight));
			}
			adItem.setNoClick(noClick);
			// The raw params string is stored as the landing page URL and is also the source of
			// the richdata.
			adItem.setLandingPageUrl(params);
			adItem.setUrlList(urlList);
			adItem.setLoadCount(loadCount);
			if ("blur_background".equals(displayCode)) {
				adItem.setNeedsRefresh(true);
			}
			if ("RichMediaFront".equals(displayCode)) {
				adItem.setRichMedia(true);
			}
			// Rich data runs last, so its fields add to or override what was set above for this
			// item.
			parseRichData(adItem, params);

			AdLog.v("Lview", "itemList.add " + adItem);
			itemList.add(adItem);
			loadCount++;
		}

		// The document-level fields are filled only here, after the items, so they stay null when
		// no document was obtained.
		parseAdLoc(document);
		parseAdGetv(document);

		xpath = "/root/adList/adSelector";
		adSelector = XmlUtils.getText(document, xpath);

		return itemList.toArray(new AdItem[itemList.size()]);
	}

	/**
	 * 解析orders所需的数据
	 */
	private boolean parseOfflineIndex(AdResponse service) {
		if (service instanceof OfflineIndexRequest) {
			OfflineIndexRequest offlineIndexRequest = (OfflineIndexRequest) service;
			// 拿vid2
			String xpath = "/root/indexList/r90";
			String vid2 = XmlUtils.getText(document, xpath);
			if (!TextUtils.isEmpty(vid2)) {
				offlineIndexRequest.setVid2(vid2);
			}

			xpath = "/root/indexList/index[*]";
			ArrayList<Node> nodes = XmlUtils.getNodes(document, xpath);

			// The loop runs when index nodes exist, or when r90 is empty even with no nodes; in
			// that second case an empty list is stored.
			if (!AdUtils.isEmpty(nodes) || TextUtils.isEmpty(vid2)) {
				ArrayList<OfflineManager.Index> indexlist = new ArrayList<OfflineManager.Index>();
				for (Node node : nodes) {
					xpath = "index/adtype";
					String adtype = XmlUtils.getNodeText(node, xpath);
					OfflineManager.Index index = OfflineManager.Index
							.create(XmlUtils.getNodeText(node, "index/sum"), XmlUtils.getNodeText(node, "index/lcount"), adtype, XmlUtils
									.getNodeText(node, "index/orders"));
					// Index.create may return null; those nodes are skipped and do not count
					// toward the result.
					if (null != index) {
						indexlist.add(index);
					}
				}
				offlineIndexRequest.setIndexList(indexlist);
				return !indexlist.isEmpty();
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 设置日期的范围
	 * @param ad				广告
	 * @param timeList			时间的内容
	 * @param dateFormat		日期的格式
	 */
	private void applyDateRanges(AdItem ad, String timeList, SimpleDateFormat dateFormat) {
		if (ad == null || dateFormat == null) {
			return;
		}

		String[] times = timeList.split(";");
		if (times == null || times.length == 0) {
			return;
		}

		Date startDate;
		Date endDate;
		long endMillis;
		long now = System.currentTimeMillis();
		for (String time : times) {
			if (TextUtils.isEmpty(time)) {
				continue;
			}
			String[] startEnd = time.split("~");
			// A piece without exactly one "~" is skipped.
			if (startEnd == null || startEnd.length != 2) {
				continue;
			}
			try {
				startDate = dateFormat.parse(startEnd[0]);
				endDate = dateFormat.parse(startEnd[1]);
				// One day is 86,400,000 ms, so a window whose start and end fall on the same day
				// stays open for that whole day.
				endMillis = endDate.getTime() + 1000 * 60 * 60 * 24; // 结束的那天23:59:59都有效
				// A window is dropped when it ends before or at its start, or when its extended
				// end has already passed.
				if (endMillis <= startDate.getTime() || endMillis <= now) {
					// 如果结束时间小于开始时间或者结束时间在现在前面，忽略该时间段
					continue;
				}
				ad.addDisplayTime(startDate.getTime());
				ad.addDisplayTime(endMillis);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	/**
	 * 解析上报的URL(其他)
	 * @param parent 父Node
	 * @return 一个items数据
	 */
	private ReportItem[] parseReportUrlOther(Node parent) {
		ArrayList<Node> nodes = XmlUtils.getChildNodes(parent, "item/reportUrlOther/reportitem[*]");
		ArrayList<ReportItem> list = new ArrayList<ReportItem>();

		for (Node node : nodes) {
			// 上报地址URL
			String url = XmlUtils.getNodeText(node, "reportItem/url");
			// 上报时间
			String time = XmlUtils.getNodeText(node, "reportItem/reporttime");

			if (url != null && time != null && AdUtils.isNumeric(time)) {
				list.add(new ReportItem(url, Integer.parseInt(time)));
			}
		}

		return list.toArray(new ReportItem[list.size()]);
	}

	/**
	 * 解析上报的URL(SDK)
	 * @param parent 父Node
	 * @return 一个items数据
	 */
	private ReportItem[] parseReportUrlSdk(Node parent) {

		ArrayList<Node> nodes = XmlUtils.getChildNodes(parent, "item/reportUrlSDK/reportitem[*]");
		ArrayList<ReportItem> list = new ArrayList<ReportItem>();

		for (Node node : nodes) {

			// 上报地址URL
			String url = XmlUtils.getNodeText(node, "reportItem/url");

			// 上报时间
			String time = XmlUtils.getNodeText(node, "reportItem/reporttime");

			if (url != null && time != null && AdUtils.isNumeric(time)) {
				list.add(new ReportItem(url, Integer.parseInt(time)));
			}
		}

		return list.toArray(new ReportItem[list.size()]);
	}

	/**
	 * 解析上报地址(点击)
	 * @param node 节点
	 * @return 点击报告数组
	 */
	private ReportClickItem[] parseClickReports(Node node) {
		ArrayList<Node> nodes = XmlUtils.getChildNodes(node, "item/clickReportUrlOther/reportitem[*]");
		ArrayList<ReportClickItem> clickReportItems = new ArrayList<ReportClickItem>();
		for (Node n : nodes) {
			String url = XmlUtils.getNodeText(n, "reportItem/url");
			String source = XmlUtils.getNodeText(n, "reportItem/reporttype");
			String kind = XmlUtils.getNodeText(n, "reportItem/clicktype");
			if (url == null || source == null || !AdUtils.isNumeric(source) || !AdUtils.isNumeric(kind)) {
				// 去除异常
				continue;
			}

			ReportClickItem clickItem = new ReportClickItem();
			clickItem.setKind(Integer.parseInt(kind));
			clickItem.setSource(Integer.parseInt(source));
			clickItem.setUrl(url);
			clickReportItems.add(clickItem);
		}
		return clickReportItems.toArray(new ReportClickItem[clickReportItems.size()]);
	}

	/**
	 * Reads the richdata parameter from params, URL-decodes it as UTF-8 and parses it as JSON;
	 * only its plugins object sets fields. Any exception ends parsing quietly, so setters already
	 * applied stay and later plugin fields are skipped.
	 */
	private void parseRichData(AdItem adItem, String params) {
		if (adItem == null || TextUtils.isEmpty(params)) {
			return;
		}

		String richData = AdUtils.getValueFromLink(params, "richdata");
		if (TextUtils.isEmpty(richData)) {
			return;
		}

		try {
			richData = URLDecoder.decode(richData, "utf-8");
			AdLog.v("richData: " + richData);
			JSONObject richDataJson = new JSONObject(richData);
			if (richDataJson.has("plugins")) {
				// plugins is read as a string and parsed again as its own JSON object.
				JSONObject pluginsJson = new JSONObject(richDataJson.getString("plugins"));
				if (pluginsJson.has("open_url_type")) {
					adItem.setOpenUrlType(pluginsJson.getString("open_url_type"));
				}
				if (pluginsJson.has("click_text_desc")) {
					adItem.setClickText(pluginsJson.getString("click_text_desc"));
				}
				if (pluginsJson.has("creative_click_map")) {
					String json = pluginsJson.getString("creative_click_map");
					JSONObject map = new JSONObject(json);
					// The creative ID (cid) comes from the title, which holds the item link. Its
					// entry in creative_click_map is appended to the template URL. A missing key
					// throws, which stops the remaining plugins.
					String key = AdUtils.getValueFromLink(adItem.getTitle(), "cid");
					json = map.getString(key);
					adItem.setMiddlePage(AdConfig.getInstance().getTemplateUrl() + json);
				}
				if (pluginsJson.has("fullscreen_click")) {
					if ("Y".equals(pluginsJson.getString("fullscreen_click"))) {
						adItem.setMuted(true);
					}
				}
				if (pluginsJson.has("share_landing_page")) {
					JSONObject slpJson = pluginsJson.optJSONObject("share_landing_page");
					if (slpJson != null) {
						String isCustom = slpJson.optString("is_custom");
						if ("Y".equals(isCustom)) {
							boolean isIllegal = false;
							String iconUrl = slpJson.optString("logo");
							// Share info is set only when logo, title, abstract and url are all
							// non-empty.
							isIllegal = isIllegal || TextUtils.isEmpty(iconUrl);
							String title = slpJson.optString("title");
							isIllegal = isIllegal || TextUtils.isEmpty(title);
							String abstractString = slpJson.optString("abstract");
							isIllegal = isIllegal || TextUtils.isEmpty(abstractString);
							String landingPage = slpJson.optString("url");
							isIllegal = isIllegal || TextUtils.isEmpty(landingPage);
							if (!isIllegal) {
								adItem.setShareInfo(new AdShareInfo(iconUrl, title, abstractString, landingPage));
							}
						}
					}
				}
				if (pluginsJson.has("isdownload")) {
					String isDownload = pluginsJson.getString("isdownload");
					// Only "1" or "2" create download info, and that value becomes actionType; the
					// other download keys are read only in this case.
					if ("1".equals(isDownload) || "2".equals(isDownload)) {
						adItem.setHasDownloadItem(true);
						AdDownloadInfo downloadInfo = new AdDownloadInfo();
						adItem.setDownloadItem(downloadInfo);
						downloadInfo.actionType = Integer.parseInt(isDownload);
						if (pluginsJson.has("pname")) {
							downloadInfo.packageName = pluginsJson.getString("pname");
						}
						if (pluginsJson.has("versioncode")) {
							String versionCode = pluginsJson.getString("versioncode");
							// A non-numeric version code leaves versionCode at its default.
							if (AdUtils.isNumeric(versionCode)) {
								downloadInfo.versionCode = Integer.parseInt(versionCode);
							}
						}
						if (pluginsJson.has("channelid")) {
							downloadInfo.channelId = pluginsJson.getString("channelid");
						}
						if (pluginsJson.has("autodownload")) {
							String autoDonwload = pluginsJson.getString("autodownload");
							if ("1".equals(autoDonwload)) {
								downloadInfo.autoDownload = true;
							}
						}
						if (pluginsJson.has("autoinstall")) {
							String autoInstall = pluginsJson.getString("autoinstall");
							if ("1".equals(autoInstall)) {
								downloadInfo.autoInstall = true;
							}
						}
						if (pluginsJson.has("appname")) {
							downloadInfo.appName = pluginsJson.getString("appname");
						}
						if (pluginsJson.has("appdownloadurl")) {
							downloadInfo.downloadUrl = pluginsJson.getString("appdownloadurl");
						}
						if (pluginsJson.has("applogourl")) {
							downloadInfo.logoUrl = pluginsJson.getString("applogourl");
						}
					}
				}
				if (pluginsJson.has("richMediaUrl")) {
					adItem.setRichMediaUrl(pluginsJson.getString("richMediaUrl"));
				}
				if (pluginsJson.has("safeInterface")) {
					if ("Y".equalsIgnoreCase(pluginsJson.getString("safeInterface"))) {
						adItem.setEnabled(true);
					}
				}
				if (pluginsJson.has("trueview")) {
					if ("Y".equalsIgnoreCase(pluginsJson.getString("trueview"))) {
						adItem.setTrueView(true);
					}
				}
                // optJSONObject returns null when the key is absent or not an object, so this
                // block is skipped without throwing.
                JSONObject adselector = pluginsJson.optJSONObject("adselector");
                if (adselector != null) {
                    String imageUrl = adselector.optString("image_url");
                    String text = adselector.optString("text");
                    adItem.setSelectorUrl(imageUrl);
                    adItem.setSelectorText(text);
                }
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The request is built for serverUrl with the params, marked as cached and preferred, and
	 * tagged with the request id. Offline type 3 or ready requests get priority 10000. It returns
	 * the parsed document, or null.
	 */
	private Document requestDocument(Map<String, String> params) {
		AdRequestOptions options = new AdRequestOptions(serverUrl);
		options.setCached(true);
		options.setPreferred(true);
		options.setParams(params);
		if (context.isOfflineType3() || context.isReady()) {
			options.setPriority(10000);
		}
		options.setTag(context.getRequestId());
		return AdUrlBuilder.fetchDocument(options); // 解析后的document
	}

	public AdItem[] getAdItems() {
		return adItems;
	}

	public String getAid() {
		return aid;
	}

	public String getOaid() {
		return oaid;
	}

	public String getIsVip() {
		return isVip;
	}

	public String getAdFlag() {
		return adFlag;
	}

	public String getDuration() {
		return duration;
	}

	public String getVid2aid() {
		return vid2aid;
	}

	public String getOid2url() {
		return oid2url;
	}

	public String getM3u8() {
		return m3u8;
	}

	public String getBitrate() {
		return bitrate;
	}

	public String getAdGetvId() {
		return adGetvId;
	}

	public int getMerged() {
		return merged;
	}

	public String getTpid() {
		return tpid;
	}

	/**
	 * Case-insensitive "Y"; null or any other value gives false.
	 */
	public boolean isAdSelector() {
		return "Y".equalsIgnoreCase(adSelector);
	}

	public ArrayList<String> getBreakTimes() {
		return breakTimes;
	}

	public ArrayList<IvbInfo> getIvbInfos() {
		return ivbInfos;
	}

}
