/*
 * Adapter for a group's horizontal poster list. It reads the owning group view's themes list
 * directly, so it reflects whatever the group last bound before notifyDataSetChanged. Each new
 * item view is a poster that uses the group's shared click listener.
 */
package com.tencent.qqlive.ona.startheme.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeData;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;

// 单海报横向列表适配器
public class SinglePosterAdapter extends BaseAdapter {
    final StarThemeGroupView owner;

    public SinglePosterAdapter(StarThemeGroupView owner) {
        this.owner = owner;
    }

    @Override
    public Object getItem(int position) {
        return getTheme(position);
    }

    @Override
    public int getCount() {
        // An empty list gives a count of 0, which the helper also checks for null.
        return CommonUtils.isEmpty(owner.themes) ? 0 : owner.themes.size();
    }

    public SingleStarThemeData getTheme(int position) {
        SingleStarThemeData themeData = null;
        // Out-of-range or negative positions return null instead of throwing, and getItem returns
        // this same value.
        if (!CommonUtils.isEmpty(owner.themes) && position >= 0 && position < owner.themes.size()) {
            themeData = owner.themes.get(position);
        }
        return themeData;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppLog.info("StarThemeSinglePosterListView", String.format("getView position = %d", position));

        View view = null;
        // Only new views get padding and the click listener. Recycled views keep what they were
        // given when created.
        if (convertView == null) {
            StarThemeSinglePosterItemView poster = new StarThemeSinglePosterItemView(owner.context);
            poster.setGravity(Gravity.TOP);
            // 6dp of horizontal padding on each side spaces adjacent posters 12dp apart.
            poster.setPadding(AppUtils.dip2px(owner.context, 6.0F), 0, AppUtils.dip2px(owner.context, 6.0F), 0);
            poster.setOnClickListener(owner.clickListener);
            view = poster;
        } else {
            view = convertView;
        }

        SingleStarThemeData theme = getTheme(position);
        // A null theme leaves the view unbound. Positions below getCount() always have a theme.
        if (theme != null) {
            ((StarThemeSinglePosterItemView) view).bindData(theme);
        }
        return view;
    }
}
