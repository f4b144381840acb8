/*
 * Requests one page of a star's related-works news list, naming the list by its page key and
 * passing back the paging context from the previous reply.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

/**
 * 明星相关作品资讯列表
 */
public final class StarNewsListRequest extends JceStruct {
	//明星相关作品资讯列表的pageKey
	public String starNewsDataKey = "";

	//业务自带分页相关数据
	public String pageContext = "";

	public StarNewsListRequest() {

	}

	public StarNewsListRequest(String starNewsDataKey, String pageContext) {
		this.starNewsDataKey = starNewsDataKey;
		this.pageContext = pageContext;
	}

	/**
	 * The page key is written without a check as tag 0, which readFrom requires; a null
	 * pageContext just leaves out tag 1.
	 */
	public void writeTo(JceOutputStream os) {
		os.write(starNewsDataKey, 0);
		if (pageContext != null) {
			os.write(pageContext, 1);
		}
	}

	public void readFrom(JceInputStream is) {
		this.starNewsDataKey = is.readString(0, true);
		this.pageContext = is.readString(1, false);
	}
}
