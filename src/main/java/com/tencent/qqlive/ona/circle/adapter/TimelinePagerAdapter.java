/*
 * Pager adapter with one CommonTimelineFragment per filter item from CircleFilterManager; the item
 * list is read once when the adapter is built. Each fragment gets its item's type in its arguments
 * under timeline_fragment_index. instantiateItem attaches the shared TimelineCallback, and
 * setPrimaryItem remembers the visible page for getCurrentPage. indexOfTimeline and getTimelineId
 * convert between page positions and filter types.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ViewGroup;

import com.tencent.qqlive.ona.adapter.FragmentStateAdapter;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.circle.activity.CommonTimelineFragment;
import com.tencent.qqlive.ona.circle.activity.TimelineCallback;
import com.tencent.qqlive.ona.circle.model.CircleFilterItem;
import com.tencent.qqlive.ona.circle.model.CircleFilterManager;
import com.tencent.qqlive.ona.utils.CollectionUtils;

import java.util.ArrayList;

public class TimelinePagerAdapter extends FragmentStateAdapter {
    private ArrayList<CircleFilterItem> timelines = CircleFilterManager.getInstance().getFilterItems();
    private TimelineCallback pageListener;
    private CommonTimelineFragment currentPage = null;

    public TimelinePagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
    }

    public void setPageListener(TimelineCallback callback) {
        pageListener = callback;
    }

    @Override
    public Fragment createFragment(int position) {
        CircleFilterItem item = timelines.get(position);
        CommonTimelineFragment fragment = null;
        Bundle b = null;
        if (null != fragment) {
            b = fragment.getArguments();
        } else {
            b = new Bundle();
        }
        if (null != b) {
            b.putInt("timeline_fragment_index", item.type);
        }
        // Fragment.instantiate is given the application context and the bundle, so the arguments
        // are attached before the fragment is returned.
        fragment = (CommonTimelineFragment) Fragment.instantiate(QQLiveApplication.getAppContext(),
                CommonTimelineFragment.class.getName(),
                b);
        return fragment;
    }

    @Override
    public int getCount() {
        return timelines != null ? timelines.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CommonTimelineFragment fragment = (CommonTimelineFragment)super.instantiateItem(container, position);
        // The callback is set after the superclass returns the fragment, so it reaches whichever
        // instance that call hands back.
        if (pageListener != null) {
            fragment.setCallback(pageListener);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast relies on every page being a CommonTimelineFragment, as createFragment
        // produces.
        currentPage = (CommonTimelineFragment) object;
        Log.d("TimelinePagerAdapter", String.format("setPrimaryItem-->position = %d, object = %s", position, ((CommonTimelineFragment)object).getFragmentIndex()));
    }

    public CommonTimelineFragment getCurrentPage() {
        return currentPage;
    }

    public int indexOfTimeline(int type) {
        // Returns the first position whose type matches, or 0 when none does, so an unknown type
        // selects the first page.
        for(int i = 0; i < timelines.size(); i++) {
            CircleFilterItem item = timelines.get(i);
            if (item.type == type) return i;
        }
        return 0;
    }

    public int getTimelineId(int index) {
        // Empty or out-of-range input gives 0; for example, index 3 with three timelines returns
        // 0.
        if (!CollectionUtils.isEmpty(timelines)
                && (index >= 0) && (index < timelines.size())) {
            return timelines.get(index).type;
        }
        return 0;
    }

    public ArrayList<CircleFilterItem> getTimelines() {
        return timelines;
    }
}
