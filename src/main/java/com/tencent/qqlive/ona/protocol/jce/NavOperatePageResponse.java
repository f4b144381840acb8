/*
 * Describes an operation page: an error code, a required module list, a title and subtitle,
 * optional attention, share and download items, and an action type. Unlike the lazily built
 * templates elsewhere, its prototype objects are created when the class loads. The static block
 * must follow cache_moduleList's declaration so the list exists before its element is added.
 * readFrom passes each prototype to the JCE reader so it knows which type to decode for tags 1, 3,
 * 4 and 7.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class NavOperatePageResponse extends JceStruct {
	public int errCode = 0;
	public ArrayList<LiveTabModuleInfo> moduleList = null;
	public String title = "";
	public VideoAttentItem attentItem = null;
	public ShareItem shareItem = null;
	public int actionType = 0;
	public String subTitle = "";
	public GameDownloadItemData apkInfo = null;
	public NavOperatePageResponse() {
	}
	public NavOperatePageResponse(int errCode, ArrayList<LiveTabModuleInfo> moduleList, String title, VideoAttentItem attentItem, ShareItem shareItem, int actionType, String subTitle, GameDownloadItemData apkInfo) {
		this.errCode = errCode;
		this.moduleList = moduleList;
		this.title = title;
		this.attentItem = attentItem;
		this.shareItem = shareItem;
		this.actionType = actionType;
		this.subTitle = subTitle;
		this.apkInfo = apkInfo;
	}
	/**
	 * moduleList and the int fields are always written, while the other references are skipped
	 * when null. This matches readFrom, where only tags 0 and 1 are required.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(errCode, 0);
		_os.write(moduleList, 1);
		if (null != title) {
			_os.write(title, 2);
		}
		if (null != attentItem) {
			_os.write(attentItem, 3);
		}
		if (null != shareItem) {
			_os.write(shareItem, 4);
		}
		_os.write(actionType, 5);
		if (null != subTitle) {
			_os.write(subTitle, 6);
		}
		if (null != apkInfo) {
			_os.write(apkInfo, 7);
		}
	}
	
	/**
	 * Holds exactly one empty LiveTabModuleInfo, added by the static block below. It serves only
	 * as the element type hint and is shared by every instance.
	 */
	static ArrayList<LiveTabModuleInfo> cache_moduleList = new ArrayList<LiveTabModuleInfo>();
	static {
		LiveTabModuleInfo info = new LiveTabModuleInfo();
		cache_moduleList.add(info);
	}
	/**
	 * These three prototypes are shared by all instances and are passed to read only to name the
	 * struct type expected at tags 3, 4 and 7.
	 */
	static VideoAttentItem cache_attentItem = new VideoAttentItem();
	static ShareItem cache_shareItem = new ShareItem();
	static GameDownloadItemData cache_apkInfo = new GameDownloadItemData();

	/**
	 * actionType keeps its current value, 0 for a new object, when tag 5 is missing.
	 */
	public void readFrom(JceInputStream _is) {
		this.errCode = _is.read(this.errCode, 0, true);
		this.moduleList = (ArrayList<LiveTabModuleInfo>) _is.read((Object) cache_moduleList, 1, true);
		this.title = _is.readString(2, false);
		this.attentItem = (VideoAttentItem) _is.read(cache_attentItem, 3, false);
		this.shareItem = (ShareItem) _is.read(cache_shareItem, 4, false);
		this.actionType = _is.read(this.actionType, 5, false);
		this.subTitle = _is.readString(6, false);
		this.apkInfo = (GameDownloadItemData) _is.read(cache_apkInfo, 7, false);
	}
	
	
}
