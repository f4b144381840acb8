/*
 * Feeds a swipeable pager with personalized video items from the shared PersonalizedVideoModel
 * singleton. The adapter listens to the model's loads. A load with tag 0, or a removal, rebuilds
 * its item list through reloadData, while any other tag is only passed on to the
 * ItemCheckListener. When the model holds fewer than ten videos, one shared placeholder page is
 * appended. It is recognised by reference, drawn as a PersonalizedPlaceHolderView and cannot be
 * swiped. Every other item becomes a PersonalizedBarView2 wired to the click helper and action
 * listener, which each view receives only when it is built.
 */
package com.tencent.qqlive.ona.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ads.utility.AdUtils;
import com.tencent.qqlive.SwipeViewPager.SwipePagerAdapter;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.PersonalizedVideoModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.PersonalizeVideoItem;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.PersonalizeVideoCallback;
import com.tencent.qqlive.ona.view.PersonalizedBarView2;
import com.tencent.qqlive.ona.view.PersonalizedPlaceHolderView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

/**
 * personalized pager adapter
 *
 */
public class PersonalizedPagerAdapter extends SwipePagerAdapter implements LoadFinishListener {
    /**
     * Sentinel for the placeholder page; instantiateItem and canSwipe compare it with ==, so a
     * real item with equal fields never counts as the placeholder.
     */
    public static final PersonalizeVideoItem PLACEHOLDER_ITEM = new PersonalizeVideoItem();

    private Context context;
    /**
     * Pager content in display order, replaced wholesale by reloadData, so a position is valid
     * only until the next reload.
     */
    private ArrayList<PersonalizeVideoItem> items = new ArrayList<PersonalizeVideoItem>();

    private float bigScale = 0.85f;
    private float smallScale = 0.5f;
    private PersonalizeVideoCallback itemClickHelper;
    private ItemCheckListener callback;
    private ActionClickListener actionListener;
    /**
     * Passed to each page view's constructor; null until setItemSize is called.
     */
    private Point itemSize;

    public PersonalizedPagerAdapter(Context context) {
        this.context = context;

        // Registration routes the model's load results to onLoadFinish.
        PersonalizedVideoModel.getInstance().addListener(this);
    }

    /**
     * set the individual giving item size when invoke {@link #instantiateItem}
     * @param itemSize {@link Point}
     */
    public void setItemSize(Point itemSize) {
        this.itemSize = itemSize;
    }

    /**
     * Returns null instead of throwing for a position outside the list, such as -1 or getCount().
     */
    public PersonalizeVideoItem getItem(int pos) {
        if (pos >= 0 && pos < items.size()) {
            return items.get(pos);
        } else {
            return null;
        }
    }

    public void reloadData() {
        final List<PersonalizeVideoItem> videoList = PersonalizedVideoModel.getInstance().getVideoList();
        // A null list leaves both the pages and the callback untouched.
        if (null != videoList) {
            // Prefetch runs before the placeholder is appended, so only real videos are
            // prefetched.
            PersonalizedVideoModel.getInstance().prefetchImages(videoList);
            boolean notify = true;
            // fewer than 10 videos: append the placeholder page
            if (videoList.size() < 10) {
                videoList.add(PLACEHOLDER_ITEM);
                // Only in the short-list case is the refresh skipped, when the size including the
                // placeholder equals the size already held. For example, 3 videos plus the
                // placeholder against 4 held items keeps the old items and sends no notification,
                // while ten or more videos always rebuild.
                if (items.size() == videoList.size()) {
                    notify = false;
                }
            }

            if (notify) {
                items.clear();
                items.addAll(videoList);
                notifyDataSetChanged();
            }

            if (null != callback) {
                // Sent on every reload with a non-null list, whether or not the pages changed, as
                // index 0 with the current emptiness.
                callback.onItemChecked(0, AdUtils.isEmpty(items));
            }
        }
    }

    public void setCallback(ItemCheckListener callback) {
        this.callback = callback;
    }

    public void setItemClickHelper(PersonalizeVideoCallback itemClickHelper) {
        this.itemClickHelper = itemClickHelper;
    }

    public void setActionListener(ActionClickListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onItemRemoved(int pos) {
        // Out-of-range positions are ignored. The item is removed from the model only, so the
        // rebuild leaves it out and, its count differing, notifies. The reported index is the
        // position before removal.
        if (pos >= 0 && pos < items.size()) {
            PersonalizeVideoItem item = items.get(pos);
            PersonalizedVideoModel.getInstance().removeItem(item);
            reloadData();

            MTAReport.reportUserEvent("personalized_video_remove", "index", "" + pos);
        }
    }

    public void bindItemView(View v, int pos) {
        if (v != null && v instanceof PersonalizedBarView2) {
            // No bounds check, so pos must be a valid index; a view of any other type is left
            // unbound.
            PersonalizeVideoItem item = items.get(pos);
            ((PersonalizedBarView2) v).SetData(item);
        }
    }

    /**
     * Returns the model's refresh time, which instantiateItem formats as an hour of day for the
     * placeholder's text.
     */
    public long getTotalCount() {
        return PersonalizedVideoModel.getInstance().getRefreshTime();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = null;
        PersonalizeVideoItem item = items.get(position);
        if (item == PLACEHOLDER_ITEM) {
            convertView = new PersonalizedPlaceHolderView(context, itemSize);
            ((PersonalizedPlaceHolderView) convertView).setAnimText(context.getString(R.string.last_remove_tips, FormatUtils.formatHourOfDay(getTotalCount())));
            ((PersonalizedPlaceHolderView) convertView).loadImage(PersonalizedPlaceHolderView.imageUrl);
        } else {
            // convertView is still null here, so every instantiation builds a new bar view.
            if (convertView == null) {
                convertView = new PersonalizedBarView2(context, itemSize);
            }
            PersonalizeVideoItem data = item;
            if (convertView != null) {
                ((PersonalizedBarView2) convertView).SetData(data);
                ((PersonalizedBarView2) convertView).setBarListener(itemClickHelper);
                ((PersonalizedBarView2) convertView).setOnActionListener(actionListener);
            }
        }

        convertView.setVisibility(View.VISIBLE);
        container.addView(convertView);
        // Creating the first page clears the listener's selection, and this repeats whenever page
        // 0 is created again.
        if (0 == position && null != callback) {
            callback.onSelectionCleared();
        }
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int tag, boolean isSuccess, boolean isFinish) {
        // Tag 0 rebuilds the pages. Any other tag goes straight to the callback with the current
        // emptiness and no reload.
        if (0 == tag) {
            reloadData();
        } else if (null != callback) {
            callback.onItemChecked(tag, AdUtils.isEmpty(items));
        }
    }

    @Override
    public boolean canSwipe(int pos) {
        // Swiping needs API 11 and is refused for the placeholder page; pos must be in range.
        return CompatUtils.isApi11() && items.get(pos) != PLACEHOLDER_ITEM;
    }
}
