/*
 * Turns the list held in the grid view's extraData into grid cells, choosing one of four holder
 * types by the grid's spacingMode. getCount limits the item count by mode. createItemView builds a
 * new cell and stores its holder as the view's tag. getView reuses any recycled cell and binds the
 * item at that position through its holder. The grid view's extraData, spacingMode, inflater and
 * imageFetcher are read on every call, so changes to them show on the next bind.
 */
package com.tencent.qqlive.fancircle.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.fancircle.adapter.BarItemHolder;
import com.tencent.qqlive.fancircle.adapter.BaseItemHolder;
import com.tencent.qqlive.fancircle.adapter.OwnerItemHolder;
import com.tencent.qqlive.fancircle.adapter.RecommCircleHolder;
import com.tencent.qqlive.fancircle.adapter.RelativeCircleHolder;

import java.util.ArrayList;

class CommonCircleGridViewAdapter extends BaseAdapter {
	final CommonCircleGridView gridView;
	private Context context;

	public CommonCircleGridViewAdapter(final CommonCircleGridView view,
			Context context) {
		super();
		gridView = view;
		this.context = context;
	}

	@Override
	public int getCount() {
		int retCount = 0;
		// If extraData is not an ArrayList, the count is zero and no cells are shown.
		if (gridView.extraData != null
				&& gridView.extraData instanceof ArrayList) {
			retCount = ((ArrayList<?>) gridView.extraData).size();
			// Mode 2 shows at most 8 items and mode 4 at most 4; for example, 10 items in mode 4
			// give a count of 4, while any other mode shows every item.
			if (gridView.spacingMode == 2
					&& retCount >= 8) {
				retCount = 8;
			}
			if (gridView.spacingMode == 4
					&& retCount >= 4) {
				retCount = 4;
			}
		}
		return retCount;
	}

	@Override
	public Object getItem(final int position) {
		return gridView.extraData != null ? ((ArrayList<?>) gridView.extraData)
				.get(position) : null;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	private View createItemView(final int position, View convertView,
			final ViewGroup parent) {
		final View itemView;
		// Modes 1, 2 and 3 each map to their own holder type; every other mode, including 4, falls
		// back to the relative-circle holder.
		if (gridView.spacingMode == 1) {
			RecommCircleHolder recommHolder = new RecommCircleHolder(context, gridView.imageFetcher);
			itemView = recommHolder.createView(gridView.inflater, position, parent);
			// The holder is stored as the tag so that getView can find it again when the view is
			// recycled.
			itemView.setTag(recommHolder);
		} else if (gridView.spacingMode == 2) {
			BarItemHolder barHolder = new BarItemHolder(context, gridView.imageFetcher);
			itemView = barHolder.createView(gridView.inflater, position, parent);
			itemView.setTag(barHolder);
		} else if (gridView.spacingMode == 3) {
			OwnerItemHolder ownerHolder = new OwnerItemHolder(context, gridView.imageFetcher);
			itemView = ownerHolder.createView(gridView.inflater, position, parent);
			itemView.setTag(ownerHolder);
		} else {
			RelativeCircleHolder relativeHolder = new RelativeCircleHolder(context,
					gridView.imageFetcher);
			itemView = relativeHolder.createView(gridView.inflater, position, parent);
			itemView.setTag(relativeHolder);
		}
		return itemView;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		// Only a null convertView creates a new cell, so a recycled cell keeps the holder type it
		// was built with, even if spacingMode has changed since.
		if (convertView == null) {
			convertView = createItemView(position, convertView, parent);
		}
		BaseItemHolder holder;
		Object tag = convertView.getTag();
		// A view whose tag is not a BaseItemHolder is returned without binding.
		if (tag != null && tag instanceof BaseItemHolder) {
			holder = (BaseItemHolder) tag;
			holder.bindData(gridView.imageFetcher, position, getItem(position),
					parent);
		}
		return convertView;
	}
}
