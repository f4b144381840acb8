/*
 * Holds every option for a dialog as public fields and copies them into a DialogController with
 * apply. apply must run before the controller's setupDialog, because setup reads the controller's
 * fields only once. The constructor resolves default image sizes from the context, and applySizes
 * always overwrites all four controller sizes with these fields. Title, message and button texts
 * are passed only when non-empty. The icon, the four images, colors, padding, orientation and
 * flags are copied every time, so their empty values replace whatever the controller held.
 */
package com.tencent.qqlive.ona.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.SimpleImageOptions;

public class DialogParams {

	public final Context context;
	
	public CharSequence title;

	public CharSequence message;
	
	public int positiveTextColor;

	public int negativeTextColor;
	
	public int neutralTextColor;
	

	public DialogInterface.OnClickListener positiveListener;

	public DialogInterface.OnClickListener negativeListener;
	
	public DialogInterface.OnClickListener neutralListener;

	public DialogInterface.OnClickListener topListener;
	
	public DialogInterface.OnClickListener bottomListener;

	public DialogInterface.OnClickListener leftListener;
	
	public DialogInterface.OnClickListener rightListener;
	
	public boolean cancelOnTouchOutside;

	public DialogInterface.OnCancelListener onCancelListener;

	public DialogInterface.OnDismissListener onDismissListener;
	
	public boolean dismissOnBackground;

	public DialogInterface.OnKeyListener onKeyListener;

	public String leftUrl;
	
	public String rightUrl;

	public String topUrl;
	
	public String bottomUrl;

	public String iconUrl;

	public int leftResId;

	public int rightResId;

	public int topResId;

	public int bottomResId;

	public int iconResId;
	
	public Drawable leftDrawable;

	public Drawable rightDrawable;

	public Drawable topDrawable;

	public Drawable bottomDrawable;

	public Drawable iconDrawable;

	public SimpleImageOptions leftLoader;

	public SimpleImageOptions rightLoader;
	
	public SimpleImageOptions topLoader;
	
	public SimpleImageOptions bottomLoader;

	public SimpleImageOptions iconLoader;
	
	public int topWidth;

	public int topHeight;

	public int leftWidth;

	public int leftHeight;

	public int rightWidth;

	public int rightHeight;

	public int bottomWidth;

	public int bottomHeight;
	
	public CharSequence positiveText;

	public CharSequence negativeText;
	
	public CharSequence neutralText;

	public View customView;
	
	public boolean usePadding = false;
	
	public int paddingLeft;
	
	public int paddingTop;
	
	public int paddingRight;
	
	public int paddingBottom;

	/**
	 * The default false keeps the back key consumed by the controller.
	 */
	public boolean cancelable = false;
	
	public int buttonOrientation = LinearLayout.VERTICAL;
	
	public DialogCreatedListener onShowListener;
	
	public int theme = 0;
	
	public DialogParams(Context context) {
		this.context = context;
		// Left and right images default to 70 by 85 dp, and top and bottom images to MATCH_PARENT
		// width by 85 dp, converted through DisplayUtils.dpToPx.
		int width = DisplayUtils.dpToPx(context, 70);
		int height = DisplayUtils.dpToPx(context, 85);
		leftHeight = rightHeight = bottomHeight = topHeight = height;
		leftWidth = rightWidth = width;
		topWidth = bottomWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	}

	public void apply(DialogController dialog) {
		// An empty title is skipped rather than passed, so it cannot clear a title already on the
		// controller.
		if (!TextUtils.isEmpty(title)) {
			dialog.setTitle(title);
		}
		// The icon is set even when every source is empty; setupImage then hides it.
		dialog.setIcon(iconResId, iconDrawable, iconUrl, iconLoader);
		
		if (!TextUtils.isEmpty(message)) {
			dialog.setMessage(message);
		}
		
		// setButton wraps a listener into a handler message; text without a listener still yields
		// a button that only posts the what=1 message.
		if (!TextUtils.isEmpty(positiveText)) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener, null);
		}
		
		if (!TextUtils.isEmpty(negativeText)) {
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener, null);
		}
		
		if (!TextUtils.isEmpty(neutralText)) {
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener, null);
		}
		
		
		// Runs before setImage below, though the order does not matter since both only store
		// fields.
		applySizes(dialog);
		

		dialog.customView = customView;
		dialog.usePadding = usePadding;
		dialog.paddingLeft = paddingLeft;
		dialog.paddingRight = paddingRight;
		dialog.paddingTop = paddingTop;
		dialog.paddingBottom = paddingBottom;
		// Copied directly because the controller has no setter for these fields.
		dialog.buttonOrientation = buttonOrientation;
		
		dialog.neutralTextColor = neutralTextColor;
		dialog.positiveTextColor = positiveTextColor;
		dialog.negativeTextColor = negativeTextColor;
		dialog.setDismissOnBackground(dismissOnBackground);
		dialog.setCancelable(cancelable);
		// image positions: -4 top, -7 bottom, -5 left, -6 right
		dialog.setImage(-4, topResId, topDrawable, topUrl, topLoader, topListener , null);
		dialog.setImage(-7, bottomResId, bottomDrawable, bottomUrl, bottomLoader, bottomListener, null);
		dialog.setImage(-5, leftResId, leftDrawable, leftUrl, leftLoader, leftListener , null);
		dialog.setImage(-6, rightResId, rightDrawable, rightUrl, rightLoader, rightListener, null);
	}

	/**
	 * Every code passed here is one setImageSize accepts, so it does not throw.
	 */
	private void applySizes(DialogController dialog) {
		dialog.setImageSize(-4, topWidth, topHeight);
		dialog.setImageSize(-5, leftWidth, leftHeight);
		dialog.setImageSize(-6, rightWidth, rightHeight);
		dialog.setImageSize(-7, bottomWidth, bottomHeight);
	}
}
