package com.tencent.qqlive.mediaplayer.vodcgi;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.config.ConfigUrl;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.http.RequestParams;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.HttpUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the video info CGI (the back-up host after a failure). The answer is read by
 * VideoInfoCallback and handed to mMainHandler: 1 done, 2 a media key is needed, 0 failed.
 * The answer is "QZOutputJson={...};" with "s" "o" (ok) or "f" (failed, code in "em"), the
 * file in "vl"/"vi" (vid, fn, fvkey, td, fs, st and the servers in "ul"/"ui") and the formats
 * in "fl"/"fi" (id, name, cname, sl 1 for the one answered for, lmt).
 */
class VodInfoProcess$VideoInfoProcess {

	private static final int MODULE_ID = 1;

	final VodInfoProcess mVodInfoProcess;
	final int mVideoInfoProcessPlayId;
	final Handler mMainHandler;
	final VodRequestParas mVodRequestParas;
	final VideoInfoCallBack mVideoInfoProcessCallBack;
	String mRequestUrl = "";
	RequestParams mRequestParams = new RequestParams();
	int mErr85RetryCount = 0;
	int mGetUrlCount = 0;
	boolean mUseBkurl = false;

	VodInfoProcess$VideoInfoProcess(VodInfoProcess process, int playId, Handler handler,
			VodRequestParas vodRequestParas, VideoInfoCallBack callBack) {
		mVodInfoProcess = process;
		mVideoInfoProcessPlayId = playId;
		mMainHandler = handler;
		mVodRequestParas = vodRequestParas;
		mVideoInfoProcessCallBack = callBack;
	}

	int getModuleId() {
		return MODULE_ID;
	}

	private RequestParams getQueryParams() {
		RequestParams params = new RequestParams(mVodRequestParas.getExtraParamsMap());
		params.put("vid", mVodRequestParas.getVid());
		params.put("defn", mVodRequestParas.getFormat());
		params.put("otype", "json");
		params.put("platform", PlayerStrategy.getPlatform());
		params.put("sdtfrom", PlayerStrategy.getSdtfrom());
		params.put("appVer", PlayerStrategy.getPlayerVersion());
		params.put("uin", mVodRequestParas.getUin());
		params.put("dtype", String.valueOf(mVodRequestParas.getDltype()));
		params.put("guid", TencentVideo.getStaGuid());
		params.put("encryptVer", 65 == MediaPlayerConfig.PlayerConfig.encrypt_ver ? "4.1" : "5.1");
		params.put("cKey", VodInfoProcess.genCkey(mVodRequestParas));
		return params;
	}

	private Header[] getHeaders() {
		if (!TextUtils.isEmpty(mVodRequestParas.getLoginCookie())) {
			return new Header[] { new BasicHeader("Cookie", mVodRequestParas.getLoginCookie()),
					new BasicHeader("User-Agent", "qqlive") };
		}
		return new Header[] { new BasicHeader("User-Agent", "qqlive") };
	}

	void execute() {
		mRequestUrl = mUseBkurl ? ConfigUrl.vinfo_cgi_host_bk : ConfigUrl.vinfo_cgi_host;
		mRequestParams = getQueryParams();
		LogUtil.printTag("VodInfoProcess.java", 0, 40, "MediaPlayerMgr", "[getvinfo] url = " + mRequestUrl + "?" + mRequestParams);
		HttpUtils.post(TencentVideo.getApplicationContext(), mRequestUrl, getHeaders(), mRequestParams, null,
				new VideoInfoCallback(this, "UTF-8"));
	}

	VideoInfo parseOutput(String response) throws JSONException {
		JSONObject obj = new JSONObject(HttpUtils.escapeQZOutputJson(response));
		VideoInfo info = new VideoInfo();
		if (!"o".equals(obj.optString("s"))) {
			info.setCgiCode(obj.optInt("em", -1));
			info.setErrMsg(obj.optString("msg"));
			return info;
		}
		JSONArray vi = obj.getJSONObject("vl").getJSONArray("vi");
		JSONObject file = vi.getJSONObject(0);
		info.setVid(file.optString("vid"));
		info.setFileName(file.optString("fn"));
		info.setvKey(file.optString("fvkey"));
		info.setDuration((int) (file.optDouble("td", 0) * 1000));
		info.setFileSize(file.optLong("fs"));
		info.setSt(file.optInt("st"));
		JSONObject ul = file.optJSONObject("ul");
		JSONArray ui = ul == null ? null : ul.optJSONArray("ui");
		for (int i = 0; ui != null && i < ui.length(); i++) {
			JSONObject u = ui.getJSONObject(i);
			VideoInfo.ReferUrl url = new VideoInfo.ReferUrl();
			url.setUrl(u.optString("url"));
			url.setVt(u.optInt("vt"));
			info.getUrlList().add(url);
		}
		JSONObject fl = obj.optJSONObject("fl");
		JSONArray fi = fl == null ? null : fl.optJSONArray("fi");
		for (int i = 0; fi != null && i < fi.length(); i++) {
			JSONObject f = fi.getJSONObject(i);
			VideoInfo.ReferFormat format = new VideoInfo.ReferFormat();
			format.setId(f.optInt("id"));
			format.setName(f.optString("name"));
			format.setCname(f.optString("cname"));
			format.setSl(f.optInt("sl"));
			format.setLmt(f.optInt("lmt"));
			info.getFormatList().add(format);
		}
		return info;
	}

	/**
	 * The play URL is the first server, the file name and its key; false when the answer has
	 * none to build it from.
	 */
	boolean processVideoInfo(VideoInfo info) {
		if (info.getUrlList().isEmpty() || TextUtils.isEmpty(info.getFileName())) {
			info.setCgiCode(-1);
			info.setErrMsg("no url in video info");
			return false;
		}
		String server = info.getUrlList().get(0).getUrl();
		String url = server + info.getFileName();
		if (!TextUtils.isEmpty(info.getvKey())) {
			url = url + "?vkey=" + info.getvKey();
		}
		info.setPlayUrl(url);
		return true;
	}
}
