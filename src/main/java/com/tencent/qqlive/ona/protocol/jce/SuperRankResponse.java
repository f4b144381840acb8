/*
 * Holds a ranking reply: a status code, a list of module entries, share information, a list of
 * string flags and a unit string. Tags 0 and 1 are required on read. The share item, flags and
 * unit are optional and skipped on write when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class SuperRankResponse extends JceStruct {
	public int errCode = 0;

	public ArrayList<LiveTabModuleInfo> moduleList = null;

	public ShareItem shareItem = null;

	public ArrayList<String> optFlags = null;

	public String unit = "";

	public SuperRankResponse() {

	}

	public SuperRankResponse(int errCode,
			ArrayList<LiveTabModuleInfo> moduleList, ShareItem shareItem,
			ArrayList<String> optFlags, String unit) {
		this.errCode = errCode;
		this.moduleList = moduleList;
		this.shareItem = shareItem;
		this.optFlags = optFlags;
		this.unit = unit;
	}

	public void writeTo(JceOutputStream os) {
		os.write(errCode, 0);
		// moduleList has no null check, which matches readFrom requiring tag 1.
		os.write(moduleList, 1);
		if (shareItem != null) {
			os.write(shareItem, 2);
		}
		if (optFlags != null) {
			os.write(optFlags, 3);
		}
		if (unit != null) {
			os.write(unit, 4);
		}
	}

	static ArrayList<LiveTabModuleInfo> cache_moduleList = null;

	static ShareItem cache_shareItem = null;
	static ArrayList<String> cache_optFlags = null;

	public void readFrom(JceInputStream is) {
		this.errCode = is.read(errCode, 0, true);

		// Templates are built lazily on the first decode and shared by all instances. Each list
		// holds one sample element, an empty string for the flags, so the stream knows the element
		// type.
		if (cache_moduleList == null) {
			cache_moduleList = new ArrayList<LiveTabModuleInfo>();
			LiveTabModuleInfo info = new LiveTabModuleInfo();
			cache_moduleList.add(info);
		}
		this.moduleList = ((ArrayList<LiveTabModuleInfo>) is.read(cache_moduleList, 1, true));
		if (cache_shareItem == null) {
			cache_shareItem = new ShareItem();
		}
		this.shareItem = ((ShareItem) is.read(cache_shareItem, 2, false));

		if (cache_optFlags == null) {
			cache_optFlags = new ArrayList<String>();
			cache_optFlags.add("");
		}
		this.optFlags = ((ArrayList<String>) is.read(cache_optFlags, 3, false));
		this.unit = is.readString(4, false);
	}
}
