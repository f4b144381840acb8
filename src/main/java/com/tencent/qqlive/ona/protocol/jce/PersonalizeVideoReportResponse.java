/*
 * Carries only an int error code at JCE tag 0, which readFrom requires and writeTo always writes,
 * so decoding fails on a payload without it.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class PersonalizeVideoReportResponse extends JceStruct
{
	public int errCode;

	public PersonalizeVideoReportResponse()
	{
		errCode = 0;
	}

	public PersonalizeVideoReportResponse(int errCode)
	{
		this.errCode = 0;
		this.errCode = errCode;
	}

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		errCode = inputStream.read(errCode, 0, true);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		outputStream.write(errCode, 0);
	}
}
