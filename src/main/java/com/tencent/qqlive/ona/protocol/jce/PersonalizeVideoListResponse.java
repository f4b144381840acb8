/*
 * Returns personalized videos as a JCE struct: a required error code plus an optional item list,
 * an update time list and a string-to-string map. Its templates are all built eagerly when the
 * class loads, so readFrom passes them straight to the stream without lazy checks. writeTo skips
 * whichever of the three collections is null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PersonalizeVideoListResponse extends JceStruct
{
	/**
	 * Created at its declaration so it exists before the static block below adds its template
	 * element; static initializers run in textual order.
	 */
	static ArrayList<PersonalizeVideoItem> cache_itemList = new ArrayList<>();
	static ArrayList<Long> cache_updateTimePointList;
	static Map<String, String> cache_wordingMap;
	public int errCode;
	public ArrayList<PersonalizeVideoItem> itemList;
	public ArrayList<Long> updateTimePointList;
	public Map<String, String> wordingMap;

	static
	{
		PersonalizeVideoItem personalizevideoitem = new PersonalizeVideoItem();
		cache_itemList.add(personalizevideoitem);
		cache_updateTimePointList = new ArrayList<>();
		// A single Long marks tag 2 as a list of longs.
		Long localLong = 0L;
		cache_updateTimePointList.add(localLong);
		cache_wordingMap = new HashMap<>();
		// An empty-string pair marks tag 3 as a map from String to String.
		cache_wordingMap.put("", "");
	}

	public PersonalizeVideoListResponse()
	{
		errCode = 0;
		itemList = null;
		updateTimePointList = null;
		wordingMap = null;
	}

	public PersonalizeVideoListResponse(int errCode, ArrayList<PersonalizeVideoItem> itemList, ArrayList<Long> updateTimePointList, Map<String, String> wordingMap)
	{
		this.errCode = 0;
		this.itemList = null;
		this.updateTimePointList = null;
		this.wordingMap = null;
		this.errCode = errCode;
		this.itemList = itemList;
		this.updateTimePointList = updateTimePointList;
		this.wordingMap = wordingMap;
	}

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		errCode = inputStream.read(errCode, 0, true);
		itemList = (ArrayList)inputStream.read((Object)cache_itemList, 1, false);
		updateTimePointList = (ArrayList)inputStream.read((Object)cache_updateTimePointList, 2, false);
		wordingMap = (Map)inputStream.read((Object)cache_wordingMap, 3, false);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		outputStream.write(errCode, 0);
		if (itemList != null)
			outputStream.write(itemList, 1);
		if (updateTimePointList != null)
			outputStream.write(updateTimePointList, 2);
		if (wordingMap != null)
			outputStream.write(wordingMap, 3);
	}
}
