/*
 * Fragment pager adapter that gives each video filter item its own WeekFollowFragment page. Each
 * page is configured through arguments holding the item's first option value and a shared data
 * key. instantiateItem and destroyItem keep a position-to-fragment map, so callers can reach the
 * live page for a position.
 */
package com.tencent.qqlive.ona.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.channel.WeekFollowFragment;
import com.tencent.qqlive.ona.protocol.jce.VideoFilterItem;

import java.util.ArrayList;

public class FilterPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private ArrayList<VideoFilterItem> filterItems = new ArrayList();
    private SparseArray<WeekFollowFragment> fragments = new SparseArray();
    private String dataKey;

    public FilterPagerAdapter(android.support.v4.app.FragmentManager fm, String dataKey) {
        super(fm);
        this.dataKey = dataKey;
    }

    @Override
    public Fragment getItem(int position) {
        VideoFilterItem item = this.filterItems.get(position);
        // An item with a null or empty option list yields a null filterValue argument.
        String filterValue = item.optionList != null && item.optionList.size() > 0 ? item.optionList.get(0).optionValue : null;
        Bundle bundle = new Bundle();
        bundle.putString("filterValue", filterValue);
        bundle.putString("data_key", this.dataKey);
        return Fragment.instantiate(QQLiveApplication.getAppContext(), WeekFollowFragment.class.getName(), bundle);
    }

    @Override
    public int getCount() {
        return this.filterItems.size();
    }

    /**
     * Only swaps the list reference; the pager picks up the new count after notifyDataSetChanged
     * is called on this adapter.
     */
    public void setFilterItems(ArrayList<VideoFilterItem> filterItems) {
        this.filterItems = filterItems;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment the FragmentManager already holds instead of
        // calling getItem, so the map records whichever instance is actually shown.
        WeekFollowFragment fragment = (WeekFollowFragment)super.instantiateItem(container, position);
        this.fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        this.fragments.remove(position);
    }

    /**
     * Returns null for positions that are not currently instantiated or were already destroyed.
     */
    public WeekFollowFragment getFragment(int position) {
        return this.fragments == null ? null : this.fragments.get(position);
    }
}
