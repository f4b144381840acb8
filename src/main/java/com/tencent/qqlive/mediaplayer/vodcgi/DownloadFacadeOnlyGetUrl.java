package com.tencent.qqlive.mediaplayer.vodcgi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.httpproxy.FacadeFactory;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IAdvDownloadListener;
import com.tencent.httpproxy.apiinner.IGetvinfoResult;
import com.tencent.httpproxy.apiinner.IPlayListener;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.httpproxy.apiinner.IPrepareListener;
import com.tencent.httpproxy.apiinner.ITimecostReport;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Plays without the download engine: it asks the video info CGI for the play URL and the
 * player opens that URL itself; a finished download asked for offline plays from its file.
 * Downloading, live and ad videos need the engine.
 */
public class DownloadFacadeOnlyGetUrl implements IPlayManager {

	private static final String TAG = "MediaPlayerMgr";
	/**
	 * The download type of this path: the Java download lib (FactoryManager.JAVA_DW_LIB).
	 */
	private static final int DW_TYPE_JAVA_DW_LIB = 3;
	private static DownloadFacadeOnlyGetUrl mInstance = null;

	private IPlayListener mPlayListener = null;
	private String mCookie = "";
	private int mNextPlayId = 0;
	private final SparseArray<GetvinfoResult> mResults = new SparseArray<GetvinfoResult>();
	private final SparseArray<Integer> mErrorCodes = new SparseArray<Integer>();

	public static synchronized DownloadFacadeOnlyGetUrl instance() {
		if (mInstance == null) {
			mInstance = new DownloadFacadeOnlyGetUrl();
		}
		return mInstance;
	}

	public DownloadFacadeOnlyGetUrl() {
	}

	/**
	 * The CGI's answer as the play info the player reads.
	 */
	static class GetvinfoResult implements IGetvinfoResult {
		final VideoInfo mInfo;

		GetvinfoResult(VideoInfo info) {
			mInfo = info;
		}

		public boolean isSuccess() {
			return mInfo.getCgiCode() == 0;
		}

		public String getXml() {
			return "";
		}

		/** In seconds, as the CGI's td gives it: the player's duration task makes milliseconds of it. */
		public int getDuration() {
			return mInfo.getDuration() / 1000;
		}

		public long getFileSize() {
			return mInfo.getFileSize();
		}

		public ArrayList<VideoInfo.ReferFormat> getFormatList() {
			return mInfo.getFormatList();
		}

		public int getDownloadType() {
			return DW_TYPE_JAVA_DW_LIB;
		}

		public int getVideoFormat() {
			return mInfo.getUrlList().isEmpty() ? 0 : 5;
		}

		public String getPlayURL() {
			return mInfo.getPlayUrl();
		}

		public int getPaych() {
			return 0;
		}

		public int getFragmentCount() {
			return 1;
		}

		public VideoInfo.logoInfo getLogoInfo() {
			return mInfo.getLogoInfo();
		}

		public int getErrorCode() {
			return mInfo.getCgiCode();
		}

		public String getClipMp4Xml() {
			return "";
		}

		public String getPlayClipXml() {
			return "";
		}

		public String getPlayClipXmlOnline() {
			return "";
		}

		public String getCDNID() {
			return String.valueOf(mInfo.getFirstCdnId());
		}

		public int getProgType() {
			return 0;
		}
	}

