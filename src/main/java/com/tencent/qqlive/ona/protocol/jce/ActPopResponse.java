/*
 * JCE response with an error code and a show flag at tags 0 and 1, then an optional ActPopItemData
 * at tag 2. Tag 3 holds a long and tags 4 to 6 hold three optional strings.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ActPopResponse extends JceStruct {
	/**
	 * Created on the first readFrom instead of at class load, then reused by all instances as the
	 * template for tag 2.
	 */
	static ActPopItemData cache_oPopData;
	public int errCode = 0;
	/**
	 * Defaults to true, but readFrom requires tag 1, so a stream without it fails to read instead
	 * of keeping this value.
	 */
	public boolean bShow = true;
	public ActPopItemData oPopData = null;
	public long lShowTime = 0;
	public String sEffectUrl = "";
	public String sSuccessTxt = "";
	public String sFailTxt = "";

	public ActPopResponse() {
	}

	public ActPopResponse(int errCode, boolean bShow, ActPopItemData oPopData, long lShowTime, String sEffectUrl, String sSuccessTxt, String sFailTxt) {
		this.errCode = errCode;
		this.bShow = bShow;
		this.oPopData = oPopData;
		this.lShowTime = lShowTime;
		this.sEffectUrl = sEffectUrl;
		this.sSuccessTxt = sSuccessTxt;
		this.sFailTxt = sFailTxt;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(errCode, 0);
		_os.write(bShow, 1);
		// Null members are left out, matching the optional reads of tags 2 and 4 to 6.
		if (oPopData != null) {
			_os.write(oPopData, 2);
		}
		_os.write(lShowTime, 3);
		if (sEffectUrl != null) {
			_os.write(sEffectUrl, 4);
		}
		if (sSuccessTxt != null) {
			_os.write(sSuccessTxt, 5);
		}
		if (sFailTxt != null) {
			_os.write(sFailTxt, 6);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		errCode = (int) _is.read(errCode, 0, true);
		bShow = (boolean) _is.read(bShow, 1, true);
		if (cache_oPopData == null) {
			cache_oPopData = new ActPopItemData();
		}
		oPopData = (ActPopItemData) _is.read(cache_oPopData, 2, false);
		lShowTime = (long) _is.read(lShowTime, 3, false);
		sEffectUrl = _is.readString(4, false);
		sSuccessTxt = _is.readString(5, false);
		sFailTxt = _is.readString(6, false);
	}

}
