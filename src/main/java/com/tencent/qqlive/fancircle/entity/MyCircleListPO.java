/*
 * Serializable page of the user's own fan circles: the circles, a total count, a finished flag and
 * the index of this page.
 */
package com.tencent.qqlive.fancircle.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的粉丝圈列表
 * 
 */
public class MyCircleListPO implements Serializable {

	private int total;//粉丝圈总数
	
	private boolean finished; // 是否下载完成
	
	/**
	 * Page number kept as given, with no bound or link to the size of bars.
	 */
	private int pageIndex;
	
	private ArrayList<BarInfoPO> bars;
	
	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	
	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public  ArrayList<BarInfoPO> getBars() {
		return bars;
	}

	public void setBars(ArrayList<BarInfoPO> bars) {
		this.bars = bars;
	}

}
