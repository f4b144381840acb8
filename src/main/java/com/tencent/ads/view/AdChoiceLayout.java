/*
 * Shows a title above a single row of ad option tiles, sized in proportion to the screen. The
 * constructor computes the sizes, then builds the title. setItems rebuilds the tiles. updateMode
 * recomputes the sizes and pushes them into the existing tiles through refreshLayout and each
 * tile's updateSize. AdOptionView reads the package-visible image and label fields both when it is
 * built and when it is resized, so applyLayout must run before tiles are created or refreshed. A
 * tap on a tile reaches selectListener through an OptionClickListener that carries the tile's
 * index.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.utility.AdLog;
import com.tencent.ads.utility.AdUtils;

import java.util.ArrayList;

class AdChoiceLayout extends RelativeLayout {

	/**
	 * Tiles in left-to-right order; a tile's position here equals the index its
	 * OptionClickListener reports.
	 */
	private final ArrayList<AdOptionView> optionViews = new ArrayList<AdOptionView>();

	private TextView titleView;

	private int mode;

	private int screenSize;

	private int titleTopMargin;
	private int titleBottomMargin;

	private int itemWidth;
	private int itemHeight;
	private int itemMargin;

	/**
	 * Read directly by AdOptionView in its constructor and in updateSize, so these must hold
	 * current values before either runs.
	 */
	int imageWidth;
	int imageHeight;
	int imageTopMargin;
	int imageSize;

	int labelMarginLeft;
	int labelTextSize;

	@SuppressWarnings("unused")
	private int currentIndex;

	OptionSelectListener selectListener = null;

	AdChoiceLayout(Context context, int mode) {
		super(context);
		this.mode = mode;

		// Must come before createTitleView, which copies titleTopMargin and titleBottomMargin into
		// the title's layout params.
		applyLayout(this.mode, false);
		createTitleView();

		setBackgroundColor(Color.TRANSPARENT);
	}

	private void createTitleView() {
		TextView tv = new TextView(getContext());
		// Every tile's BELOW rule points at id 80000, so this id and the one in addOptions must
		// change together.
		tv.setId(80000);
		tv.setText("选择喜欢的广告播放吧");
		tv.setTextColor(Color.WHITE);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.topMargin = titleTopMargin;
		lp.bottomMargin = titleBottomMargin;
		addView(tv, lp);

		this.titleView = tv;
	}

	/**
	 * Mode 2 scales from a 1920 reference against AdUtils.sHeight; any other mode scales from 1080
	 * against AdUtils.sWidth. For example, with sWidth 720 the item width is 338 * 720 / 1080 =
	 * 225 after integer truncation.
	 */
	private void applyLayout(int mode, boolean expand) {
		if (mode == 2) {
			screenSize = AdUtils.sHeight;

			titleTopMargin = scaleDimension(160, screenSize, 1920);
			titleBottomMargin = scaleDimension(108, screenSize, 1920);

			itemWidth = scaleDimension(600, screenSize, 1920);
			itemHeight = scaleDimension(410, screenSize, 1920);

			imageWidth = scaleDimension(600, screenSize, 1920);
			imageHeight = scaleDimension(338, screenSize, 1920);
			itemMargin = scaleDimension(13, screenSize, 1920);

			imageTopMargin = scaleDimension(140, screenSize, 1920);
			imageSize = scaleDimension(108, screenSize, 1920);
			labelMarginLeft = scaleDimension(12, screenSize, 1920);
			labelTextSize = 12;
		} else {
			screenSize = AdUtils.sWidth;

			titleTopMargin = scaleDimension(98, screenSize, 1080);
			titleBottomMargin = scaleDimension(39, screenSize, 1080);

			itemWidth = scaleDimension(338, screenSize, 1080);
			itemHeight = scaleDimension(262, screenSize, 1080);

			imageWidth = scaleDimension(338, screenSize, 1080);
			imageHeight = scaleDimension(190, screenSize, 1080);
			itemMargin = scaleDimension(8, screenSize, 1080);

			imageTopMargin = scaleDimension(55, screenSize, 1080);
			imageSize = scaleDimension(108, screenSize, 1080);
			labelMarginLeft = scaleDimension(12, screenSize, 1080);
			labelTextSize = 12;
		}

		// Compound assignment casts each product back to int, so 225 becomes 270 and a text size
		// of 12 becomes 14. The title margins are not scaled.
		if (expand) {
			itemWidth *= 1.2;
			itemHeight *= 1.2;

			imageWidth *= 1.2;
			imageHeight *= 1.2;

			itemMargin *= 1.2;

			imageTopMargin *= 1.2;
			imageSize *= 1.2;
			labelMarginLeft *= 1.2;
			labelTextSize *= 1.2;
		}
	}

	/**
	 * Edits the LayoutParams objects the children already hold; changing their fields does not
	 * trigger a layout pass, which is why requestLayout runs at the end.
	 */
	private void refreshLayout() {
		final RelativeLayout.LayoutParams tvLp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
		tvLp.topMargin = titleTopMargin;
		tvLp.bottomMargin = titleBottomMargin;
		
		for (int i = 0; i < optionViews.size(); i++) {
			RelativeLayout.LayoutParams optLp = (RelativeLayout.LayoutParams) optionViews.get(i).getLayoutParams();

			optLp.width = itemWidth;
			optLp.height = itemHeight;
			optLp.leftMargin = optLp.rightMargin = itemMargin;
			
			optionViews.get(i).updateSize();
		}
		
		requestLayout();
	}

	private void addOptions(AdItem[] adItems) {
		// A second call without clearing first logs a warning and drops the old tiles, so tiles
		// are never duplicated.
		if (optionViews.size() != 0) {
			AdLog.w("ADSELECTOR", "Ad options already exist!");
			removeOptions();
		}

		// Two or fewer items get the 1.2x enlarged sizes.
		applyLayout(mode, adItems.length <= 2);

		Bitmap playbtn = AdUtils.bitmapFromAssets(getContext(), "images/ad_play.png");

		final int size = adItems.length;
		final ArrayList<AdOptionView> list = new ArrayList<AdOptionView>(size);

		for (int i = 0; i < size; i++) {
			Bitmap imageBitmap = adItems[i].getLogoBitmap();
			String text = adItems[i].getSelectorText();
			AdOptionView av = new AdOptionView(this, getContext(), imageBitmap, text, playbtn);
			// Ids 90000 + i let each tile be placed RIGHT_OF the one before it; the first tile has
			// no horizontal rule, so it sits at the left edge.
			av.setId(90000 + i);
			av.setBackgroundColor(0xFFF3F4F4);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
			lp.leftMargin = lp.rightMargin = itemMargin;
			lp.addRule(RelativeLayout.BELOW, 80000);
			if (i >= 1) {
				lp.addRule(RelativeLayout.RIGHT_OF, 90000 + i - 1);
			}
			
			av.setOnClickListener(new OptionClickListener(this, i));

			addView(av, lp);
			list.add(av);
		}
		optionViews.addAll(list);
	}

	private void removeOptions() {
		for (int i = 0; i < optionViews.size(); i++) {
			removeView(optionViews.get(i));
		}

		optionViews.clear();
	}

	// ------------------- util methods -------------------

	private int scaleDimension(int base, int numerator, int denominator) {
		// Multiplying before dividing keeps precision; the result truncates toward zero.
		return base * numerator / denominator;
	}

	void setCurrentIndex(int index) {
		currentIndex = index;
	}

	void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * Clears existing tiles first, so addOptions always starts from an empty list.
	 */
	void setItems(AdItem[] items) {
		removeOptions();
		addOptions(items);
	}

	void setSelectListener(OptionSelectListener listener) {
		this.selectListener = listener;
	}

	/**
	 * View.post queues the change on the view's UI thread instead of applying it immediately.
	 */
	void postVisibility(int visibility) {
		this.post(new VisibilityRunnable(this, visibility));
	}

	void updateMode(int newMode) {
		// Whether to enlarge is decided by the current tile count; this call does not change the
		// stored mode field.
		applyLayout(newMode, optionViews.size() <= 2);
		refreshLayout();
	}
}
