package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

/**
 * One personalized video entry with tags 0–13. Tags 0–3 are read with the flag true and written
 * without null checks. Tags 4–13 use the flag false, and the non-primitive ones are written only
 * when non-null.
 */
public final class PersonalizeVideoItem extends JceStruct
{
	static Action cache_action;
	static VideoAttentItem cache_attentItem;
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
	 * Every default is assigned and then replaced by the matching argument, so none of the
	 * defaults survive this constructor.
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
		imageUrl = inputStream.a(0, true);
		id = inputStream.a(1, true);
		title = inputStream.a(2, true);
		subTitle = inputStream.a(3, true);
		// Each cache is created on first use and then shared by every instance. The list caches
		// hold one default element each.
		if (cache_keyWordList == null)
		{
			cache_keyWordList = new ArrayList<>();
			HyperlinksKeyWord hyperlinkskeyword = new HyperlinksKeyWord();
			cache_keyWordList.add(hyperlinkskeyword);
		}
		keyWordList = (ArrayList)inputStream.a((Object)cache_keyWordList, 4, false);
		if (cache_action == null)
			cache_action = new Action();
		action = (Action)inputStream.a(cache_action, 5, false);
		reportKey = inputStream.a(6, false);
		if (cache_attentItem == null)
			cache_attentItem = new VideoAttentItem();
		attentItem = (VideoAttentItem)inputStream.a(cache_attentItem, 7, false);
		validTime = inputStream.a(validTime, 8, false);
		playerImgUrl = inputStream.a(9, false);
		// watched is a byte, and writeTo uses b rather than a for it, as
		// PersonalizeVideoReportRequest does for its byte field.
		watched = inputStream.a(watched, 10, false);
		if (cache_markLabelList == null)
		{
			cache_markLabelList = new ArrayList<>();
			MarkLabel marklabel = new MarkLabel();
			cache_markLabelList.add(marklabel);
		}
		markLabelList = (ArrayList)inputStream.a((Object)cache_markLabelList, 11, false);
		if (cache_shareItem == null)
			cache_shareItem = new ShareItem();
		shareItem = (ShareItem)inputStream.a(cache_shareItem, 12, false);
		reportParams = inputStream.a(13, false);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		outputStream.a(imageUrl, 0);
		outputStream.a(id, 1);
		outputStream.a(title, 2);
		outputStream.a(subTitle, 3);
		if (keyWordList != null)
			outputStream.a(keyWordList, 4);
		if (action != null)
			outputStream.a(action, 5);
		if (reportKey != null)
			outputStream.a(reportKey, 6);
		if (attentItem != null)
			outputStream.a(attentItem, 7);
		// validTime and watched are primitives with default 0 and are always written. Tags 8 and
		// 10 are therefore present in the output even when never set.
		outputStream.a(validTime, 8);
		if (playerImgUrl != null)
			outputStream.a(playerImgUrl, 9);
		outputStream.b(watched, 10);
		if (markLabelList != null)
			outputStream.a(markLabelList, 11);
		if (shareItem != null)
			outputStream.a(shareItem, 12);
		if (reportParams != null)
			outputStream.a(reportParams, 13);
	}
}
