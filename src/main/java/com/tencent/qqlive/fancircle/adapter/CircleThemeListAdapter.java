/*
 * Backs a ListView of posts kept in two lists: loaded page posts come first, then header posts
 * (hot or pinned). setData merges each loaded page into both lists and refreshes, getItem maps one
 * position across the two lists, and getView reuses a ThemeItemView holder stored in each row's
 * tag. A post without an image URL is shown as a one-pixel line instead of being bound.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.tencent.qqlive.fancircle.entity.FanCircleDetailListPO;
import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.post.FanCircleDetailPresenter;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;

public class CircleThemeListAdapter extends BaseAdapter {
    private static final String TAG = CircleThemeListAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ThemePO> themes;
    /**
     * Header posts follow every page post, so with 10 page posts header post k sits at position
     * 10+k.
     */
    private ArrayList<ThemePO> headerThemes;
    private ImageFetcher imageFetcher;
    private FanCircleDetailPresenter circleSource;

    public CircleThemeListAdapter(Context context, ImageFetcher imageFetcher, FanCircleDetailPresenter circleSource){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageFetcher = imageFetcher;
        this.circleSource = circleSource;

        themes = new ArrayList<ThemePO>();
        headerThemes = new ArrayList<ThemePO>();
    }

    /**
     * Inserts at the front, so the newest added header post is the first header row; it does not
     * refresh the list, which waits for the next notify.
     */
    public void addHeaderTheme(ThemePO theme) {
        this.headerThemes.add(0, theme);
    }

    /**
     * Returns the live list, so changes made through it show at the next refresh.
     */
    public ArrayList<ThemePO> getThemes() {
        return themes;
    }

    public ArrayList<ThemePO> getHeaderThemes() {
        return headerThemes;
    }

    /**
     * A null argument only refreshes the list. Page 1's threads replace the listed ones, and a next
     * page's come below them; an empty page keeps the old threads. Page 1 also empties the header
     * threads before adding its hot threads, so each reload lists a pinned thread once, and a post
     * added with addHeaderTheme gives way to the row that page 1 lists for it.
     */
    public void setData(FanCircleDetailListPO fanCirclePO) {
        if (fanCirclePO == null) {
            notifyDataSetChanged();
        } else {
            AppLog.error(TAG, (fanCirclePO.getThemes() != null ? fanCirclePO.getThemes().size() : 0)+"  ");

            if (fanCirclePO.getThemes() != null && fanCirclePO.getThemes().size() > 0) {
                // A list is rebuilt here if release had set it to null.
                if (this.themes == null) {
                    this.themes = new ArrayList<ThemePO>();
                }
                if (!fanCirclePO.isNextPage()) {
                    this.themes.clear();
                }
                this.themes.addAll(fanCirclePO.getThemes());
            }
            // Runs even when page 1 brings no posts, so header posts are dropped on every page-1
            // load.
            if (!fanCirclePO.isNextPage() && this.headerThemes != null) {
                this.headerThemes.clear();
            }

            // Hot posts are appended on any page: page 1 with 10 posts and 2 hot gives 12 rows,
            // and a next page of 10 posts with 1 hot then gives 23.
            if (fanCirclePO.getHotThemes() != null
                    && fanCirclePO.getHotThemes().size() > 0) {
                if (this.headerThemes == null) {
                    this.headerThemes = new ArrayList<ThemePO>();
                }
                this.headerThemes.addAll(fanCirclePO.getHotThemes());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Empties both lists without refreshing; setData(null) or notifyDataSetChanged shows the
     * change.
     */
    public void clearThemes(){
        if(themes !=null){
            themes.clear();
        }

        if(headerThemes != null){
            headerThemes.clear();
        }
    }

    /** 全局性的置顶帖 */
    public ArrayList<ThemePO> getExtraThemes() {
        // Same list object as getHeaderThemes returns.
        return this.headerThemes;
    }

    @Override
    public int getCount() {
        int count = 0;
        if(this.themes!=null){
            count += this.themes.size();
        }

        if (this.headerThemes != null) {
            count += this.headerThemes.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Positions below the page count read page posts and the rest read header posts; with 3
        // page posts, position 4 is header post 1.
        int pageThemeCount = this.themes.size();
        if (i < pageThemeCount) {
            return this.themes.get(i);
        }else if(this.headerThemes != null) {
            return this.headerThemes.get(i - pageThemeCount);
        }else{
            return null;
        }
    }

    /**
     * After this getCount reports 0; a later setData rebuilds a list when it brings entries for
     * it.
     */
    public void release(){
        if(themes != null){
            themes = null;
        }

        if(headerThemes != null){
            headerThemes = null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private View createItemView(int position, View convertView, ViewGroup parentView) {
        // The holder reads the presenter's state once, when the row is created; the tag lets
        // getView find this holder on reuse.
        ThemeItemView itemHolder = new ThemeItemView(context, imageFetcher, circleSource.getState());
        View view = itemHolder.createView(inflater, position, parentView);
        view.setTag(itemHolder);
        return view;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row with height 1 was collapsed by collapseEmptyItem, so a new row is
        // inflated instead; reusing it would leave a post with an image one pixel high.
        if (view == null || (view.getLayoutParams() != null && view.getLayoutParams().height == 1)) {
            view = createItemView(position, view, viewGroup);
        }

        if (view.getTag() != null && view.getTag() instanceof ThemeItemView) {
            ThemeItemView itemHolder = (ThemeItemView) view.getTag();
            // Collapsed rows are not bound; other rows get their post and show the separator only
            // at position 0.
            if (!collapseEmptyItem(view, position)) {
                itemHolder.bindData(imageFetcher, position, getItem(position), viewGroup);
                itemHolder.setSeparatorVisible(position == 0 ? true : false);
            }
        }
        return view;
    }

    /**
     * 检测空内容的帖子项, 将他们收成一条线。
     */
    private boolean collapseEmptyItem(View view, int index) {
        // Only the image URL decides: a post whose URL is null or empty becomes a full-width row
        // one pixel high.
        ThemePO post = (ThemePO) getItem(index);
        boolean collapsed = false;
        if (post != null && TextUtils.isEmpty(post.getImageUrl())) {
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.FILL_PARENT, 1);
            view.setLayoutParams(lp);
            collapsed = true;
        }
        return collapsed;
    }
}
