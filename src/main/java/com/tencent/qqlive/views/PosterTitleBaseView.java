/*
 * Abstract header row for a poster section that inflates a fixed title layout. Subclasses then
 * call helpers to fill the subtitle area from a sub-heading and bottom mark labels, to show a
 * right arrow and a click handler when an action has a URL, and to cap the title width.
 * initDefaultView reads the config map from setConfig and the style from setThemeStyle, and it
 * sets the arrow that initMoreText draws, so both setters and initDefaultView must run before
 * initMoreText. The player-related interface methods return 0 or false, and the action listener is
 * dropped on detach.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class PosterTitleBaseView extends RelativeLayout implements IONAView{
	protected TextView moreExText;
	protected TextView moreText;
	protected TextView tagRightTopText;
	protected RatingBar moreLeftRatingBar;
	protected TextView moreTagRightTopText;
	protected TXImageView moreIconLeftImg;
	protected TextView titleText;
	protected TXImageView iconLeftImg;
	protected JceStruct structHolder;
	private UIStyle mStyle;
	private Drawable arrowDrawable = null;
	ActionClickListener mListener;
	/**
	 * A private copy, so later changes to the caller's map don't show here.
	 */
	private Map<String, String> mConfigs = new HashMap<String, String>();

	public PosterTitleBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PosterTitleBaseView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		View v = LayoutInflater.from(context).inflate(R.layout.ona_layout_poster_title_view, this);
		moreText = (TextView)v.findViewById(R.id.group_more);
		moreExText = (TextView)v.findViewById(R.id.group_ex_more);
		titleText = (TextView)v.findViewById(R.id.group_title);
		iconLeftImg = (TXImageView)v.findViewById(R.id.video_icon_left);
		tagRightTopText = (TextView)v.findViewById(R.id.video_tag);
		moreIconLeftImg = (TXImageView)v.findViewById(R.id.more_icon_left);
		moreTagRightTopText = (TextView)v.findViewById(R.id.more_tag);
		moreLeftRatingBar =  (RatingBar)v.findViewById(R.id.more_rating_bar);
	}
	
	protected void initDefaultView() {
		int padding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_13}, 26);
		boolean isVideoDetailActivity = false;
		// Only a "pageFrom" value of "VideoDetailActivity" selects the detail layout. It gets a
		// larger top padding and no bottom padding, while other pages get equal top and bottom
		// padding.
		if(!CommonUtils.isEmpty(mConfigs) && "VideoDetailActivity".equals(mConfigs.get("pageFrom"))) {
			isVideoDetailActivity = true;
		}
		if (isVideoDetailActivity) {
			setPadding(padding, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_15}, 30),
					padding, 0);
		} else {
			int vPadding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_10}, 20);
			setPadding(padding, vPadding, padding, vPadding);
		}

		// A style with a font color switches to the themed look: the title uses that color, both
		// subtitles use a fixed color, and the white arrow is chosen. Color.parseColor throws for
		// a string it can't parse.
		if (mStyle != null && !TextUtils.isEmpty(mStyle.fontColor)) {
			titleText.setTextColor(Color.parseColor(mStyle.fontColor));
			moreText.setTextColor(getResources().getColor(R.color.color_subtitle));
			moreExText.setTextColor(getResources().getColor(R.color.color_subtitle));
			arrowDrawable = getContext().getResources().getDrawable(R.drawable.video_arrow_right_white_n);
		} else{
			arrowDrawable = getContext().getResources().getDrawable(R.drawable.video_arrow_right_n);
		}
	}
	
	/**
	 * Returns true only when subHead is non-empty. With bottom labels, subHead goes into
	 * moreExText and slots 5 and 6 fill the left icon or rating and the right tag. Without labels,
	 * subHead goes into moreText and the label views are hidden. With no subHead, every subtitle
	 * view is cleared and hidden.
	 */
	protected boolean initSubHead(String subHead, ArrayList<MarkLabel> bottomMark) {
		boolean isShown = false;
		boolean hasSubHead = !TextUtils.isEmpty(subHead);
		if(hasSubHead) {
			isShown = true;
			Map<Integer, MarkLabel> labels = MarkLabelView.filterBottomLabels(bottomMark);
			if(labels != null && labels.size() > 0) {
				moreText.setText("");
				// Key 5 feeds the left slot: type 2 shows an image, and type 5 with numeric text
				// shows a rating. Anything else hides both.
				MarkLabel iconLeft = labels.get(5);
				// 左下角文本
				if(iconLeft != null && iconLeft.type == 2) {
					MarkLabelView.loadCenteredImageLabel(iconLeft, moreIconLeftImg);
					moreLeftRatingBar.setVisibility(View.GONE);
				}   // 类型为star时，星级范围：0～100，换算后显示在评分条上
				else if (iconLeft != null && iconLeft.type == 5
						&& !TextUtils.isEmpty(iconLeft.primeText) && FormatUtils.isDecimalNumber(iconLeft.primeText)) {
					moreIconLeftImg.setVisibility(View.GONE);
					// Worked example: primeText "84" gives star 84, score 8.4 and rating 4.2.
					// Values outside 1..100 hide the bar.
					int star = Integer.valueOf(iconLeft.primeText);
					if(star > 0 && star <= 100) {
						float score = Float.valueOf(star/10.0f);
						moreLeftRatingBar.setRating(Float.valueOf(score/2));
						moreLeftRatingBar.setVisibility(View.VISIBLE);
					} else {
						moreLeftRatingBar.setVisibility(View.GONE);
					}
				} else {
					moreLeftRatingBar.setVisibility(View.GONE);
					moreIconLeftImg.setVisibility(View.GONE);
				}
				
				MarkLabel betweenRight = labels.get(6);
				MarkLabelView.bindPlainTextLabel(betweenRight, moreTagRightTopText);
				
				moreExText.setVisibility(View.VISIBLE);
				moreExText.setText(Html.fromHtml(subHead));
				// The extra text turns black when the right tag has text, and grey otherwise.
				if(betweenRight != null && !TextUtils.isEmpty(betweenRight.primeText)) {
					moreExText.setTextColor(Color.BLACK);
				} else {
					moreExText.setTextColor(getResources().getColor(R.color.circle_grey));
				}
			} else {
				// 无底标
				moreExText.setVisibility(View.GONE);
				moreIconLeftImg.setVisibility(View.GONE);
				moreTagRightTopText.setVisibility(View.GONE);
				moreLeftRatingBar.setVisibility(View.GONE);
				moreText.setVisibility(View.VISIBLE);
				moreText.setText(Html.fromHtml(subHead));
			}
		} else {
			moreText.setText("");
			moreText.setVisibility(View.GONE);
			moreExText.setText("");
			moreExText.setVisibility(View.GONE);
			moreIconLeftImg.setImageDrawable(null);
			moreIconLeftImg.setVisibility(View.GONE);
			moreTagRightTopText.setText("");
			moreTagRightTopText.setVisibility(View.GONE);
			moreLeftRatingBar.setVisibility(View.GONE);
		}
		return isShown;
	}
	
	/**
	 * Needs a non-null action with a non-empty url. The whole row then becomes clickable and shows
	 * moreText with the arrow on the right. Otherwise the arrow and clickability are removed, but
	 * moreText's visibility is left as initSubHead set it.
	 */
	protected boolean initMoreText(Action action) {
		boolean isShown = false;
		boolean hasAction = action != null && !TextUtils.isEmpty(action.url);
		if(hasAction) {
			isShown = true;
			setClickable(true);
			moreText.setVisibility(View.VISIBLE);
			try {
				if (null != arrowDrawable) {
					// setCompoundDrawables draws using the drawable's bounds, so bounds are set to
					// its intrinsic size first.
					arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
					moreText.setCompoundDrawables(null, null, arrowDrawable, null);
				}
			} catch (Throwable e) {
			}
			setOnClickListener(new PosterActionClickListener(this, action));
		} else {
			setClickable(false);
			moreText.setCompoundDrawables(null, null, null, null);
		}
		return isShown;
	}
	
	/**
	 * Caps the title at 300 ems when there is neither an icon nor a tag, 15 with both, 16 with
	 * only an icon and 18 with only a tag.
	 */
	protected void setMaxTitle(boolean hasIcon, boolean hasTagText) {
		if (hasIcon == false && hasTagText == false) {
			titleText.setMaxEms(300);
		} else if (hasIcon == true && hasTagText == true) {
			titleText.setMaxEms(15);
		} else if (hasIcon == true) {
			titleText.setMaxEms(16);
		} else {
			titleText.setMaxEms(18);
		}
	}
	
	/**
	 * Returns null unless structHolder is set and both strings are non-empty. The list then holds
	 * one pair carrying submodule; pageId is only checked.
	 */
	public ArrayList<AKeyValue> reportParams(String pageId, String submodule) {
		ArrayList<AKeyValue> params = null;
		if (structHolder != null && !TextUtils.isEmpty(pageId) && !TextUtils.isEmpty(submodule)) {
			params = new ArrayList<AKeyValue>();
			params.add(new AKeyValue("page_module_items_explore_2", submodule));
		}
		return params;
	}

	@Override
	public void setThemeStyle(UIStyle style) {
		mStyle = style;

	}

	@Override
	public void setOnActionListener(ActionClickListener listener) {
		mListener = listener;
	}

	@Override
	public void setConfig(Map<String, String> configs) {
		// Replaces the whole copy; a null argument just empties it.
		mConfigs.clear();
		if (configs != null) {
			mConfigs.putAll(configs);
		}
	}

	@Override
	public int getPlayerViewExposureArea(int headerCount,
			int firstVisibleIndex, int lastVisibleIndex) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int dimension) {
		return 0;
	}

	@Override
	public boolean launchVideoPlayer(int playerMode, int headerCount,
			int lastVisibleIndex) {
		return false;
	}
	@Override
	protected void onDetachedFromWindow() {
		// Clears the action listener so this detached view no longer holds a reference to it.
		setOnActionListener(null);
		super.onDetachedFromWindow();
	}
}