	@Override
	public synchronized int startOnlineOrOfflinePlay(int operatorType, String pid, String cid, String videotype,
			boolean isOffline, boolean ishls, String stringPassword, int openapi, Map<String, String> extraParamsMap)
			throws Exception {
		final int playId = ++mNextPlayId;
		// The answer comes on the caller's looper, once the caller holds this play id: the callers
		// drop an answer whose id is not the one they hold.
		final Handler caller = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
		final VideoInfoCallBack callBack = new VideoInfoCallBack() {
			@Override
			public void onSuccess(final int id, VideoInfo videoInfo) {
				final GetvinfoResult result = new GetvinfoResult(videoInfo);
				synchronized (DownloadFacadeOnlyGetUrl.this) {
					mResults.put(id, result);
				}
				final IPlayListener listener = mPlayListener;
				if (listener != null) {
					caller.post(() -> listener.onPlayInfoData(id, result));
				}
			}

			@Override
			public void onFailure(final int id, final int errCode, VideoInfo videoInfo) {
				LogUtil.printTag("DownloadFacadeOnlyGetUrl.java", 0, 10, TAG, "getvinfo failed, playId: " + id
						+ ", err: " + errCode + ", cgi: " + (videoInfo == null ? 0 : videoInfo.getCgiCode()));
				synchronized (DownloadFacadeOnlyGetUrl.this) {
					mErrorCodes.put(id, errCode);
				}
				final IPlayListener listener = mPlayListener;
				if (listener != null) {
					caller.post(() -> listener.onPlayInfoError(id, errCode));
				}
			}

			@Override
			public boolean isCancelled() {
				synchronized (DownloadFacadeOnlyGetUrl.this) {
					return mErrorCodes.get(playId) != null && mErrorCodes.get(playId) == -1;
				}
			}
		};
		final IDownloadRecord record = isOffline ? FactoryManager.getDownloadManager().getDownloadRecord(
				FacadeFactory.makeDownloadRecordId(pid, videotype)) : null;
		if (record != null && record.getCurrState() == 3 && !TextUtils.isEmpty(record.getVideoPath())) {
			// A finished download plays from its file, with the network or without.
			final VideoInfo local = new VideoInfo();
			local.setPlayUrl(record.getVideoPath());
			callBack.onSuccess(playId, local);
			return playId;
		}
		VodRequestParas paras = new VodRequestParas.VodRequestParasBuilder(pid).format(videotype)
				.loginCookie(mCookie).extraParamsMap(extraParamsMap).build();
		new VodInfoProcess(playId, paras, callBack).execute();
		return playId;
	}

	@Override
	public void setPlayListener(IPlayListener playlistener) {
		mPlayListener = playlistener;
	}

	@Override
	public void setAdvDownloadListener(IAdvDownloadListener callback) {
	}

	@Override
	public void setPrepareListener(IPrepareListener listener) {
	}

	@Override
	public void prepareMP4(int destplayer) {
	}

	@Override
	public int startLivePlay(String pid, String cid, String termially, int type, String strPassword) {
		return -1;
	}

	@Override
	public void stopLivePlay(int playerType) {
	}

	@Override
	public void setCookie(String cookie) {
		mCookie = cookie == null ? "" : cookie;
	}

	@Override
	public boolean isLocalVideo(int playid) {
		return false;
	}

	@Override
	public String[] buildPlayURLMP4Back(int playid) {
		return new String[0];
	}

	@Override
	public synchronized String buildPlayURLMP4(int playid, boolean isoffline) {
		GetvinfoResult result = mResults.get(playid);
		return result == null ? null : result.getPlayURL();
	}

	@Override
	public String buildCaptureImageURLMP4(int playid, boolean onlyonline) {
		return buildPlayURLMP4(playid, false);
	}

	@Override
	public synchronized IGetvinfoResult getVideoInfo(int playerId) {
		return mResults.get(playerId);
	}

	/**
	 * The play ends: its answer is dropped and an answer still to come is not passed on.
	 */
	@Override
	public synchronized void stopPlay(int playid) {
		mResults.remove(playid);
		mErrorCodes.put(playid, -1);
	}

	@Override
	public long getCurrentOffset(int playid) {
		return 0;
	}

	@Override
	public long getTotalOffset(int playid) {
		return 0;
	}

	@Override
	public synchronized int getErrorCode(int playid) {
		Integer code = mErrorCodes.get(playid);
		return code == null ? 0 : code;
	}

	@Override
	public synchronized int setErrorCode(int playid, int errorCode) {
		mErrorCodes.put(playid, errorCode);
		return 0;
	}

	@Override
	public void setPlayCapacity(int vod_player_level) {
	}

	@Override
	public void setOpenApi(String openid, String appid, String accessToken, String apiname) {
	}

	@Override
	public ITimecostReport getTimecostReport(int playid) {
		return null;
	}

	@Override
	public String startAdvPlay(String requestXml) throws Exception {
		throw new Exception("ad videos need the download engine");
	}

	@Override
	public int setNextVid(Context context, String vid, String cid, boolean isAutoPlay, boolean isDownLoad) {
		return -1;
	}

	@Override
	public int setLiveLibraryPath(String buf) {
		return -1;
	}

	/**
	 * The URL a renderer is given: the video info CGI's answer, passed to the play listener as for
	 * a play. The callers pass the cover id before the vid.
	 */
	@Override
	public int getDlnaUrl(int type, String cid, String vid, String format, boolean hls, boolean onlyOfflineUrl,
			String localFilename, Map<String, String> map) {
		try {
			return startOnlineOrOfflinePlay(type, vid, cid, format, onlyOfflineUrl, hls, "", 0, map);
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int getDWType() {
		return DW_TYPE_JAVA_DW_LIB;
	}
}
