/*
 * Decodes a page of VipOrderItem entries under JCE tags 0 to 4, along with an error code, a total
 * count, a pageContext string and a hasNextPage flag. Only the error code is required. The list's
 * type sample is created lazily on the first readFrom and then shared by all instances.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class VipOrderListResponse extends JceStruct {
	static ArrayList<VipOrderItem> cache_orderItemList;
	public int errCode = 0;
	public int total = 0;
	public String pageContext = "";
	public ArrayList<VipOrderItem> orderItemList = null;
	public boolean hasNextPage = true;
	public VipOrderListResponse() {
	}
	
	public VipOrderListResponse(int errCode, int total, String pageContext, ArrayList<VipOrderItem> orderItemList, boolean hasNextPage) {
		this.errCode = errCode;
		this.total = total;
		this.pageContext = pageContext;
		this.orderItemList = orderItemList;
		this.hasNextPage = hasNextPage;
	}


	@Override
	public void readFrom(JceInputStream in)
	{
		this.errCode = in.read(this.errCode, 0, true);
	    this.total = in.read(this.total, 1, false);
	    this.pageContext = in.readString(2, false);
	    // The single VipOrderItem added here only shows the stream the element type for tag 3.
	    if (cache_orderItemList == null) {
	    	cache_orderItemList = new ArrayList<VipOrderItem>();
	    	VipOrderItem localVipOrderItem = new VipOrderItem();
	        cache_orderItemList.add(localVipOrderItem);
	    }
	    this.orderItemList = ((ArrayList<VipOrderItem>)in.read((Object) cache_orderItemList, 3, false));
	    // hasNextPage starts true, so a fresh response decoded from a stream without tag 4 reports
	    // true.
	    this.hasNextPage = in.read(this.hasNextPage, 4, false);
	}
	
	@Override
	public void writeTo(JceOutputStream out)
	{
		out.write(this.errCode, 0);
		out.write(this.total, 1);
		if(this.pageContext != null)out.write(this.pageContext, 2);
		if(this.orderItemList != null)out.write(this.orderItemList, 3);
		out.write(this.hasNextPage, 4);
	}
}
