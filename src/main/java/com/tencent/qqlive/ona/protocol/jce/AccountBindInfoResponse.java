/*
 * JCE response with an error code at tag 0, an optional SingleStarThemeData at tag 1 and a long at
 * tag 2, using the same tag numbers in writeTo and readFrom.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class AccountBindInfoResponse extends JceStruct {
	/**
	 * Static template handed to the reader for tag 1 and shared by all instances.
	 */
	static SingleStarThemeData cache_themeItem = new SingleStarThemeData();
	public int errCode = 0;
	public SingleStarThemeData themeItem = null;
	public long starThemeUsedTime = 0;

	public AccountBindInfoResponse() {
	}

	public AccountBindInfoResponse(int errCode, SingleStarThemeData themeItem, long starThemeUsedTime) {
		this.errCode = errCode;
		this.themeItem = themeItem;
		this.starThemeUsedTime = starThemeUsedTime;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(errCode, 0);
		// A null theme is left out of the stream, and readFrom reads tag 1 as optional to match.
		if (themeItem != null) {
			_os.write(themeItem, 1);
		}
		_os.write(starThemeUsedTime, 2);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		errCode = (int) _is.read(errCode, 0, true);
		themeItem = (SingleStarThemeData) _is.read(cache_themeItem, 1, false);
		starThemeUsedTime = _is.read(starThemeUsedTime, 2, false);
	}

}
