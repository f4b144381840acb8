/*
 * Requests a page of personalized videos as a JCE struct: pageSize and msgtype are required ints
 * at tags 0 and 1, and an optional list of PersonalizeVideoItem sits at tag 2.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class PersonalizeVideoListRequest extends JceStruct
{
	static ArrayList<PersonalizeVideoItem> cache_itemList;
	public ArrayList<PersonalizeVideoItem> itemList;
	public int msgtype;
	public int pageSize;

	public PersonalizeVideoListRequest()
	{
		pageSize = 0;
		msgtype = 0;
		itemList = null;
	}

	public PersonalizeVideoListRequest(int pageSize, int msgtype, ArrayList<PersonalizeVideoItem> itemList)
	{
		this.pageSize = 0;
		this.msgtype = 0;
		this.itemList = null;
		this.pageSize = pageSize;
		this.msgtype = msgtype;
		this.itemList = itemList;
	}

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		pageSize = inputStream.read(pageSize, 0, true);
		msgtype = inputStream.read(msgtype, 1, true);
		// The one-element template list marks tag 2 as a list of PersonalizeVideoItem; it is built
		// on the first readFrom and shared afterwards.
		if (cache_itemList == null)
		{
			cache_itemList = new ArrayList<>();
			PersonalizeVideoItem personalizevideoitem = new PersonalizeVideoItem();
			cache_itemList.add(personalizevideoitem);
		}
		itemList = (ArrayList)inputStream.read((Object)cache_itemList, 2, false);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		outputStream.write(pageSize, 0);
		outputStream.write(msgtype, 1);
		// A null itemList is left out, and readFrom decodes it back to null.
		if (itemList != null)
			outputStream.write(itemList, 2);
	}
}
