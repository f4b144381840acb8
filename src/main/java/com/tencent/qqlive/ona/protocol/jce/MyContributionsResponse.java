/*
 * Holds one page of contributions and decodes the ContributionsItem list through a lazily built
 * one-element type template shared by all instances. Unlike the comment list response, the item
 * list here is required on read and always written, so a well-formed stream always carries tag 1.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class MyContributionsResponse extends JceStruct {
	public int errCode = 0;
	public ArrayList<ContributionsItem> itemList = null;
	public String pageContext = "";
	public boolean isHaveNextPage = true;
	
	public MyContributionsResponse() {
	}

	public MyContributionsResponse(int errCode, ArrayList<ContributionsItem> itemList, String pageContext, boolean isHaveNextPage) {
		this.errCode = errCode;
		this.itemList = itemList;
		this.pageContext = pageContext;
		this.isHaveNextPage = isHaveNextPage;
	}
	
	public void writeTo(JceOutputStream _os) {
		_os.write(errCode, 0);
		_os.write(itemList, 1);
		if (null != pageContext) {
			_os.write(pageContext, 2);
		}
		_os.write(isHaveNextPage, 3);
	}
	
	static ArrayList<ContributionsItem> cache_itemList;

	/**
	 * The template list is built on the first call and reused by later calls. isHaveNextPage stays
	 * true on a new object when tag 3 is missing.
	 */
	public void readFrom(JceInputStream _is) {
		this.errCode = _is.read(this.errCode, 0, true);
		if (null == cache_itemList) {
			cache_itemList = new ArrayList<ContributionsItem>();
			ContributionsItem item = new ContributionsItem();
			cache_itemList.add(item);
		}
		this.itemList = (ArrayList<ContributionsItem>) _is.read((Object) cache_itemList, 1, true);
		this.pageContext = _is.readString(2, false);
		this.isHaveNextPage = _is.read(this.isHaveNextPage, 3, false);
	}
	
	
}
