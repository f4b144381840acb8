/*
 * One poster cell for a star theme. It inflates its layout and sizes the poster image and mark
 * labels to a fixed portrait poster size. bindData fills in the image, title, user count, labels
 * and new badge from a SingleStarThemeData. Theme ids "-1" and "0" get the default placeholder and
 * title with an empty count; any other id loads the star image from its URL. Every bind resets the
 * title style and hides the selected flag.
 */
package com.tencent.qqlive.ona.startheme.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeData;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

public class StarThemeSinglePosterItemView extends RelativeLayout {
	private Context context;
	private View contentView;
	private Point posterSize;
	/**
	 * The last item passed to bindData; null before the first bind.
	 */
	private SingleStarThemeData itemData;
	
	TXImageView posterImage;
	MarkLabelView markLabel;
	TextView titleText;
	TextView userNumText;
	ImageView selectedFlag;
	ImageView newFlag;
	
	public StarThemeSinglePosterItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	
	public StarThemeSinglePosterItemView(Context context) {
		super(context);
		initView(context, null);
	}
	
	private Point computePosterSize() {
		Point posterSize = new Point();
		posterSize.x = DisplayUtils.getStyledDimensionPixelSize(
				new int[]{R.attr.spacedp_100}, 220);
		// Integer math: a width of 220 gives 220*17/12 = 311.
		posterSize.y = posterSize.x * 17 / 12;//竖屏的宽高比
		return posterSize;
	}
	
	private void initView(Context context, AttributeSet attrs) {
		AppLog.info("StarThemeSinglePosterItemView", "start 1" + getClass().getSimpleName());
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.ona_item_star_theme_poster_single_item_view, this);
		posterSize = computePosterSize();

		posterImage = (TXImageView) contentView.findViewById(R.id.item_videoicon);
		newFlag = (ImageView) contentView.findViewById(R.id.startheme_img_new);
		selectedFlag = (ImageView) contentView.findViewById(R.id.selected_flag);
		markLabel = (MarkLabelView) contentView.findViewById(R.id.item_markbel);
		ViewGroup.LayoutParams layoutParams = posterImage.getLayoutParams();
		if (posterSize != null) {
			if (layoutParams != null) {
				layoutParams.width = posterSize.x;
				// The poster image and the mark labels both get the 17:12 poster size.
				layoutParams.height = posterSize.y;
			}
			// The labels get the poster size even when the image has no layout params.
			markLabel.setLabelSize(posterSize.x, posterSize.y);
		}
		titleText = (TextView) contentView.findViewById(R.id.item_title);
		userNumText = (TextView) contentView.findViewById(R.id.item_usernum);
		AppLog.info("StarThemeSinglePosterItemView", "end" + getClass().getSimpleName());
	}
	public SingleStarThemeData getItemData() {
		return itemData;
	}
	public void bindData(SingleStarThemeData item) {
		itemData = item;
		// The constants come first, so a null startThemeId falls through to the star theme branch.
		if ("-1".equals(item.startThemeId) || "0".equals(item.startThemeId)) {		//缺省主题
			posterImage.setPlaceholderResource(R.drawable.img_star_theme_default);
			titleText.setText(context.getResources().getString(R.string.fg_default));
			userNumText.setText("");
		} else {		//明星主题
			posterImage.setImageUrl(item.setting_star_img, ScaleType.FIT_CENTER, R.drawable.star_thumb_default);
			titleText.setText(item.name);
			userNumText.setText(item.userNum);
		}
		
		markLabel.bindLabels(item.markLabelList);
		
		// Style and visibility are set on every bind, so whatever a reused cell held before is
		// overwritten.
		titleText.setTextColor(context.getResources().getColor(R.color.black));
		titleText.setSingleLine(true);
		titleText.setGravity(Gravity.LEFT);
		titleText.setVisibility(View.VISIBLE);
		userNumText.setVisibility(View.VISIBLE);
		// Only isNewFlag equal to 1 shows the new badge; any other value hides it.
		newFlag.setVisibility(1 == item.isNewFlag ? View.VISIBLE : View.GONE);
		// Hidden on every bind; nothing in this class shows it.
		selectedFlag.setVisibility(View.GONE);
	}
}
