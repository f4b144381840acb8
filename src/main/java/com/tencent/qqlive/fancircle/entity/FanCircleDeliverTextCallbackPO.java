package com.tencent.qqlive.fancircle.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发表帖子或回复的返回结果. The fields other than code are set only when code is 0.
 */
public class FanCircleDeliverTextCallbackPO implements Serializable {

	private static final long serialVersionUID = 1L;
	public int code;
	public String parent;
	public String commentId;
	public String time;
	public String checkType;
	public String userId;
	public String clientKey;
	public ArrayList<PicturePO> pictures;
	private String content;

	public int getResultCode() {
		return code;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
