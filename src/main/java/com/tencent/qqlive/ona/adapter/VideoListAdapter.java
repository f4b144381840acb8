/*
 * Adapts the posters of a channel's PosterListModel to either a grid of poster cells or a
 * single-column list with view counts. The model reports each load through onLoadFinish, which
 * copies its list into posters, keeps the filter and, on the first successful load, takes the UI
 * type. setUiType then runs the grid setup for types 5 and 6, or the list setup, which sizes the
 * cover and the text width. getCount, getView and the grid callbacks read posters and coverSize,
 * and clicks are handed to actionHandler.
 */
package com.tencent.qqlive.ona.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.PosterListModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.VideoFilter;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.ExtendedPlaybackListener;
import com.tencent.qqlive.ona.utils.ListItemViews;
import com.tencent.qqlive.ona.utils.PosterUtils;
import com.tencent.qqlive.ona.utils.TextLayoutHelper;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.ona.view.VideoPosterIconView;
import com.tencent.qqlive.views.ExpandableEllipsizeText;
import com.tencent.qqlive.views.GridAdapter;
import com.tencent.qqlive.views.GridItemSize;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Poster list adapter. Shows a three-column grid or a single-column list depending on the UI type.
 */
public class VideoListAdapter extends GridAdapter implements LoadFinishListener {

	private static final String TAG = "VideoListAdapter";
	
	/**
	 * Cover image size. setupListLayout sets it in list mode, and initItemSize replaces it and
	 * fills it only in grid mode; it is read when list rows are created and when grid cells are
	 * bound.
	 */
	protected GridItemSize coverSize;
	/**
	 * Width left for a list row's text: the screen width minus three spacings and the cover width.
	 * It is only set in list mode.
	 */
	private int reservedWidth;
	
	@Override
	public Object getItem(int position) {
		return getPoster(position);
	}

	private ArrayList<Poster> posters = new ArrayList<Poster>();
	// negative until the UI type is taken from the model on the first load
	private int uiType = -1000;
	private PosterListModel dataModel = null;
	private VideoFilter filter = null;
	private ExtendedPlaybackListener loadListener = null;
	/**
	 * Package-private so the click listeners can read it when a click happens; while it is null,
	 * clicks do nothing.
	 */
	ActionClickListener actionHandler = null;
	
	/**
	 * Registers this adapter with the model, so each load result arrives in onLoadFinish.
	 */
	public VideoListAdapter(Context context, String channelId) {
		super(context);
		dataModel = new PosterListModel(channelId);
		if (dataModel != null) {
			dataModel.addListener(this);
		}
	}
	
	public void setActionHandler(ActionClickListener handler) {
		actionHandler = handler;
	}
	
	/**
	 * Types 5 and 6 select the three-cell grid and any other value selects the list; onLoadFinish
	 * calls this on the first successful load when no type has been set.
	 */
	public void setUiType(int uiType) {
		this.uiType = uiType;
		if (isGridUiType()) {
			setupGridLayout();
		} else {
			setupListLayout();
		}
	}
	
	/**
	 * A null id is ignored; the filtered rows arrive later through onLoadFinish.
	 */
	public void applyFilter(String filterId) {
		if (filterId != null) {
			dataModel.applyFilter(filterId);
		}
	}
	
	/**
	 * Calls refreshFilter on the model for the id; a null id is ignored.
	 */
	public void removeFilter(String filterId) {
		if (filterId != null) {
			dataModel.refreshFilter(filterId);
		}
	}
	
	/**
	 * Asks the model for its next page; the rows change only when onLoadFinish copies the model's
	 * list.
	 */
	public void refreshData() {
		dataModel.loadNextPage();
	}
	
	public VideoFilter getFilter() { return filter;} 
	
	private boolean isGridUiType() {
		return uiType == 5 ||
		uiType == 6;
	}
	
	private void setupGridLayout() {
		// Uses the three-cell row layout, with one id for each cell.
		setLayoutRes(R.layout.ona_item_poster_list_three);
		setItemIds(new int[] {
				R.id.itemLayout1,
				R.id.itemLayout2,
				R.id.itemLayout3});
		setItemHeight(ViewGroup.LayoutParams.WRAP_CONTENT,
				(int)context.getResources().getDimension(R.dimen.recommend_horizontal_spacing));
	}
	
