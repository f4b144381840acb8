package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

/**
 * Serializable record for one live video item. Each field has a fixed numeric tag, 0 to 21, and
 * writeTo and readFrom use the same numbers. Changing or reusing a tag breaks exchange with the
 * other side.
 */
public final class LiveVideoItemData extends JceStruct
{

	/**
	 * Strings start empty rather than null, so writeTo emits every string tag. The two lists start
	 * null and are left out until set. The four flags all start true.
	 */
	public LiveVideoItemData()
	{
		pid = "";
		streamId = "";
		payStatus = 0;
		startTime = 0L;
		keyPointList = null;
		title = "";
		subTitle = "";
		titleMarkLabelList = null;
		isIpLimit = true;
		DMContentKey = "";
		isHaveDM = true;
		DMIsOpen = true;
		horizontalPosterImgUrl = "";
		shareUrl = "";
		shareTitle = "";
		shareSubtitle = "";
		shareImgUrl = "";
		price = "";
		vipPrice = "";
		dataKey = "";
		endTime = 0L;
		isNoStroeWatchedHistory = true;
	}

	/**
	 * Stores every argument as given, nulls included. A null string after tag 3, or a null list,
	 * is simply not written.
	 */
	public LiveVideoItemData(String pid, String streamId, int payStatus, long startTime, ArrayList<Integer> keyPointList, String title, String subTitle, ArrayList<MarkLabel> titleMarkLabelList, boolean isIpLimit, 
			String DMContentKey, boolean isHaveDM, boolean DMIsOpen, String horizontalPosterImgUrl, String shareUrl, String shareTitle, String shareSubtitle, 
			String shareImgUrl, String price, String vipPrice, String dataKey, long endTime, boolean isNoStroeWatchedHistory)
	{
		this.pid = pid;
		this.streamId = streamId;
		this.payStatus = payStatus;
		this.startTime = startTime;
		this.keyPointList = keyPointList;
		this.title = title;
		this.subTitle = subTitle;
		this.titleMarkLabelList = titleMarkLabelList;
		this.isIpLimit = isIpLimit;
		this.DMContentKey = DMContentKey;
		this.isHaveDM = isHaveDM;
		this.DMIsOpen = DMIsOpen;
		this.horizontalPosterImgUrl = horizontalPosterImgUrl;
		this.shareUrl = shareUrl;
		this.shareTitle = shareTitle;
		this.shareSubtitle = shareSubtitle;
		this.shareImgUrl = shareImgUrl;
		this.price = price;
		this.vipPrice = vipPrice;
		this.dataKey = dataKey;
		this.endTime = endTime;
		this.isNoStroeWatchedHistory = isNoStroeWatchedHistory;
	}

	/**
	 * Fields go out in ascending tag order. pid and streamId have no null check, unlike the later
	 * strings, so both must be set before writing.
	 */
	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.a(pid, 0);
		_os.a(streamId, 1);
		_os.a(payStatus, 2);
		_os.a(startTime, 3);
		if (null != keyPointList)
		{
			_os.a(keyPointList, 4);
		}
		if (null != title)
		{
			_os.a(title, 5);
		}
		if (null != subTitle)
		{
			_os.a(subTitle, 6);
		}
		if (null != titleMarkLabelList)
		{
			_os.a(titleMarkLabelList, 7);
		}
		_os.a(isIpLimit, 8);
		if (null != DMContentKey)
		{
			_os.a(DMContentKey, 9);
		}
		_os.a(isHaveDM, 10);
		_os.a(DMIsOpen, 11);
		if (null != horizontalPosterImgUrl)
		{
			_os.a(horizontalPosterImgUrl, 12);
		}
		if (null != shareUrl)
		{
			_os.a(shareUrl, 13);
		}
		if (null != shareTitle)
		{
			_os.a(shareTitle, 14);
		}
		if (null != shareSubtitle)
		{
			_os.a(shareSubtitle, 15);
		}
		if (null != shareImgUrl)
		{
			_os.a(shareImgUrl, 16);
		}
		if (null != price)
		{
			_os.a(price, 17);
		}
		if (null != vipPrice)
		{
			_os.a(vipPrice, 18);
		}
		if (null != dataKey)
		{
			_os.a(dataKey, 19);
		}
		_os.a(endTime, 20);
		_os.a(isNoStroeWatchedHistory, 21);
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		// Tags 0 to 3 are read with the flag true and are the ones writeTo always writes. Every
		// later tag is read with false.
		pid = _is.a(0, true);
		streamId = _is.a(1, true);
		payStatus = _is.a(payStatus, 2, true);
		startTime = _is.a(startTime, 3, true);
		// The static one-element list is a template carrying the element type. It is shared by
		// every instance.
		keyPointList = (ArrayList<Integer>) _is.a((Object) cache_keyPointList, 4, false);
		title = _is.a(5, false);
		subTitle = _is.a(6, false);
		titleMarkLabelList = (ArrayList<MarkLabel>) _is.a((Object) cache_titleMarkLabelList, 7, false);
		isIpLimit = _is.a(isIpLimit, 8, false);
		DMContentKey = _is.a(9, false);
		isHaveDM = _is.a(isHaveDM, 10, false);
		DMIsOpen = _is.a(DMIsOpen, 11, false);
		horizontalPosterImgUrl = _is.a(12, false);
		shareUrl = _is.a(13, false);
		shareTitle = _is.a(14, false);
		shareSubtitle = _is.a(15, false);
		shareImgUrl = _is.a(16, false);
		price = _is.a(17, false);
		vipPrice = _is.a(18, false);
		dataKey = _is.a(19, false);
		endTime = _is.a(endTime, 20, false);
		isNoStroeWatchedHistory = _is.a(isNoStroeWatchedHistory, 21, false);
	}

	public String pid;
	public String streamId;
	public int payStatus;
	public long startTime;
	public ArrayList<Integer> keyPointList;
	public String title;
	public String subTitle;
	public ArrayList<MarkLabel> titleMarkLabelList;
	public boolean isIpLimit;
	public String DMContentKey;
	public boolean isHaveDM;
	public boolean DMIsOpen;
	public String horizontalPosterImgUrl;
	public String shareUrl;
	public String shareTitle;
	public String shareSubtitle;
	public String shareImgUrl;
	public String price;
	public String vipPrice;
	public String dataKey;
	public long endTime;
	public boolean isNoStroeWatchedHistory;
	/**
	 * Templates for reading the two list fields, built once when the class loads.
	 */
	static ArrayList<Integer> cache_keyPointList;
	static ArrayList<MarkLabel> cache_titleMarkLabelList;
	static
	{
		cache_keyPointList = new ArrayList<Integer>();
		cache_keyPointList.add(0);

		cache_titleMarkLabelList = new ArrayList<MarkLabel>();
		MarkLabel localMarkLabel = new MarkLabel();
		cache_titleMarkLabelList.add(localMarkLabel);
	}
}
