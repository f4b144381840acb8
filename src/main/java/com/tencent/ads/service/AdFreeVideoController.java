/*
 * Keeps an AdFreeVideoInfo per video id, holding an expiry date, a break time list and an ivb
 * list. Entries live in a ConcurrentHashMap mirrored to the SharedPreferences file adFreeInterval,
 * where each one is Java-serialized and hex-encoded by encodeInfo. decodeInfo reverses that when
 * getInstance first loads the file, and entries already expired are skipped. getVideoInfo and
 * updateVideoInfo do nothing while AdConfig's ad-free interval is 0. Otherwise lookups drop
 * expired entries, and each change rewrites the whole file through saveVideoInfos. AdUtils.CONTEXT
 * must be set before the first getInstance call.
 */
package com.tencent.ads.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.ads.data.IvbInfo;
import com.tencent.ads.utility.AdLog;
import com.tencent.ads.utility.AdUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdFreeVideoController {

	private static AdFreeVideoController instance = null;
	/**
	 * Static, but assigned only in loadVideoInfos, which getInstance runs once; saveVideoInfos
	 * depends on that having happened.
	 */
	private static SharedPreferences prefs;
	private ConcurrentHashMap<String, AdFreeVideoInfo> videoInfos;

	private AdFreeVideoController() {
	}

	/**
	 * Synchronized, so concurrent first calls create and load a single instance.
	 */
	public synchronized static AdFreeVideoController getInstance() {
		if (instance == null) {
			instance = new AdFreeVideoController();
			instance.loadVideoInfos();
		}
		return instance;
	}

	private void loadVideoInfos() {
		prefs = AdUtils.CONTEXT.getSharedPreferences("adFreeInterval",
				Context.MODE_PRIVATE);
		videoInfos = new ConcurrentHashMap<String, AdFreeVideoInfo>();
		// Each key is a vid and each value a hex string. Non-string values, entries that fail to
		// decode, and entries whose expiry is null or not after now are left out of the map.
		Map<String, ?> allInfos = prefs.getAll();
		if (allInfos != null) {
			for (Map.Entry<String, ?> entry : allInfos.entrySet()) {
				Object encodeInfo = entry.getValue();
				if (encodeInfo != null && (encodeInfo instanceof String)) {
					AdFreeVideoInfo info = decodeInfo((String) encodeInfo);
					if (info != null) {
						Date expDate = info.getExpDate();
						if (expDate != null
								&& expDate.compareTo(new Date()) > 0) {
							String vid = entry.getKey();
							AdLog.d(
									"AdFreeVideoController",
									"initVideoInfo: vid: " + vid + " expDate: "
											+ info.getExpDate() + " breakTL: "
											+ info.getBreakTimeList());
							videoInfos.put(vid, info);
						}
					}
				}
			}
		}
	}

	public AdFreeVideoInfo getVideoInfo(String vid) {
		// An interval of 0 turns the feature off, so stored entries are ignored too.
		if (AdConfig.getInstance().getAdFreeInterval() == 0 || vid == null
				|| vid.isEmpty() || videoInfos == null
				|| !videoInfos.containsKey(vid)) {
			return null;
		}
		AdFreeVideoInfo info = videoInfos.get(vid);
		if (info != null) {
			Date expDate = info.getExpDate();
			if (expDate != null) {
				// An entry that expires exactly now counts as expired; it is removed and the file
				// rewritten before null is returned.
				if (expDate.compareTo(new Date()) <= 0) {
					videoInfos.remove(vid);
					saveVideoInfos();
					info = null;
				}
			}
		}
		return info;
	}

	public void updateVideoInfo(String vid, List<Integer> breakTimeList,
			List<IvbInfo> ivbList) {
		int adFreeInterval = AdConfig.getInstance().getAdFreeInterval();
		if (adFreeInterval != 0 && vid != null && !vid.isEmpty()) {
			if (videoInfos == null) {
				videoInfos = new ConcurrentHashMap<String, AdFreeVideoInfo>();
			}
			// The interval is in seconds: 600 gives an expiry 600000 ms from now. A later call for
			// the same vid replaces the entry and its expiry.
			Date expDate = new Date(System.currentTimeMillis()
					+ adFreeInterval * 1000);
			AdLog.d(
					"AdFreeVideoController",
					"updateVideoInfo: vid: " + vid + " expDate: " + expDate
							+ " breakTL: " + breakTimeList + " ivb: "
							+ (ivbList != null ? ivbList.toString() : ""));
			videoInfos.put(vid,
					new AdFreeVideoInfo(this, expDate, breakTimeList,
							ivbList));
			saveVideoInfos();
		}
	}

	private void saveVideoInfos() {
		SharedPreferences.Editor editPrefs = prefs.edit();
		// Removing entries inside this loop is allowed because ConcurrentHashMap iterators are
		// weakly consistent. Entries with a null info or a null expiry are neither written nor
		// removed, so they stay in memory but drop out of the file.
		for (String key : videoInfos.keySet()) {
			AdFreeVideoInfo info = videoInfos.get(key);
			if (info != null) {
				Date expDate = info.getExpDate();
				if (expDate != null) {
					if (expDate.compareTo(new Date()) <= 0) {
						videoInfos.remove(key);
					} else {
						AdLog.d(
								"AdFreeVideoController",
								"saveVideoInfo: vid: "
										+ key
										+ " expDate: "
										+ info.getExpDate()
										+ " breakTL: "
										+ info.getBreakTimeList()
										+ " ivb: "
										+ (info.getIvbList() != null ? info
												.getIvbList().toString() : ""));
						editPrefs.putString(key, encodeInfo(info));
					}
				}
			}
		}
		// On commit the editor applies clear before the puts, whatever the call order, so the file
		// ends up holding exactly the entries written in this pass.
		editPrefs.clear();
		editPrefs.commit();
	}

	/**
	 * Returns null for a null info or when serialization throws.
	 */
	private String encodeInfo(AdFreeVideoInfo videoInfo) {
		String encodeInfo = null;
		if (videoInfo != null) {
			ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
			try {
				ObjectOutputStream objectOutputStream = new ObjectOutputStream(
						byteOutputStream);
				objectOutputStream.writeObject(videoInfo);
			} catch (Exception e) {
				AdLog.d("AdFreeVideoController", Log.getStackTraceString(e));
				return encodeInfo;
			}
			StringBuilder sb = new StringBuilder(
					byteOutputStream.toByteArray().length * 2);
			// Two hex digits per byte, zero-padded and uppercased at the end: byte 0x0A gives 0A
			// and byte -1 gives FF.
			for (final byte b : byteOutputStream.toByteArray()) {
				int v = b & 0xFF;
				if (v < 16) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(v));
			}
			encodeInfo = sb.toString().toUpperCase();
		}
		return encodeInfo;
	}

	private AdFreeVideoInfo decodeInfo(String encodeInfo) {
		AdFreeVideoInfo videoInfo = null;
		try {
			final int len = encodeInfo.length();
			final byte[] data = new byte[len / 2];
			// Inverse of encodeInfo: "0A" yields (0 << 4) + 10 = 10. An odd length throws on
			// charAt(i + 1); that, a bad stream or the wrong class all land in the catch and
			// return null.
			for (int i = 0; i < len; i += 2) {
				data[i / 2] = (byte) ((Character.digit(encodeInfo.charAt(i), 16) << 4) + Character
						.digit(encodeInfo.charAt(i + 1), 16));
			}
			ByteArrayInputStream byteInputStream = new ByteArrayInputStream(
					data);
			ObjectInputStream objInputStream = new ObjectInputStream(
					byteInputStream);
			videoInfo = (AdFreeVideoInfo) objInputStream.readObject();
		} catch (Exception e) {
			AdLog.d("AdFreeVideoController", Log.getStackTraceString(e));
		}
		return videoInfo;
	}

	public static class AdFreeVideoInfo implements Serializable {

		private static final long serialVersionUID = -5125245652847538773L;

		private Date expDate;
		private List<Integer> breakTimeList;
		private List<IvbInfo> ivbList;

		/**
		 * writeObject never writes this and readObject never assigns it, so a decoded info holds
		 * null here.
		 */
		final AdFreeVideoController controller;

		public AdFreeVideoInfo(AdFreeVideoController controller, final Date expDate,
				final List<Integer> breakTimeList, final List<IvbInfo> ivbList) {
			this.controller = controller;
			this.expDate = expDate;
			this.breakTimeList = breakTimeList;
			this.ivbList = ivbList;
		}

		public Date getExpDate() {
			return expDate;
		}

		public List<Integer> getBreakTimeList() {
			return breakTimeList;
		}

		public List<IvbInfo> getIvbList() {
			return ivbList;
		}

		/**
		 * Only these three fields are written, in this order, and readObject must read them back
		 * in the same order.
		 */
		private void writeObject(ObjectOutputStream out)
				throws IOException {
			out.writeObject(expDate);
			out.writeObject(breakTimeList);
			out.writeObject(ivbList);
		}

		@SuppressWarnings("unchecked")
		private void readObject(ObjectInputStream in)
				throws IOException, ClassNotFoundException {
			expDate = (Date) in.readObject();
			// Each list must have been an ArrayList or null when saved; otherwise the cast throws
			// and decodeInfo returns null for that entry.
			breakTimeList = (ArrayList<Integer>) in.readObject();
			ivbList = (ArrayList<IvbInfo>) in.readObject();
		}
	}
}
