/*
 * A full-size tips panel that shows one face at a time: a loading animation, an error message with
 * an icon, or a no-data message with an icon, an optional remote image and an optional action
 * button. Each show method sets the state field and then sets the visibility of the children it
 * handles, so the last call decides what is visible. Multi-line messages are styled with spans:
 * the first line gets the title color at 18dp, and in error and plain no-data messages a separate
 * last line gets the error-code color.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ResourceIds;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.error.ErrorView;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

public class CommonTipsView extends LinearLayout implements ErrorView {

	/**
	 * setLoading(false) and the end of init set STATE_NORMAL; the other values match the face
	 * shown by the last call.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_LOADING = 1;
	private static final int STATE_ERROR = 2;
	private static final int STATE_NO_DATA = 3;
	private Context context;
	private View contentView;
	private ImageView errorImageView;
	private ImageView noDataImageView;
	private LoadingView loadingView;
	private TextView titleTextView;
	private TextView subTextView;
	private TextView actionButton;
	ImageView tipsImageView;

	private int state = STATE_NORMAL;
	private ViewGroup parentView;

	private ImageLoadListener imageLoadCallback = new TipsImageRequestListener(this);
	/**
	 * Read from resources in init and replaceable through setTextColors; the message methods apply
	 * them as spans, so a change affects only messages shown afterwards.
	 */
	private int titleColor;
	private int textColor;
	private int errorCodeColor;
	/**
	 * Read from the first styled attribute; only "tip_white" selects the white layout and its
	 * white default background.
	 */
	private String tipType;

	public CommonTipsView(Context context) {
		super(context);
		init(context, null);

	}

	public CommonTipsView(Context context, int defStyle) {
		super(context);
		init(context, null);
	}

	public CommonTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Builds the panel and immediately adds it to parentView at full size through attachTo.
	 */
	public CommonTipsView(Context context, ViewGroup parentView) {
		super(context);
		init(context, null);
		attachTo(parentView);
	}

	public int getState() {
		return state;
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		this.context = context;

		// Same horizontal padding on both sides, taken from the spacedp_10 theme attribute with 20
		// as the fallback; there is no vertical padding.
		setPadding(DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_10 }, 20), 0,
		        DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_10 }, 20), 0);
		LayoutInflater inflater = LayoutInflater.from(context);

		// attrs is null for the code-only constructors; index 0 of the commonTip set is the tip
		// type and index 1 the background.
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.commonTip);
		tipType = a.getString(0);
		if ("tip_white".equals(tipType)) {
			contentView = inflater.inflate(R.layout.layout_tips_view_white, this, true);
			if (a.hasValue(1)) {
				setBackgroundResource(a.getResourceId(1, -1));
			} else {
				setBackgroundResource(R.color.white);
			}
		} else {
			contentView = inflater.inflate(R.layout.layout_tips_view, this, true);
			if (a.hasValue(1)) {
				setBackgroundResource(a.getResourceId(1, R.color.color_comm_bg));
			} else {
				setBackgroundResource(R.color.color_comm_bg);
			}
		}
		titleColor = context.getResources().getColor(R.color.error_title_color);
		textColor = context.getResources().getColor(R.color.error_text_color);
		errorCodeColor = context.getResources().getColor(R.color.error_code_color);
		a.recycle();

		// bindViews needs contentView from the inflate above, and it ends in setLoading(true), so
		// a new panel shows the loading animation.
		bindViews();

		this.state = STATE_NORMAL;
	}

	/**
	 * The panel must not already have a parent, because addView rejects a child that has one.
	 */
	public void attachTo(ViewGroup parentView) {
		this.parentView = parentView;
		parentView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void bindViews() {
		errorImageView = (ImageView) contentView.findViewById(R.id.erro_view);
		noDataImageView = (ImageView) contentView.findViewById(R.id.no_data_view);
		loadingView = (LoadingView) contentView.findViewById(R.id.view_4_loading);
		loadingView.startFrameAnimation();
		titleTextView = (TextView) contentView.findViewById(R.id.title_text);
		subTextView = (TextView) contentView.findViewById(R.id.stt_text);
		actionButton = (TextView) contentView.findViewById(R.id.action_btn);
		tipsImageView = (ImageView) contentView.findViewById(R.id.tips_img_view);
		setLoading(true);
	}

	public void setAllTextColors(int color) {
		setTextColors(color, color, color);
	}

	/**
	 * Stores the colors for later message spans, and recolors the title with the first value and
	 * the sub text with the third value right away.
	 */
	public void setTextColors(int lstTextColor, int cntTextColor, int sttTextColor) {
		this.titleColor = lstTextColor;
		this.textColor = cntTextColor;
		this.errorCodeColor = sttTextColor;
		this.titleTextView.setTextColor(titleColor);
		subTextView.setTextColor(errorCodeColor);
	}

	@Override
	public void setLoading(boolean isLoading) {
		if (isLoading) {
			errorImageView.setVisibility(View.GONE);
			noDataImageView.setVisibility(View.GONE);
			titleTextView.setVisibility(View.GONE);
			subTextView.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
			tipsImageView.setVisibility(View.GONE);

			state = STATE_LOADING;
			loadingView.setVisibility(View.VISIBLE);
			loadingView.startFrameAnimation();
			this.setVisibility(View.VISIBLE);
		} else {
			errorImageView.setVisibility(View.GONE);
			noDataImageView.setVisibility(View.GONE);
			titleTextView.setVisibility(View.GONE);
			subTextView.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
			tipsImageView.setVisibility(View.GONE);

			loadingView.setVisibility(View.GONE);
			loadingView.stopFrameAnimation();
			this.setVisibility(View.GONE);

			state = STATE_NORMAL;
		}
	}

	public void showErrorText(int textResId) {
		setMessage(context.getString(textResId));
	}

	@Override
	public void setMessage(String msg) {

		// State is set first, so isError and the setOnClickListener override see the error face.
		state = STATE_ERROR;

		this.setVisibility(View.VISIBLE);
		errorImageView.setVisibility(View.VISIBLE);
		// The icon is reset on each call, so an icon set by showErrorWithIcon does not carry over
		// to the next message.
		errorImageView.setImageResource(R.drawable.selector_comm_tips);
		noDataImageView.setVisibility(View.GONE);
		actionButton.setVisibility(View.GONE);
		tipsImageView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		loadingView.stopFrameAnimation();

		// When CollectionUtils.isEmpty reports the message as empty, the title is hidden and only
		// the icon remains.
		if (!CollectionUtils.isEmpty(msg)) {
			titleTextView.setVisibility(View.VISIBLE);

			// The first line ends at the first newline and gets the title color and an 18dp size.
			int lstEnd = msg.indexOf('\n');
			if (lstEnd != -1) {
				SpannableString sb1 = new SpannableString(msg);
				sb1.setSpan(new ForegroundColorSpan(titleColor), 0, lstEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				sb1.setSpan(new AbsoluteSizeSpan(18, true), 0, lstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// A last line is colored separately only when there are at least two newlines, it
				// is non-empty and the pattern test passes. For "Load failed\nCheck network\nCode
				// 1001", lstEnd is 11 and sttBegin is 25, so "Code 1001" (26 to 35) gets the
				// error-code color and the middle line gets no span.
				int sttBegin = msg.lastIndexOf('\n');
				if (lstEnd != sttBegin && sttBegin < msg.length() - 1
				        && msg.substring(sttBegin + 1).matches(".*[0-9]*.*")) {
					sb1.setSpan(new ForegroundColorSpan(errorCodeColor), sttBegin + 1, msg.length(),
					        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				titleTextView.setText(sb1);
			} else {
				// With a single line, the whole text gets the title color but keeps the view's
				// text size.
				SpannableString sb1 = new SpannableString(msg);
				sb1.setSpan(new ForegroundColorSpan(titleColor), 0, msg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				titleTextView.setText(sb1);
			}
		} else {
			titleTextView.setVisibility(View.GONE);
		}
		// Errors never use the sub text view; any extra lines stay inside the title view.
		subTextView.setVisibility(View.GONE);
	}

	/**
	 * setMessage sets the default icon first, and this then replaces it.
	 */
	public void showErrorWithIcon(String msg, int iconResId) {
		setMessage(msg);
		errorImageView.setImageResource(iconResId);
	}

	public void showErrorHideIcon(String msg) {
		setMessage(msg);
		errorImageView.setVisibility(View.GONE);
	}

	/**
	 * showNoData sets the default no-data icon, which is then replaced by iconResId.
	 */
	public void showNoDataWithIcon(String msg, int iconResId) {
		showNoData(msg);
		noDataImageView.setImageResource(iconResId);

	}

	/**
	 * Unlike showNoDataWithSubtitle, this keeps the title and the subtitle in two separate views
	 * as plain text without spans, and the default icon set first is overwritten by iconResId at
	 * the end.
	 */
	public void showNoDataWithSubtitleAndIcon(String noDataMsg, String subMsg, int iconResId) {

		state = STATE_NO_DATA;

		this.setVisibility(View.VISIBLE);
		errorImageView.setVisibility(View.GONE);
		actionButton.setVisibility(View.GONE);
		noDataImageView.setVisibility(View.VISIBLE);
		noDataImageView.setImageResource(R.drawable.recommed_no_data_n);
		loadingView.setVisibility(View.GONE);
		tipsImageView.setVisibility(View.GONE);

		loadingView.stopFrameAnimation();

		if (!CollectionUtils.isEmpty(noDataMsg)) {
			titleTextView.setVisibility(View.VISIBLE);
			titleTextView.setText(noDataMsg);
		} else {
			titleTextView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(subMsg)) {
			subTextView.setVisibility(View.VISIBLE);
			subTextView.setText(subMsg);
		} else {
			subTextView.setVisibility(View.GONE);
		}
		noDataImageView.setImageResource(iconResId);
	}

	public void showNoDataWithSubtitle(String msg, String subTitle) {

		state = STATE_NO_DATA;

		this.setVisibility(View.VISIBLE);
		errorImageView.setVisibility(View.GONE);
		actionButton.setVisibility(View.GONE);
		tipsImageView.setVisibility(View.GONE);
		noDataImageView.setVisibility(View.VISIBLE);
		noDataImageView.setImageResource(R.drawable.recommed_no_data_n);
		loadingView.setVisibility(View.GONE);
		loadingView.stopFrameAnimation();

		if (!TextUtils.isEmpty(msg)) {
			// Title and subtitle are joined into one string, so the span logic styles the title as
			// the first line. "No videos" and "Try later" become "No videos\nTry later", with
			// characters 0 to 9 colored and sized. An empty msg leaves subTitle alone, and an
			// empty subTitle leaves msg alone.
			subTitle = TextUtils.isEmpty(subTitle) ? msg : msg + "\n" + subTitle;
		}

		if (!CollectionUtils.isEmpty(subTitle)) {
			titleTextView.setVisibility(View.VISIBLE);

			int lstEnd = subTitle.indexOf('\n');
			if (lstEnd != -1) {
				SpannableString sb1 = new SpannableString(subTitle);
				sb1.setSpan(new ForegroundColorSpan(titleColor), 0, lstEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				sb1.setSpan(new AbsoluteSizeSpan(18, true), 0, lstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleTextView.setText(sb1);
			} else {
				SpannableString sb1 = new SpannableString(subTitle);
				sb1.setSpan(new ForegroundColorSpan(titleColor), 0, subTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				titleTextView.setText(sb1);
			}
		} else {
			titleTextView.setVisibility(View.GONE);
		}
		// The subtitle is shown inside the title view, so the sub text view stays hidden.
		subTextView.setVisibility(View.GONE);
	}

	public void showNoDataText(int textResId) {
		showNoData(context.getString(textResId));
	}

	/**
	 * Uses the same span rules as setMessage, with the no-data icon and STATE_NO_DATA.
	 */
	public void showNoData(String msg) {

		state = STATE_NO_DATA;

		this.setVisibility(View.VISIBLE);
		errorImageView.setVisibility(View.GONE);
		actionButton.setVisibility(View.GONE);
		tipsImageView.setVisibility(View.GONE);
		noDataImageView.setVisibility(View.VISIBLE);
		noDataImageView.setImageResource(R.drawable.recommed_no_data_n);
		loadingView.setVisibility(View.GONE);
		loadingView.stopFrameAnimation();

		if (!CollectionUtils.isEmpty(msg)) {
			titleTextView.setVisibility(View.VISIBLE);

			int lstEnd = msg.indexOf('\n');
			if (lstEnd != -1) {
				SpannableString sb1 = new SpannableString(msg);
				sb1.setSpan(new ForegroundColorSpan(titleColor), 0, lstEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				sb1.setSpan(new AbsoluteSizeSpan(18, true), 0, lstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				int sttBegin = msg.lastIndexOf('\n');
				if (lstEnd != sttBegin && sttBegin < msg.length() - 1
				        && msg.substring(sttBegin + 1).matches(".*[0-9]*.*")) {
					sb1.setSpan(new ForegroundColorSpan(errorCodeColor), sttBegin + 1, msg.length(),
					        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				titleTextView.setText(sb1);
			} else {
				SpannableString sb1 = new SpannableString(msg);
				sb1.setSpan(new ForegroundColorSpan(titleColor), 0, msg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				titleTextView.setText(sb1);
			}
		} else {
			titleTextView.setVisibility(View.GONE);
		}
		subTextView.setVisibility(View.GONE);
	}

	public void setMarkLabel(MarkLabel markLabel) {
		if (markLabel != null) {
			// Only minorText longer than 20 characters is split into two lines; shorter text,
			// including null, passes through unchanged.
			String noDataMsg = markLabel.minorText;
			int totalLength = (noDataMsg == null) ? 0 : noDataMsg.length();
			// totalLength / 2 is integer division, so 25 characters gives 12. index starts one
			// past that because the loop decrements before its first use.
			int textLineNum = (int) Math.ceil(totalLength / 2);
			int index = textLineNum + 1;
			if (totalLength > 20) {
				String firstLineString, otherLineString;
				// Moves the break left while the second part would start with one of the listed
				// ASCII or full-width punctuation marks, which keeps punctuation at the end of the
				// first line. For 24 characters with a comma at index 12, the first pass tries 12,
				// sees a leading comma and settles on 11. If the loop reaches index 0, the whole
				// text becomes a single line.
				do {
					index = index - 1;
					firstLineString = markLabel.minorText.substring(0, index);
					otherLineString = markLabel.minorText.substring(index, totalLength);
				} while (index > 0 && !TextUtils.isEmpty(otherLineString)
				        && otherLineString.matches("[\u3001\u3002\uff0c\uff1f\uff01.,?!].*"));

				noDataMsg = firstLineString;
				if (TextUtils.isEmpty(noDataMsg)) {
					noDataMsg = otherLineString;
				} else if (!TextUtils.isEmpty(otherLineString)) {
					noDataMsg += "\n" + otherLineString;
				}
			}

			// primeText becomes the first, styled line, and the split minorText follows it.
			showNoDataWithSubtitle(markLabel.primeText, noDataMsg);
			// Overrides the visibility that showNoDataWithSubtitle just set, so the remote image
			// replaces the no-data icon.
			tipsImageView.setVisibility(View.VISIBLE);
			noDataImageView.setVisibility(View.GONE);
			ImageCache.getInstance().loadImage(markLabel.markImageUrl, imageLoadCallback);
		} else {
			// A null label hides the whole panel.
			setLoading(false);
		}

	}

	/**
	 * A non-empty label shows the panel and sets STATE_NO_DATA without touching the other
	 * children, so they keep what the previous call set. An empty or null label only hides the
	 * button.
	 */
	public void setActionButton(String actionLabel, final Action action) {
		if (!TextUtils.isEmpty(actionLabel)) {
			this.setVisibility(View.VISIBLE);
			state = STATE_NO_DATA;
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText(actionLabel);
			actionButton.setOnClickListener(new TipsActionClickListener(this, action));
		} else {
			actionButton.setVisibility(View.GONE);
		}
	}

	public boolean isError() {

		return state == STATE_ERROR;
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		super.setOnClickListener(listener);
		if (state == STATE_ERROR && errorImageView.isShown()) {
			errorImageView.setSelected(true);
			errorImageView.requestFocus();
		}

	}

}
