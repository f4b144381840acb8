/*
 * Binds one search-result card model to a vertical card layout: a poster image with a view count,
 * a title with an optional mark label, up to three text lines, a play button and a list of video
 * entries. SetData stores the model in structHolder and calls fillDataToView, which hides or fills
 * every part so a reused view shows no leftovers from the previous bind. Videos appear either as a
 * column of text rows or as a grid. The grid's VideoListAdapter reads mVideoList from the outer
 * view. Each click listener forwards an Action to mListener, passing whatever structHolder holds
 * at click time.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.IconTagText;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.ONASearchPoster;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.StableGridView;
import com.tencent.qqlive.ona.view.TXImageView.TXImageShape;
import com.tencent.qqlive.ona.view.TXTextView;
import com.tencent.qqlive.ona.view.VideoPosterIconView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ONASearchPosterView extends LinearLayout implements IONAView {
	/**
	 * Number of text slots in the layout (line0 to line2); slot filling and hiding in
	 * fillDataToView never go past this.
	 */
	private static final int DEFAULT_LINES = 3;

	/**
	 * Maps slot index 0 to 2 to the three line views found in init, so filling code can address a
	 * slot by a counter.
	 */
	private SparseArray<TXTextView> mSparseTxtViewArray = new SparseArray<TXTextView>(3);

	/**
	 * Video list of the bound model; VideoListAdapter reads it directly, so it must be assigned
	 * before the adapter is created or notified.
	 */
	ArrayList<VideoItemData> mVideoList;

	private VideoPosterIconView mIconView;

	private StableGridView mPlayGridView;
	private LinearLayout mPlayLineLayout;

	private Button mButtonPlay;
	private VideoListAdapter mAdapter;

	ActionClickListener mListener;

	/**
	 * Last model passed to SetData; used for the same-object check, for the exposure report and as
	 * the extra argument of every click callback.
	 */
	ONASearchPoster structHolder;

	private TextView mTvVideoTag;
	private TXTextView mTextViewTitle;

	private TextView mItemViewCount;
	private View mVideoCountLayout;
	
	public ONASearchPosterView(Context context) {
		super(context);
		init(context, null);
	}

	public ONASearchPosterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Inflates the card layout into this view, caches every child view that fillDataToView
	 * touches, and sets padding from theme dimension attributes with the given fallbacks.
	 */
	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		View view = LayoutInflater.from(context).inflate(R.layout.ona_search_vertical_view, this);
		mIconView = (VideoPosterIconView) view.findViewById(R.id.img_withtag);

		mTextViewTitle = (TXTextView) view.findViewById(R.id.cover_title);
		mTvVideoTag = (TextView) view.findViewById(R.id.video_tag);

		mSparseTxtViewArray.put(0, (TXTextView) view.findViewById(R.id.line0));
		mSparseTxtViewArray.put(1, (TXTextView) view.findViewById(R.id.line1));
		mSparseTxtViewArray.put(2, (TXTextView) view.findViewById(R.id.line2));
		mButtonPlay = (Button) view.findViewById(R.id.btn_play);
		  mVideoCountLayout = view.findViewById(R.id.videoCountLayout);
        mItemViewCount = (TextView) view.findViewById(R.id.item_viewcount);
		mPlayLineLayout = (LinearLayout) view.findViewById(R.id.play_lines_layout);
		mPlayGridView = (StableGridView) view.findViewById(R.id.videoinfo_tvseries_gridview);
		int padding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_13}, 26);
		int paddingRight = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_8}, 16);
		this.setPadding(padding, padding, paddingRight, padding);
	}

	@Override
	public void setThemeStyle(UIStyle style) {
	}

	@Override
	public void setConfig(Map<String, String> config) {
	}

	@Override
	public void setOnActionListener(ActionClickListener actionListener) {
		this.mListener = actionListener;
	}

	@Override
	public void SetData(Object data) {
		// Passing the same object again does not rebind; a new object rebinds even if its content
		// is equal.
		if (null == data || !(data instanceof ONASearchPoster) || data == structHolder) {
			return;
		}

		structHolder = (ONASearchPoster) data;

		fillDataToView(structHolder);
	}

	private void fillDataToView(ONASearchPoster searchPoster) {
		// 清除上一次设置的值
		mTvVideoTag.setVisibility(View.GONE);
		// Removes any title image left by a previous bind before the mark label logic may set a
		// new one.
		mTextViewTitle.setImage(null, 0, 2);
		
		if (searchPoster == null) {
			return;
		}

		Poster poster = searchPoster.poster;
		List<String> lines = new ArrayList<String>();
		Point imageSize;
		int filledSlots = 0;
		Map<Integer, MarkLabel> map = null;
		if (poster != null) {
			mIconView.setVisibility(View.VISIBLE);
			// The poster type selects the image size; for type 2 the image is drawn as a circle
			// and sized through setSizesSeparate instead of setSize.
			imageSize = initUIParams(poster.imageUiType);
			if (poster.imageUiType == 2) {
				mIconView.setImageUrlShaped(poster.imageUrl, TXImageShape.Circle);
				mIconView.setSizesSeparate(DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_100}, 200), ViewGroup.LayoutParams.WRAP_CONTENT, imageSize.x, imageSize.y);
			} else {
				mIconView.setImageUrlShaped(poster.imageUrl, TXImageShape.Default);
				mIconView.setSize(imageSize.x, imageSize.y);
			}
			map = mIconView.convertMarkLabels(poster.markLabelList);
			
			if(!TextUtils.isEmpty(poster.firstLine)){
				mTextViewTitle.setVisibility(View.VISIBLE);
				mTextViewTitle.setText(Html.fromHtml(poster.firstLine));
				
				if(map!=null && map.size()>0){
					// Only the label stored under key 6 affects the title: type 2 shows its image
					// on the title, any other type is bound as text into mTvVideoTag.
					MarkLabel mark = map.get(6);
					if(mark!=null){
						if(mark.type == 2){
							mTextViewTitle.setImage(mark.markImageUrl, 0, 2);
						}else{
							MarkLabelView.bindPlainTextLabel(mark, mTvVideoTag);
						}
					}
				}
			}else{
				mTextViewTitle.setVisibility(View.GONE);
			}
			// Candidate text lines are collected in order: second line, third line, then each
			// non-empty lineLabel entry.
			if (!TextUtils.isEmpty(poster.secondLine))
				lines.add(poster.secondLine);
			if (!TextUtils.isEmpty(poster.thirdLine))
				lines.add(poster.thirdLine);
			// The long play count is preferred; the int count is the fallback only when the long
			// one is zero or negative. If neither is positive, the count row is hidden.
			long viewCount = poster.playCountL;
			if (viewCount <= 0L)
				viewCount = poster.playCount;
			if (viewCount > 0L) {
				mVideoCountLayout.setVisibility(View.VISIBLE);
                mItemViewCount.setText(FormatUtils.formatCount(viewCount));
			} else {
                mVideoCountLayout.setVisibility(View.GONE);
			}
		} else {
			// Without a poster, the image, title and count are hidden, but lines from lineLabel
			// and lineTag can still fill the slots.
			mIconView.setVisibility(View.GONE);
			mTextViewTitle.setVisibility(View.GONE);
			mVideoCountLayout.setVisibility(View.GONE);
		}

		if (!CommonUtils.isEmpty(searchPoster.lineLabel)) {
			Iterator<String> labelIterator = searchPoster.lineLabel.iterator();
			while (labelIterator.hasNext()) {
				String label = labelIterator.next();
				if (TextUtils.isEmpty(label))
					continue;
				lines.add(label);
			}
		}

		// 去掉与标签行文字重复的行
		if (!CommonUtils.isEmpty(searchPoster.lineTag)) {
			// Each tag text removes every line equal to it, duplicates included, so the same text
			// is not shown both as a plain line and as a tag.
			Iterator<IconTagText> tagIterator = searchPoster.lineTag.iterator();
			while (tagIterator.hasNext()) {
				IconTagText tag = tagIterator.next();
				if ((tag == null) || (TextUtils.isEmpty(tag.text)))
					continue;
				Iterator<String> lineIterator = lines.iterator();
				while (lineIterator.hasNext()) {
					String line = lineIterator.next();
					if (!(line.equals(tag.text)))
						continue;
					lineIterator.remove();
				}
			}
		}
		// When the first tag has text, plain lines may take at most 2 slots, so at least one slot
		// stays free for tags.
		int lineLimit = DEFAULT_LINES;
		if ((!CommonUtils.isEmpty(searchPoster.lineTag)) && (searchPoster.lineTag.get(0) != null) && (!TextUtils.isEmpty(searchPoster.lineTag.get(0).text))) {
			lineLimit = 2;
		}

		int count;
		if (!CommonUtils.isEmpty(lines)) {
			count = lines.size();
			// filledSlots counts filled slots. Example: 4 lines and lineLimit = 2 fill slots 0 and 1,
			// and the tag loop then fills slot 2.
			for (int n = 0; (n < count) && (filledSlots < lineLimit); n++) {
				TXTextView lineView = mSparseTxtViewArray.get(filledSlots);
				if (TextUtils.isEmpty(lines.get(n)))
					continue;
				lineView.clearCompoundDrawables();
				lineView.setSingleLine(true);
				lineView.setVisibility(View.VISIBLE);
				lineView.setText(Html.fromHtml(lines.get(n)));
				filledSlots++;
			}
		}

		if (!CommonUtils.isEmpty(searchPoster.lineTag)) {
			count = searchPoster.lineTag.size();
			// Tags fill whatever slots remain, up to DEFAULT_LINES. A tag whose bottom labels hold
			// a key-5 entry with an image URL shows that image as a drawable; otherwise leftover
			// drawables are cleared.
			for (int n = 0; (n < count) && (filledSlots < DEFAULT_LINES); n++) {
				TXTextView tagView = mSparseTxtViewArray.get(filledSlots);
				IconTagText tag = searchPoster.lineTag.get(n);
				if ((tag == null) || (TextUtils.isEmpty(tag.text)))
					continue;
				Map labelMap = MarkLabelView.filterBottomLabels(tag.markLabelList);
				int iconSet = 0;
				if ((!CommonUtils.isEmpty(labelMap)) && (labelMap.get(5) != null) && (!(TextUtils.isEmpty(((MarkLabel) labelMap.get(5)).markImageUrl)))) {
					iconSet = 1;
					tagView.setImage(((MarkLabel) labelMap.get(5)).markImageUrl, 0, 0);
				}
				if (iconSet == 0)
					tagView.clearCompoundDrawables();
				tagView.setSingleLine(true);
				tagView.setVisibility(View.VISIBLE);
				tagView.setText(Html.fromHtml(tag.text));
				filledSlots++;
			}
		}

		// If a slot is left over, the last filled view may wrap to two lines. Example: filledSlots = 2
		// gives 3 - 2 + 1 = 2 > 1, so slot 1 wraps and slot 2 is hidden. When filledSlots = 3, it
		// stays single-line.
		if ((filledSlots - 1 >= 0) && (filledSlots - 1 < DEFAULT_LINES)) {
			TXTextView lastView = mSparseTxtViewArray.get(filledSlots - 1);
			if ((lastView != null) && (DEFAULT_LINES - filledSlots + 1 > 1)) {
				lastView.setSingleLine(false);
				lastView.setMaxLines(2);
			}
		}

		// Slots above the last filled one are hidden. With no lines or tags at all, all three are
		// hidden.
		while (filledSlots < DEFAULT_LINES) {
			mSparseTxtViewArray.get(filledSlots).setVisibility(View.GONE);
			filledSlots++;
		}

		// The play button is shown only with a button text and a poster action that has a
		// non-empty URL, so PlayButtonClickListener never sees a null poster.
		if ((TextUtils.isEmpty(searchPoster.playBtn)) || (poster == null) || (poster.action == null) || (TextUtils.isEmpty(poster.action.url))) {
			mButtonPlay.setVisibility(View.GONE);
		} else {
			mButtonPlay.setVisibility(View.VISIBLE);
			mButtonPlay.setText(searchPoster.playBtn);
			mButtonPlay.setOnClickListener(new PlayButtonClickListener(this, poster));
		}

		this.mVideoList = searchPoster.videoList;
		if (!CommonUtils.isEmpty(this.mVideoList)) {
			// uiType 0 shows videos as text rows in mPlayLineLayout; any other value uses the grid
			// and adapter, and the other container is hidden.
			if (searchPoster.uiType == 0) {
				this.mPlayGridView.setVisibility(View.GONE);
				this.mPlayLineLayout.setVisibility(View.VISIBLE);

				count = 0;
				int childCount = this.mPlayLineLayout.getChildCount();
				int videoCount = this.mVideoList.size();
				// count counts children reused from the original childCount. When they run out, new
				// rows are appended and stay in the layout for later binds.
				for (int index = 0; index < videoCount; index++) {
					VideoItemData video = (VideoItemData) this.mVideoList.get(index);
					// Videos with no poster are skipped without taking a row, so rows can be fewer
					// than list entries.
					if ((video == null) || (video.poster == null))
						continue;
					TextView lineView = null;
					if (count < childCount) {
						lineView = (TextView) this.mPlayLineLayout.getChildAt(count);
						count++;
					} else {
						lineView = generateTextView(this.mPlayLineLayout);
					}
					lineView.setVisibility(View.VISIBLE);

					String title = video.poster.firstLine;
					if ((!TextUtils.isEmpty(title)) && (video.isHaveInteract)) {
						lineView.setGravity(Gravity.CENTER);

						// 箭头图标替换标题和制表符之后的占位文字
						int spanStart = title.length() + 1;
						String placeholder = "占位";
						int placeholderLength = placeholder.length();
						SpannableStringBuilder builder = new SpannableStringBuilder(title + '\t' + placeholder);

						Drawable arrow = getResources().getDrawable(R.drawable.video_arrow_right_n);
						arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());
						// Flag 1 is ImageSpan.ALIGN_BASELINE, and span flag 33 passed below is
						// Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
						ImageSpan imageSpan = new ImageSpan(arrow, 1);
						builder.setSpan(imageSpan, spanStart, spanStart + placeholderLength, 33);
						lineView.setText(builder);
					} else {
						// 19 is Gravity.LEFT | Gravity.CENTER_VERTICAL (3 + 16); it resets the
						// centered gravity a reused row may still have from an arrow title.
						lineView.setGravity(19);
						lineView.setText(title);
					}
					lineView.setOnClickListener(new VideoRowClickListener(this, video));
				}
				// Only the original children beyond those reused are hidden; appended rows always
				// sit past childCount.
				for (int index = count; index < childCount; index++) {
					View child = this.mPlayLineLayout.getChildAt(index);
					if (child == null)
						continue;
					child.setVisibility(View.GONE);
				}
			} else {
				this.mPlayLineLayout.setVisibility(View.GONE);
				this.mPlayGridView.setVisibility(View.VISIBLE);
				// The adapter is created once and attached to the grid; later binds only notify
				// it, because it reads the updated mVideoList.
				if (mAdapter == null) {
					mAdapter = new VideoListAdapter(this);
					mPlayGridView.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
			}
		} else {
			this.mPlayLineLayout.setVisibility(View.GONE);
			this.mPlayGridView.setVisibility(View.GONE);
		}

		// A new card listener is set on each bind, so a click on the card reports the action of
		// the current model.
		setOnClickListener(new CardClickListener(this, searchPoster));
	}

	/**
	 * Builds one video row with fixed height, margins, padding, black single-line ellipsized text
	 * and a button background. It adds the row to the parent, where it stays and is reused by
	 * later binds.
	 */
	private TextView generateTextView(LinearLayout parent) {
		Context context = getContext();
		TextView textView = new TextView(context);
		// -1 is LayoutParams.MATCH_PARENT, so the row spans the parent's width.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_45}, 90));
		layoutParams.topMargin = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_4}, 8);
		layoutParams.bottomMargin = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_4}, 8);
		textView.setBackgroundResource(R.drawable.button_drama_bg);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setSingleLine();
		int paddingH = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_15}, 30);
		textView.setPadding(paddingH, 0, paddingH, 0);
		textView.setTextColor(Color.BLACK);
		int textSize = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fontSize_14}, 28);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		parent.addView(textView, layoutParams);
		return textView;
	}
	
	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		// No report unless a poster exists and at least one of reportKey and reportParams is
		// non-empty; otherwise one pair of key and params is returned.
		if (structHolder == null || structHolder.poster == null || (TextUtils.isEmpty(structHolder.poster.reportParams) && TextUtils.isEmpty(this.structHolder.poster.reportKey))) {
			return null;
		}
		
		ArrayList<AKeyValue> keyValues = new ArrayList<AKeyValue>();
		AKeyValue key = new AKeyValue(structHolder.poster.reportKey, structHolder.poster.reportParams);
		keyValues.add(key);
		return keyValues;
	}

	@Override
	public int getPlayerViewExposureArea(int position, int vieTop, int height) {
		return 0;
	}
	
	@Override
	public int getPlayerViewDimension(int dimension) {
		return 0;
	}
	
	/**
	 * Returns the poster image size in pixels: type 3 is a square of the 100 dimension, type 2 a
	 * square of the 85 dimension, any other type 100 by 140.
	 */
	private Point initUIParams(int uiType) {
		Point point = new Point();

		if (uiType == 3) {
			point.x = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_100}, 200);
			point.y = point.x;
		} else if (uiType == 2) {
			point.x = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_85}, 170);
			point.y = point.x;
		} else {
			point.x = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_100}, 200);
			point.y = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_140}, 280);
		}
		return point;
	}

	@Override
	public boolean launchVideoPlayer(int videoIndex, int width, int height) {
		return false;
	}

	/**
	 * Caches the title and label views of one grid cell in the cell's tag so a recycled cell skips
	 * findViewById.
	 */
	static class ViewHolder {
		MarkLabelView labelView;
		TextView titleText;
	}

	/**
	 * Grid adapter over the outer view's mVideoList; the count and items follow that field at call
	 * time, so the grid changes after notifyDataSetChanged.
	 */
	public static class VideoListAdapter extends BaseAdapter {
		final ONASearchPosterView outer;
		private final int mWidth;

		public VideoListAdapter(ONASearchPosterView view) {
		    outer = view;
			// Cell side length in pixels, used for both the title size and the label size.
			mWidth = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_55}, 110);
		}

		@Override
		public int getCount() {
			return CommonUtils.isEmpty(outer.mVideoList) ? 0 : outer.mVideoList.size();
		}

		@Override
		public VideoItemData getItem(int position) {
			// Out-of-range positions and an empty list return null rather than throwing.
			if ((CommonUtils.isEmpty(outer.mVideoList)) || (position < 0) || (position >= outer.mVideoList.size()))
				return null;

			return outer.mVideoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			final VideoItemData item;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(outer.getContext()).inflate(R.layout.ona_item_video_list_view, parent, false);
				holder.titleText = ((TextView) convertView.findViewById(R.id.item_title));
				holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fontSize_14}, 28));
				holder.labelView = ((MarkLabelView) convertView.findViewById(R.id.item_markbel));

				ViewGroup.LayoutParams layoutParams = holder.titleText.getLayoutParams();
				// The title becomes a square of mWidth only when the inflated view has layout
				// params; the label size is set either way.
				if (layoutParams != null) {
					layoutParams.width = mWidth;
					layoutParams.height = mWidth;
					holder.titleText.setSingleLine(true);
				}
				holder.labelView.setLabelSize(mWidth, mWidth);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			item = getItem(position);
			Poster poster = item.poster;
			// A cell without a poster clears its title and hides its label, so a recycled cell
			// shows nothing from its previous item.
			if (poster != null) {
				holder.titleText.setText(poster.firstLine);
				if (CommonUtils.isEmpty(poster.markLabelList)) {
					holder.labelView.setVisibility(View.GONE);
				} else {
					holder.labelView.setVisibility(View.VISIBLE);
					holder.labelView.bindLabels(poster.markLabelList);
				}
			} else {
				holder.titleText.setText("");
				holder.labelView.setVisibility(View.GONE);
			}

			// A fresh listener is set on each getView call, so a recycled cell reports the item
			// now at its position.
			holder.titleText.setOnClickListener(new VideoItemClickListener(this,
					item));

			return convertView;
		}

		static class VideoItemClickListener implements View.OnClickListener {
			final VideoListAdapter adapter;
			final VideoItemData item;

			VideoItemClickListener(VideoListAdapter adapter, VideoItemData item) {
				this.adapter = adapter;
				this.item = item;
			}

			@Override
			public void onClick(View view) {
				// Clicks are ignored when no listener is set or the item has no action.
				if ((this.adapter.outer.mListener != null) && (this.item != null) && (this.item.action != null))
					this.adapter.outer.mListener.onActionClick(this.item.action, view, this.adapter.outer.structHolder);
			}
		}
	}

	static class PlayButtonClickListener implements View.OnClickListener {
		final ONASearchPosterView outer;
		final Poster poster;

		PlayButtonClickListener(ONASearchPosterView view, Poster poster) {
			this.outer = view;
			this.poster = poster;
		}

		@Override
		public void onClick(View view) {
			// This listener is only attached when the poster's action has a URL, so poster.action
			// is non-null here.
			if (this.outer.mListener != null)
				this.outer.mListener.onActionClick(this.poster.action, view, this.outer.structHolder);
		}
	}

	static class VideoRowClickListener implements View.OnClickListener {
		final ONASearchPosterView outer;
		final VideoItemData video;

		VideoRowClickListener(ONASearchPosterView view, VideoItemData video) {
			this.outer = view;
			this.video = video;
		}

		@Override
		public void onClick(View view) {
			// The video held here is the one bound to the row when it was last filled; if the
			// listener, the video or its action is missing, the click does nothing.
			if ((this.outer.mListener != null) && (this.video != null) && (this.video.action != null)) {
				this.outer.mListener.onActionClick(this.video.action, view, this.outer.structHolder);
			}
		}
	}

	static class CardClickListener implements View.OnClickListener {
	    final ONASearchPosterView outer;
		final ONASearchPoster data;
	
		CardClickListener(ONASearchPosterView view, ONASearchPoster poster) {
			this.outer = view;
			this.data = poster;
		}

		@Override
		public void onClick(View view) {
			// Forwards the card's own action. data is the model captured at bind time, while the
			// third argument is read from structHolder when the click happens.
			if ((this.outer.mListener != null) && (this.data != null) && (this.data.action != null)) {
				this.outer.mListener.onActionClick(this.data.action, view, this.outer.structHolder);
			}
		}
	}
}
