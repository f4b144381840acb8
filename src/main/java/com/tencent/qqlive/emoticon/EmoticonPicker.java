/*
 * A paged emoticon picker. initView splits the list from EmoticonParser.getEmoticons into pages of
 * pageSize items, adds the shared delete item to each page, and shows each page as a GridView
 * inside a ViewPager. One dot per page sits under the pager, and the disabled dot marks the
 * current page. onClick reports a clicked item to the EmoticonSelectListener as either a selection
 * or a delete.
 */
package com.tencent.qqlive.emoticon;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qqlive.ResourceIds;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

// 表情选择的view
public class EmoticonPicker extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    ViewPager                 viewPager;
    private ArrayList<GridView> pageViews;
    private EmoticonPagerAdapter pagerAdapter;
    private ImageView[]       pointViews;
    private int               currentPage;
    private int               pageSize;
    private EmoticonSelectListener listener;
    /**
     * A single instance with no text, which onClick recognises by identity rather than by content.
     */
    private EmoticonItem      deleteItem;
    private ViewGroup         pickerContainer;
    private ViewGroup         pointContainer;

    public EmoticonPicker(Context context) {
        super(context);
        initView(context, null);
    }

    public EmoticonPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public EmoticonPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs == null) {
            // 27 emoticons per page by default; the attribute at index 2 can override this.
            this.pageSize = 27;
        }
        else {
            final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Emoticon);
            this.pageSize = a.getInt(2, 27);
            a.recycle();
        }

        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.emoticon_picker, this);
        deleteItem = new EmoticonItem();
        deleteItem.text = null;
        deleteItem.resourceId = R.drawable.emoticon_del_btn;
        deleteItem.type = 0;
        pickerContainer = (ViewGroup) findViewById(R.id.emoticonpickercontainer);
        viewPager = (ViewPager) findViewById(R.id.emoticonviewpager);
        pointContainer = (ViewGroup) findViewById(R.id.emoticonpagerselect);
        List<EmoticonItem> emoticons = EmoticonParser.getEmoticons(context);
        pageViews = new ArrayList<GridView>();
        // Sized by the emoticon count, which is at least the page count; only the first
        // pageViews.size() slots get dots.
        pointViews = new ImageView[emoticons.size()];

        List<EmoticonItem> pageItem = new ArrayList<EmoticonItem>(pageSize + 1);
        for (int i = 0; i < emoticons.size(); i++) {
            pageItem.add(emoticons.get(i));
            // A page closes when it is full or at the last emoticon. Example: 60 emoticons with
            // pageSize 27 give pages of 27, 27 and 6, each with the delete item added, so 3 pages.
            if (pageItem.size() == pageSize || i == emoticons.size() - 1) {
                pageItem.add(deleteItem);
                EmoticonAdapter adapter = new EmoticonAdapter(this,context, pageItem);
                GridView page = (GridView) LayoutInflater.from(context).inflate(R.layout.emoticon_one_page, null);
                page.setAdapter(adapter);
                pageViews.add(page);
                // A new list is started rather than the old one cleared, because the finished list
                // was handed to that page's adapter.
                pageItem = new ArrayList<EmoticonItem>(pageSize + 1);
            }
        }
        for (int i = 0; i < pageViews.size(); i++) {
            final ImageView point = (ImageView) LayoutInflater.from(context).inflate(R.layout.emoticon_point, null);
            point.setEnabled(true);
            point.setImageResource(R.drawable.emoticon_pager_select);
            point.setTag(i);
            point.setOnClickListener(new EmoticonTabClickListener(this,i));
            pointViews[i] = point;
            pointContainer.addView(point);
        }

        pagerAdapter = new EmoticonPagerAdapter(this,pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        this.currentPage = 0;
        // Requires at least one emoticon, since slot 0 must hold a dot; the first page starts as
        // current.
        pointViews[0].setEnabled(false);
    }

    public void setListener(EmoticonSelectListener listener) {
        this.listener = listener;
    }

    public void hidePicker() {
        pickerContainer.setVisibility(View.GONE);
    }

    public void showPicker() {
        pickerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            EmoticonItem emoticon = (EmoticonItem) v.getTag();
            // The delete cell is told apart by comparing it with the shared instance; any other
            // item counts as a selection.
            if (emoticon == deleteItem) {
                listener.onEmoticonSelected(deleteItem, true);
            }
            else {
                listener.onEmoticonSelected(emoticon, false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Enables the old dot again and disables the new one, so exactly one dot stays disabled.
        pointViews[currentPage].setEnabled(true);
        pointViews[arg0].setEnabled(false);
        currentPage = arg0;

    }

}
