/*
 * JCE struct of five strings at tags 0 to 4, each optional on both the write and the read side.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ActPopItemData extends JceStruct {
	public String strShowTxt = "";
	public String strLeftTxt = "";
	public String strRightTxt = "";
	public String strActivityId = "";
	public String strImageUrl = "";

	public ActPopItemData() {
	}

	public ActPopItemData(String strShowTxt, String strLeftTxt, String strRightTxt, String strActivityId, String strImageUrl) {
		this.strShowTxt = strShowTxt;
		this.strLeftTxt = strLeftTxt;
		this.strRightTxt = strRightTxt;
		this.strActivityId = strActivityId;
		this.strImageUrl = strImageUrl;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// A null string is skipped, so its tag is missing from the stream. readFrom marks every
		// tag optional, so such data still reads back.
		if (strShowTxt != null) {
			_os.write(strShowTxt, 0);
		}
		if (strLeftTxt != null) {
			_os.write(strLeftTxt, 1);
		}
		if (strRightTxt != null) {
			_os.write(strRightTxt, 2);
		}
		if (strActivityId != null) {
			_os.write(strActivityId, 3);
		}
		if (strImageUrl != null) {
			_os.write(strImageUrl, 4);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Tags are read in the same ascending order writeTo uses.
		strShowTxt = _is.readString(0, false);
		strLeftTxt = _is.readString(1, false);
		strRightTxt = _is.readString(2, false);
		strActivityId = _is.readString(3, false);
		strImageUrl = _is.readString(4, false);
	}

}
