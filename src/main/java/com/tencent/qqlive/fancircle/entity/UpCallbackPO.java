/*
 * Serializable reply to an up-vote request: a status type, a message and a count. Only type has a
 * getter.
 */
package com.tencent.qqlive.fancircle.entity;

import java.io.Serializable;

/**
 * <h1>顶请求返回实体类</h1>
 */
public class UpCallbackPO implements Serializable {

	private static final long serialVersionUID = 1L;
	
    /** 数据状态码 */
    private int type;
    /** 提示信息 */
    private String message;
    /** 顶赞数 */
    private int count;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setCount(int count) {
		this.count = count;
	}
    
}