	/**
	 * coverSize is replaced by a fresh GridItemSize on every call; the derived size is only filled
	 * in grid mode.
	 */
	@Override
	public void initItemSize(View convertView) {
		coverSize = new GridItemSize(this);
		if (isGridUiType()) {
			super.initItemSize(convertView);
			if (itemSize != null) {
				// The cover is the cell width less one spacing on each side, and its height keeps
				// a 12:17 ratio; e.g. a 300 cell with a spacing of 12 gives 276 wide and 276 * 17
				// / 12 = 391 high.
				coverSize.width = itemSize.width 
						- DisplayUtils.getStyledDimensionPixelSize(
								new int[]{ R.attr.spacedp_6 }, 12) * 2;
				coverSize.height = coverSize.width * 17 / 12;
			}
		}
	}

	private void setupListLayout() {
		coverSize = new GridItemSize(this);
		// The cover height is 9/16 of the styled width, e.g. a width of 320 gives 180.
		coverSize.width = DisplayUtils.getStyledDimensionPixelSize(
				new int[] { R.attr.item_varitey_width }, 0);
		coverSize.height = coverSize.width * 9 / 16;
		// E.g. a screen of 1080, spacings of 26, 18 and 20 and a cover of 320 leave 1080 - 26 - 18
		// - 320 - 20 = 696 for the text.
		reservedWidth = DisplayUtils.getScreenWidth(context)
				- DisplayUtils.getStyledDimensionPixelSize(
						new int [] { R.attr.spacedp_13 }, 26)
				- DisplayUtils.getStyledDimensionPixelSize(
						new int [] { R.attr.spacedp_9 }, 18)
				- coverSize.width
				- DisplayUtils.getStyledDimensionPixelSize(
						new int [] { R.attr.spacedp_10 }, 20);
	}
	
	@Override
	public int getCount() {
		// In grid mode the count is rows, rounded up: 7 posters with 3 cells per row give 7 / 3 =
		// 2, plus 1 for the remainder, so 3 rows.
		if (isGridUiType()) {
			int num = posters != null ? posters.size() : 0;
			int count = num / getItemCount();
			return num % getItemCount() > 0 ? count + 1 : count;
		}
		return posters != null ? posters.size() : 0;
	}
	
	/**
	 * Returns null for an empty list or an index out of range, so callers check the result.
	 */
	public Poster getPoster(int index) {
		if (!CommonUtils.isEmpty(posters) &&
			index >= 0 && index < posters.size()) {
			return posters.get(index);
		} else {
			return null;
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//depends on UI type
		if (isGridUiType()) {
			return super.getView(position, convertView, parent);
		}
		return getListItemView(position, convertView, parent);
	}

	private View getListItemView(int position, View convertView,
			ViewGroup parent) {
		CountPosterHolder holder = null;
		// A new row gets its holder and cover size once; a recycled row reuses the holder stored
		// in its tag, so a later coverSize change does not resize it.
		if (convertView == null) {
			holder = new CountPosterHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ona_item_poster_h_with_count_rb, null);
			holder.tag = (TextView) convertView.findViewById(R.id.item_tag);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.item_subtitle);
			holder.thirdTitle = (TextView) convertView.findViewById(R.id.item_thititle);
			holder.viewCount = (TextView) convertView.findViewById(R.id.item_viewcount);
			holder.posterIcon = (VideoPosterIconView) convertView.findViewById(R.id.img_withtag);
			if (coverSize != null) {
				holder.posterIcon.setSize(coverSize.width, coverSize.height);
			}
			convertView.setTag(holder);
		} else {
			holder = (CountPosterHolder) convertView.getTag();
		}
		
		Poster poster = getPoster(position);
		if (poster != null) {
			Map<Integer, MarkLabel> labels =
					holder.posterIcon.convertMarkLabels(poster.markLabelList);
			String tag = null;
			MarkLabel label = null;
			// tag stays null when the poster has no labels, and it becomes empty when no label has
			// type 6.
			if (labels != null && labels.size() > 0) {
				// label type 6 is shown as the tag text
				label = labels.get(6);
				tag = label == null ? "" : label.primeText;
			}
			// The count shown is playCountL when it is positive, otherwise playCount.
			ListItemViews itemViews = new ListItemViews(
					holder.title, holder.subtitle, holder.thirdTitle,
					holder.tag, holder.viewCount,
					poster.firstLine, poster.secondLine,
					poster.thirdLine, tag, poster.playCountL > 0 ?
							poster.playCountL : poster.playCount);
			// The text is fitted into reservedWidth, so list rows rely on setupListLayout having
			// run.
			TextLayoutHelper.layoutItemText(itemViews, reservedWidth);
			// A background colour is set only when a type-6 label has non-empty text.
			if (label != null && !TextUtils.isEmpty(tag)) {
				MarkLabelView.setBackground(holder.tag, label.bgColor, R.color.orange);
			}
			holder.posterIcon.setImageUrl(poster.imageUrl);
			PosterUtils.reportPosterExposure(poster);
		}
		
