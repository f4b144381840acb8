/*
 * Grid adapter for one theme group. StarThemeGroupMoreModel loads the themes, and
 * notifyDataSetChanged copies them into a local list shown getItemCount() cells to a row. Each
 * cell binds from a ThemeViewHolder made in onItemViewBound and opens its theme page through
 * ThemeClickListener. onLoadFinish does not apply data; it only reports state to an optional
 * PlaybackListener.
 */
package com.tencent.qqlive.ona.startheme.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeData;
import com.tencent.qqlive.ona.protocol.jce.VideoFilter;
import com.tencent.qqlive.ona.startheme.loader.StarThemeGroupMoreModel;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.views.ExpandableEllipsizeText;
import com.tencent.qqlive.views.GridAdapter;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class StarThemeGroupAdapter extends GridAdapter  implements LoadFinishListener {

	private StarThemeGroupMoreModel loader;
	private List<SingleStarThemeData> themes = new ArrayList<SingleStarThemeData>();
	
	private PlaybackListener loadListener = null;
	/**
	 * Used for colours in bindItemView and cast to Activity by ThemeClickListener, so clicks need
	 * an Activity context.
	 */
	Context context4;

	public StarThemeGroupAdapter(Context context, String groupId, int isPayGroup) {
		super(context);
		this.context4 = context;
		loader = new StarThemeGroupMoreModel(groupId, isPayGroup);
		initView();

		// Registers for the loader's results; unregister undoes this.
		if (loader != null)
			loader.addListener(this);
	}
	private void initView(){
		setLayoutRes(R.layout.ona_item_star_theme_more_group);
		setItemIds(new int[] { R.id.itemLayout1, R.id.itemLayout2, R.id.itemLayout3 });
	}

	/**
	 * Call this when the adapter is discarded, to undo the constructor's addListener.
	 */
	public void unregister() {
		if (loader != null)
			loader.removeListener(this);
	}

	@Override
	public int getCount() {
		// Counts rows, not themes. This is the number of themes divided by cells per row, rounded
		// up. For example, 7 themes with 3 cells give 7/3=2, plus 1 for the remainder, so 3 rows.
		// No themes give 0.
		int count = getThemeCount();
		int line = count / getItemCount();
		if (count % getItemCount() > 0)
			line++;
		return line;
	}

	public int getThemeCount() {
		return CollectionUtils.isEmpty(themes) ? 0 : themes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position past the list instead of throwing.
		return !CollectionUtils.isEmpty(themes) && themes.size() > position ? themes
				.get(position) : null;
	}

	@Override
	public void onItemViewBound(View itemView) {
		if (itemView != null) {
			// Runs when a cell view is made. Its views are looked up once and kept in the tag,
			// which bindItemView checks before binding.
			ThemeViewHolder viewHolder = new ThemeViewHolder();
			viewHolder.icon = (TXImageView) itemView.findViewById(R.id.item_videoicon);
			viewHolder.newFlag = (ImageView) itemView.findViewById(R.id.startheme_img_new);
			viewHolder.selectedFlag = (ImageView) itemView.findViewById(R.id.selected_flag);
			viewHolder.markLabel = (MarkLabelView) itemView.findViewById(R.id.item_markbel);
			viewHolder.title = (ExpandableEllipsizeText) itemView.findViewById(R.id.item_title);
			viewHolder.subtitle = (TextView)itemView.findViewById(R.id.item_subtitle);
			viewHolder.userNum = (TextView)itemView.findViewById(R.id.item_usernum);
			itemView.setTag(viewHolder);
		}
	}

	@Override
	public void bindItemView(View itemView, int row, int column) {
		if (itemView != null && itemView.getTag() != null) {
			ThemeViewHolder viewHolder = (ThemeViewHolder) itemView.getTag();
			// Maps a grid cell to a theme index, e.g. row 2, column 1 with 3 cells per row gives
			// index 7.
			int index = row * getItemCount() + column;

			if (index < getThemeCount()) {
				itemView.setVisibility(View.VISIBLE);
				SingleStarThemeData theme = (SingleStarThemeData) getItem(index);
				if (null != theme) {
					ViewGroup.LayoutParams params = viewHolder.icon.getLayoutParams();
					if (params != null) {
						// icon is as wide as the cell and shorter by the padding on both sides
						ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
						int spaceSize = DisplayUtils.getStyledDimensionPixelSize(
								new int[] { R.attr.spacedp_6 }, 12);
						params.width = layoutParams.width;
						// For example, a 300 px cell with a 12 px space gives a 276 px tall icon.
						params.height = params.width - spaceSize * 2;
						viewHolder.icon.setLayoutParams(params);
					}

					viewHolder.icon.setImageUrl(theme.setting_star_img, ScalingUtils.ScaleType.CENTER_CROP,
							R.drawable.pic_bkd_default);
					viewHolder.markLabel.bindLabels(theme.markLabelList);
					viewHolder.title.setTextColor(context4.getResources().getColor(R.color.black));
					viewHolder.title.setSingleLine(true);
					viewHolder.title.setGravity(Gravity.LEFT);
					viewHolder.title.setVisibility(View.VISIBLE);
					viewHolder.subtitle.setVisibility(View.GONE);
					viewHolder.userNum.setVisibility(View.VISIBLE);
					// The new badge needs both the config value 1 and the theme's isNewFlag 1;
					// otherwise it is GONE.
					if (AppConfig
							.getConfig("is_startheme_groupmore_show_new", 0) == 1)
						viewHolder.newFlag.setVisibility(theme.isNewFlag == 1?View.VISIBLE:View.GONE);
					else
						viewHolder.newFlag.setVisibility(View.GONE);
					// INVISIBLE rather than GONE keeps the flag's space in the layout.
					viewHolder.selectedFlag.setVisibility(View.INVISIBLE);
					viewHolder.title.setText(theme.name);
					viewHolder.subtitle.setText(theme.source);
					viewHolder.userNum.setText(theme.userNum);
				}
				// Set on every bound cell, replacing a recycled view's listener with one for this
				// theme.
				itemView.setOnClickListener(new ThemeClickListener(this,theme));
			} else {
				// Cells in the last row that are past the theme count are hidden.
				itemView.setVisibility(View.GONE);
			}
		}
	}

	public void requestTheme(String filter) {
		// A null filter is ignored, while requestMore passes its filter to the loader as given.
		if (filter != null)
			loader.changeFilter(filter);
	}

	public void requestMore(String filter) {
		loader.requestFilter(filter);
	}

	public void refresh() {
		loader.loadNextPage();
	}

	public void setLoadListener(PlaybackListener loadListener) {
		this.loadListener = loadListener;
	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode,
			boolean isFirstPage, boolean hasNextPage) {
		if (this.loadListener != null) {
			// isEmpty reflects the adapter's copy of themes at this moment, which only
			// notifyDataSetChanged updates.
			boolean isEmpty = CollectionUtils.isEmpty(themes);
			loadListener.onPlaybackStateChanged(errCode, isFirstPage,
					hasNextPage, isEmpty);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		List<SingleStarThemeData> list = loader.getDataList();
		// An empty result keeps the previous themes and does not notify the grid, so the old cells
		// stay.
		if (list.size() > 0) {
			themes.clear();
			themes.addAll(list);
			super.notifyDataSetChanged();
		}
	}

	public VideoFilter getVideoFilter() {
		return loader.getFilter();
	}
}
