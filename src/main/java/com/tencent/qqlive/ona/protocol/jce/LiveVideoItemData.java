/*
 * Carries one live-video entry as a tagged JCE struct: writeTo emits each field under a fixed
 * numeric tag from 0 to 21, and readFrom reads the same tags back in the same ascending order.
 * Tags 0 to 3 are required when reading and the rest are optional. Primitive fields are written on
 * every call, while reference fields past tag 3 are written only when non-null. The two static
 * lists are one-element templates handed to the reader so it knows the element type of the two
 * list fields.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class LiveVideoItemData extends JceStruct
{

	/**
	 * Strings default to empty and both lists to null, so a default-built object written out
	 * leaves out tags 4 and 7. The four boolean flags start as true, not false.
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
	 * Stores every argument as given, list references included, with no copying and no null
	 * checks.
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

	@Override
	public void writeTo(JceOutputStream _os)
	{
		// pid and streamId are written without a null check; readFrom treats both as required.
		_os.write(pid, 0);
		_os.write(streamId, 1);
		_os.write(payStatus, 2);
		_os.write(startTime, 3);
		// A null reference is skipped rather than written, so its tag is simply absent from the
		// stream; readFrom reads each of these tags as optional.
		if (null != keyPointList)
		{
			_os.write(keyPointList, 4);
		}
		if (null != title)
		{
			_os.write(title, 5);
		}
		if (null != subTitle)
		{
			_os.write(subTitle, 6);
		}
		if (null != titleMarkLabelList)
		{
			_os.write(titleMarkLabelList, 7);
		}
		// Booleans and numbers have no null state and are written on every call, so tags 8, 10,
		// 11, 20 and 21 are always present in the output.
		_os.write(isIpLimit, 8);
		if (null != DMContentKey)
		{
			_os.write(DMContentKey, 9);
		}
		_os.write(isHaveDM, 10);
		_os.write(DMIsOpen, 11);
		if (null != horizontalPosterImgUrl)
		{
			_os.write(horizontalPosterImgUrl, 12);
		}
		if (null != shareUrl)
		{
			_os.write(shareUrl, 13);
		}
		if (null != shareTitle)
		{
			_os.write(shareTitle, 14);
		}
		if (null != shareSubtitle)
		{
			_os.write(shareSubtitle, 15);
		}
		if (null != shareImgUrl)
		{
			_os.write(shareImgUrl, 16);
		}
		if (null != price)
		{
			_os.write(price, 17);
		}
		if (null != vipPrice)
		{
			_os.write(vipPrice, 18);
		}
		if (null != dataKey)
		{
			_os.write(dataKey, 19);
		}
		_os.write(endTime, 20);
		_os.write(isNoStroeWatchedHistory, 21);
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		// Required reads for tags 0 to 3: the reader is told that each of these tags must be
		// present in the input.
		pid = _is.readString(0, true);
		streamId = _is.readString(1, true);
		// For primitive reads, the field's current value is passed in as the default for that tag.
		payStatus = _is.read(payStatus, 2, true);
		startTime = _is.read(startTime, 3, true);
		// The static one-element list is passed as the template for the element type, and the
		// result is cast back to the typed list.
		keyPointList = (ArrayList<Integer>) _is.read((Object) cache_keyPointList, 4, false);
		title = _is.readString(5, false);
		subTitle = _is.readString(6, false);
		titleMarkLabelList = (ArrayList<MarkLabel>) _is.read((Object) cache_titleMarkLabelList, 7, false);
		isIpLimit = _is.read(isIpLimit, 8, false);
		DMContentKey = _is.readString(9, false);
		isHaveDM = _is.read(isHaveDM, 10, false);
		DMIsOpen = _is.read(DMIsOpen, 11, false);
		horizontalPosterImgUrl = _is.readString(12, false);
		shareUrl = _is.readString(13, false);
		shareTitle = _is.readString(14, false);
		shareSubtitle = _is.readString(15, false);
		shareImgUrl = _is.readString(16, false);
		price = _is.readString(17, false);
		vipPrice = _is.readString(18, false);
		dataKey = _is.readString(19, false);
		endTime = _is.read(endTime, 20, false);
		isNoStroeWatchedHistory = _is.read(isNoStroeWatchedHistory, 21, false);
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
	 * Shared templates, built once at class load by the static block below. Each holds one
	 * placeholder element, an Integer 0 or a blank MarkLabel. The shown code passes them only to
	 * the reader and never assigns them to an instance field.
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
