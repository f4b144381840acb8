/*
 * Page types, each pairing an integer code from getValue with a label that toString returns.
 */
package com.tencent.qqlive.ona.manager;

/** 模块分页类型 */
public enum ModelPageType {
	VIDEO_DETAIL(0, "VideoDetailActivity"),	/* 视频详情页面 */
	VRSS_HOME(10, "VRSSHomeActivity");
	
	private final int code;
	private final String label;
	
	private ModelPageType(int code, String label) {
		this.code = code;
		this.label = label;
	}

	public int getValue() {
		return this.code;
	}

	@Override
	public String toString() {
		return label;
	}
}
