/*
 * Renders an ONASummary text in one of two layouts chosen by uiType. For UITYPE_BIG_TEXT the
 * opening characters go into firstWordView, tinted with the theme color from setThemeStyle. After
 * layout, the rest is split between rightView beside it and belowView under it, and signView shows
 * a corner caption. Any other uiType shows the whole text in a non-expandable RetractableTextView
 * capped at defaultLines. The split is estimated by measureText and measure, which treat every
 * character as textSize pixels wide and correct the count with real Paint measurements.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.emoticon.EmoticonParser;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONASummary;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.RetractableTextView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONASummaryView extends LinearLayout implements IONAView {
	private static final int UITYPE_RETRACTABLE_TEXT = 0;
	private static final int UITYPE_BIG_TEXT = 1;
	
	/**
	 * Kept so fillDtataToView can tint firstWordView again when the style arrives before the data.
	 */
	private UIStyle mStyle;
	private Object structHolder;
	private RetractableTextView retractView;
	public ONASummaryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ONASummaryView(Context context) {
		super(context);
		init(context, null);
	}

	public TextView firstWordView;
	public TextView rightView;
	public TextView belowView;
	public TextView signView;
	
	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		View layout = LayoutInflater.from(context).inflate(R.layout.ona_item_summary_multi_view, this);
		int hpadding = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_15 }, 30);
		int vpadding = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_10 }, 20);
		setPadding(hpadding, vpadding, hpadding, vpadding);
		firstWordView = (TextView) layout.findViewById(R.id.firstword);
		rightView = (TextView) layout.findViewById(R.id.content_brief_right);
		belowView = (TextView) layout.findViewById(R.id.content_brief_below);
		signView = (TextView) layout.findViewById(R.id.corner_right_text);
		retractView = (RetractableTextView) layout.findViewById(R.id.retract_text);
	}

	@Override
	public void setThemeStyle(UIStyle uiStyle) {
		mStyle = uiStyle;
		// themeColor must be a string Color.parseColor accepts, such as #RRGGBB.
		if (mStyle != null && !TextUtils.isEmpty(mStyle.themeColor))
			firstWordView.setBackgroundColor(Color.parseColor(mStyle.themeColor));
	}

	@Override
	public void setOnActionListener(ActionClickListener listener) {
	}

	@Override
	public void SetData(Object object) {
		if (object == null || !(object instanceof ONASummary))
			return;
		// Reference check only; a different instance with equal content is rebound.
		if (structHolder == object)
			return;
		structHolder = object;
		ONASummary summary = (ONASummary)structHolder;
		fillDtataToView(summary);
	}

	private void fillDtataToView(final ONASummary summary) {
		if (!TextUtils.isEmpty(summary.content)) {
			// Only the value 1 is compared, so any uiType other than UITYPE_BIG_TEXT, not just 0,
			// takes the retractable branch.
			if (summary.uiType == UITYPE_BIG_TEXT) {	
				retractView.setVisibility(View.GONE);
				// firstLength is what EmoticonParser.getCharCountLimit returns for a limit of 1;
				// it ends the first-word text and starts the right-hand text.
				final int firstLength = EmoticonParser.getCharCountLimit(this.getContext(), summary.content, 1);
				firstWordView.setVisibility(View.VISIBLE);
				rightView.setVisibility(View.VISIBLE);
				if (mStyle != null && !TextUtils.isEmpty(mStyle.themeColor))
					firstWordView.setBackgroundColor(Color.parseColor(mStyle.themeColor));
				firstWordView.setText(summary.content.substring(0, firstLength));
				// The right-hand size is known only after layout, so the split waits for the next
				// global layout; the listener removes itself on its first call, so each bind
				// splits once.
				rightView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						rightView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						int blockHeight = rightView.getHeight();
						int blockWidth = rightView.getWidth();
						// blockHeight is divided as a float, so ceil counts a partial line:
						// height 100 with line height 30 gives 4.
						int maxLines = (int) Math.ceil((float) blockHeight / rightView.getLineHeight());
						float lineWidth = blockWidth - rightView.getPaddingLeft() - rightView.getPaddingRight();
						float wordSize = rightView.getTextSize();
						Paint paint = new Paint();
						paint.setTextSize(wordSize);
						// Assumes every character is textSize wide: a 300 px line with no padding
						// and 30 px text holds 10, and with 4 lines roundLimit is 40, passed as a
						// width budget of 40 * 30 = 1200 px.
						int roundLimit = (int) (lineWidth / wordSize) * maxLines;
						// measureText counts within the text after the first word, so firstLength
						// is added back to get an end index into content.
						int validChars = firstLength + measureText(paint, summary.content.substring(firstLength), roundLimit * wordSize, wordSize, roundLimit);
						rightView.setText(summary.content.substring(firstLength, validChars));
						if (validChars < summary.content.length()) {
							belowView.setVisibility(View.VISIBLE);
							belowView.setText(summary.content.substring(validChars));;
						} else {
							belowView.setVisibility(View.GONE);
						}
					}
				});
				
				// Shown only in this layout; falls back to R.string.fromdouban when
				// rightCornerText is empty.
				signView.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(summary.rightCornerText))
					signView.setText(summary.rightCornerText);
				else 
					signView.setText(R.string.fromdouban);
			} else {
				firstWordView.setVisibility(View.GONE);
				rightView.setVisibility(View.GONE);
				belowView.setVisibility(View.GONE);
				signView.setVisibility(View.GONE);
				retractView.setVisibility(View.VISIBLE);
				// Not expandable, and both maxLines and lineLimit come from defaultLines.
				retractView.setExpandable(false);
				retractView.setMaxLines(summary.defaultLines);
				retractView.setLineLimit(summary.defaultLines);
				retractView.setText(summary.content);
			}
		} else {
			// Empty content hides these four views; signView is left as it was.
			retractView.setVisibility(View.GONE);
			firstWordView.setVisibility(View.GONE);
			rightView.setVisibility(View.GONE);
			belowView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns how many leading characters of string fit in width. It starts at charLimit and grows
	 * by the number of charWidth slots still free after each real measurement. With 100 characters
	 * of 20 px each, width 1200, charWidth 30 and charLimit 40, the steps are: 40 characters leave
	 * (1200-800)/30 = 13, giving 53; then 4, giving 57; then 2, giving 59; then 0, so the result
	 * is 59.
	 */
	final int measureText(Paint p, String string, float width, float charWidth, int charLimit) {
		int charCount = charLimit;
		if (charLimit > string.length())
			charCount = string.length();
		String substring = string.substring(0, charCount);
		int thisWidth = measure(p, substring, width, charWidth);
		while (thisWidth > 0 && charCount <= string.length()) {
			substring = string.substring(0, charCount);
			thisWidth = measure(p, substring, width, charWidth);
			charCount += thisWidth;
		}
		// The last step can push charCount past the end of string; clamping to the last measured
		// substring keeps the result a valid end index.
		if (charCount > substring.length())
			charCount = substring.length();
		return charCount;
	}

	/**
	 * Counts the free slots left after drawing string: leftover width over charWidth, truncated
	 * toward zero, and negative once string is too wide, for example (1200 - 1260) / 30 = -2.
	 */
	private int measure(Paint p, String string, float width, float charWidth) {
		return (int) ( (width - p.measureText(string)) / charWidth);
	}
	
	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	@Override
	public boolean launchVideoPlayer(int adapterType, int position, int total) {
		return false;
	}

	@Override
	public void setConfig(Map<String, String> configMap) {
	}

	@Override
	public int getPlayerViewExposureArea(int first, int last, int playPosition) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int playPosition) {
		return 0;
	}
}
