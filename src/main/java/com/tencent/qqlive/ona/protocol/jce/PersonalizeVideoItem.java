/*
 * Describes one personalized video entry as a JCE struct spanning tags 0 to 13. The image URL, id,
 * title and subtitle at tags 0 to 3 are required on read and written with no null check; all later
 * tags are optional. Nested structs and lists are decoded through static template objects that
 * readFrom creates on first use and shares across instances. writeTo emits the same tags in the
 * same order and drops null references.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class PersonalizeVideoItem extends JceStruct
{
	static Action cache_action;
	static VideoAttentItem cache_attentItem;
	/**
	 * Each template list holds one empty element, which tells the stream the list's element type.
	 */
	static ArrayList<HyperlinksKeyWord> cache_keyWordList;
	static ArrayList<MarkLabel> cache_markLabelList;
	static ShareItem cache_shareItem;
	public Action action;
	public VideoAttentItem attentItem;
	public String id;
	public String imageUrl;
	public ArrayList<HyperlinksKeyWord> keyWordList;
	public ArrayList<MarkLabel> markLabelList;
	public String playerImgUrl;
	public String reportKey;
	public String reportParams;
	public ShareItem shareItem;
	public String subTitle;
	public String title;
	/**
	 * Primitive fields have no null state, so writeTo always writes them, and readFrom keeps their
	 * current value when the tag is absent.
	 */
	public long validTime;
	public byte watched;

	public PersonalizeVideoItem()
	{
		imageUrl = "";
		id = "";
		title = "";
		subTitle = "";
		keyWordList = null;
		action = null;
		reportKey = "";
		attentItem = null;
		validTime = 0L;
		playerImgUrl = "";
		watched = 0;
		markLabelList = null;
		shareItem = null;
		reportParams = "";
	}

	/**
	 * Fields are set from the arguments as given, so null lists or structs passed here stay null
	 * and are then omitted by writeTo.
	 */
	public PersonalizeVideoItem(String imageUrl, String id, String title, String subTitle, ArrayList<HyperlinksKeyWord> keyWordList, Action action, String reportKey, VideoAttentItem attentItem, long validTime, String playerImgUrl, byte watched, ArrayList<MarkLabel> markLabelList, ShareItem shareItem, 
			String reportParams)
	{
		this.imageUrl = "";
		this.id = "";
		this.title = "";
		this.subTitle = "";
		this.keyWordList = null;
		this.action = null;
		this.reportKey = "";
		this.attentItem = null;
		this.validTime = 0L;
		this.playerImgUrl = "";
		this.watched = 0;
		this.markLabelList = null;
		this.shareItem = null;
		this.reportParams = "";
		this.imageUrl = imageUrl;
		this.id = id;
		this.title = title;
		this.subTitle = subTitle;
		this.keyWordList = keyWordList;
		this.action = action;
		this.reportKey = reportKey;
		this.attentItem = attentItem;
		this.validTime = validTime;
		this.playerImgUrl = playerImgUrl;
		this.watched = watched;
		this.markLabelList = markLabelList;
		this.shareItem = shareItem;
		this.reportParams = reportParams;
	}

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		// A missing required tag makes the stream throw, and any fields read before it keep their
		// newly assigned values.
		imageUrl = inputStream.readString(0, true);
		id = inputStream.readString(1, true);
		title = inputStream.readString(2, true);
		subTitle = inputStream.readString(3, true);
		if (cache_keyWordList == null)
		{
			cache_keyWordList = new ArrayList<>();
			HyperlinksKeyWord hyperlinkskeyword = new HyperlinksKeyWord();
			cache_keyWordList.add(hyperlinkskeyword);
		}
		// Optional lists and structs come back null when absent, not empty.
		keyWordList = (ArrayList)inputStream.read((Object)cache_keyWordList, 4, false);
		if (cache_action == null)
			cache_action = new Action();
		action = (Action)inputStream.read(cache_action, 5, false);
		reportKey = inputStream.readString(6, false);
		if (cache_attentItem == null)
			cache_attentItem = new VideoAttentItem();
		attentItem = (VideoAttentItem)inputStream.read(cache_attentItem, 7, false);
		validTime = inputStream.read(validTime, 8, false);
		playerImgUrl = inputStream.readString(9, false);
		// watched is a byte, so it is read and written as a JCE byte under tag 10.
		watched = inputStream.read(watched, 10, false);
		if (cache_markLabelList == null)
		{
			cache_markLabelList = new ArrayList<>();
			MarkLabel marklabel = new MarkLabel();
			cache_markLabelList.add(marklabel);
		}
		markLabelList = (ArrayList)inputStream.read((Object)cache_markLabelList, 11, false);
		if (cache_shareItem == null)
			cache_shareItem = new ShareItem();
		shareItem = (ShareItem)inputStream.read(cache_shareItem, 12, false);
		reportParams = inputStream.readString(13, false);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		// Tags 0 to 3 are required by readFrom, so they are written without a null check.
		outputStream.write(imageUrl, 0);
		outputStream.write(id, 1);
		outputStream.write(title, 2);
		outputStream.write(subTitle, 3);
		if (keyWordList != null)
			outputStream.write(keyWordList, 4);
		if (action != null)
			outputStream.write(action, 5);
		if (reportKey != null)
			outputStream.write(reportKey, 6);
		if (attentItem != null)
			outputStream.write(attentItem, 7);
		outputStream.write(validTime, 8);
		if (playerImgUrl != null)
			outputStream.write(playerImgUrl, 9);
		outputStream.write(watched, 10);
		if (markLabelList != null)
			outputStream.write(markLabelList, 11);
		if (shareItem != null)
			outputStream.write(shareItem, 12);
		if (reportParams != null)
			outputStream.write(reportParams, 13);
	}
}
