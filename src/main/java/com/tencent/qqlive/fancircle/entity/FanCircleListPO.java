/*
 * Serializable page of fan circles with a total count and a finished flag; bars is null until
 * setBars is called, and total is not checked against its size.
 */
package com.tencent.qqlive.fancircle.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class FanCircleListPO implements Serializable {

	private static final long serialVersionUID = 1L;
	private int total; // 粉丝圈总数
	private boolean finished; // 是否下载完成
	private ArrayList<BarInfoPO> bars;

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ArrayList<BarInfoPO> getBars() {
		return bars;
	}

	public void setBars(ArrayList<BarInfoPO> bars) {
		this.bars = bars;
	}

}
