/*
 * Reports one video as a JCE struct of a byte type, an id and a report key under tags 0 to 2; all
 * three are required on read and written without null checks.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class PersonalizeVideoReportRequest extends JceStruct
{
	public String id;
	public String reportKey;
	public byte type;

	public PersonalizeVideoReportRequest()
	{
		type = 0;
		id = "";
		reportKey = "";
	}

	/**
	 * Arguments are stored as given, so a null id or reportKey is kept as null.
	 */
	public PersonalizeVideoReportRequest(byte type, String id, String reportKey)
	{
		this.type = 0;
		this.id = "";
		this.reportKey = "";
		this.type = type;
		this.id = id;
		this.reportKey = reportKey;
	}

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		type = inputStream.read(type, 0, true);
		id = inputStream.readString(1, true);
		reportKey = inputStream.readString(2, true);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		outputStream.write(type, 0);
		outputStream.write(id, 1);
		outputStream.write(reportKey, 2);
	}
}
