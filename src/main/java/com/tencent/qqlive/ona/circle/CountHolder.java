package com.tencent.qqlive.ona.circle;

/**
 * Base holder with a count that starts at 0.
 */
public class CountHolder {
	private int count = 0;
	
	public int getCount() {
		return count;
	}
	
	public void setCount(int count) {
		this.count = count;
	}

}
