/*
 * Encodes an id and title pair as a JCE struct; both tags are required on read and written
 * unconditionally, so a payload missing either one fails to decode.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class OptionItem extends JceStruct
{
	public String id;
	public String title;

	public OptionItem()
	{
		id = "";
		title = "";
	}

	public OptionItem(String id, String title)
	{
		this.id = "";
		this.title = "";
		this.id = id;
		this.title = title;
	}

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		id = inputStream.readString(0, true);
		title = inputStream.readString(1, true);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		outputStream.write(id, 0);
		outputStream.write(title, 1);
	}
}
