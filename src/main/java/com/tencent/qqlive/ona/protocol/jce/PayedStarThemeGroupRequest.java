/*
 * Wraps a single int under JCE tag 0; readFrom requires the tag and writeTo always writes it, so
 * the value round-trips unchanged, zero included.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class PayedStarThemeGroupRequest extends JceStruct
{
	public int test;

	public PayedStarThemeGroupRequest()
	{
		test = 0;
	}

	public PayedStarThemeGroupRequest(int test)
	{
		this.test = 0;
		this.test = test;
	}

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		test = inputStream.read(test, 0, true);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		outputStream.write(test, 0);
	}
}
