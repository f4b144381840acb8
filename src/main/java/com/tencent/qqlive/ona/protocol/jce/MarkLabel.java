/*
 * Holds the fields of one mark label and converts it to and from JCE tagged binary form, using
 * tags 0 to 7 in declaration order. writeTo and readFrom must use the same tag for each field,
 * since the tag rather than the position identifies a field on the wire.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class MarkLabel extends JceStruct {
	public byte type = 0;
	public byte position = 0;
	public String bgColor = "";
	public String primeText = "";
	public String minorText = "";
	public String markImageUrl = "";
	public byte optType = 0;
	public int uiType = 0;
	public MarkLabel() {
	}
	public MarkLabel(byte type, byte position, String bgColor, String primeText, String minorText, String markImageUrl, byte optType, int uiType) {
		this.type = type;
		this.position = position;
		this.bgColor = bgColor;
		this.primeText = primeText;
		this.minorText = minorText;
		this.markImageUrl = markImageUrl;
		this.optType = optType;
		this.uiType = uiType;
	}
	/**
	 * Null strings are skipped rather than written, so their tags are simply absent from the
	 * stream. The bytes and the int are always written.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(type, 0);
		_os.write(position, 1);
		if (null != bgColor) {
			_os.write(bgColor, 2);
		}
		if (null != primeText) {
			_os.write(primeText, 3);
		}
		if (null != minorText) {
			_os.write(minorText, 4);
		}
		if (null != markImageUrl) {
			_os.write(markImageUrl, 5);
		}
		_os.write(optType, 6);
		_os.write(uiType, 7);
	}
	
	/**
	 * Only type and position are required, so a stream lacking tag 0 or 1 makes the read fail. For
	 * the optional numeric tags, the current field value is passed as the default and kept when
	 * the tag is missing.
	 */
	public void readFrom(JceInputStream _is) {
		this.type = _is.read(this.type, 0, true);
		this.position = _is.read(this.position, 1, true);
		this.bgColor = _is.readString(2, false);
		this.primeText = _is.readString(3, false);
		this.minorText = _is.readString(4, false);
		this.markImageUrl = _is.readString(5, false);
		this.optType = _is.read(this.optType, 6, false);
		this.uiType = _is.read(this.uiType, 7, false);
	}
	
	
}
