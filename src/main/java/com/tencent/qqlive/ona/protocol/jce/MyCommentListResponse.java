/*
 * Holds one page of comments: an error code, the items, the cursor for the next request and
 * whether more pages follow. readFrom decodes the item list through a shared one-element template
 * list that is built lazily on the first read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class MyCommentListResponse extends JceStruct {
	public int errCode = 0;
	public ArrayList<MyCommentItem> itemList = null;
	public String pageContext = "";
	public boolean hasNextPage = true;

	public MyCommentListResponse() {
	}

	public MyCommentListResponse(int errCode, ArrayList<MyCommentItem> itemList, String pageContext, boolean hasNextPage) {
		this.errCode = errCode;
		this.itemList = itemList;
		this.pageContext = pageContext;
		this.hasNextPage = hasNextPage;
	}
	
	public void writeTo(JceOutputStream _os) {
		_os.write(errCode, 0);
		if (null != itemList) {
			_os.write(itemList, 1);
		}
		if (null != pageContext) {
			_os.write(pageContext, 2);
		}
		_os.write(hasNextPage, 3);
	}
	
	/**
	 * Shared by all instances and never returned to callers. Its single empty MyCommentItem only
	 * tells the JCE reader which type to decode each list entry as.
	 */
	static ArrayList<MyCommentItem> cache_itemList;

	/**
	 * errCode is required, while the list, cursor and flag are optional. hasNextPage keeps its
	 * current value, true for a new object, when tag 3 is absent.
	 */
	public void readFrom(JceInputStream _is) {
		this.errCode = _is.read(this.errCode, 0, true);
		if (null == cache_itemList) {
			cache_itemList = new ArrayList<MyCommentItem>();
			MyCommentItem item = new MyCommentItem();
			cache_itemList.add(item);
		}
		this.itemList = (ArrayList<MyCommentItem>) _is.read((Object) cache_itemList, 1, false);
		this.pageContext = _is.readString(2, false);
		this.hasNextPage = _is.read(this.hasNextPage, 3, false);
	}

}
