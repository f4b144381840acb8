/*
 * Requests that a URL action be run, with two optional URL strings at tags 0 and 1 and an int
 * source at tag 2.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

/**
 * 执行URL动作
 * 
 */
public final class QQLiveActionRequest extends JceStruct
{

	
	public String openOriUrl;
	public String actionUrl;
	public int source;
	
	public QQLiveActionRequest()
	{
		openOriUrl = "";

		actionUrl = "";

		source = 0;
	}
	
	public QQLiveActionRequest(String openOriUrl, String actionUrl, int source)
	{
		this.openOriUrl = openOriUrl;
		this.actionUrl = actionUrl;
		this.source = source;
	}
	
	@Override
	public void writeTo(JceOutputStream _os)
	{
		if (null != openOriUrl)
		{
			_os.write(openOriUrl, 0);
		}
		if (null != actionUrl)
		{
			_os.write(actionUrl, 1);
		}
		_os.write(source, 2);
	}

	/**
	 * Every tag is optional, so an empty stream yields null URLs and leaves source at its current
	 * value.
	 */
	@Override
	public void readFrom(JceInputStream _is)
	{
		openOriUrl = _is.readString(0, false);
		actionUrl = _is.readString(1, false);
		source = _is.read(source, 2, false);
	}


}
