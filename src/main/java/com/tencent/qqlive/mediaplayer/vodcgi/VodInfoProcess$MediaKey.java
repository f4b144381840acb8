package com.tencent.qqlive.mediaplayer.vodcgi;

import java.util.ArrayList;

/**
 * The answer of the media key CGI: the key and its URLs, or an error code and message.
 */
class VodInfoProcess$MediaKey {
	private int ct;
	private String key;
	private int level;
	private int levelvalid;
	private String sha;
	private int ch;
	private ArrayList<String> urlList = new ArrayList<String>();
	private int err;
	private String errMsg;

	void setCt(int ct) {
		this.ct = ct;
	}

	void setKey(String key) {
		this.key = key;
	}

	void setLevel(int level) {
		this.level = level;
	}

	void setLevelvalid(int levelvalid) {
		this.levelvalid = levelvalid;
	}

	void setSha(String sha) {
		this.sha = sha;
	}

	void setCh(int ch) {
		this.ch = ch;
	}

	void setUrlList(ArrayList<String> urlList) {
		this.urlList = urlList;
	}

	ArrayList<String> getUrlList() {
		return urlList;
	}

	void setErr(int err) {
		this.err = err;
	}

	int getErr() {
		return err;
	}

	void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	String getErrMsg() {
		return errMsg;
	}
}
