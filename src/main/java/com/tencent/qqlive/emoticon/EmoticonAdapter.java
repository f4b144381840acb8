/*
 * Grid adapter over a list of EmoticonItem objects. Each cell is an ImageView that shows the
 * item's drawable, uses the item text as its description, carries the item in its tag and sends
 * clicks to the picker.
 */
package com.tencent.qqlive.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.tvoem.R;

import java.util.List;

class EmoticonAdapter extends BaseAdapter
{

    public EmoticonAdapter(EmoticonPicker emoticonpicker, Context context, List list)
    {
        super();
        picker = emoticonpicker;
        this.context = context;
        emoticons = list;
    }

    @Override
    public int getCount()
    {
        return emoticons.size();
    }

    @Override
    public Object getItem(int position)
    {
        return emoticons.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup)
    {
        View itemView = view;
        // Inflates only when no recycled view is passed in. A recycled cell is fully rebound
        // below, so no image, tag or listener from an earlier item survives.
        if(view == null)
            itemView = LayoutInflater.from(context).inflate(R.layout.emoticon_image, null);
        // Assumes the layout's root is an ImageView, and the same holds for recycled views.
        ImageView imageview = (ImageView)itemView;
        EmoticonItem emoticonitem = (EmoticonItem)emoticons.get(position);
        imageview.setImageResource(emoticonitem.resourceId);
        imageview.setContentDescription(emoticonitem.text);
        // Stores the item on the cell, and the picker set below as click listener receives this
        // view on click.
        imageview.setTag(emoticonitem);
        imageview.setOnClickListener(picker);
        return itemView;
    }

    private Context context;
    private List emoticons;
    final EmoticonPicker picker;
}
