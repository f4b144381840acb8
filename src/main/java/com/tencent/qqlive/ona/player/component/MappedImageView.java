/*
 * Draws one cell of a grid-shaped bitmap, stretched to fill the view. setBitmap supplies the sheet
 * and the cell size and selects cell (0, 0). showCell moves the source rect to another cell.
 * onDraw skips drawing while the selected cell falls outside the bitmap.
 */
package com.tencent.qqlive.ona.player.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MappedImageView extends View {
	private Bitmap bitmap = null;
	private int cellWidth = 0;
	private int cellHeight = 0;
	private final Rect srcRect = new Rect();
	private final Rect dstRect = new Rect();
	private final Paint paint = new Paint();

	public MappedImageView(Context context) {
		super(context);
		init();
	}
	
	public MappedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
    public MappedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init() {
	}
    
    public void setBitmap(Bitmap bitmap, int cellWidth, int cellHeight) {
		this.bitmap = bitmap;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		// Right and bottom are the last pixel of the cell, one less than where the cell ends.
		srcRect.set(0, 0, this.cellWidth - 1, this.cellHeight - 1);
		invalidate();
	}

	public void clearBitmap() {
		// There is no invalidate here, so the view stops drawing only from its next redraw.
		bitmap = null;
		cellWidth = cellHeight = 0;
	}

	public void showCell(int row, int col) {
		// Row moves the rect down and col moves it across. Example: with 100x50 cells, showCell(2,
		// 3) gives (300, 100, 399, 149), so the bitmap must be at least 400 wide and 150 high to
		// be drawn.
		srcRect.set(cellWidth * col, cellHeight * row, cellWidth * col
				+ cellWidth - 1, cellHeight * row + cellHeight - 1);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The destination covers the whole view, so the cell is scaled to the view's size.
		dstRect.set(0, 0, w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Draws only while the selected cell lies within the bitmap in both dimensions. The
		// target rect stays empty until the first size change.
		if (bitmap != null && cellWidth >= 1 && cellHeight >= 1
				&& srcRect.bottom < bitmap.getHeight()
				&& srcRect.right < bitmap.getWidth()) {
			canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
		}
	}
}
