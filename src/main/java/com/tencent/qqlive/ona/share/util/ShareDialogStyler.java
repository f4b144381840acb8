/*
 * Restyles the auth-failure dialog once it has been created: it resizes the icon and widens the
 * message's side padding, then requests a new layout for each view it changed.
 */
package com.tencent.qqlive.ona.share.util;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.dialog.CommonDialog;
import com.tencent.qqlive.ona.dialog.DialogCreatedListener;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.views.ExpandableEllipsizeText;

final class ShareDialogStyler implements DialogCreatedListener {

	@Override
	public void onDialogCreated(CommonDialog dialog) {
		// -5 is the id under which showAuthFailDialog sets the icon; the cast requires the image's
		// parent to use LinearLayout params.
		ImageView imageView = dialog.getImage(-5);
		if (imageView != null) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			params.width = params.height = DisplayUtils.dpToPx(dialog.getContext(), 50.0F);
			params.leftMargin = params.rightMargin = DisplayUtils.dpToPx(dialog.getContext(), 15.0F);
			params.bottomMargin = DisplayUtils.dpToPx(dialog.getContext(), 10.0F);
			imageView.requestLayout();
		}

		ExpandableEllipsizeText messageView = dialog.getMessageView();
		if (messageView != null) {
			// Only the left and right padding change, to 10dp; top and bottom keep their current
			// values.
			int padding = DisplayUtils.dpToPx(dialog.getContext(),10);
			messageView.setPadding(padding, messageView.getPaddingTop(), padding, messageView.getPaddingBottom());
			messageView.requestLayout();
		}
	}
}
