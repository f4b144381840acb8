/*
 * Shows a small focusable popup beside a comment view that offers reply and report actions. The
 * constructor builds the PopupWindow from a layout and routes both buttons' clicks to this object.
 * showAt stores the listener for the current show, measures the anchor on screen and picks a
 * placement from visibleAreaFlag. onClick forwards a reply or report tap to that stored listener
 * and then dismisses the popup.
 */
package com.tencent.qqlive.fancircle.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

public class CommentTipsPopup implements View.OnClickListener {

	private PopupWindow popupWindow;
	private Context context;
	private LinearLayout replyView;
	private LinearLayout reportView;
	private LinearLayout commentLayout;
	private View contentView;
	private CommentTipsListener listener;
	private int anchorHeight;
	private int anchorTop;
	private float density;
	/**
	 * Sizes come from theme attributes, and 160, 45 and 10 are the fallback arguments passed to
	 * CompatUtils.
	 */
	private int popupWidth = CompatUtils.getCurrentDimensionPixelSize(new int[] {R.attr.spacedp_190}, 160);
	private int popupHeight = CompatUtils.getCurrentDimensionPixelSize(new int[] {R.attr.spacedp_45}, 45);
	private int margin = CompatUtils.getCurrentDimensionPixelSize(new int[] {R.attr.spacedp_10}, 10);

	public CommentTipsPopup(Context context) {
		this.context = context;
		density = DisplayUtils.getDensity(this.context);
		initPopup();
		bindClicks();
	}

	private void initPopup() {
		popupWindow = new PopupWindow(context);
		contentView = LayoutInflater.from(context).inflate(R.layout.fancircle_comment_item_click_tips, null);
		popupWindow.setContentView(contentView);
		popupWindow.setWidth(popupWidth);
		popupWindow.setHeight(popupHeight);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// A focusable, outside-touchable popup with a non-null background closes when the user
		// taps outside it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		commentLayout = (LinearLayout)contentView.findViewById(R.id.layout_comment);
		replyView = (LinearLayout)contentView.findViewById(R.id.reply);
		reportView =(LinearLayout) contentView.findViewById(R.id.report);
	}

	private void bindClicks() {
		replyView.setOnClickListener(this);
		reportView.setOnClickListener(this);
	}

	/**
	 * The listener is replaced on every call, so taps go to whoever called showAt last; a
	 * visibleAreaFlag other than 1, 2 or 3 stores the listener but shows nothing.
	 */
	public void showAt(View view, int screenHeight, int topPadding, int bottomPadding, int visibleAreaFlag, CommentTipsListener listener) {
		this.listener = listener;
		if (popupWindow == null) {
			return;
		}
		anchorHeight = view.getHeight();
		int[] location = new int[2];
		view.getLocationOnScreen(location );
		if (location != null) {
			anchorTop = location[1];
		}
		// Mode 1 tries above the anchor, then below it, and falls back to an offset derived from
		// screenHeight.
		if(visibleAreaFlag == 1) {
			// 86 dp in pixels; at density 2 this is 172, so the popup goes above only when
			// anchorTop - 172 - 20 > topPadding.
			int adjust = (int)(86 * density);
			//留出10dp的空间
			boolean fit = anchorTop- adjust - density * 10 > topPadding;
			// The drop-down offset -(adjust + anchorHeight) lifts the popup from under the anchor
			// to adjust pixels above the anchor's top.
			if (fit) {
				//判断如果能够展现在上面
				popupWindow.showAsDropDown(view, 0, -(adjust + anchorHeight));
			} else {
				// Below is chosen when the anchor's bottom plus adjust stays under topPadding +
				// bottomPadding; the content then switches to the downward-pointing background.
				boolean fit1 = anchorTop + anchorHeight + adjust< topPadding + bottomPadding;
				if (fit1) {
					if (popupWindow != null) {
						commentLayout.setBackgroundResource(R.drawable.bg_comment_pop_down);
						popupWindow.setContentView(contentView);
					}
					popupWindow.showAsDropDown(view, 0, (int)(density * 10));
				} else {
					// When neither side fits, the vertical offset works out to screenHeight -
					// anchorHeight - adjust.
					popupWindow.showAsDropDown(view, 0, -(adjust + (anchorHeight - screenHeight)));
				}
			}
		} else if(visibleAreaFlag == 2) {
			view.getLocationOnScreen(location);
			// Mode 2 places the popup margin pixels to the left of the anchor, with both vertical
			// centres aligned.
			int x = location[0] - popupWindow.getWidth() - margin;
			float descentY = view.getHeight() * 0.5f;
			int y = (int) (location[1] + descentY - popupWindow.getHeight() * 0.5f);
			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
			popupWindow.setAnimationStyle(R.style.PopupAnimation);
			popupWindow.update();
		} else if(visibleAreaFlag == 3) {
			// Mode 3 shifts the drop-down right by half of the screen width minus popup width and
			// margin.
			int x = (DisplayUtils.getScreenWidth(context) - popupWindow.getWidth() - margin) / 2;
			int y = (int) (popupWindow.getHeight() * 0.5f - view.getHeight());
			popupWindow.showAsDropDown(view, x, y);
		}
	}

	public void dismiss() {
		if(popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.reply) {
			if(listener != null) {
				listener.onReply(view);
			}
		} else if(view.getId() == R.id.report) {
			if(listener != null) {
				listener.onReport(view);
			}
		}
		// The popup is dismissed after a tap on either button, even when no listener was given.
		dismiss();
	}
}
