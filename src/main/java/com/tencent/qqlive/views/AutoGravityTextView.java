/*
 * Picks the horizontal gravity each time the view draws, by measuring how many lines the current
 * text wraps to. Text that fits on one line keeps the base gravity set by setBaseGravity, text
 * that wraps is left-aligned, and both cases stay vertically centered.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.view.TXTextView;

public class AutoGravityTextView extends TXTextView {
	/**
	 * Horizontal part used for single-line text; LEFT until setBaseGravity replaces it.
	 */
	private int gravity = Gravity.LEFT;
	private float lineSpacingMultiplier = 1.0f;
	private float lineSpacingExtra = 0.0f;

	public AutoGravityTextView(Context context) {
		super(context);
	}

	public AutoGravityTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoGravityTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Gravity is recomputed only when CompatUtils.isApi11() is true; otherwise the inherited
		// gravity stays.
		if (CompatUtils.isApi11()) {
			resetDrawables();
		}
		super.onDraw(canvas);
	}

	private void resetDrawables() {
		String text = getText().toString();
		if (!TextUtils.isEmpty(text)) {
			Layout layout = createLayout(text);
			if (layout.getLineCount() > 1) {
				setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			} else {
				setGravity(Gravity.CENTER_VERTICAL | gravity);
			}
		}
	}

	public void setBaseGravity(int gravity) {
		this.gravity = gravity;
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		// Kept so createLayout measures with the same spacing the view draws with.
		lineSpacingExtra = add;
		lineSpacingMultiplier = mult;
		super.setLineSpacing(add, mult);
	}

	private Layout createLayout(String text) {
		// Wrap width is the view width minus horizontal padding, so a 300px view with 20px padding
		// on each side measures at 260px.
		return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
		        lineSpacingExtra, false);
	}
}
