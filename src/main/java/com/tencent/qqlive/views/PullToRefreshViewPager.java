/*
 * Pull-to-refresh wrapper around a CustomerViewPager: the header can be pulled only on the first
 * page and the footer only on the last, and neither can be pulled without an adapter.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.tvoem.R;

public class PullToRefreshViewPager extends PullToRefreshBase {

    public PullToRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshViewPager(Context context) {
        super(context);
    }

    @Override
    protected View createContentView(Context context, AttributeSet attrs) {
        return init(context, attrs);
    }

    protected CustomerViewPager init(Context context, AttributeSet attrs) {
        CustomerViewPager listView = new CustomerViewPager(context, attrs);
        // Takes a fixed id from resources, unlike generated ids.
        listView.setId(R.id.viewpager);
        return listView;
    }

    @Override
    protected boolean canPullHeader() {
        android.support.v4.view.PagerAdapter adapter = ((CustomerViewPager) contentView).getAdapter();
        // With an adapter set, only page 0 allows a header pull.
        return adapter != null ? ((CustomerViewPager) contentView).getCurrentItem() == 0 : false;
    }

    @Override
    protected boolean canPullFooter() {
        android.support.v4.view.PagerAdapter adapter = ((CustomerViewPager) contentView).getAdapter();
        // With an empty adapter the last index is -1 and never matches, so no footer pull; with a
        // single page both ends allow pulling.
        return adapter != null ? (((CustomerViewPager) contentView).getCurrentItem()) == adapter.getCount() - 1 : false;
    }

}
