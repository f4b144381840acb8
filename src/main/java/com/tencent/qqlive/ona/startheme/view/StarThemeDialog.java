/*
 * Star theme alert dialog with a portrait, a message, a close button and a positive button. The
 * constructors only store fields. onCreate then inflates the layout, binds the views from those
 * fields, sizes and positions the window, and installs the back-key listener. Close and back
 * report button 2 to the callback and the positive button reports 0, each after dismissing.
 */
package com.tencent.qqlive.ona.startheme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.ona.dialog.CommonPriorityDialog;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

public class StarThemeDialog extends CommonPriorityDialog implements View.OnClickListener{
	/**
	 * Read by AlertKeyListener for the back key; may be null.
	 */
	DialogButtonListener callback;
	private String bodyMessage;
	private String buttonText;
	private ImageView portraitView;
	private ImageView closeButton;
	private TextView bodyText;
	private TextView positiveButton;
	private Context context;
	/**
	 * Vertical reference point set only by the six-argument constructor; 0 or less leaves the
	 * dialog centred.
	 */
	private int offsetY = 0;
	private Bitmap portrait;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_star_alert);
		bindViews();
		applyWindowLayout();
		setOnKeyListener(new AlertKeyListener(this));
	}

	private void applyWindowLayout() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		// True for a portrait screen; either way the shorter side sets the width.
		boolean isTablet = width < height ? true : false;
		AppLog.info("StarAlertDialog", "screen width < screen height = " + (width < height));
		int tmp = isTablet ? width : height;
		params.width = tmp - 100;
		// On a 1080x1920 screen the width is 1080-100=980 and the height is 980/2.4=408.
		params.height = (int) (params.width / 2.4f);
		params.dimAmount = 0.0f;
		
		if (offsetY > 0) {
			// shift the dialog according to where its bottom edge lies relative to offsetY
			int bottom = height / 2 + params.height / 2 - offsetY;
			if (bottom > 0) {
				if (bottom > 200) {
					bottom = 200;
				}
				bottom += 20;
				params.y = - bottom;
			}
		}
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		
		//portraitView size
		ViewGroup.LayoutParams lp = portraitView.getLayoutParams();
		if (lp != null) {
			// The portrait takes a third of the dialog width at a 4:5 width-to-height ratio, so
			// 980 gives 326 by 407.
			lp.width = params.width / 3;
			lp.height = (int) (lp.width / 0.8f);
			portraitView.setLayoutParams(lp);
		}
	}

	private void bindViews() {
		portraitView = (ImageView) findViewById(R.id.star_portrait);
		closeButton = (ImageView) findViewById(R.id.btn_close);
		bodyText = (TextView) findViewById(R.id.body_text);
		positiveButton = (TextView) findViewById(R.id.btn_positive);
		if (portrait != null) {
			portraitView.setImageBitmap(portrait);
		} else {
			portraitView.setImageResource(R.drawable.tips_detail_shipinmei);
		}
		closeButton.setOnClickListener(this);
		
		if (bodyMessage != null) {
			bodyText.setText(bodyMessage);
		}

		if (buttonText != null) {
			positiveButton.setText(buttonText);
			// When the text equals the share dialog's positive string, the button is hidden,
			// though its text and listener are still set.
			if (buttonText.equals(context.getResources().getString(R.string.star_theme_share_dialog_positive))) {
				positiveButton.setVisibility(View.GONE);
			}
		}
		positiveButton.setOnClickListener(this);
	}

	public StarThemeDialog(Context context, String bodyMessage,
			String buttonText, DialogButtonListener callback) {
		super(context);
		initFields(context, bodyMessage, buttonText, callback);
	}

	private void initFields(Context context, String bodyMessage,
			String buttonText, DialogButtonListener callback) {
		this.context = context;
		this.bodyMessage = bodyMessage;
		this.buttonText = buttonText;
		this.callback = callback;
	}

	public StarThemeDialog(Context context, Bitmap bitmap, String bodyMessage,
			String buttonText, DialogButtonListener callback) {
		super(context);
		initFields(context, bodyMessage, buttonText, callback);
		portrait = bitmap;
	}
	
	public StarThemeDialog(Context context, Bitmap bitmap, String bodyMessage,
			String buttonText, int offsetY, DialogButtonListener callback) {
		super(context);
		initFields(context, bodyMessage, buttonText, callback);
		portrait = bitmap;
		this.offsetY = offsetY;
	}

	public String getBodyMessage() {
		return bodyMessage;
	}

	public void setBodyMessage(String bodyMessage) {
		this.bodyMessage = bodyMessage;
		// bodyText is null before onCreate; in that case bindViews applies the stored message
		// later.
		if (bodyMessage != null && bodyText != null) {
			bodyText.setText(bodyMessage);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			// With no callback the close and positive buttons do nothing, not even dismiss.
			if (callback != null) {
				dismiss();
				callback.onButtonClicked(2);
			}
			break;
		case R.id.btn_positive:
			if (callback != null) {
				dismiss();
				callback.onButtonClicked(0);
			}
			break;
		}
	}	
}
