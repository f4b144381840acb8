/*
 * Process-wide cache of live data models under string keys that begin with "PID_" + pid + "_".
 * Each getter builds a key from its arguments plus a type suffix and returns the cached object
 * cast to its class, or creates and stores a new one. Every getter except the multi-camera one
 * returns null without caching for an empty pid; that one checks pollKey instead. clearModelsByPid
 * drops every entry for a pid, and the next getter call builds fresh models.
 */
package com.tencent.qqlive.ona.live;

import android.text.TextUtils;

import com.tencent.qqlive.ona.live.model.LiveCommentListModel;
import com.tencent.qqlive.ona.live.model.LiveGiftManager;
import com.tencent.qqlive.ona.live.model.LiveInfoModel;
import com.tencent.qqlive.ona.live.model.LiveMultiCameraModel;
import com.tencent.qqlive.ona.live.model.LivePollModel;
import com.tencent.qqlive.ona.live.model.LiveShowBillModel;
import com.tencent.qqlive.ona.live.model.LiveVideoListModel;
import com.tencent.qqlive.ona.live.model.RankListModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class LiveModelCache {

	/**
	 * Models of different classes share one map; the suffix in each key keeps them apart, and a
	 * key reused with another class would fail the cast.
	 */
	private static HashMap<String, Object> modelMap = new HashMap<String, Object>();

	/**
	 * The keys are copied first so entries can be removed while looping. The trailing underscore
	 * in the prefix keeps pid "1" from clearing the entries of pid "12".
	 */
	public static void clearModelsByPid(final String pid) {
		if (!TextUtils.isEmpty(pid)) {
			Set<String> modelSet = modelMap.keySet();
			HashSet<String> removeSet = new HashSet<String>();
			removeSet.addAll(modelSet);
			for (String key : removeSet) {
				if (key.startsWith("PID_" + pid + "_")) {
					modelMap.remove(key);
				}
			}
		}
	}
	
	/**
	 * Not cached: each call builds a new LiveGiftManager, and it returns null only when both pid
	 * and identity are empty.
	 */
	public static LiveGiftManager createIdentityModel(final String pid, final int type, final String identity) {
		LiveGiftManager controller = null;
		if (!TextUtils.isEmpty(pid) || !TextUtils.isEmpty(identity)) {
			controller = new LiveGiftManager(pid, type, identity);
		}
		return controller;
	}

	/**
	 * The key holds dataType's string form, dataKey and hotCommentKey, so pid "a" with keys "k"
	 * and "h" gives "PID_a_<type>_k_h_LiveCommentListModel"; null keys appear as "null".
	 */
	public static LiveCommentListModel getCommentListModel(final String pid, final LiveCommentListModel.Type dataType,
			final String dataKey, final String hotCommentKey) {
		LiveCommentListModel listModel = null;
		if (!TextUtils.isEmpty(pid)) {
			final String key = "PID_" + pid + "_" + dataType + "_" + dataKey + "_" + hotCommentKey
					+ "_LiveCommentListModel";
			final Object item = modelMap.get(key);
			if (item != null) {
				listModel = (LiveCommentListModel) item;
			} else {
				listModel = new LiveCommentListModel(dataType, dataKey, hotCommentKey);
				modelMap.put(key, listModel);
			}
		}
		return listModel;
	}

	public static RankListModel getRankListModel(final String pid, final int rankType, final String rankKey) {
		RankListModel model = null;
		if (!TextUtils.isEmpty(pid)) {
			final String key = "PID_" + pid + "_" + rankType + "_" + rankKey + "_LiveGetRankListModel";
			final Object item = modelMap.get(key);
			if (item != null) {
				model = (RankListModel) item;
			} else {
				model = new RankListModel(rankType, rankKey);
				modelMap.put(key, model);
			}
		}
		return model;
	}

	/**
	 * showId goes into the key unchecked, so a null showId appears there as "null".
	 */
	public static LiveShowBillModel getShowBillModel(final String pid, final String showId) {
		LiveShowBillModel model = null;
		if (!TextUtils.isEmpty(pid)) {
			final String key = "PID_" + pid + "_" + showId + "_LiveShowBillModel";
			final Object item = modelMap.get(key);
			if (item != null) {
				model = (LiveShowBillModel) item;
			} else {
				model = new LiveShowBillModel(showId);
				modelMap.put(key, model);
			}
		}
		return model;
	}

	/**
	 * The key ignores pollKey, so the first poll model stored for a pid is returned for any later
	 * pollKey. A new one is created only when none is cached and pollKey is non-empty; otherwise
	 * the result is null.
	 */
	public static LivePollModel getPollModel(final String pid, final String pollKey) {
		LivePollModel model = null;
		if (!TextUtils.isEmpty(pid)) {
			final String key = "PID_" + pid + "_LivePollModel";
			final Object item = modelMap.get(key);
			if (item != null) {
				model = (LivePollModel) item;
			} else if (!TextUtils.isEmpty(pollKey)) {
				model = new LivePollModel(pollKey);
				modelMap.put(key, model);
			}
		}
		return model;
	}

	public static LiveInfoModel getLiveModel(final String pid) {
		LiveInfoModel model = null;
		if (!TextUtils.isEmpty(pid)) {
			final String key = "PID_" + pid + "_LiveModel";
			final Object item = modelMap.get(key);
			if (item != null) {
				model = (LiveInfoModel) item;
			} else {
				model = new LiveInfoModel(pid);
				modelMap.put(key, model);
			}
		}
		return model;
	}

	/**
	 * pollKey is not checked, so a null pollKey gives a key ending in "_null" and a model built
	 * with null.
	 */
	public static LiveVideoListModel getVideoListModel(final String pid, final String pollKey) {
		LiveVideoListModel model = null;
		if (!TextUtils.isEmpty(pid)) {
			final String key = "PID_" + pid + "_LiveVideoListModel_" + pollKey;
			final Object item = modelMap.get(key);
			if (item != null) {
				model = (LiveVideoListModel) item;
			} else {
				model = new LiveVideoListModel(pollKey);
				modelMap.put(key, model);
			}
		}
		return model;
	}

	/**
	 * An empty pid still caches here, for example under "PID__LiveMultiCameraModel_k";
	 * clearModelsByPid skips empty pids, so it does not remove such an entry.
	 */
	public static LiveMultiCameraModel getMultiCameraModel(final String pid, final String pollKey) {
		LiveMultiCameraModel model = null;
		if (!TextUtils.isEmpty(pollKey)) {
			final String key = "PID_" + pid + "_LiveMultiCameraModel_" + pollKey;
			final Object item = modelMap.get(key);
			if (item != null) {
				model = (LiveMultiCameraModel) item;
			} else {
				model = new LiveMultiCameraModel(pollKey);
				modelMap.put(key, model);
			}
		}
		return model;
	}

}
