/*
 * Wire form of a request carrying one ClarityData at tag 0. It is skipped on write when null and
 * read back as optional.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class SetTVClarityRequest extends JceStruct {
	public ClarityData stClarityData = null;

	public SetTVClarityRequest() {
	}

	public SetTVClarityRequest(ClarityData stClarityData) {
		this.stClarityData = stClarityData;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (null != this.stClarityData) {
			_os.write(this.stClarityData, 0);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// The static template is built once on the first read and shared across instances as the
		// type to decode.
		if (null == cache_stClarityData) {
			cache_stClarityData = new ClarityData();
		}
		this.stClarityData = ((ClarityData) _is.read(cache_stClarityData, 0, false));
	}

	static ClarityData cache_stClarityData;
}
