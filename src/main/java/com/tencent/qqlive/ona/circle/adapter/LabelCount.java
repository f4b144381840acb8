package com.tencent.qqlive.ona.circle.adapter;

/**
 * 标签及其计数
 */
public class LabelCount {
	public String label; //标签的文字
	public int count; //计数
}
