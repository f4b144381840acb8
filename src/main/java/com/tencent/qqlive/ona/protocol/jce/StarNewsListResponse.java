/*
 * Holds one page of star news: a status code, the paging context to send with the next request,
 * the UI lines and a next-page flag. They are serialized on tags 0 to 3, and only tag 0 is
 * required.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

/**
 * 明星相关作品资讯列表
 */
public final class StarNewsListResponse extends JceStruct {
	//回包状态码
	public int errCode = 0;

	//业务自带分页相关数据
	public String pageContext = "";

	//新闻列表
	public ArrayList<TempletLine> uiData = null;

	//是否有下一页
	public boolean hasNextPage = true;

	public StarNewsListResponse() {

	}

	public StarNewsListResponse(int errCode, String pageContext,
			ArrayList<TempletLine> uiData, boolean hasNextPage) {
		this.errCode = errCode;
		this.pageContext = pageContext;
		this.uiData = uiData;
		this.hasNextPage = hasNextPage;
	}

	public void writeTo(JceOutputStream os) {
		os.write(errCode, 0);
		if (pageContext != null) {
			os.write(pageContext, 1);
		}
		if (uiData != null) {
			os.write(uiData, 2);
		}
		os.write(hasNextPage, 3);
	}

	static ArrayList<TempletLine> cache_uiData = null;

	public void readFrom(JceInputStream is) {
		this.errCode = is.read(errCode, 0, true);
		this.pageContext = is.readString(1, false);

		// The list template is built on the first decode and reused after that; its single
		// TempletLine tells the stream what element type to read.
		if (cache_uiData == null) {
			cache_uiData = new ArrayList<TempletLine>();
			TempletLine line = new TempletLine();
			cache_uiData.add(line);
		}
		this.uiData = ((ArrayList<TempletLine>) is.read(cache_uiData, 2, false));
		// If tag 3 is absent, hasNextPage keeps its current value, so a new object reports true.
		this.hasNextPage = is.read(hasNextPage, 3, false);
	}
}
