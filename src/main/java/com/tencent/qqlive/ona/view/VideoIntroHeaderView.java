/*
 * Shows a video's introduction header: poster, blurred background, title bar, title, update/total
 * line, area/year line, type line, rating, play count and up to two actor lines. The constructor
 * inflates the layout, caches child views and registers HeaderLayoutListener, which after layout
 * sizes posterIcon to headerWidth and the summed section heights. setIntroduction binds a
 * VideoIntroduction and hides each text view whose content comes out empty. It loads the poster
 * URL into posterIconView, and also through ImageCache and ImageRequestCallback as the blurred
 * posterIcon background set via handler. The package-private fields are read by those helper
 * classes.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.ActorList;
import com.tencent.qqlive.ona.protocol.jce.KVItem;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.VideoIntroduction;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class VideoIntroHeaderView extends RelativeLayout {
	/**
	 * Bound to the looper of the thread that runs the constructor. The image and layout helpers
	 * post through it, so their view changes run on that thread.
	 */
	Handler handler;
	private ImageLoadListener imageCallback;
	ImageView posterIcon;
	private VideoPosterIconView posterIconView;
	View topLayout;
	View bottomLayout;
	private VideoIntroduction introduction;
	TextView titleBarView;
	private TextView titleView;
	private TextView updateView;
	private View rateLayout;
	private RatingBar ratingBar;
	private TextView ratingText;
	private TextView firstLineView;
	private TextView secondLineView;
	private TextView bottomLine1View;
	private TextView bottomLine2View;
	private TextView viewCountView;
	private TextView tagView;
	/**
	 * The smaller screen dimension, which HeaderLayoutRunnable uses as the background width.
	 */
	int headerWidth;

	public VideoIntroHeaderView(Context context, String title) {
		this(context, null, title);
	}

	public VideoIntroHeaderView(Context context, AttributeSet attrs, String title) {
		super(context, attrs);
		handler = new Handler();
		imageCallback = new ImageRequestCallback(this);
		View view = LayoutInflater.from(context).inflate(R.layout.ona_introduction_header_view, this);
		posterIcon = (ImageView) view.findViewById(R.id.item_videoicon_bg);
		posterIconView = (VideoPosterIconView) view.findViewById(R.id.img_withtag);
		topLayout = view.findViewById(R.id.top_layout);
		bottomLayout = view.findViewById(R.id.bottom_layout);
		titleBarView = (TextView) view.findViewById(R.id.titlebar_title);
		titleBarView.setText(TextUtils.isEmpty(title) ? "" : title);
		titleView = (TextView) view.findViewById(R.id.title_view);
		tagView = (TextView) view.findViewById(R.id.video_tag);
		updateView = (TextView) view.findViewById(R.id.title_update);
		rateLayout = view.findViewById(R.id.rate_layout);
		ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
		ratingText = (TextView) view.findViewById(R.id.rating_text);
		firstLineView = (TextView) view.findViewById(R.id.line0);
		secondLineView = (TextView) view.findViewById(R.id.line1);
		bottomLine1View = (TextView) view.findViewById(R.id.bottom_line1);
		bottomLine2View = (TextView) view.findViewById(R.id.bottom_line2);
		viewCountView = (TextView) view.findViewById(R.id.item_view_count);
		headerWidth = DisplayUtils.getMinScreenSize(context);
		getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
	}

	private void loadBackground(String url) {
		// imageCallback is the ImageRequestCallback created in the constructor; its
		// requestCompleted blurs the image and posts it to posterIcon.
		ImageCache.getInstance().loadImage(url, imageCallback);
	}

	/**
	 * For imageUiType 0, both sides come from style attribute lookups. Otherwise the height is
	 * 17/12 of the width in integer division, so a width of 200 gives 3400 / 12 = 283.
	 */
	private Point getPosterSize(int imageUiType) {
		Point point = new Point();
		if (imageUiType == 0) {
			point.x = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_115 }, 230);
			point.y = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_70 }, 140);
		} else {
			point.x = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_100 }, 200);
			point.y = (point.x * 17) / 12;
		}
		return point;
	}

	public void setIntroduction(Object data) {
		// Ignores null, non-VideoIntroduction data and the very same instance passed again, so
		// in-place changes to the current object are not redrawn. An introduction without a poster
		// is still stored, which makes a repeat call with it return early too.
		if (data == null || !(data instanceof VideoIntroduction) || introduction == data)
			return;
		introduction = (VideoIntroduction) data;
		if (introduction == null || introduction.poster == null)
			return;
		Poster poster = introduction.poster;
		if (poster == null)
			return;
		Point point = getPosterSize(poster.imageUiType);
		loadBackground(poster.imageUrl);
		posterIconView.setImageUrl(poster.imageUrl);
		posterIconView.convertMarkLabels(poster.markLabelList);
		// Only the label under key 6 of the filtered bottom labels is bound to tagView. An empty
		// map passes null to bindPlainTextLabel.
		Map<Integer, MarkLabel> labels = MarkLabelView.filterBottomLabels(poster.markLabelList);
		MarkLabelView.bindPlainTextLabel(
				!CommonUtils.isEmpty(labels) ? labels.get(Integer.valueOf(6)) : (MarkLabel) null, tagView);
		posterIconView.setSize(point.x, point.y);
		if (TextUtils.isEmpty(poster.firstLine))
			titleView.setVisibility(View.GONE);
		else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(poster.firstLine);
		}
		String infoText = "";
		String updateText = "";
		String totalText = "";
		String typeText = "";
		// detailInfo entries are scanned before subDetailInfo. For update and total, the last
		// non-empty value found wins.
		ArrayList<KVItem> detailItems = new ArrayList<KVItem>();
		if (!CommonUtils.isEmpty(introduction.detailInfo))
			detailItems.addAll(introduction.detailInfo);
		if (!CommonUtils.isEmpty(introduction.subDetailInfo))
			detailItems.addAll(introduction.subDetailInfo);
		if (!CommonUtils.isEmpty(detailItems)) {
			for (KVItem item : detailItems) {
				if (item == null)
					continue;
				if ("update".equals(item.itemId)) {
					if (!TextUtils.isEmpty(item.itemValue))
						updateText = item.itemValue;
				} else if ("total".equals(item.itemId)) {
					if (!TextUtils.isEmpty(item.itemValue))
						totalText = item.itemValue;
				} else if ("area".equals(item.itemId) || "year".equals(item.itemId)) {
					// Area and year entries are appended in input order, separated by four spaces.
					// Each gets its itemKey plus a fixed suffix as a prefix, or a fixed default
					// prefix for its id when itemKey is empty.
					if (!TextUtils.isEmpty(item.itemValue)) {
						if (!TextUtils.isEmpty(infoText.trim()))
							infoText = infoText + "    ";
						if (!TextUtils.isEmpty(item.itemKey))
							infoText = infoText + item.itemKey + "\uFF1A";
						else if ("area".equals(item.itemId))
							infoText = infoText + "\u5730\u533A\uFF1A";
						else if ("year".equals(item.itemId))
							infoText = infoText + "\u5E74\u4EFD\uFF1A";
						infoText = infoText + item.itemValue;
					}
				} else if ("type".equals(item.itemId)) {
					// itemValue starts the line, and each non-empty entry of itemValues is
					// appended after " / ". For example, itemValue "a" with itemValues ["b", "c"]
					// gives "a / b / c".
					if (!TextUtils.isEmpty(item.itemValue))
						typeText = typeText + item.itemValue;
					if (!CommonUtils.isEmpty(item.itemValues)) {
						for (String value : item.itemValues) {
							if (!TextUtils.isEmpty(value)) {
								if (!TextUtils.isEmpty(typeText.trim()))
									typeText = typeText + " / ";
								typeText = typeText + value;
							}
						}
					}
				}
			}
		}
		// Example: update "12" and total "24" give "12 / 24". With only one of them present, that
		// one is shown alone.
		String updateLine = (!TextUtils.isEmpty(updateText) && !TextUtils.isEmpty(totalText) ? updateText + " / " : updateText)
				+ totalText;
		if (!TextUtils.isEmpty(updateLine)) {
			updateView.setText(updateLine);
			updateView.setVisibility(View.VISIBLE);
		} else
			updateView.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(infoText)) {
			firstLineView.setText(infoText);
			firstLineView.setVisibility(View.VISIBLE);
		} else
			firstLineView.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(typeText)) {
			// Parsed as HTML, so markup inside type values is rendered rather than shown
			// literally.
			secondLineView.setText(Html.fromHtml(typeText));
			secondLineView.setVisibility(View.VISIBLE);
		} else
			secondLineView.setVisibility(View.GONE);
		// rating is sent on a 0-100 scale, the bar shows half of the 0-10 value
		if (poster.rating > 0 && poster.rating <= 100) {
			rateLayout.setVisibility(View.VISIBLE);
			// Example: rating 85 gives score 8.5, a bar rating of 4.25 and the text "8.5".
			float score = (float) (poster.rating) / 10F;
			ratingBar.setRating(score / 2.0F);
			ratingText.setText(String.valueOf(score));
		} else
			rateLayout.setVisibility(View.GONE);
		// playCountL takes precedence. playCount is used only when playCountL is zero or negative.
		long playCount = poster.playCountL;
		if (playCount <= 0L)
			playCount = poster.playCount;
		if (playCount > 0L) {
			viewCountView.setVisibility(View.VISIBLE);
			viewCountView.setText(getResources().getString(R.string.video_play_count_sufix,
					new Object[] { FormatUtils.formatCount(playCount) }));
		} else
			viewCountView.setVisibility(View.GONE);
		ArrayList<String> actorLines = buildActorLines(introduction.actorInfo);
		int shownLines = 0;
		// show at most two actor lines
		if (!CommonUtils.isEmpty(actorLines)) {
			int lineCount = actorLines.size();
			// Empty lines are skipped without using a slot, so the two views get the first two
			// non-empty lines.
			for (int index = 0; index < lineCount && shownLines < 2; index++)
				if (!TextUtils.isEmpty(actorLines.get(index))) {
					if (shownLines == 0) {
						bottomLine1View.setVisibility(View.VISIBLE);
						bottomLine1View.setText(actorLines.get(index));
					} else {
						bottomLine2View.setVisibility(View.VISIBLE);
						bottomLine2View.setText(actorLines.get(index));
					}
					shownLines++;
				}

		}
		// With one line the second view is hidden. With none, the whole bottom section is hidden
		// and the line views keep what an earlier call set.
		if (shownLines > 0) {
			bottomLayout.setVisibility(View.VISIBLE);
			if (shownLines == 1)
				bottomLine2View.setVisibility(View.GONE);
		} else {
			bottomLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Produces one line per ActorList that has at least one named actor: its title when non-empty,
	 * then each name followed by a tab. For example, title "T" with actors A and B gives "TA",
	 * tab, "B", tab. Null lists and lists with no named actor produce no line, so output positions
	 * need not match input positions.
	 */
	private ArrayList<String> buildActorLines(ArrayList<ActorList> actorLists) {
		ArrayList<String> lines = new ArrayList<String>();

		if (!CommonUtils.isEmpty(actorLists)) {
			for (ActorList actorList : actorLists) {
				String line = "";
				StringBuilder names = new StringBuilder();
				if (actorList != null && !CommonUtils.isEmpty(actorList.actorInfoList)) {
					for (ActorInfo actor : actorList.actorInfoList) {
						if (actor != null && !TextUtils.isEmpty(actor.actorName))
							names.append(actor.actorName).append("\t");
					}
					if (!TextUtils.isEmpty(names.toString()))
						line = (!TextUtils.isEmpty(actorList.title) ? "" + actorList.title : "") + names.toString();
				}
				if (!TextUtils.isEmpty(line))
					lines.add(line);
			}
		}
		return lines;
	}

}
