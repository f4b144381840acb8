/*
 * Holds a list request with two string fields. dataKey sits under tag 0; it is required on read
 * and written unconditionally. pageContext sits under tag 1; it is optional on read and written
 * only when non-null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class LiveVideoListRequest extends JceStruct
{

	public LiveVideoListRequest()
	{
		dataKey = "";
		pageContext = "";
	}

	public LiveVideoListRequest(String dataKey, String pageContext)
	{
		this.dataKey = dataKey;
		this.pageContext = pageContext;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(dataKey, 0);
		if (null != pageContext)
		{
			_os.write(pageContext, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		dataKey = _is.readString(0, true);
		pageContext = _is.readString(1, false);
	}

	public String dataKey;
	public String pageContext;
}
