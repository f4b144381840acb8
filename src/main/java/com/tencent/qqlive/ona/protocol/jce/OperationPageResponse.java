package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

/**
 * Response for one operation page. Each field uses the same tag number (0–9) in readFrom and
 * writeTo, so renumbering a field means changing both methods.
 */
public final class OperationPageResponse extends JceStruct
{
	static GameDownloadItemData cache_apkInfo;
	static VideoAttentItem cache_attentItem;
	static ShareItem cache_shareItem;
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

	/**
	 * Strings default to empty and objects and lists to null. isHaveNextPage starts as true.
	 */
	public OperationPageResponse()
	{
		errCode = 0;
		uiData = null;
		pageContext = "";
		isHaveNextPage = true;
		title = "";
		attentItem = null;
		shareItem = null;
		actionType = 0;
		subTitle = "";
		apkInfo = null;
	}

	/**
	 * Each field is first set to its default and then overwritten by the argument, so a null
	 * argument leaves that field null.
	 */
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
		errCode = inputStream.a(errCode, 0, true);
		// Built on the first readFrom only and then shared by every instance. It holds a single
		// default TempletLine.
		if (cache_uiData == null)
		{
			cache_uiData = new ArrayList<>();
			TempletLine templetline = new TempletLine();
			cache_uiData.add(templetline);
		}
		uiData = (ArrayList)inputStream.a((Object)cache_uiData, 1, false);
		pageContext = inputStream.a(2, false);
		isHaveNextPage = inputStream.a(isHaveNextPage, 3, false);
		title = inputStream.a(4, false);
		if (cache_attentItem == null)
			cache_attentItem = new VideoAttentItem();
		attentItem = (VideoAttentItem)inputStream.a(cache_attentItem, 5, false);
		if (cache_shareItem == null)
			cache_shareItem = new ShareItem();
		shareItem = (ShareItem)inputStream.a(cache_shareItem, 6, false);
		actionType = inputStream.a(actionType, 7, false);
		subTitle = inputStream.a(8, false);
		if (cache_apkInfo == null)
			cache_apkInfo = new GameDownloadItemData();
		apkInfo = (GameDownloadItemData)inputStream.a(cache_apkInfo, 9, false);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		outputStream.a(errCode, 0);
		// Null fields are left out of the output. errCode, isHaveNextPage and actionType are
		// primitives and are always written.
		if (uiData != null)
			outputStream.a(uiData, 1);
		if (pageContext != null)
			outputStream.a(pageContext, 2);
		outputStream.a(isHaveNextPage, 3);
		if (title != null)
			outputStream.a(title, 4);
		if (attentItem != null)
			outputStream.a(attentItem, 5);
		if (shareItem != null)
			outputStream.a(shareItem, 6);
		outputStream.a(actionType, 7);
		if (subTitle != null)
			outputStream.a(subTitle, 8);
		if (apkInfo != null)
			outputStream.a(apkInfo, 9);
	}
}
