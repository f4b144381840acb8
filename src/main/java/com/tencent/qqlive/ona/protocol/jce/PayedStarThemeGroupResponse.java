/*
 * Carries an error code and an optional StarThemeGroupItem as a JCE struct; tag 0 is required, and
 * tag 1 is written only when the item is non-null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class PayedStarThemeGroupResponse extends JceStruct
{
	static StarThemeGroupItem cache_payedGroupItem;
	public int errCode;
	public StarThemeGroupItem payedGroupItem;

	public PayedStarThemeGroupResponse()
	{
		errCode = 0;
		payedGroupItem = null;
	}

	public PayedStarThemeGroupResponse(int errCode, StarThemeGroupItem payedGroupItem)
	{
		this.errCode = 0;
		this.payedGroupItem = null;
		this.errCode = errCode;
		this.payedGroupItem = payedGroupItem;
	}

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		errCode = inputStream.read(errCode, 0, true);
		// No null check is needed here because the static block at the end of the class builds the
		// template when the class loads, before any readFrom; an absent tag 1 yields null.
		payedGroupItem = (StarThemeGroupItem)inputStream.read(cache_payedGroupItem, 1, false);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		outputStream.write(errCode, 0);
		if (payedGroupItem != null)
			outputStream.write(payedGroupItem, 1);
	}

	static
	{
		cache_payedGroupItem = new StarThemeGroupItem();
	}
}
