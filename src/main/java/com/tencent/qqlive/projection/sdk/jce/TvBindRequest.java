/*
 * Wire form of a bind request: an int version at tag 0, always written, and the strQrcode string
 * at tag 1, written only when non-null. Both are read back as optional.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class TvBindRequest extends JceStruct {
	public int version = 0;
	public String strQrcode = "";

	public TvBindRequest() {
	}

	public TvBindRequest(int version, String strQrcode) {
		this.version = version;
		this.strQrcode = strQrcode;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.version, 0);
		if (null != this.strQrcode) {
			_os.write(this.strQrcode, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.version = _is.read(this.version, 0, false);
		this.strQrcode = _is.readString(1, false);
	}
}
