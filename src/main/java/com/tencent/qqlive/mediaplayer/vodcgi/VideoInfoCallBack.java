package com.tencent.qqlive.mediaplayer.vodcgi;

/**
 * The result of a video info request, by the play id it was made for.
 */
public interface VideoInfoCallBack {

	void onSuccess(int playId, VideoInfo videoInfo);

	void onFailure(int playId, int errCode, VideoInfo videoInfo);

	boolean isCancelled();
}
