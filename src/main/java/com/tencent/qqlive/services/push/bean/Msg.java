package com.tencent.qqlive.services.push.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A push message as the server sends it (json: ret, seq, du, title, content, pic, badge, uin, uh,
 * rootmsgid, pt, userhead, push_group, data, tlist) and as the notifier reads it: du is the action
 * url, ret the state, pt the type, push_group the group type, rootmsgid the message id, userhead
 * the fallback picture, tlist the titles and data the VPP content.
 */
public class Msg {
	private int state;
	private int seq;
	private String actionUrl;
	private String title;
	private String content;
	private String pic;
	private int badge;
	private String uin;
	private String uh;
	private String msgId;
	private int type;
	private String fallbackPic;
	private int groupType = -1;
	private String data;
	private List<String> titles = new ArrayList<String>();
	private boolean subscribe;
	private String pushId;
	private String watchLaterInfo;

	public int getState() {
		return state;
	}

	public int getStatus() {
		return state;
	}

	public void setRet(int ret) {
		this.state = ret;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getDu() {
		return actionUrl;
	}

	public void setDu(String du) {
		this.actionUrl = du;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getBadge() {
		return badge;
	}

	public void setBadge(int badge) {
		this.badge = badge;
	}

	public String getUin() {
		return uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public String getUh() {
		return uh;
	}

	public void setUh(String uh) {
		this.uh = uh;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setRootMsgId(String rootMsgId) {
		this.msgId = rootMsgId;
	}

	public int getMsgType() {
		return type;
	}

	public int getType() {
		return type;
	}

	public void setPt(int pt) {
		this.type = pt;
	}

	public String getFallbackPic() {
		return fallbackPic;
	}

	public void setUserHead(String userHead) {
		this.fallbackPic = userHead;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setPushGroup(int pushGroup) {
		this.groupType = pushGroup;
	}

	public String getData() {
		return data;
	}

	public String getVppContent() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public List<String> getTList() {
		return titles;
	}

	public List<String> getTitles() {
		return titles;
	}

	public void setTList(List<String> titles) {
		this.titles = titles;
	}

	public boolean isSubscribe() {
		return subscribe;
	}

	public void setSubscribe(boolean subscribe) {
		this.subscribe = subscribe;
	}

	public String getPushId() {
		return pushId;
	}

	public String getWatchLaterInfo() {
		return watchLaterInfo;
	}

	@Override
	public String toString() {
		return "Msg[seq=" + seq + ", state=" + state + ", type=" + type + ", group=" + groupType + ", title=" + title
				+ ", content=" + content + ", url=" + actionUrl + "]";
	}
}
