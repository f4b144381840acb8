/*
 * Holds the parameters of one ad request, together with its progress flags, its response object
 * and its callback. Several setters also copy their value into the AdReport in requestInfo or into
 * the AdSessionState singleton, so setting a field has effects beyond this object. fromJson and
 * toJson round-trip only adType, uin, loginCookie, fmt, sdtfrom, platform, pu and guid; vid, cid,
 * playMode and offline are not included. The offline checks combine playMode, adType and offline.
 */
package com.tencent.ads.view;

import android.text.TextUtils;

import com.tencent.ads.data.AdConstants;
import com.tencent.ads.service.AdReport;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdSessionState;
import com.tencent.ads.service.PingHelper;
import com.tencent.ads.utility.AdLog;
import com.tencent.ads.utility.AppEnv;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class AdRequest {
	private String vid;
	private String cid;
	private String fmt;
	private String dtype;
	private int adType;
	private String uin;
	private String loginCookie;
	private String sdtFrom;
	private String platform;
	private int pu;
	private int live;
	private int playMode;
	private int videoDuration;
	private int offline;
	private String extraData;
	private int zIndex;
	private String guid;

	private String requestId;
	private String requestTag;
	private boolean ready = false;
	private boolean inProgress;
	
	private AdResponse adService;	
	private Map<String , String> extraParams;
	private AdPlayerCallback listener;
	
	/**
	 * Keyed by requestId in the constructor; setVid, setPu and setOffline write into it.
	 */
	private AdReport requestInfo = new AdReport();
	
	/**
	 * adType is assigned before anything else, and requestInfo receives the id only after it has
	 * been generated.
	 */
	public AdRequest(String vid, String cid, int adType) {
		this.adType = adType;
		setVid(vid);
		setCid(cid);

		initDefaults();

		try {
			this.requestId = UUID.randomUUID().toString();
		} catch (Throwable t) {
			// The fallback id joins the current time, the device id and a random number, and the
			// failure is reported under that fallback id.
			this.requestId = String.valueOf(System.currentTimeMillis()) + "_"
					+ AppEnv.getDeviceId() + "_" + String.valueOf(Math.random());
			PingHelper.reportException(t, requestId);
		}

		requestInfo.setUserDataKey(requestId);
	}

	/**
	 * Not set here: uin, loginCookie and sdtFrom start as null, while offline, videoDuration and
	 * zIndex start at 0.
	 */
	private void initDefaults() {
		fmt = "hd";
		dtype = "1";
		pu = -1;
		live = 0;
		playMode = 1;
		platform = AdConstants.PLATFORM_VALUE;
		extraData = "";

		guid = "";
	}
	
	public String getRequestId() {
		return requestId;
	}

	/**
	 * requestInfo keeps the user data key that was given to it in the constructor.
	 */
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getVid() {
		return vid;
	}

	public String getCid() {
		return cid;
	}

	public String getFmt() {
		return fmt;
	}

	public String getDtype() {
		return dtype;
	}

	public int getAdType() {
		return adType;
	}

	public void setVid(String vid) {
		this.vid = vid;
		
		requestInfo.setMvid(vid);
	}

	public void setCid(String cid) {
		// A null cid is stored as an empty string, so getCid never returns null.
		if(cid == null) {
			this.cid = "";
		} else {
			this.cid = cid;
		}
	}

	public void setFmt(String fmt) {
		// A null or empty value keeps the current format; "mp4" in any letter case becomes "hd",
		// while a value such as "sd" is kept as given.
		if (!TextUtils.isEmpty(fmt)) {
			if (fmt.equalsIgnoreCase("mp4")) {
				fmt = "hd";
			}

			this.fmt = fmt;
		}
	}

	public void setDtype(String dtype) {
		this.dtype = dtype;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}
	
	public void setUin(String uin) {
		this.uin = uin;
		
		AdSessionState.getInstance().setPageId(uin);
	}
	
	public String getUin() {
		return uin;
	}

	public void setLoginCookie(String loginCookie) {
		this.loginCookie = loginCookie;
		// Order matters here: the cookie is stored and given to the session as its report id
		// before the skey is extracted from it.
		AdSessionState.getInstance().setReportId(loginCookie);

		applyLoginCookie(loginCookie);
	}
	
	public String getLoginCookie() {
		return loginCookie;
	}

	public void setPu(int pu) {
		this.pu = pu;
		
		requestInfo.setPu(pu);
	}
	
	public int getPu() {
		return pu;
	}

	public void setLive(int live) {
		this.live = live;
	}

	public int getLive() {
		return live;
	}
	
	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	public int getPlayMode() {
		return playMode;
	}

	public void setTraceId(String traceId) {
		// A null trace id is ignored; the value is never stored in this object.
		if (traceId != null) {
			AdSessionState.getInstance().setSessionId(traceId);
		}
	}

	public String getRequestTag() {
		return requestTag;
	}

	public void setRequestTag(String requestTag) {
		this.requestTag = requestTag;
	}
	
	public void setRequestTagFromInt(int requestTag) {
		this.requestTag = String.valueOf(requestTag);
	}
	
	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}
	
	public boolean isInProgress() {
		return inProgress;
	}

	public void setInProgress(boolean inProgress) {
		this.inProgress = inProgress;
	}

	public String getSdtFrom() {
		return sdtFrom;
	}

	public void setSdtFrom(String sdtFrom) {
		this.sdtFrom = sdtFrom;
	}
	
	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		// An empty or null value keeps the current platform, which starts as the default from
		// initDefaults.
		if(!TextUtils.isEmpty(platform)) {
			this.platform = platform;
		}
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}
	
	public int getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(int videoDuration) {
		AdLog.d("setVideoDura: " + videoDuration);
		this.videoDuration = videoDuration;
	}
	
	public int getOffline() {
		return offline;
	}

	public void setOffline(int offline) {
		// The value is accepted only if adType is 1 and playMode is 2 when this is called, so both
		// must be set beforehand or the value is silently dropped.
		if(adType == 1 && playMode == 2) {
			this.offline = offline;
			requestInfo.setOfflineStatus(String.valueOf(offline));
		}
	}

	public int getZIndex() {
		return zIndex;
	}
	
	public void setZIndex(int zIndex) {
		AdLog.v("setZCIndex: " + zIndex);
		this.zIndex = zIndex;
	}
	
	public Map<String, String> getExtraParams() {
		return extraParams;
	}

	public void setExtraParams(Map<String, String> extraParams) {
		this.extraParams = extraParams;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;

		AdSessionState.getInstance().setExtra(guid);
	}

	// Picks the value of the last "...skey" cookie entry
	private void applyLoginCookie(String cookie) {
		String skey = "";
		if (cookie != null) {
			for (String t : cookie.split(";")) {
				String[] ary = t.split("=");
				// Entries are split on ";" and then on "=", without trimming; an entry with no "="
				// or with more than one is skipped. For "uin=a; skey=b; p_skey=c" the key " skey"
				// matches, but so does the later "p_skey", so the result is "c".
				if (ary.length == 2 && ary[0] != null && ary[0].endsWith("skey")) {
					skey = ary[1];
				}
			}
		}
		// Always written, so when no match is found, or the cookie is null, the session value
		// becomes an empty string.
		AdSessionState.getInstance().setPageUrl(skey);
	}

	public AdPlayerCallback getListener() {
		return listener;
	}

	public void setListener(AdPlayerCallback listener) {
		this.listener = listener;
	}
	
	public AdResponse getAdService() {
		return adService;
	}

	public void setAdService(AdResponse adService) {
		this.adService = adService;
	}
	
	public AdReport getRequestInfo() {
		return requestInfo;
	}
	
	public boolean isOfflineEnabled() {
		// True exactly when isOfflineType2 or isOfflineType3 is true.
		return (playMode == 2) 
				&& (adType == 1)
				&& ((offline == 2) || (offline == 3));
	}
	
	public boolean isOfflineType2() {
		return (playMode == 2)
				 && (offline == 2)
				 && (adType == 1);
	}
	
	public boolean isOfflineType3() {
		return (playMode == 2) 
				&& (offline == 3)
				&& (adType == 1);
	}

	/**
	 * Returns null for null input and for any parse or type error, never a half-filled request.
	 * The request starts with an empty vid and cid and adType 1, and absent keys keep their
	 * defaults. Values go through the setters, so fmt is normalised and the session-state side
	 * effects happen while parsing.
	 */
	public static AdRequest fromJson(String json) {
		AdRequest request = null;
		if (json != null) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				request = new AdRequest("", "", 1);

				if (jsonObj.has("adType")) {
					request.setAdType(jsonObj.getInt("adType"));
				}
				if (jsonObj.has("uin")) {
					request.setUin(jsonObj.getString("uin"));
				}
				if (jsonObj.has("loginCookie")) {
					request.setLoginCookie(jsonObj.getString("loginCookie"));
				}
				if (jsonObj.has("fmt")) {
					request.setFmt(jsonObj.getString("fmt"));
				}
				if (jsonObj.has("sdtfrom")) {
					request.setSdtFrom(jsonObj.getString("sdtfrom"));
				}
				if (jsonObj.has("platform")) {
					request.setPlatform(jsonObj.getString("platform"));
				}
				if (jsonObj.has("pu")) {
					request.setPu(jsonObj.getInt("pu"));
				}
				if (jsonObj.has("guid")) {
					request.setGuid(jsonObj.getString("guid"));
				}
			} catch (Throwable t) {
				t.printStackTrace();
				request = null;
			}
		}
		return request;
	}

	/**
	 * Android's JSONObject.put drops a key whose value is null, so unset string fields are left
	 * out, and fromJson then keeps its defaults for them. Key names match fromJson, including
	 * lowercase "sdtfrom". Returns null if serialising fails.
	 */
	public String toJson() {
		JSONObject jsonObj = new JSONObject();
		String json = null;
		try {
			jsonObj.put("adType", adType);
			jsonObj.put("uin", uin);
			jsonObj.put("loginCookie", loginCookie);
			jsonObj.put("fmt", fmt);
			jsonObj.put("sdtfrom", sdtFrom);
			jsonObj.put("platform", platform);
			jsonObj.put("pu", pu);
			jsonObj.put("guid", guid);

			json = jsonObj.toString();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return json;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("AdRequest[");
		sb.append("vid=").append(vid);
		sb.append(",cid=").append(cid);
		sb.append(",fmt=").append(fmt);
		sb.append(",id=").append(requestId);
		sb.append(",dtype=").append(dtype);
		sb.append(",adType=").append(adType);
		sb.append(",uin=").append(uin);
		sb.append(",guid=").append(guid);
		sb.append(",loginCookie=").append(loginCookie);
		sb.append(",pu=").append(pu);
		sb.append(",live=").append(live);
		sb.append(",playMode=").append(playMode);
		sb.append(",vDura=").append(videoDuration);
		sb.append(",offline=").append(offline);
		sb.append("]");
		return sb.toString();
	}
}
