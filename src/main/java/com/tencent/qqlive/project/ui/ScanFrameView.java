/*
 * Draws a scanning overlay: a translucent mask around a centred square box, blue corner brackets,
 * and a line that steps down through the box and wraps to the top. The box is fixed in the
 * constructor, and onDraw advances the line and schedules a redraw of just the box area, so the
 * animation keeps itself running.
 */
package com.tencent.qqlive.project.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import com.tencent.tvoem.R;

public class ScanFrameView extends View {
	/**
	 * Static, so every instance shares the density of the most recently constructed view; it sets
	 * the corner length and text size.
	 */
	private static float density;
	private int boxHeight;
	private int boxWidth;

	private int boxLeft;
	private int boxTop;
	private int boxRight;
	private int boxBottom;

	private int scanLineY;
	private int scanBottom;

	private Paint paint;
	private int maskColor;

	// 扫描框的角长度，为20倍密度
	private int cornerLength;

	public ScanFrameView(Context context, int width, int height) {
		super(context);

		// The box side is 60% of the shorter dimension, centred: for 1080x1920 the side is 648,
		// left 216, right 864, top 636, bottom 1284.
		boxHeight = (int) (((width < height) ? width : height) * 0.60);
		boxWidth = (int) (1.0 * boxHeight);

		boxTop = (height - boxHeight) / 2;
		boxBottom = (height + boxHeight) / 2;
		boxLeft = (width - boxWidth) / 2;
		boxRight = (width + boxWidth) / 2;
		
		density = context.getResources().getDisplayMetrics().density;

		cornerLength = (int) (20 * density);

		maskColor = getResources().getColor(R.color.rectview_color);

		paint = new Paint();
	}

	boolean initialized;

	protected void onDraw(android.graphics.Canvas canvas) {
		super.onDraw(canvas);
		Rect frame = new Rect(boxLeft, boxTop, boxRight, boxBottom);
		// The line starts at the box top only on the first draw; later draws continue from where
		// it stopped.
		if (initialized == false) {
			initialized = true;
			scanLineY = frame.top;
			scanBottom = frame.bottom;
		}

		// 填满屏幕
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// 画出扫描框外面的阴影部分，共四个部分
		paint.setColor(maskColor);
		// 填满
		canvas.drawRect(0, 0, width, frame.top, paint);
		// The +1 on right and bottom leaves the box edge columns and rows unmasked.
		canvas.drawRect(0, frame.top, frame.left,
				frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width,
				frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		// 画扫描框边上的角，总共8个部分
		int rectColor = Color.BLUE;
		try {
			rectColor = Color.parseColor("#09a4e0");
		} catch (Exception e) {
		}
		paint.setColor(rectColor);
		// 左上角横线
		canvas.drawRect(frame.left, frame.top, frame.left
				+ cornerLength, frame.top + 10, this.paint);
		// 左上角竖线
		canvas.drawRect(frame.left, frame.top, frame.left
				+ 10, frame.top + cornerLength, this.paint);
		// 右上角横线
		canvas.drawRect(frame.right - cornerLength, frame.top,
				frame.right, frame.top + 10, this.paint);
		// 右上角竖线
		canvas.drawRect(frame.right - 10, frame.top,
				frame.right, frame.top + cornerLength, this.paint);
		// 左下角横线
		canvas.drawRect(frame.left, frame.bottom - 10,
				frame.left + cornerLength, frame.bottom, this.paint);
		// 左下角竖线
		canvas.drawRect(frame.left, frame.bottom - cornerLength,
				frame.left + 10, frame.bottom, this.paint);
		// 右下角横线
		canvas.drawRect(frame.right - cornerLength,
				frame.bottom - 10, frame.right, frame.bottom,
				this.paint);
		// 右下角竖线
		canvas.drawRect(frame.right - 10, frame.bottom
				- cornerLength, frame.right, frame.bottom, this.paint);

		// 画滚动的激光扫描线
		scanLineY = scanLineY + 5;
		if (scanLineY >= frame.bottom) {
			scanLineY = frame.top;
		}
		canvas.drawRect(frame.left + 5, scanLineY - 1,
				frame.right - 5, scanLineY + 1, this.paint);

		paint.setColor(Color.WHITE);
		paint.setTextSize(16 * density);
		paint.setAlpha(0x40); // 透明度为64
		paint.setTypeface(Typeface.create("System", Typeface.BOLD));

		// Redraws only the box region after 20 ms, so the mask is not repainted at each step.
		this.postInvalidateDelayed(20L, frame.left, frame.top,
				frame.right, frame.bottom);
	}

	public Paint getPaint() {
		return paint;
	}

}
