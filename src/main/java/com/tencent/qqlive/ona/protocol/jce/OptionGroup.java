/*
 * Encodes a keyed list of OptionItem entries as a JCE struct; both tags are required on read and
 * written without null checks.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class OptionGroup extends JceStruct
{
	static ArrayList<OptionItem> cache_optionList;
	public String dataKey;
	public ArrayList<OptionItem> optionList;

	public OptionGroup()
	{
		dataKey = "";
		optionList = null;
	}

	public OptionGroup(String dataKey, ArrayList<OptionItem> optionList)
	{
		this.dataKey = "";
		this.optionList = null;
		this.dataKey = dataKey;
		this.optionList = optionList;
	}

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		dataKey = inputStream.readString(0, true);
		// Lazily builds a one-element template list so the stream decodes tag 1 as OptionItem
		// structs; since tag 1 is required, a payload without it fails to decode.
		if (cache_optionList == null)
		{
			cache_optionList = new ArrayList<>();
			OptionItem optionitem = new OptionItem();
			cache_optionList.add(optionitem);
		}
		optionList = (ArrayList)inputStream.read((Object)cache_optionList, 1, true);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		outputStream.write(dataKey, 0);
		outputStream.write(optionList, 1);
	}
}
