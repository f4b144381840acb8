package com.tencent.qqlive.fancircle.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 粉丝圈简介: the group's title, fans, founding time, description and owners.
 */
public class FanCircleIntroductionPO implements Serializable {

	private static final long serialVersionUID = 1L;
	public int code;
	public String starId;
	public String title;
	public String subtitle;
	public String fansNum;
	public String desc;
	public String createTime;
	public ArrayList<FanCircleUserInfo> owners;

	public int getResult() {
		return code;
	}
}
