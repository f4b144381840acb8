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

	public ScanFrameView(Context paramContext, int width, int height) {
		super(paramContext);

		boxHeight = (int) (((width < height) ? width : height) * 0.60);
		boxWidth = (int) (1.0 * boxHeight);

		boxTop = (height - boxHeight) / 2;
		boxBottom = (height + boxHeight) / 2;
		boxLeft = (width - boxWidth) / 2;
		boxRight = (width + boxWidth) / 2;
		
		density = paramContext.getResources().getDisplayMetrics().density;

		cornerLength = (int) (20 * density);

		maskColor = getResources().getColor(R.color.rectview_color);

		paint = new Paint();
	}

	boolean initialized;

	protected void onDraw(android.graphics.Canvas paramCanvas) {
		super.onDraw(paramCanvas);
		Rect localRect = new Rect(boxLeft, boxTop, boxRight, boxBottom);
		if (initialized == false) {
			initialized = true;
			scanLineY = localRect.top;
			scanBottom = localRect.bottom;
		}

		// 填满屏幕
		int width = paramCanvas.getWidth();
		int height = paramCanvas.getHeight();

		// 画出扫描框外面的阴影部分，共四个部分
		paint.setColor(maskColor);
		// 填满
		paramCanvas.drawRect(0, 0, width, localRect.top, paint);
		paramCanvas.drawRect(0, localRect.top, localRect.left,
				localRect.bottom + 1, paint);
		paramCanvas.drawRect(localRect.right + 1, localRect.top, width,
				localRect.bottom + 1, paint);
		paramCanvas.drawRect(0, localRect.bottom + 1, width, height, paint);

		// 画扫描框边上的角，总共8个部分
		int rectColor = Color.BLUE;
		try {
			rectColor = Color.parseColor("#09a4e0");
		} catch (Exception e) {
		}
		paint.setColor(rectColor);
		// 左上角横线
		paramCanvas.drawRect(localRect.left, localRect.top, localRect.left
				+ cornerLength, localRect.top + 10, this.paint);
		// 左上角竖线
		paramCanvas.drawRect(localRect.left, localRect.top, localRect.left
				+ 10, localRect.top + cornerLength, this.paint);
		// 右上角横线
		paramCanvas.drawRect(localRect.right - cornerLength, localRect.top,
				localRect.right, localRect.top + 10, this.paint);
		// 右上角竖线
		paramCanvas.drawRect(localRect.right - 10, localRect.top,
				localRect.right, localRect.top + cornerLength, this.paint);
		// 左下角横线
		paramCanvas.drawRect(localRect.left, localRect.bottom - 10,
				localRect.left + cornerLength, localRect.bottom, this.paint);
		// 左下角竖线
		paramCanvas.drawRect(localRect.left, localRect.bottom - cornerLength,
				localRect.left + 10, localRect.bottom, this.paint);
		// 右下角横线
		paramCanvas.drawRect(localRect.right - cornerLength,
				localRect.bottom - 10, localRect.right, localRect.bottom,
				this.paint);
		// 右下角竖线
		paramCanvas.drawRect(localRect.right - 10, localRect.bottom
				- cornerLength, localRect.right, localRect.bottom, this.paint);

		// 画滚动的激光扫描线
		scanLineY = scanLineY + 5;
		if (scanLineY >= localRect.bottom) {
			scanLineY = localRect.top;
		}
		paramCanvas.drawRect(localRect.left + 5, scanLineY - 1,
				localRect.right - 5, scanLineY + 1, this.paint);

		paint.setColor(Color.WHITE);
		paint.setTextSize(16 * density);
		paint.setAlpha(0x40); // 透明度为64
		paint.setTypeface(Typeface.create("System", Typeface.BOLD));

		this.postInvalidateDelayed(20L, localRect.left, localRect.top,
				localRect.right, localRect.bottom);
	}

	public Paint getPaint() {
		return paint;
	}

}
