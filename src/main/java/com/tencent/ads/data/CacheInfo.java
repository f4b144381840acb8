/*
 * Collects the total cache count, the oldest cache timestamp and per-definition hits, then
 * serializes them with toJson. The hit array is written only when non-empty. The numbers are
 * written as strings and the availability flag as "Y"/"N" from AdConfig, under the key names
 * exactly as written. A JSONException is printed and yields the object built so far.
 */
package com.tencent.ads.data;

import java.util.ArrayList;

import com.tencent.ads.service.AdConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cache信息
 */
public class CacheInfo {

	private int total;

	private long oldestTimestamp;

	private ArrayList<DefinitionHit> cacheHits = new ArrayList<DefinitionHit>();

	/**
	 * 设置缓存总数
	 */
	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * 设置最旧的缓存的时间戳
	 */
	public void setOldestTimestamp(long oldestTimestamp) {
		this.oldestTimestamp = oldestTimestamp;
	}

	/**
	 * 添加缓存命中信息
	 */
	public void addCacheHit(DefinitionHit cacheHit) {
		cacheHits.add(cacheHit);
	}

	/**
	 * 转成JSON
	 */
	public JSONObject toJson() {
		JSONObject cacheInfo = new JSONObject();
		try {
			JSONObject s;

			JSONArray cacheHits = new JSONArray();
			for (DefinitionHit cacheHit : this.cacheHits) {
				cacheHits.put(cacheHit.toJson());
			}
			if (cacheHits.length() > 0) {
				cacheInfo.put("cacheHits", cacheHits);
			}

			s = new JSONObject();
			s.put("totoalNumber", String.valueOf(total));
			s.put("oldestCacheTimestamp", String.valueOf(oldestTimestamp));
			s.put("isCacheAvailable", AdConfig.getInstance().isVideoCacheEnabled() ? "Y" : "N");
			cacheInfo.put("currentCacheInfo", s);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return cacheInfo;
	}

}
