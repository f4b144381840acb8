/*
 * Backs the bar ListView with one growing list of BarInfoPO: addBars appends a page and refreshes,
 * and getView gives each row a StarItemHolder kept in its tag, rebinding it whenever the row is
 * reused.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.fancircle.entity.BarInfoPO;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;

import java.util.ArrayList;

/**
 * 贴吧列表
 */
public class StarListAdapter extends BaseAdapter {
    private static final String TAG = StarListAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<BarInfoPO> bars;
    private ImageFetcher imageFetcher;

    public StarListAdapter(Context context, ImageFetcher imageFetcher) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.imageFetcher = imageFetcher;

        this.bars = new ArrayList<BarInfoPO>();
    }

    /**
     * Appends after the bars already listed; null or empty input still triggers a refresh.
     */
    public void addBars(ArrayList<BarInfoPO> bars) {
        if (bars != null && bars.size() > 0) {
            this.bars.addAll(bars);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Clears without refreshing; the list shows the change after the next notify, such as the one
     * addBars makes.
     */
    public void clearBars() {
        if (bars != null) {
            bars.clear();
        }
    }

    /**
     * Returns the live list; edits through it appear at the next refresh.
     */
    public ArrayList<BarInfoPO> getBars() {
        return bars;
    }

    @Override
    public int getCount() {
        return bars != null ? bars.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // ArrayList.get throws for an index outside the list.
        return bars != null ? bars.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private View createItemView(int index, View view, ViewGroup parentView) {
        StarItemHolder itemHolder = new StarItemHolder(context, imageFetcher);
        View createdView = itemHolder.createView(inflater, index, parentView);
        createdView.setTag(itemHolder);
        return createdView;
    }

    @Override
    public View getView(int index, View view, ViewGroup parentView) {
        // Only a missing view is inflated; a recycled row keeps its holder and is rebound below.
        if (view == null) {
            view = createItemView(index, view, parentView);
        }

        Object tag = view.getTag();
        if (tag != null && tag instanceof StarItemHolder) {
            ((StarItemHolder) tag)
                    .bindData(imageFetcher, index, getItem(index), parentView);
        }
        return view;
    }
}
