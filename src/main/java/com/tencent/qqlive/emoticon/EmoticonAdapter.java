package com.tencent.qqlive.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.tvoem.R;

import java.util.List;

/**
 * Grid adapter over EmoticonItem objects. Every cell is an ImageView whose tag holds its item.
 */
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
    public Object getItem(int i)
    {
        return emoticons.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The position is used as the id, so ids are not stable if the list changes.
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        Object obj = view;
        // Reuses the recycled view when one is given. The layout root must be an ImageView because
        // of the cast below.
        if(view == null)
            obj = LayoutInflater.from(context).inflate(R.layout.emoticon_image, null);
        ImageView imageview = (ImageView)obj;
        EmoticonItem emoticonitem = (EmoticonItem)emoticons.get(i);
        imageview.setImageResource(emoticonitem.resourceId);
        imageview.setContentDescription(emoticonitem.text);
        // All cells share the picker as click listener. The tag is how it learns which item was
        // clicked.
        imageview.setTag(emoticonitem);
        imageview.setOnClickListener(picker);
        return ((View) (obj));
    }

    private Context context;
    private List emoticons;
    final EmoticonPicker picker;
}
