/*
 * Fits list-item text into a given pixel width and styles small badge views. layoutItemText reads
 * the texts in a ListItemViews and, depending on which subtitles and tag are present, sets
 * visibility, line limits and pre-cut text on its title, subtitle, tag and play-count views. For
 * this it uses measureTextWidth, createStaticLayout and ellipsizeText, which all measure with the
 * target TextView's own paint. The other methods stand alone: background from a color or resource
 * string, fixed-height multi-line text, icon tag lookup and rank badge styling.
 */
package com.tencent.qqlive.ona.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.ona.protocol.jce.IconTagText;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.tvoem.R;

import java.util.Map;

/**
 * 关于各种控件的文字多行单行，以及宽度自适应等属性配置
 */
public class TextLayoutHelper {

	/**
	 * Pixel sizes computed once at class initialization and shared by every method here; as final
	 * fields they keep those first values for the life of the process.
	 */
	public static final int spacing10dp = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_10}, 20);
	public static final int spacing5dp = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_5}, 10);
	public static final int spacing2dp = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_2}, 4);
	private static final int paddingSum = spacing5dp * 2 + spacing10dp + 24;

	/**
	 * Does nothing for a null listItemViews. Otherwise mTitle, mSubTitle1 and mSubTitle2 are used
	 * without null checks and must be set, while mPlayCountView and mTagTitle may be null;
	 * viewWidth is the pixel width of one text line.
	 */
	public static void layoutItemText(ListItemViews listItemViews, int viewWidth) {
		if(listItemViews != null) {
			boolean hasSub1 = !TextUtils.isEmpty(listItemViews.mSubTitle1Text) , hasSub2 = !TextUtils.isEmpty(listItemViews.mSubTitle2Text);
			int sub2TextReservedWidth = 0;
			// sub2TextReservedWidth stays 0 when there is no play-count view or its formatted text
			// is empty; otherwise it holds that view's width, which is taken off the budget of
			// each subtitle that is cut below.
			if (listItemViews.mPlayCountView != null) {
				String playCount = FormatUtils.formatCount(listItemViews.mPlayCount);
				if(!TextUtils.isEmpty(playCount)){
					listItemViews.mPlayCountView.setText(playCount);
					listItemViews.mPlayCountView.setVisibility(View.VISIBLE);
					listItemViews.mPlayCountView.measure(0, 0);//用于得到TextView宽度
					// measure(0, 0) passes UNSPECIFIED specs in both directions, so the width is
					// the text's own width, not limited by any parent.
					sub2TextReservedWidth = listItemViews.mPlayCountView.getMeasuredWidth();
				} else {
					listItemViews.mPlayCountView.setVisibility(View.GONE);
				}
			}
			// A null title is replaced by a fixed default before any measuring, so the calls below
			// never receive a null title.
			listItemViews.mTitleText = listItemViews.mTitleText != null ? listItemViews.mTitleText : "星河影音";

			if (TextUtils.isEmpty(listItemViews.mTagText) || listItemViews.mTagTitle == null) {// 没有撑满和标题
				if (listItemViews.mTagTitle != null) {
					listItemViews.mTagTitle.setVisibility(View.GONE);
				}

				listItemViews.mTitle.setEllipsize(TextUtils.TruncateAt.END);

				if (hasSub1 && hasSub2) {// 第二行和第三行另有文字
					listItemViews.mTitle.setSingleLine(true);
					listItemViews.mTitle.setText(listItemViews.mTitleText);

					listItemViews.mSubTitle1.setVisibility(View.VISIBLE);
					listItemViews.mSubTitle1.setSingleLine(true);
					listItemViews.mSubTitle1.setText(listItemViews.mSubTitle1Text);

					listItemViews.mSubTitle2.setVisibility(View.VISIBLE);
					listItemViews.mSubTitle2.setSingleLine(true);
					String subTitle2Text = ellipsizeText(listItemViews.mSubTitle2, 1, viewWidth, sub2TextReservedWidth, listItemViews.mSubTitle2Text);
					listItemViews.mSubTitle2.setText(subTitle2Text);
				} else if (!hasSub1 && !hasSub2) {
					listItemViews.mTitle.setSingleLine(false);
					listItemViews.mTitle.setMaxLines(3);

					String firstLineCutText = ellipsizeText(listItemViews.mTitle, 3, viewWidth, sub2TextReservedWidth, listItemViews.mTitleText);
					listItemViews.mTitle.setText(firstLineCutText);
					listItemViews.mSubTitle1.setVisibility(View.GONE);
					listItemViews.mSubTitle2.setVisibility(View.GONE);
				} else {
					// Exactly one subtitle is present here. The title is laid out at viewWidth
					// only to count its lines: if it wraps, the title gets 2 lines and the
					// subtitle 1, otherwise the title 1 and the subtitle 2, so the block stays at
					// three lines.
					Layout layout = createStaticLayout(viewWidth, listItemViews.mTitleText, listItemViews.mTitle);
					int firstLineNumbers = layout.getLineCount();

					listItemViews.mSubTitle2.setVisibility(View.GONE);
					listItemViews.mSubTitle1.setVisibility(View.VISIBLE);

					int subline1Number = 1;
					if (firstLineNumbers > 1) {
						listItemViews.mTitle.setSingleLine(false);
						listItemViews.mTitle.setMaxLines(2);
						listItemViews.mTitle.setText(listItemViews.mTitleText);

						listItemViews.mSubTitle1.setSingleLine(true);
					} else {
						listItemViews.mTitle.setSingleLine(true);
						listItemViews.mTitle.setText(listItemViews.mTitleText);

						listItemViews.mSubTitle1.setSingleLine(false);
						listItemViews.mSubTitle1.setMaxLines(2);
						subline1Number = 2;
					}

					String subTitle1Text = "";
					if (hasSub1) {
						subTitle1Text = ellipsizeText(listItemViews.mSubTitle1, subline1Number, viewWidth, sub2TextReservedWidth, listItemViews.mSubTitle1Text);

					} else if (hasSub2) {
						// When only the second subtitle exists, its text is cut with mSubTitle2's
						// paint but shown in mSubTitle1.
						subTitle1Text = ellipsizeText(listItemViews.mSubTitle2, subline1Number, viewWidth, sub2TextReservedWidth, listItemViews.mSubTitle2Text);
					}

					listItemViews.mSubTitle1.setText(subTitle1Text);
				}
			} else {
				// 标签文字宽度加上预留间距
				int titleTextReservedWidth = measureTextWidth(Html.fromHtml(listItemViews.mTagText).toString(), listItemViews.mTagTitle) + spacing5dp + spacing2dp * 2;
				if (titleTextReservedWidth < 0) {
					titleTextReservedWidth = 0;
				}
				// The tag is measured after Html.fromHtml has turned it into plain text, so markup
				// does not count toward its width, and it is then shown as styled text.
				listItemViews.mTagTitle.setVisibility(View.VISIBLE);
				listItemViews.mTagTitle.setText(Html.fromHtml(listItemViews.mTagText));

				listItemViews.mTitle.setSingleLine(true);
				listItemViews.mTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
				// ellipsizeText always cuts at the end, whatever ellipsize mode the view has; the
				// title budget is viewWidth minus the tag width, for example 300 - 70 = 230 px.
				String firstLineCutText = ellipsizeText(listItemViews.mTitle, 1, viewWidth, titleTextReservedWidth, listItemViews.mTitleText);
				listItemViews.mTitle.setText(firstLineCutText);

				if (hasSub1 && hasSub2) {
					listItemViews.mSubTitle1.setVisibility(View.VISIBLE);
					listItemViews.mSubTitle1.setSingleLine(true);
					listItemViews.mSubTitle1.setText(listItemViews.mSubTitle1Text);

					listItemViews.mSubTitle2.setVisibility(View.VISIBLE);
					listItemViews.mSubTitle2.setSingleLine(true);
					String subTitle2Text = ellipsizeText(listItemViews.mSubTitle2, 1, viewWidth, sub2TextReservedWidth, listItemViews.mSubTitle2Text);
					listItemViews.mSubTitle2.setText(subTitle2Text);
				} else if (!hasSub1 && !hasSub2) {
					listItemViews.mSubTitle1.setVisibility(View.GONE);
					listItemViews.mSubTitle2.setVisibility(View.GONE);
				} else {
					// Exactly one subtitle is set in this branch, so one of the two calls below
					// always replaces this value; the result goes into mSubTitle1 with two lines.
					String subTitle1Text = firstLineCutText;
					if (!hasSub2) {
						subTitle1Text = ellipsizeText(listItemViews.mSubTitle1, 2, viewWidth, sub2TextReservedWidth, listItemViews.mSubTitle1Text);

					} else if (!hasSub1) {
						subTitle1Text = ellipsizeText(listItemViews.mSubTitle1, 2, viewWidth, sub2TextReservedWidth, listItemViews.mSubTitle2Text);
					}

					listItemViews.mSubTitle2.setVisibility(View.GONE);
					listItemViews.mSubTitle1.setVisibility(View.VISIBLE);
					listItemViews.mSubTitle1.setSingleLine(false);
					listItemViews.mSubTitle1.setMaxLines(2);
					listItemViews.mSubTitle1.setText(subTitle1Text);
				}
			}

		}
	}


	/**
	 * Width of text on one unwrapped line with the view's current paint, truncated to int; text
	 * must not be null.
	 */
	public static int measureTextWidth(String text, TextView textView) {
		int textLength = text.length();
		return (int) Layout.getDesiredWidth(text, 0, textLength, textView.getPaint());
	}

	/**
	 * The 4.0f adds extra pixels to each line's spacing and includepad is false; layoutItemText
	 * only reads the line count from the result.
	 */
	public static Layout createStaticLayout(int layoutWidth, String text, TextView textView) {
		TextPaint paint = textView.getPaint();
		return new StaticLayout(text, paint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 4.0f, false);
	}

	/**
	 * A value starting with '#' goes to Color.parseColor, which throws IllegalArgumentException
	 * for a malformed color; a string that FormatUtils.isDecimalNumber accepts, such as "123", is
	 * used as a resource id; anything else, including null or empty, falls back to
	 * defaultDrawable.
	 */
	public static void setBackgroundFromString(View view, String color, int defaultDrawable) {
		if(!TextUtils.isEmpty(color)) {
			if(color.startsWith("#")) {
				view.setBackgroundColor(Color.parseColor(color));
			} else if (FormatUtils.isDecimalNumber(color)) {
				view.setBackgroundResource(Integer.parseInt(color));
			} else {
				view.setBackgroundResource(defaultDrawable);
			}
		} else {
			view.setBackgroundResource(defaultDrawable);
		}
	}

	/**
	 * Fixes the view height to lineNumber lines plus spacing2dp between each pair: with a line
	 * height of 40 and spacing2dp of 4, two lines give 40*2 + 1*4 = 84.
	 */
	public static void setLinesText(TextView textView, int lineNumber, String text) {
		if(lineNumber > 1) {
			textView.setSingleLine(false);
			textView.setMaxLines(lineNumber);
		} else {
			textView.setSingleLine(true);
		}

		textView.setHeight(textView.getLineHeight() * lineNumber + (lineNumber - 1) * spacing2dp);

		textView.setText(text);
	}

	public static String ellipsizeText(TextView textView, int lines, int viewWidth, int reservedWidth, String text) {
		return (String) TextUtils.ellipsize(text, textView.getPaint(), lines * viewWidth - reservedWidth, TextUtils.TruncateAt.END);
	}

	/**
	 * Returns null for an empty map or an empty key, otherwise whatever the map holds for key,
	 * which may itself be null.
	 */
	public static IconTagText getIconTag(Map<String, IconTagText> iconTags, String key) {
		IconTagText iconTagText = null;
		if (!CollectionUtils.isEmpty(iconTags) && !TextUtils.isEmpty(key)) {
			iconTagText = iconTags.get(key);
		}
		return iconTagText;
	}

	/**
	 * 绑定名次显示
	 * @param rankNo 排名
	 * @param rankNoOffset 排名偏移量
	 * @param rankNoBtn 显示排名的控件
	 * @param rankNoBackGround 显示排名框
     */
	public static void bindRankBadge(int rankNo, int rankNoOffset, TextView rankNoBtn, View rankNoBackGround) {
		// Nothing happens when both views are null. The style is picked by rankNo - rankNoOffset:
		// 0, 1 and 2 each get their own drawable and stroke color, and anything else, negatives
		// included, gets the fourth. For example, rankNo 3 with offset 1 gives 2, the third style,
		// while the button still shows "3".
		if (rankNoBtn != null || rankNoBackGround != null) {
			String rankNoColor;
			int rankNoBg;
			switch (rankNo - rankNoOffset) {
				case 0:
					rankNoBg = R.drawable.fifteen_vote_no1;
					rankNoColor = "#e42b18";
					break;
				case 1:
					rankNoBg = R.drawable.fifteen_vote_no2;
					rankNoColor = "#ff7000";
					break;
				case 2:
					rankNoBg = R.drawable.fifteen_vote_no3;
					rankNoColor = "#fdc531";
					break;
				default:
					rankNoBg = R.drawable.fifteen_vote_no4;
					rankNoColor = "#979797";
					break;
			}
			if (rankNoBtn != null) {
				rankNoBtn.setBackgroundResource(rankNoBg);
				rankNoBtn.setText(String.valueOf(rankNo));
			}
			if (rankNoBackGround != null) {
				// The ring is a transparent shape with a 3 px stroke in the chosen rank color and
				// a 500 px corner radius.
				GradientDrawable gradientDrawable = new GradientDrawable();
				gradientDrawable.setColor(0x00000000);
				gradientDrawable.setCornerRadius(500f);
				gradientDrawable.setStroke(3, Color.parseColor(rankNoColor));
				rankNoBackGround.setBackgroundDrawable(gradientDrawable);
			}
		}
	}
}
