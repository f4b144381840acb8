/*
 * Holds one circle filter option: a numeric type and title.
 */
package com.tencent.qqlive.ona.circle.model;

public class CircleFilterItem {
	public int type;
	public String title;
}
