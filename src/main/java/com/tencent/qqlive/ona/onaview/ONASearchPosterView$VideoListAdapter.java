package com.tencent.qqlive.ona.onaview;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.tvoem.R;

/**
 * Grid adapter over the outer view's mVideoList. It keeps no copy, so it must be notified after
 * each rebind.
 */
public class ONASearchPosterView$VideoListAdapter extends BaseAdapter {
	final ONASearchPosterView outer;
	private final int mWidth;

	public ONASearchPosterView$VideoListAdapter(ONASearchPosterView view) {
	    outer = view;
		// Cells are square: mWidth is 55dp (fallback 110 px) and is used for both the title and
		// the label area.
		mWidth = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_55}, 110);
	}

	@Override
	public int getCount() {
		return CommonUtils.isEmpty(outer.mVideoList) ? 0 : outer.mVideoList.size();
	}

	@Override
	public VideoItemData getItem(int position) {
		// Out-of-range positions yield null instead of throwing.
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
		ONASearchPosterView$ViewHolder holder = null;

		final VideoItemData item;
		if (convertView == null) {
			holder = new ONASearchPosterView$ViewHolder();
			convertView = LayoutInflater.from(outer.getContext()).inflate(R.layout.ona_item_video_list_view, parent, false);
			holder.titleText = ((TextView) convertView.findViewById(R.id.item_title));
			holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fontSize_14}, 28));
			holder.labelView = ((MarkLabelView) convertView.findViewById(R.id.item_markbel));

			ViewGroup.LayoutParams layoutParams = holder.titleText.getLayoutParams();
			// Size and single-line mode are applied only when the inflated title already has
			// layout params.
			if (layoutParams != null) {
				layoutParams.width = mWidth;
				layoutParams.height = mWidth;
				holder.titleText.setSingleLine(true);
			}
			holder.labelView.setLabelSize(mWidth, mWidth);
			convertView.setTag(holder);
		} else {
			holder = (ONASearchPosterView$ViewHolder) convertView.getTag();
		}
		// Unlike the row layout, this path does not skip null entries, so list items must be
		// non-null here.
		item = getItem(position);
		Poster poster = item.poster;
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

		// Rebound on every call because a recycled cell may now show a different item.
		holder.titleText.setOnClickListener(new ONASearchPosterView$VideoListAdapter$1(this,
				item));

		return convertView;
	}
}
