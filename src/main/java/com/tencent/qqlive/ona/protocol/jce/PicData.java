/*
 * Pairs a required image URL at tag 0 with an optional thumbnail URL at tag 1 as a JCE struct.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class PicData extends JceStruct
{
	public String imgUrl;
	public String thumbUrl;

	public PicData()
	{
		imgUrl = "";
		thumbUrl = "";
	}

	public PicData(String imgUrl, String thumbUrl)
	{
		this.imgUrl = "";
		this.thumbUrl = "";
		this.imgUrl = imgUrl;
		this.thumbUrl = thumbUrl;
	}

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		imgUrl = inputStream.readString(0, true);
		// An absent tag 1 sets thumbUrl to null, and writeTo then omits it.
		thumbUrl = inputStream.readString(1, false);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		outputStream.write(imgUrl, 0);
		if (thumbUrl != null)
			outputStream.write(thumbUrl, 1);
	}
}
