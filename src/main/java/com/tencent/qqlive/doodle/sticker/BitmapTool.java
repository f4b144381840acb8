/*
 * Draws one bitmap for the doodle once setBitmap supplies it. drawUnder paints it through the
 * shared matrix, while drawOver paints it untransformed at the origin.
 */
package com.tencent.qqlive.doodle.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.tencent.qqlive.doodle.base.BaseTool;
import com.tencent.qqlive.doodle.ui.MasterDoodleActivity;

public class BitmapTool extends BaseTool {

	private Bitmap image;

	public BitmapTool(MasterDoodleActivity activity, Matrix matrix) {
		super(activity, matrix, -10);
	}

	@Override
	public void drawUnder(Canvas canvas) {
		if (image != null) {
			canvas.drawBitmap(image, matrix, paint);
		}
	}

	public void setBitmap(Bitmap image) {
		this.image = image;
	}

	@Override
	public void updateBounds(int width, int height) {
		super.updateBounds(width, height);
	}

	@Override
	public void drawOver(Canvas canvas) {
		// drawOver tolerates a null canvas, whereas drawUnder does not check it.
		if (canvas == null) {
			return;
		}
		if (image != null) {
			canvas.drawBitmap(image, 0, 0, paint);
		}
	}
}
