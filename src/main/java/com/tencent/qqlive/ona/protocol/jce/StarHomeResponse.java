/*
 * Holds the star home page reply: a status code, the actor's details, UI line data, two page keys
 * and two keyed maps of covers and actors. writeTo always emits tag 0 and emits tags 1 to 6 only
 * for non-null fields. readFrom decodes the same tags and requires only tag 0. Decoding depends on
 * shared static template objects that the static block builds once, when the class loads.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 明星主页内容
 */
public final class StarHomeResponse extends JceStruct {
	//回包状态码
	public int errCode = 0;

	//明星信息
	public ActorInfo actorInfo = null;

	//界面数据
	public ArrayList<TempletLine> uiData = null;

	//相关作品资讯列表的pageKey
	public String starNewsDataKey = "";

	//key值对应多个封面
	public Map<String, CoverDataList> coverDataMap = null;

	//key值对应多个明星
	public Map<String, ActorList> actorDataMap = null;

	//明星粉丝相关数据的key
	public String starFansDataKey = "";

	public StarHomeResponse() {

	}

	public StarHomeResponse(int errCode, ActorInfo actorInfo,
			ArrayList<TempletLine> uiData, String starNewsDataKey,
			Map<String, CoverDataList> coverDataMap,
			Map<String, ActorList> actorDataMap, String starFansDataKey) {
		this.errCode = errCode;
		this.actorInfo = actorInfo;
		this.uiData = uiData;
		this.starNewsDataKey = starNewsDataKey;
		this.coverDataMap = coverDataMap;
		this.actorDataMap = actorDataMap;
		this.starFansDataKey = starFansDataKey;
	}

	/**
	 * Skipping null fields keeps those optional tags off the wire; errCode has no such check
	 * because readFrom requires tag 0.
	 */
	public void writeTo(JceOutputStream os) {
		os.write(errCode, 0);
		if (actorInfo != null) {
			os.write(actorInfo, 1);
		}
		if (uiData != null) {
			os.write(uiData, 2);
		}
		if (starNewsDataKey != null) {
			os.write(starNewsDataKey, 3);
		}
		if (coverDataMap != null) {
			os.write(coverDataMap, 4);
		}
		if (actorDataMap != null) {
			os.write(actorDataMap, 5);
		}
		if (starFansDataKey != null) {
			os.write(starFansDataKey, 6);
		}
	}

	/**
	 * Static templates shared by all instances: readFrom passes them to the stream so it knows
	 * which struct, element and map entry types to decode.
	 */
	static ActorInfo cache_actorInfo = new ActorInfo();
	static ArrayList<TempletLine> cache_uiData = new ArrayList<TempletLine>();
	static Map<String, CoverDataList> cache_coverDataMap = null;
	static Map<String, ActorList> cache_actorDataMap = null;

	static {
		// Each collection template holds one sample entry, with an empty-string key for the maps,
		// because the stream takes the element and key/value types from that entry.
		TempletLine line = new TempletLine();
		cache_uiData.add(line);

		cache_coverDataMap = new HashMap<String, CoverDataList>();
		CoverDataList coverDataList = new CoverDataList();
		cache_coverDataMap.put("", coverDataList);

		cache_actorDataMap = new HashMap<String, ActorList>();
		ActorList actorList = new ActorList();
		cache_actorDataMap.put("", actorList);

	}

	public void readFrom(JceInputStream is) {
		this.errCode = is.read(errCode, 0, true);
		this.actorInfo = ((ActorInfo) is.read(cache_actorInfo, 1, false));
		this.uiData = ((ArrayList<TempletLine>) is.read(cache_uiData, 2, false));
		this.starNewsDataKey = is.readString(3, false);
		this.coverDataMap = ((Map<String, CoverDataList>) is.read(
				cache_coverDataMap, 4, false));
		this.actorDataMap = ((Map<String, ActorList>) is.read(cache_actorDataMap,
				5, false));
		this.starFansDataKey = is.readString(6, false);
	}
}
