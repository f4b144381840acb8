/*
 * Shows text cut to a line limit and ended with "...", followed by an icon span when the expand
 * icon resource resolves. onTextChanged keeps outside text in fullText and marks a refresh; the
 * next onDraw calls applyEllipsis, which measures with a StaticLayout at the content width and
 * drops one character at a time until the shortened text plus suffix fits. With the icon, tapping
 * runs expandListener; expandFully restores the full text with no line limit and, when expandable,
 * installs collapseListener. updatingText keeps text the view sets itself from replacing fullText.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqlive.ResourceIds;

public class RetractableTextView extends TextView {

	/**
	 * Uncut text last set from outside; every cut and expand starts from it.
	 */
	String fullText;
	/**
	 * Set only through the overridden setMaxLines, which never reaches TextView; applyEllipsis
	 * leaves text uncut when it fits either this or lineLimit.
	 */
	private int maxLinesLimit;

	private float lineSpacingMult = 1.0f;
	private float lineSpacingExtra = 0.0f;
	/**
	 * Lines kept when cutting; MAX_VALUE until a limit is set, so text is never cut by default.
	 */
	private int lineLimit = Integer.MAX_VALUE;
	private int expandIconRes = -1;
	private boolean expandable = false;
	boolean needsRefresh;
	/**
	 * While true, onTextChanged ignores changes so the cut text does not overwrite fullText.
	 */
	private boolean updatingText;

	private OnClickListener expandListener = new RetractableTextExpandListener(this);
	private OnClickListener collapseListener = new RetractableTextRestoreListener(this);

	public RetractableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RetractableTextView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		// Styleable index 0 is the line limit, 1 the expand icon resource and 2 the expandable
		// flag.
		TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.RetractableTextView);
		if (array.hasValue(1)) {
			expandIconRes = array.getResourceId(1, -1);
		}

		if (array.hasValue(2)) {
			expandable = array.getBoolean(2, false);
		}

		if (array.hasValue(0)) {
			setLineLimit(array.getInteger(0, 1));
		}
		array.recycle();
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		// Kept so buildLayout measures with the same spacing the view draws with.
		this.lineSpacingExtra = add;
		this.lineSpacingMult = mult;
		super.setLineSpacing(add, mult);
	}

	public void setLineLimit(int lineLimit) {
		// Uses the base setMaxLines directly, bypassing the override; a limit of 0 or less is
		// stored as 1 for cutting.
		super.setMaxLines(lineLimit);
		this.lineLimit = (lineLimit > 0) ? lineLimit : 1;
		needsRefresh = true;
	}

	public void setExpandable(boolean expandable) {
		this.expandable = expandable;
	}

	@Override
	public void setMaxLines(int maxLines) {
		// Only records the value; the TextView's own line cap is unchanged.
		this.maxLinesLimit = (maxLines > 0) ? maxLines : 1;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Text the view sets itself during a cut arrives with updatingText true and is skipped.
		if (!updatingText) {
			fullText = text.toString();
			needsRefresh = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (needsRefresh) {
			// Clears TextView's own ellipsis so it cannot stack on the one computed here.
			super.setEllipsize(null);
			boolean applyEllipsis = this.applyEllipsis();
			if (!applyEllipsis) {
				// No cut was made, so the full text is shown again in case an older cut is on
				// screen.
				setText(fullText);
			}
			updatingText = false;
			needsRefresh = false;
		}
		super.onDraw(canvas);
	}

	private boolean applyEllipsis() {

		String text = fullText;
		Layout layout = buildLayout(text);
		int lineCount = layout.getLineCount();

		if (!TextUtils.isEmpty(text)) {
			// Example: lineLimit 2 and maxLinesLimit 0 with text spanning 3 lines fails both tests
			// and is cut.
			if (lineCount <= maxLinesLimit || lineCount <= lineLimit) {
				super.setMaxLines(Integer.MAX_VALUE);
				setText(text);
				return false;
			}

			updatingText = true;

			// Offset just past the last character that fits within lineLimit lines.
			int lineEndIndex = layout.getLineEnd(lineLimit - 1);
			String s1s = text.substring(0, lineEndIndex);
			if (!text.equals(s1s)) {

				if (hasPlaceholderDrawable()) {
					String s2s;
					while (true) {
						if (!TextUtils.isEmpty(s1s)) {
							if (s1s.length() > 0) {
								s2s = s1s;
								// 预留出空间增加backExpand
								s2s += "...占位";
								// 重新获取被添加字符串后需要的Layout
								Layout layout2 = buildLayout(s2s);

								// Each pass removes one trailing character and re-measures, so a
								// 40-character first cut that still wraps becomes 39, then 38,
								// until the text plus suffix fits.
								if (layout2.getLineCount() > lineLimit) {
									int lastIndex = s1s.length() - 1;
									s1s = s1s.substring(0, lastIndex);
									// 如果此时的字符串减少了一个字符后存在仍然无法适配的情况，那么再次执行循环遍历抹掉其中的一个字符
									continue;
								}
							}
						}

						// 在循环结束后，添加..., 并且将占位气泡换掉
						s2s = s1s;
						s2s += "...";

						// The span covers only the two placeholder characters after "...", which
						// the icon replaces on screen.
						int ellipsisStart = s2s.length();
						String placeholderStr = "占位";
						int ellipsisEndIndex = ellipsisStart + placeholderStr.length();
						SpannableStringBuilder spannable = new SpannableStringBuilder(s2s + placeholderStr);
						spannable.setSpan(createExpandSpan(), ellipsisStart, ellipsisEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						setText(spannable);
						setOnClickListener(expandListener);
						break;
					}
				} else {
					String s2s;
					while (true) {
						if (!TextUtils.isEmpty(s1s)) {
							if (s1s.length() > 0) {
								s2s = s1s;
								// 预留出空间增加backExpand
								s2s += "...";
								// 重新获取被添加字符串后需要的Layout
								Layout layout2 = buildLayout(s2s);

								if (layout2.getLineCount() > lineLimit) {
									int lastIndex = s1s.length() - 1;
									s1s = s1s.substring(0, lastIndex);
									// 如果此时的字符串减少了一个字符后存在仍然无法适配的情况，那么再次执行循环遍历抹掉其中的一个字符
									continue;
								}
							}
						}

						// 在循环结束后，添加...
						s2s = s1s;
						s2s += "...";

						// Without an icon the text ends with plain dots, and expandable is turned
						// off.
						expandable = false;
						setText(s2s);
						break;
					}
				}

				return true;
			}
		}

		return false;
	}

	/**
	 * Any exception while resolving the resource, including the default -1, counts as no icon.
	 */
	private boolean hasPlaceholderDrawable() {
		boolean hasPlaceholderDrawable = true;
		try {
			getResources().getDrawable(expandIconRes);
		} catch (Exception e) {
			hasPlaceholderDrawable = false;
		}
		return hasPlaceholderDrawable;
	}

	/**
	 * Keeps the icon's size when it is shorter than a line and pads it down to the baseline;
	 * taller icons shrink to line height. Example: line height 40 with a 30-wide, 60-high icon
	 * gives imageWidth 20 and bounds (0, 0, 20, 40).
	 */
	private ImageSpan createExpandSpan() {
		Drawable drawable = getResources().getDrawable(expandIconRes);
		int drawableHeight = drawable.getIntrinsicHeight();
		int drawableWidth = drawable.getIntrinsicWidth();

		int paddingTop = 0;
		int lineHeight = getLineHeight();
		if (drawableHeight < lineHeight) {
			paddingTop = lineHeight - drawableHeight;
		}

		int imageHeight = lineHeight - paddingTop;
		int imageWidth = drawableWidth;

		if (imageHeight > 0 && drawableHeight > 0) {
			imageWidth = drawableWidth * imageHeight / drawableHeight;
		}

		drawable.setBounds(0, paddingTop, imageWidth, lineHeight);
		return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
	}

	final void expandFully() {
		// 展开后，不再有最大line的限制
		super.setMaxLines(Integer.MAX_VALUE);

		// Brackets setText so restoring the full text does not count as new outside text.
		updatingText = true;
		setText(fullText);
		updatingText = false;

		if (expandable) {
			setOnClickListener(collapseListener);
		}
	}

	private Layout buildLayout(String text) {
		// Width is the view's text area, view width minus horizontal padding, matching what
		// TextView wraps to.
		return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMult, lineSpacingExtra, false);
	}
}
