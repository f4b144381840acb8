package com.tencent.qqlive.mediaplayer.live;

import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

import java.util.Map;

/**
 * Asks the live info CGI for a stream's play URL, definitions and pay state.
 */
public interface IGetLiveInfo {

	/**
	 * The answer, on a pool thread: succeed with the info, or failed with what came back (its
	 * ret code tells why).
	 */
	interface OnGetLiveInfoListener {
		void onGetLiveInfoSucceed(LiveProgInfo liveProgInfo);

		void onGetLiveInfoFailed(LiveProgInfo liveProgInfo);
	}

	void setOnGetLiveInfoListener(OnGetLiveInfoListener listener);

	void inquireInfo(TVK_UserInfo userInfo, String progId, String definition, Map<String, String> extra);

	void getDlnaUrl(TVK_UserInfo userInfo, String progId, String definition, Map<String, String> extra);
}
