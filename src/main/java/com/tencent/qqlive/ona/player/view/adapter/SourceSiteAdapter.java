/*
 * Turns a list of key-value items into single text rows, one per item, each showing the item's
 * value or, when that is empty, its key. setItems swaps in the list and notifies observers, and a
 * null list gives zero rows.
 */
package com.tencent.qqlive.ona.player.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqlive.ona.protocol.jce.KVItem;
import com.tencent.tvoem.R;

import java.util.List;

public class SourceSiteAdapter extends BaseAdapter{

    private Context context;
    private List<KVItem> items;

    public SourceSiteAdapter(Context context){
        this.context = context;
    }

    public void setItems(List<KVItem> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items==null ? 0 : items.size();
    }

    public KVItem getKvItem(int index){
        // A null list gives null; on a non-null list, an out-of-range index throws, as List.get
        // does.
        return items==null ? null : items.get(index);
    }

    @Override
    public Object getItem(int i) {
        return getKvItem(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        SourceSiteViewHolder holder;
        if(convertView == null){
            holder = new SourceSiteViewHolder();
            // Rows are inflated without a parent and reuse their holder when recycled.
            convertView = LayoutInflater.from(context).inflate(R.layout.ona_layout_player_external_view_item, null);
            holder.siteNameView = (TextView)convertView.findViewById(R.id.tv_source_site_name);
            convertView.setTag(holder);
        } else {
            holder =(SourceSiteViewHolder)convertView.getTag();
        }

        // Reads items directly, so positions must come from a non-null list.
        String key = items.get(position).itemKey;
        String value = items.get(position).itemValue;

        if(!TextUtils.isEmpty(value)){
            holder.siteNameView.setText(value);
        }else{
            holder.siteNameView.setText(key);
        }

        return convertView;
    }


}
