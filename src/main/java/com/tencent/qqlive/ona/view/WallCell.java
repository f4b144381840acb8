package com.tencent.qqlive.ona.view;

/**
 * One cell of a photo wall template, as fractions of the wall's width.
 */
class WallCell {
	final double left;
	final double top;
	final double width;
	final double height;

	WallCell(double left, double top, double width, double height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}
}
