/*
 * Public entry point that builds VideoInfo objects from raw arguments, video item data or live
 * item data. Each method first resolves a definition key: the user's setting from SettingManager,
 * or its first listed key when that is empty. In the source and item paths, a key mapped from
 * dtype replaces it whenever VideoDefinition.fromCode recognises the code. Times passed in are
 * multiplied by 1000 before storing, and the item paths set paid to match payable.
 */
package com.tencent.qqlive.ona.player;

import android.text.TextUtils;

import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveVideoItemData;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;

import java.util.ArrayList;

public class VideoInfoFactory {

	public static VideoInfo createBasic(String pid, String playUrl) {
		return VideoInfo.createBasic(pid, playUrl);
	}

	/**
	 * isGoWatch ends up in noWatchHistory, and createSimple fixes playType at 2.
	 */
	public static VideoInfo createFromSource(String vid, String title, String posterUrl, boolean payable,
											 long startTime, int dtype, boolean isGoWatch) {
		String definitionCode = SettingManager.getPlayerDefinition().getKey();
		if (TextUtils.isEmpty(definitionCode)) {
			definitionCode = SettingManager.getPlayerDefinition().getKeys()[0];
		}

		// A null result keeps the settings key, so an unrecognised dtype leaves the user's
		// definition in place.
		if (null != VideoDefinition.fromCode(dtype)) {
			definitionCode = VideoDefinition.fromCode(dtype).getKey();
		}

        // startTime is scaled by 1000, so 90 becomes 90000.
        return VideoInfo.createSimple(vid, title, posterUrl, payable,
                startTime * 1000, definitionCode, isGoWatch);
	}
	
	public static VideoInfo createFromItem(VideoItemData videoItem, 
			String title, String previewUrl, boolean payable, long startTime, int dtype, VideoAttentItem attentItem, ShareItem shareItem) {
		// Passes null as the full item, so the payId slot, which comes from the full item's vid,
		// is an empty string here.
		VideoInfo videoInfo = createFromItemPair(videoItem, null, title, previewUrl, payable, startTime, dtype, attentItem, shareItem);
		videoInfo.setPaid(videoInfo.isPayable());
		return videoInfo;
	}

	public static VideoInfo createFromItemPair(VideoItemData videoItem, VideoItemData fullVideoItem,
			String title, String previewUrl, boolean payable, long startTime, int dtype, VideoAttentItem attentItem, ShareItem shareItem) {
		String definitionCode = SettingManager.getPlayerDefinition().getKey();
		if (TextUtils.isEmpty(definitionCode)) {
			definitionCode = SettingManager.getPlayerDefinition().getKeys()[0];
		}

		if (null != VideoDefinition.fromCode(dtype)) {
			definitionCode = VideoDefinition.fromCode(dtype).getKey();
		}

		// videoItem is dereferenced without a check, so it must be non-null; fullVideoItem may be
		// null and then contributes "". The 1000L factor makes the skip products long arithmetic.
		VideoInfo videoInfo = VideoInfo.createFromParts(videoItem.vid,
				title, payable, videoItem.playCopyRight, videoItem.downloadCopyRight, videoItem.title,
						fullVideoItem != null ? fullVideoItem.vid : "", title, videoItem.DMContentKey, videoItem.isHaveDM, videoItem.DMIsOpen, videoItem.payStatus, previewUrl,
				startTime * 1000, 1000L * videoItem.skipStart, 1000L * videoItem.skipEnd, definitionCode, attentItem, videoItem.poster, videoItem.webPlayUrl,
				videoItem.horizontalPosterImgUrl, videoItem.titleMarkLabelList, videoItem.isHaveInteract, videoItem.isTrailor,
				videoItem, videoItem.isNoStroeWatchedHistory,
				videoItem.watchRecordPoster, videoItem.tryPlayTime, shareItem);

		videoInfo.setPaid(videoInfo.isPayable());
		return videoInfo;
	}
	
	public static VideoInfo createFromLive(LiveVideoItemData liveItem, boolean payable,
                                           VideoAttentItem attentItem, ArrayList<ActorInfo> actors, boolean seriesFlag, String playUrl, ShareItem shareItem) {
		// Live items skip the dtype override and always use the settings definition.
		String definitionCode = SettingManager.getPlayerDefinition().getKey();
		if (TextUtils.isEmpty(definitionCode)) {
			definitionCode = SettingManager.getPlayerDefinition().getKeys()[0];
		}

		// liveItem must be non-null. It is read here but not stored, so setLiveItem is still
		// needed before getStreamId or getPlayState report live data.
		return VideoInfo.createFromLists(liveItem.streamId, liveItem.pid, payable, liveItem.title, liveItem.DMContentKey, liveItem.isHaveDM, liveItem.DMIsOpen, liveItem.payStatus, definitionCode, attentItem,
				liveItem.horizontalPosterImgUrl, liveItem.titleMarkLabelList, actors, liveItem.pid, seriesFlag, playUrl, shareItem);
	}
}
