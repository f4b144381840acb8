/*
 * Adapter that lays the host's flat theme list out two per row. Each row inflates a two-poster
 * layout and caches its item views in a holder stored as the view tag. The row's themes are found
 * by index arithmetic over the host's items. Both posters share the host's click listener, which
 * forwards the bound theme on a click.
 */
package com.tencent.qqlive.ona.startheme.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeData;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.tvoem.R;

/**
 * 双海报适配器
 */
public class StarThemeDoublePosterAdapter extends BaseAdapter {
    /**
     * Supplies the items list, the context used for inflation and the click listener that every
     * poster uses.
     */
    final StarThemeListHost container;

    public StarThemeDoublePosterAdapter(StarThemeListHost starThemeListHost) {
        container = starThemeListHost;
    }

    @Override
    public Object getItem(int position) {
        return getThemePair(position);
    }

    @Override
    public int getCount() {
        // Rows are the item count divided by two, rounded up. For example, 5 themes give 2 rows
        // plus 1 for the odd one, which is 3.
        int count = 0;
        if (!CommonUtils.isEmpty(container.items)) {
            count = container.items.size() / 2;
            if (container.items.size() % 2 > 0) {
                count++;
            }
        }

        return count;
    }

    /**
     * Returns a two-slot array for the row, where a slot is null when the list has no theme at
     * that index. Null is returned for an empty list or a bad position.
     */
    public SingleStarThemeData[] getThemePair(int position) {
        SingleStarThemeData[] singleStarThemeDatas = null;
        // The bound is the item count, not the row count, so any row position below getCount()
        // passes.
        if (!CommonUtils.isEmpty(container.items) && position >= 0 && position < container.items.size()) {
            singleStarThemeDatas = new SingleStarThemeData[2];
            int count = container.items.size();
            // Row 2 of 5 themes gives index 4, so the pair is items[4] and null.
            int index = position * 2;
            if (index < count) {
                singleStarThemeDatas[0] = container.items.get(index);
            }

            index = index + 1;
            if (index < count) {
                singleStarThemeDatas[1] = container.items.get(index);
            }
        }

        return singleStarThemeDatas;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppLog.info("StarThemeDoublePosterListView", String.format("getView position = %d", position));

        // The holder is created only with a new row view. Recycled views carry theirs in the tag.
        DoublePosterHolder holder = null;
        if (convertView == null) {
            holder = new DoublePosterHolder();
            convertView = LayoutInflater.from(container.context).inflate(R.layout.ona_item_star_theme_double_line_poster_view, parent, false);
            holder.firstItem = (StarThemeSinglePosterItemView) convertView.findViewById(R.id.item0);
            holder.secondItem = (StarThemeSinglePosterItemView) convertView.findViewById(R.id.item1);
            holder.firstItem.setOnClickListener(container.dataListener);
            holder.secondItem.setOnClickListener(container.dataListener);
            // Storing the holder in the tag lets the lookup below work for both new and recycled
            // rows.
            convertView.setTag(holder);
        }

        SingleStarThemeData[] datas = getThemePair(position);
        // Rows with no pair keep their inflated or recycled content unchanged.
        if (datas != null && datas.length > 1) {
            holder = (DoublePosterHolder) convertView.getTag();
            if (datas[0] != null) {
                holder.firstItem.bindData(datas[0]);
            }

            // On an odd total the last row hides its right poster. The else branch shows it again,
            // because the row view may be recycled from a full row.
            if (datas[1] == null) {
                holder.secondItem.setVisibility(View.GONE);
            } else {
                // The view must be made visible again, because the same row view may have hidden
                // it on an earlier bind.
                holder.secondItem.setVisibility(View.VISIBLE);
                holder.secondItem.bindData(datas[1]);
            }
        }

        return convertView;
    }
}
