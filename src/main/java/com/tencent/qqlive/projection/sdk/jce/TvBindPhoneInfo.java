/*
 * Wire form of a bound phone's details: seven strings and two numbers at tags 0 to 8, written and
 * read in tag order. uin at tag 4 and longinflag at tag 5 are always written. Each string is
 * omitted when null, and readFrom treats every tag as optional.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class TvBindPhoneInfo extends JceStruct {
	public String phoneGuid = "";
	public String phoneName = "";
	public String qPic = "";
	public String qqNick = "";
	/**
	 * A long field, written and read through the long overloads, so values beyond the int range
	 * are kept.
	 */
	public long uin = 0L;
	public int longinflag = 0;
	public String skey = "";
	public String openid = "";
	public String accesstoken = "";

	public TvBindPhoneInfo() {
	}

	public TvBindPhoneInfo(String phoneGuid, String phoneName, String qPic,
			String qqNick, long uin, int longinflag, String skey,
			String openid, String accesstoken) {
		this.phoneGuid = phoneGuid;
		this.phoneName = phoneName;
		this.qPic = qPic;
		this.qqNick = qqNick;
		this.uin = uin;
		this.longinflag = longinflag;
		this.skey = skey;
		this.openid = openid;
		this.accesstoken = accesstoken;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (null != this.phoneGuid) {
			_os.write(this.phoneGuid, 0);
		}
		if (null != this.phoneName) {
			_os.write(this.phoneName, 1);
		}
		if (null != this.qPic) {
			_os.write(this.qPic, 2);
		}
		if (null != this.qqNick) {
			_os.write(this.qqNick, 3);
		}
		_os.write(this.uin, 4);
		_os.write(this.longinflag, 5);
		if (null != this.skey) {
			_os.write(this.skey, 6);
		}
		if (null != this.openid) {
			_os.write(this.openid, 7);
		}
		if (null != this.accesstoken) {
			_os.write(this.accesstoken, 8);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// String fields are assigned straight from readString. uin and longinflag instead pass
		// their current values as the fallback for an absent tag.
		this.phoneGuid = _is.readString(0, false);
		this.phoneName = _is.readString(1, false);
		this.qPic = _is.readString(2, false);
		this.qqNick = _is.readString(3, false);
		this.uin = _is.read(this.uin, 4, false);
		this.longinflag = _is.read(this.longinflag, 5, false);
		this.skey = _is.readString(6, false);
		this.openid = _is.readString(7, false);
		this.accesstoken = _is.readString(8, false);
	}
}