		// The listener is replaced on every bind because the view may be recycled for another
		// poster.
		convertView.setOnClickListener(new PosterItemClickListener(this, poster));
		return convertView;
	}
	
	/**
	 * Sizes the cover and label once per cell view. If coverSize is null no holder tag is set, and
	 * bindItemView then skips that cell.
	 */
	@Override
	public void onItemViewBound(View itemView) {
		if (itemView != null && coverSize != null) {
			PosterCoverHolder holder = new PosterCoverHolder();
			holder.videoIcon = (TXImageView)itemView.findViewById(R.id.item_videoicon);
			holder.markLabel = (MarkLabelView)itemView.findViewById(R.id.item_markbel);
			holder.title = (ExpandableEllipsizeText)itemView.findViewById(R.id.item_title);
			holder.title.setBaseGravity(Gravity.CENTER);
			holder.title.setGravity(Gravity.CENTER);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.videoIcon.getLayoutParams();
			if (coverSize != null) {
				if (params != null) {
					params.width = coverSize.width;
					params.height = coverSize.height;
				}
				holder.markLabel.setLabelSize(coverSize.width, coverSize.height);
			}
			itemView.setTag(holder);
		}
	}
	
	@Override
	public void bindItemView(View itemView, int row, int column) {
		if (itemView != null && itemView.getTag() != null) {
			// Index into posters: with 3 cells per row, row 2 column 1 is 2 * 3 + 1 = 7.
			int position = row * getItemCount() + column;
			PosterCoverHolder holder = (PosterCoverHolder)itemView.getTag();
			// Cells past the last poster are hidden; with 7 posters the last row shows position 6
			// and hides positions 7 and 8.
			if (position < posters.size()) {
				itemView.setVisibility(View.VISIBLE);
				Poster poster = getPoster(position);
				if (poster != null) {
					holder.videoIcon.setImageUrl(poster.imageUrl,
							ScalingUtils.ScaleType.CENTER_CROP,
							R.drawable.pic_bkd_default, true);
					holder.markLabel.bindLabels(poster.markLabelList);
					holder.title.setText(poster.firstLine != null ? poster.firstLine : "");
					PosterUtils.reportPosterExposure(poster);
				}
				itemView.setOnClickListener(new PosterHolderClickListener(this, poster));
			} else {
				itemView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int error,
			boolean isRefresh, boolean isFinish) {
		// Taken from the model on every result, so a failed next page keeps the rows it holds.
		posters.clear();
		if (!CommonUtils.isEmpty(dataModel.getDataList())) {
			posters.addAll(dataModel.getDataList());
		}
		// The filter and the UI type are taken only from a successful load.
		if (error == 0) {
			// The filter is replaced only on a refresh whose filter has items, so a next page or
			// an empty filter keeps the previous one.
			if (isRefresh && dataModel.getFilter() != null &&
					!CommonUtils.isEmpty(dataModel.getFilter().filterItemList)) {
				filter = dataModel.getFilter();
			}
			// The model's type is applied only while no non-negative type has been set, so after
			// that the set value is kept.
			if (uiType < 0) {
				AppLog.verbose(TAG, "UIType:" + dataModel.getUiType());
				setUiType(dataModel.getUiType());
			}
		}
		notifyDataSetChanged();
		if (loadListener != null) {
			// The listener also gets whether there are no filter items and whether there are no
			// posters, and it is called on errors too.
			loadListener.onExtendedStateChanged(error, isRefresh, isFinish,
					(filter == null || CommonUtils.isEmpty(filter.filterItemList)),
					CommonUtils.isEmpty(posters));
		}
	}

	public void setLoadListener(ExtendedPlaybackListener loadListener) {
		this.loadListener = loadListener;
	}
}
