/*
 * Backs a list of stamp thumbnails from DoodleImage items and highlights at most one selected
 * position. getView reuses recycled rows through a StampViewHolder kept in the view tag. It then
 * sets each row's thumbnail from thumbResId and paints the row root dark when its position equals
 * selectedIndex.
 */
package com.tencent.qqlive.doodle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.qqlive.doodle.util.DoodleImage;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class StampAdapter extends BaseAdapter {

	private List<? extends DoodleImage> items;
	private int selectedIndex;
	private LayoutInflater inflater;

	public StampAdapter(Context ctx, List<? extends DoodleImage> list) {
		inflater = LayoutInflater.from(ctx);
		// The caller's list is copied, so later changes to it are not shown by this adapter.
		items = new ArrayList<DoodleImage>(list);
		// -1 marks no selection, since no position can match it.
		selectedIndex = -1;
	}

	public void setSelectedIndex(int idx) {
		// Skips notifyDataSetChanged when the index is unchanged, which avoids rebinding every
		// visible row.
		if (selectedIndex != idx) {
			selectedIndex = idx;
			notifyDataSetChanged();
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		StampViewHolder holder;
		// A null convertView means a fresh row; otherwise the holder saved in its tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.stamp_image_layout, parent, false);
			holder = new StampViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.stamp_image);
			holder.root = convertView.findViewById(R.id.doodle_root_layout);
			convertView.setTag(holder);
		} else {

			holder = (StampViewHolder) convertView.getTag();
		}

		holder.image.setImageResource(items.get(position).thumbResId);
		if (selectedIndex == position) {
			holder.root.setBackgroundColor(Color.rgb(18, 18, 18));
		} else {
			holder.root.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}
}
