/*
 * Backs a list where position 0 is a header theme and later positions are entries of a theme list
 * that grows by appending. setDetail adds each page's themes, replaces the header, and derives
 * ownerId and selectedId from the header. getCount, getItem and getItemViewType all use this
 * position mapping. getView builds a ThemeDetailItemView for each new row, keeps it as the row's
 * tag and rebinds it on every call.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.fancircle.entity.ThemeDetailListPO;
import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.post.ThemeDetailLoader;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;

public class ThemeDetailAdapter extends BaseAdapter {

    private static final String TAG = ThemeDetailAdapter.class.getSimpleName();

    private ImageFetcher imageFetcher;

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ThemePO> themes;
    private ThemePO theme;
    private ThemeDetailLoader callback;

    /**
     * selectedId holds the header's post id and is compared with entry descriptions to mark the
     * selected entry. ownerId holds the header author's nickname and is given to holders when they
     * are created.
     */
    private String selectedId = "";
    private String ownerId = "";

    public ThemeDetailAdapter(final Context context, final ImageFetcher imageFetcher, final ThemeDetailLoader callback) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.imageFetcher = imageFetcher;

        this.callback = callback;

        themes = new ArrayList<ThemePO>();
        theme = new ThemePO();
    }

    /**
     * Empties the list and drops the header, so getCount is 0 until setDetail runs again.
     */
    public void clearThemes(){
        if(themes != null){
            themes.clear();
        }

        theme = null;
    }

    public void releaseThemes(){
        if(themes != null){
            themes = null;
        }

        theme = null;
    }

    public void setDetail(final ThemeDetailListPO detail) {
        if (detail == null) {

            notifyDataSetChanged();

        } else {

            // Themes are appended rather than replaced, so calling setDetail once per page builds
            // up the list.
            if (detail.getThemes() != null && detail.getThemes().size() > 0) {
                if (themes == null) {
                    themes = new ArrayList<ThemePO>();
                }
                themes.addAll(detail.getThemes());
            }

            // The header is replaced only when the page has a theme list, even an empty one. If
            // the new header is null, ownerId and selectedId keep their previous values.
            if (detail.getThemes() != null) {
                theme = detail.getTheme();
            }

            AppLog.error("------", "themeinfo " + " is");

            if (theme != null) {

                  if (theme.getAuthor() != null) {
                      this.ownerId = theme.getAuthor().getNickname();
                  }

                  this.selectedId = theme.getPostId();
            }

            notifyDataSetChanged();
        }
    }

    public ArrayList<ThemePO> getThemes(){
        return themes;
    }

    public ThemePO getTheme() {
        return theme;
    }

    @Override
    public int getCount() {

        int count = 0;

        // the header theme counts as one item once a page has set it; a post without a title
        // has an empty location, the placeholder made in the constructor a null one
        if (theme != null && theme.getLocation() != null) {
            count++;
        }

        if (themes != null) {
            count += themes.size();
        }

        return count;
    }

    private boolean isSelectedItem(final int pos) {
        Object obj = getItem(pos);
        if (obj != null && obj instanceof ThemePO) {
            ThemePO theme = (ThemePO) obj;
            if (!TextUtils.isEmpty(theme.getDescription()))
            {
                if (selectedId.equals(theme.getDescription()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // Type 0 is the header, 1 an entry whose description matches selectedId, and 2 any other
        // entry. Every value must stay below getViewTypeCount.
        if (position == 0) {
            return 0;
        } else {
        	 if (isSelectedItem(position))
             {
                 return 1;
             }
             else
             {
                 return 2;
             }
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Gives the 0-based list index of the entry whose post id equals commId, which is one less
     * than its adapter position. A missing list or no match also gives 0. commId must not be null.
     */
    public int indexOfComm(String commId) {
        int index = 0;

        if (themes == null) {
            return 0;
        }

        for (ThemePO theme : themes) {
            AppLog.error("------", "commid " + theme.getPostId() + "   id " + commId);

            if (commId.equals(theme.getPostId())) {
                return index;
            }
            index++;
        }

        return 0;
    }

    @Override
    public Object getItem(final int position) {
        // Position 0 always returns the header, even when it is null. A position p from 1 to the
        // list size maps to entry p-1, so with five themes position 3 returns the third entry. Any
        // other position gives null.
        if (position == 0) {
            return theme;
        } else if (themes != null && position > 0 && position <= themes.size()) {
            return themes.get(position - 1);
        }

        return null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    private View createItemView(final int position, final View convertView, final ViewGroup parent) {
        ThemeDetailItemView viewHolder = null;
        View rootView = null;

        int itemViewType = this.getItemViewType(position);
        // The view type and ownerId are fixed when the holder is made. A recycled row keeps them,
        // and ListView returns only rows of the same type.
        viewHolder = new ThemeDetailItemView(context, imageFetcher, callback, itemViewType, ownerId);
        rootView = viewHolder.createView(inflater, position, parent);

        rootView.setTag(viewHolder);

        return rootView;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View rootView = convertView;

        if (rootView == null) {
            rootView = createItemView(position, convertView, parent);
        }

        if (rootView != null) {
            Object obj = rootView.getTag();
            if (obj != null && (obj instanceof ThemeDetailItemView)) {
                ThemeDetailItemView viewHolder = (ThemeDetailItemView) obj;
                viewHolder.bindData(this.imageFetcher, position, getItem(position), parent);
            }
        }

        return rootView;
    }

}
