/*
 * Asks for web package upgrades by listing the installed package versions at tag 0, plus two int
 * values at tags 1 and 2; the list is required on read and written without a null guard.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class WebAppUpgradeRequest extends JceStruct {
	static ArrayList<WebAppH5Version> cache_version;
	public ArrayList<WebAppH5Version> version;
	public int isJailBreak;
	public int unixTime;

	public WebAppUpgradeRequest() {
		this.version = null;
		this.isJailBreak = 0;
		this.unixTime = 0;
	}

	public WebAppUpgradeRequest(ArrayList<WebAppH5Version> version, int isJailBreak, int unixTime) {
		this.version = version;
		this.isJailBreak = isJailBreak;
		this.unixTime = unixTime;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.version, 0);
		_os.write(this.isJailBreak, 1);
		_os.write(this.unixTime, 2);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// The template list holds one default WebAppH5Version because the erased generic type
		// cannot tell the stream what each element is; the template is created once and shared.
		if (null == cache_version) {
			cache_version = new ArrayList<WebAppH5Version>();
			WebAppH5Version sampleVersion = new WebAppH5Version();
			cache_version.add(sampleVersion);
		}
		this.version = (ArrayList<WebAppH5Version>) _is.read((Object) cache_version, 0, true);
		this.isJailBreak = _is.read(this.isJailBreak, 1, false);
		this.unixTime = _is.read(this.unixTime, 2, false);
	}
}
