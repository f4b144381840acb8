/*
 * Paging marker for list responses: whether more pages remain and the cursor string for requesting
 * the next one.
 */
package com.tencent.qqlive.fancircle.entity;

import java.io.Serializable;

public class CursorPO implements Serializable {

	private static final long serialVersionUID = 1L;
	public boolean hasMore;
	public String cursor;
	
	
	
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}

}
