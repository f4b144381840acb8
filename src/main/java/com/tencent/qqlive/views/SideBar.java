/*
 * Draws a strip of index letters and tracks touches on it. onDraw splits the view height into
 * equal rows for the entries of LETTERS. dispatchTouchEvent maps the touch y to a row, highlights
 * it, shows it in an optional hint TextView and reports it to the TextCallback. Both methods share
 * the highlighted row through choose.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.tvoem.R;

/**
 * 用来画侧边的索引bar
 */
public class SideBar extends View {
	/**
	 * Public and mutable; drawing and touch mapping both divide by its length, so changing it
	 * changes the number of rows.
	 */
	public static String[] LETTERS = new String[] { "*", "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private TextCallback listener;
	private TextView hintView;

	private Paint paint = new Paint();

	/**
	 * Index of the highlighted letter, or -1 when none is highlighted.
	 */
	private int choose = -1;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHintView(TextView view) {
		this.hintView = view;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int height = getHeight(); // 获取对应高度
		int width = getWidth(); // 获取对应宽度
		int singleHeight = height / LETTERS.length;// 获取每一个字母的高度

		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(Color.rgb(33, 65, 98));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(20);

			if (i == choose) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}

			float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
			// Each baseline sits at the bottom of its row: with height 560, rows are 20 px tall
			// and index 26 draws at y 540.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
			// The reset clears the highlight colour and bold text, which is why every style is set
			// again at the top of the loop.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final TextCallback l = listener;
		// Example: y 300 in a 560 px view gives (int)(300 / 560 * 28) = 15, which is "O".
		final int cTextId = (int) (y / getHeight() * LETTERS.length);


		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			// Lifting or cancelling clears the highlight and background and hides the hint.
			setBackgroundDrawable(new ColorDrawable(0X00000000));
			choose = -1;
			invalidate();
			if (hintView != null) {
				hintView.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			setBackgroundResource(R.drawable.sidebar_background);
			// The listener and hint fire only when the row changes and the index lies within
			// LETTERS, so holding still on one letter reports it once.
			if (oldChoose != cTextId) {
				if (cTextId >= 0 && cTextId < LETTERS.length) {
					if (l != null) {
						l.onTextSelected(LETTERS[cTextId]);
					}
					
					if (hintView != null) {
						hintView.setText(LETTERS[cTextId]);
						hintView.setVisibility(View.VISIBLE);
					}
					
					choose = cTextId;
					invalidate();
				}
			}
			break;
		}

		// Always consumes the event, so the whole gesture stays with this view.
		return true;
	}

	public void setOnLetterChangedListener(TextCallback listener) {
		this.listener = listener;
	}

}
