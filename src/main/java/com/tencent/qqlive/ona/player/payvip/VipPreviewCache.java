/*
 * Process-wide cache of preview texts. requestData sends the URL built by PayVipRequest.
 * VipPreviewCallback then stores the reply in a cache file and hands it to parseResponse, which
 * replaces the entity list. getVipText turns the current login, VIP and ticket state plus a caller
 * type into a lookup over those entities, relaxing the match step by step until an entry fits.
 * Until a response has been parsed, every lookup returns null.
 */
package com.tencent.qqlive.ona.player.payvip;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.player.component.PayVipRequest;
import com.tencent.qqlive.ona.player.entity.PayVipEntity;
import com.tencent.qqlive.ona.protocol.ProtocolSender;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class VipPreviewCache {
	private final String version;
	private static VipPreviewCache instance;
	/**
	 * Package-visible because VipPreviewCallback writes and reads this path and file directly.
	 */
	String cachePath;
	File cacheFile;
	private PayVipRequest requester;
	private ArrayList<PayVipEntity> entities;

	public static synchronized VipPreviewCache getInstance() {
		if (instance == null) {
			instance = new VipPreviewCache();
		}
		return instance;
	}

	private VipPreviewCache() {
		// Compared against each entity's tip field; it holds the same value PayVipRequest sends as
		// its version.
		version = "43100";
		cachePath = FileUtil.getCacheDir() + "/haolaiwu.cache";
		requester = new PayVipRequest();
		// cacheFile is always null at this point, so the File object is always created.
		if (cacheFile == null) {
			cacheFile = new File(cachePath);
			AppLog.verbose("vipcache", cachePath);
		}
	}

	public void requestData() {
		ProtocolSender.getInstance().sendRequest(requester.buildUrl(),
				new VipPreviewCallback(this));
	}

	public void parseResponse(byte[] response) {
		try {
			String data = new String(response);
			// the payload starts after a fixed 13-character prefix
			data = data.substring(13);
			JSONObject jsonObject = new JSONObject(data);
			// Any failure before this assignment keeps the earlier list, so a bad reply never
			// clears texts parsed from a good one.
			entities = PayVipRequest.parseEntities(jsonObject);
		} catch (Exception e) {
			AppLog.verbose("vipcache", "parseResponse failed: " + e);

		}
	}

	public String getVipText(int type, int operationType, String vipId) {
		String isLogin = "0";
		String expireTime = "0";
		String icon = "0";
		// Each flag is "1" or "0". The ticket flag is "1" only for a logged-in user whose ticket
		// total is nonzero.
		if (LoginManager.getInstance().isLoggedIn()) {
			isLogin = "1";
		}
		if (LoginManager.getInstance().isVip()) {
			expireTime = "1";
		}
		if (LoginManager.getInstance().isLoggedIn()) {
			if (LoginManager.getInstance().getTickTotal() == 0) {
				icon = "0";
			} else {
				icon = "1";
			}
		}
		return resolveText(isLogin, expireTime, icon, type, operationType,
				vipId);
	}

	// tries progressively looser matches, "3" acting as a wildcard value
	private String resolveText(String url, String expireTime, String icon,
			int type, int operationType, String vipId) {
		// Attempts run in this order, and the first non-null result wins: exact match, then status
		// 5 in place of the mapped type, then ticket flag "3", then VIP flag "3", then both flags
		// "3". The login flag is never relaxed.
		int vipType = toTypeCode(type);
		String result = findText(url, expireTime, icon, vipType,
				version, operationType, vipId);
		if (result == null)
			result = findText(url, expireTime, icon, 5, version,
					operationType, vipId);
		if (result == null)
			result = findText(url, expireTime, "3", vipType, version,
					operationType, vipId);
		if (result == null)
			result = findText(url, "3", icon, vipType, version,
					operationType, vipId);
		if (result == null)
			result = findText(url, "3", "3", vipType, version,
					operationType, vipId);
		return result;
	}

	/**
	 * Maps 6→1, 5→2, 4→3, 7→4 and 99→6; any other type maps to 0. Example: type 6 first looks for
	 * status "1".
	 */
	private int toTypeCode(int type) {
		int vipType = 0;
		switch (type) {
		case 6:
			vipType = 1;
			break;
		case 5:
			vipType = 2;
			break;
		case 4:
			vipType = 3;
			break;
		case 7:
			vipType = 4;
			break;
		case 99:
			vipType = 6;
			break;
		}
		return vipType;
	}

	/**
	 * Returns the text of the first entity, in list order, that matches all six fields. Status is
	 * compared as its decimal string.
	 */
	public String findText(String url, String expireTime, String icon,
			int status, String version, int operationType, String vipId) {
		if (entities != null) {
			for (PayVipEntity entity : entities) {
				// Entities from parseEntities hold "" rather than null in these fields, so the
				// equals calls do not throw.
				if (entity.getUrl().equals(url)
						&& entity.getPayUrl().equals(vipId)
						&& entity.getExpireTime().equals(expireTime)
						&& entity.getIcon().equals(icon)
						&& entity.getStatus().equals(String.valueOf(status))
						&& entity.getTip().equals(version)) {
					return pickText(entity, operationType);
				}
			}
		}
		return null;
	}

	private String pickText(PayVipEntity entity, int operationType) {
		String result = null;
		// Operation types 3 and 4 both give the description. Any other value yields null, which
		// resolveText treats like no match and moves to the next step.
		switch (operationType) {
		case 0:
			result = entity.getPrice();
			break;
		case 1:
			result = entity.getDuration();
			break;
		case 2:
			result = entity.getVipId();
			break;
		case 3:
			result = entity.getDesc();
			break;
		case 4:
			result = entity.getDesc();
			break;
		}
		return result;
	}

}
