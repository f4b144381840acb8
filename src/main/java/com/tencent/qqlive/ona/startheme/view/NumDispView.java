/*
 * Shows a number from 0 to 9999 as up to four digit images, one ImageView per place value, with
 * the unused leading places hidden. A static map turns each digit character into its drawable.
 * setNumber formats the value, right-aligns its characters into four slots and hides the empty
 * slots. Construction inflates the layout and shows 0.
 */
package com.tencent.qqlive.ona.startheme.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

import java.util.HashMap;

public class NumDispView extends LinearLayout {
	/**
	 * Keyed by one-character strings, because setNumber looks digits up with String.valueOf of a
	 * char.
	 */
	private static HashMap<String, Integer> digitImages = new HashMap<String, Integer>();

	static {
		digitImages.put("0", R.drawable.numbers_0);
		digitImages.put("1", R.drawable.numbers_1);
		digitImages.put("2", R.drawable.numbers_2);
		digitImages.put("3", R.drawable.numbers_3);
		digitImages.put("4", R.drawable.numbers_4);
		digitImages.put("5", R.drawable.numbers_5);
		digitImages.put("6", R.drawable.numbers_6);
		digitImages.put("7", R.drawable.numbers_7);
		digitImages.put("8", R.drawable.numbers_8);
		digitImages.put("9", R.drawable.numbers_9);
	}

	private View rootView = null;
	private ImageView thousandsImage;
	private ImageView hundredsImage;
	private ImageView tensImage;
	private ImageView onesImage = null;
	private Context context = null;
	private int number;
	
	public NumDispView(Context context, Handler handler) {
		super(context);
		initView(context, null);
	}

	public NumDispView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		AppLog.info("ONAViewInit", "start 1" + getClass().getSimpleName());
		this.context = context;
		this.rootView = LayoutInflater.from(context).inflate(R.layout.ona_layout_number_disp, this);
		this.thousandsImage = (ImageView) this.rootView.findViewById(R.id.num_image_0);
		this.hundredsImage = (ImageView) this.rootView.findViewById(R.id.num_image_1);
		this.tensImage = (ImageView) this.rootView.findViewById(R.id.num_image_2);
		this.onesImage = (ImageView) this.rootView.findViewById(R.id.num_image_3);
		this.setNumber(0);
		AppLog.info("ONAViewInit", "end" + getClass().getSimpleName());

	}
	
	public void setNumber(int data) {
		// A fifth digit has no slot, so values above 9999 are logged and ignored and the previous
		// digits stay on screen.
		if (data > 9999) {
			AppLog.error("NumDispView", "too big number : " + data);
			return;
		}
		String numberString = String.format("%d", data);
		int strLength = numberString.length();
		String[] numbers = new String[4];

		// Right-align the digits: for 42, strLength is 2, so slots 0 and 1 stay null and slots 2
		// and 3 get "4" and "2".
		for (int i = 0; i < 4 - strLength; i++) {
			numbers[i] = null;
		}
		for (int i = 4 - strLength; i < 4; i++) {
			numbers[i] = String.valueOf(numberString.charAt(i - (4 - strLength)));
		}

		ImageView[] imageViews = {thousandsImage, hundredsImage, tensImage, onesImage};
		for (int i = 0; i < 4; i++) {
			// A null slot is a leading place; GONE removes it from the layout so the shown digits
			// stay packed together.
			if (numbers[i] == null) {
				imageViews[i].setVisibility(View.GONE);
			} else {
				imageViews[i].setVisibility(View.VISIBLE);
				imageViews[i].setImageResource(digitImages.get(numbers[i]));
			}
		}
		number = data;
	}
}
