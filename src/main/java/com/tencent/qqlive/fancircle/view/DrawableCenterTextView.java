/*
 * Centres a TextView's left compound drawable and its text together horizontally. Before the
 * normal draw, the canvas is shifted right by half of the unused width, but only when a left
 * drawable is set and no top drawable is.
 */
package com.tencent.qqlive.fancircle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 本view支持DrawableCenter(仅支持设置左边图片且上边无图片)的TextView(一般用CompoundDrawable)
 * */
public class DrawableCenterTextView extends TextView {

	private Context context;

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public DrawableCenterTextView(Context context) {
		super(context);
		this.context = context;
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();

		Drawable drawableLeft = null;
		Drawable drawableTop = null;

		if (drawables != null) {
			drawableLeft = drawables[0];
			drawableTop = drawables[1];
			if (drawableLeft != null && drawableTop == null) {
				// The content width is the text width plus the drawable padding plus the
				// drawable's intrinsic width. For example, a 300px view with 100px of content is
				// shifted (300 - 100) / 2 = 100px.
				float textWidth = getPaint().measureText(getText().toString())
						+ getCompoundDrawablePadding()
						+ drawableLeft.getIntrinsicWidth();
				canvas.translate((getWidth() - textWidth) / 2, 0);
			}
		}
		super.onDraw(canvas);
	}

}
