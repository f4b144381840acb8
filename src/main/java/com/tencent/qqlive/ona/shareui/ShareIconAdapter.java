/*
 * Grid adapter that shows each ShareIcon in a list as an inflated item with an image button and a
 * text label. Each view keeps a ShareIconViewHolder in its tag, so the child views are looked up
 * only when a view is first inflated and reused after that.
 */
package com.tencent.qqlive.ona.shareui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.tvoem.R;

import java.util.List;

class ShareIconAdapter extends BaseAdapter {
    private final Context context;
    private final List<ShareIcon> icons;
    private final int textColor;
    
    
    public ShareIconAdapter(Context context, List<ShareIcon> icons, int textColor) {
        this.context = context;
        this.icons = icons;
        this.textColor = textColor;
    }
    
    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no items.
        return icons == null ? 0 : icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons != null && icons.size() > position ? icons.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the icon's own id, not its position, and 0 when there is no icon at that
        // position.
        return icons != null && icons.size() > position ? icons.get(position).getId() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareIconViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ShareIconViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ona_layout_share_item, null);
            viewHolder.icon = (ImageButton) convertView.findViewById(R.id.icon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.name);
            // The label colour is set only when a view is first created; recycled views keep it
            // because textColor never changes after construction.
            viewHolder.label.setTextColor(textColor);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShareIconViewHolder) convertView.getTag();
        }
        ShareIcon icon = (ShareIcon) getItem(position);
        viewHolder.icon.setBackgroundResource(icon.getImageResId());
        viewHolder.label.setText(icon.getName());
        return convertView;
    }

}
