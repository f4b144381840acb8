/*
 * Carries a paged operation response as a JCE struct: readFrom decodes tags 0 to 9 into the public
 * fields and writeTo encodes them back under the same tags in the same order. Only errCode at tag
 * 0 is required on read and every other tag is optional. On write, reference fields are skipped
 * when null, so an absent field and a null field look the same on the wire. The static cache_
 * fields are type templates shared by all instances; they are built lazily on the first readFrom
 * and passed to the stream so it knows which struct or element type to decode.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class OperationPageResponse extends JceStruct
{
	/**
	 * Shared by every instance and created once, on the first readFrom that finds them null.
	 */
	static GameDownloadItemData cache_apkInfo;
	static VideoAttentItem cache_attentItem;
	static ShareItem cache_shareItem;
	/**
	 * Holds a single empty TempletLine so the stream can tell the list's element type.
	 */
	static ArrayList<TempletLine> cache_uiData;

	public int actionType;
	public GameDownloadItemData apkInfo;
	public VideoAttentItem attentItem;
	public int errCode;
	public boolean isHaveNextPage;
	public String pageContext;
	public ShareItem shareItem;
	public String subTitle;
	public String title;
	public ArrayList<TempletLine> uiData;

	public OperationPageResponse()
	{
		errCode = 0;
		uiData = null;
		pageContext = "";
		// Defaults to true, and readFrom keeps the current value when tag 3 is absent, so a fresh
		// object decoded from a payload without tag 3 reports a next page.
		isHaveNextPage = true;
		title = "";
		attentItem = null;
		shareItem = null;
		actionType = 0;
		subTitle = "";
		apkInfo = null;
	}

	public OperationPageResponse(int errCode, ArrayList<TempletLine> uiData, String pageContext, boolean isHaveNextPage, String title, VideoAttentItem attentItem, ShareItem shareItem, int actionType, String subTitle, GameDownloadItemData apkInfo)
	{
		this.errCode = 0;
		this.uiData = null;
		this.pageContext = "";
		this.isHaveNextPage = true;
		this.title = "";
		this.attentItem = null;
		this.shareItem = null;
		this.actionType = 0;
		this.subTitle = "";
		this.apkInfo = null;
		this.errCode = errCode;
		this.uiData = uiData;
		this.pageContext = pageContext;
		this.isHaveNextPage = isHaveNextPage;
		this.title = title;
		this.attentItem = attentItem;
		this.shareItem = shareItem;
		this.actionType = actionType;
		this.subTitle = subTitle;
		this.apkInfo = apkInfo;
	}

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		errCode = inputStream.read(errCode, 0, true);
		if (cache_uiData == null)
		{
			cache_uiData = new ArrayList<>();
			TempletLine templetline = new TempletLine();
			cache_uiData.add(templetline);
		}
		// Optional: an absent tag 1 leaves uiData null rather than an empty list.
		uiData = (ArrayList)inputStream.read((Object)cache_uiData, 1, false);
		// Absent optional strings come back null, replacing the empty-string default.
		pageContext = inputStream.readString(2, false);
		isHaveNextPage = inputStream.read(isHaveNextPage, 3, false);
		title = inputStream.readString(4, false);
		if (cache_attentItem == null)
			cache_attentItem = new VideoAttentItem();
		attentItem = (VideoAttentItem)inputStream.read(cache_attentItem, 5, false);
		if (cache_shareItem == null)
			cache_shareItem = new ShareItem();
		shareItem = (ShareItem)inputStream.read(cache_shareItem, 6, false);
		actionType = inputStream.read(actionType, 7, false);
		subTitle = inputStream.readString(8, false);
		if (cache_apkInfo == null)
			cache_apkInfo = new GameDownloadItemData();
		apkInfo = (GameDownloadItemData)inputStream.read(cache_apkInfo, 9, false);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		outputStream.write(errCode, 0);
		if (uiData != null)
			outputStream.write(uiData, 1);
		if (pageContext != null)
			outputStream.write(pageContext, 2);
		// Primitives are always written; only null references are left out.
		outputStream.write(isHaveNextPage, 3);
		if (title != null)
			outputStream.write(title, 4);
		if (attentItem != null)
			outputStream.write(attentItem, 5);
		if (shareItem != null)
			outputStream.write(shareItem, 6);
		outputStream.write(actionType, 7);
		if (subTitle != null)
			outputStream.write(subTitle, 8);
		if (apkInfo != null)
			outputStream.write(apkInfo, 9);
	}
}
