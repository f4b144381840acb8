/*
 * Price-center query struct: cid at tag 0 is written unconditionally and required on read, while
 * vid, type and offerId are optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

/**
 * 价格中心请求
 * 
 */
public final class PriceCloudRequest extends JceStruct {

	public String cid;
	public String vid;
	public int type;
	public String offerId;

	public PriceCloudRequest() {
		cid = "";
		vid = "";
		type = 0;
		offerId = "";
	}

	public PriceCloudRequest(String cid, String vid, int type, String offerId) {
		this.cid = cid;
		this.vid = vid;
		this.type = type;
		this.offerId = offerId;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(cid, 0);
		// A null vid or offerId is simply left out of the stream.
		if (null != vid) {
			_os.write(vid, 1);
		}

		// type is written even when 0; on read, an absent tag 2 leaves the current value in place.
		_os.write(type, 2);
		if (null != offerId) {
			_os.write(offerId, 3);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		cid = _is.readString(0, true);
		vid = _is.readString(1, false);
		type = _is.read(type, 2, false);
		offerId = _is.readString(3, false);
	}

}
