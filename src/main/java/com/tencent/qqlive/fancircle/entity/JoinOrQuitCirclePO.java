/*
 * Wraps the integer result code of a join or leave request; nothing here interprets the value.
 */
package com.tencent.qqlive.fancircle.entity;

import java.io.Serializable;

/**
 * 加入或退出粉丝圈
 */
public  class JoinOrQuitCirclePO implements Serializable {

	private static final long serialVersionUID = 1L;
	private int result;
	
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}

}
