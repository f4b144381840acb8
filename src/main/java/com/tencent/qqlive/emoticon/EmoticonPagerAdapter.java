/*
 * Pager adapter over a prebuilt list of page views. It adds and removes them as the ViewPager
 * asks, and each page view serves as its own key.
 */
package com.tencent.qqlive.emoticon;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class EmoticonPagerAdapter extends PagerAdapter
{

    public EmoticonPagerAdapter(EmoticonPicker emoticonpicker, ArrayList arraylist)
    {
        super();
        picker = emoticonpicker;
        pages = arraylist;
    }

    @Override
    public int getCount()
    {
        int count;
        // A null page list gives an empty pager.
        if(pages != null)
            count = pages.size();
        else
            count = 0;
        return count;
    }

    /**
     * Adds the stored view at child index 0 and returns that same view as the page key, which is
     * why isViewFromObject compares identity.
     */
    @Override
    public Object instantiateItem(View view, int position)
    {
        ((ViewPager)view).addView((View)pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        boolean flag;
        if(view == object)
            flag = true;
        else
            flag = false;
        return flag;
    }

    @Override
    public void destroyItem(View view, int position, Object object)
    {
        ((ViewPager)view).removeView((View)pages.get(position));
    }

    private ArrayList pages;
    final EmoticonPicker picker;

}
