/*
 * Horizontal list adapter that reads its icons from the owning ShareIconHListView's items list.
 * Icons with id 201 get an outlined container holding an image and a label, and all other icons
 * get a bare ImageView. Each bound view is tagged with its icon and given a click listener that
 * forwards to the list view's listener.
 */
package com.tencent.qqlive.ona.shareui;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

class ShareIconHAdapter extends BaseAdapter {
    final ShareIconHListView listView;

    final int iconViewType = 0;
    final int specialViewType = 1;
    int padding;
    
    ShareIconHAdapter(ShareIconHListView listView) {
        this.listView = listView;
        // 10 is passed as the default value; with padding 10 the id 201 container gets 20 on each
        // side.
        padding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_5}, 10);
    }

    @Override
    public Object getItem(int position) {
        return getIconAt(position);
    }

    @Override
    public int getCount() {
        return listView.items.size();
    }
    
    public ShareIcon getIconAt(int position) {
        return listView.items.get(position);
    }

    // 为了自定义item样式，我们修改其Item有几种样式方法如果：	
	//1、首先在Adapter中设置item类型的数量(getViewTypeCount())
	//2、然后判断哪个item是展示哪一种item(getItemViewType())
	//3、设置上convertView后需要判断该View是否为空，如果为空，我们就需要通过inflater或者new方式自己设置样式，如果已经存在，我们不重复创建。
    @Override
    public int getViewTypeCount() {
        // Two view types make the list recycle containers and image views apart, so a convertView
        // always matches the cast used for its icon below.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Id 201 alone selects the container type; every other id uses the plain image type.
        return getIconAt(position).getId() == 201 ? specialViewType : iconViewType;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = null;
    	if (convertView == null) {
    	    switch (getItemViewType(position)) {
            case specialViewType:
            	//分享按钮
                LinearLayout container = new LinearLayout(listView.getContext());
                container.setGravity(Gravity.CENTER);
                container.setPadding(padding * 2, 0, padding * 2, 0);
                view = container;
                break;
            default:
            	//分享按钮
                ImageView imageView = new ImageView(listView.getContext());
                // An icon right after a leading 201 item gets double left padding, e.g. 20 left
                // and 10 right with padding 10, which widens its gap from the container.
                if (position == 1 && getIconAt(0).getId() == 201) {
                    imageView.setPadding(padding * 2, 0, padding, 0);
                } else {
                    imageView.setPadding(padding, 0, padding, 0);
                }
                view = imageView;
                break;
    	    }
    	}else{
    		view = convertView;
    	}
		ShareIcon icon = getIconAt(position);
    	// A view is rebound only when its tag is not this very icon object (an identity check, not
    	// equals), so a recycled view already showing this icon is returned unchanged.
    	if (view.getTag() == null || view.getTag() != icon) {
    		switch (icon.getId()) {
    		case 201:
    			//单独设置样式
                //分享按钮
                ImageView imageView = new ImageView(listView.getContext());
                imageView.setImageResource(icon.getImageResId());
                // The image is square; 40 is passed as the default size.
                int w = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_20}, 40);
                int h = w;
                ((LinearLayout)view).addView(imageView, new LinearLayout.LayoutParams(w, h));
                
                //分享文字
                TextView textView = new TextView(listView.getContext());
                textView.setTextColor(0xffffffff);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                textView.setPadding(padding, 0, 0, 0);
                textView.setText(icon.getName());
                ((LinearLayout)view).addView(textView);
                
                //外框
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(0x00000000); // 底色
                drawable.setCornerRadius(150); // 设置矩形的圆角半径。 
                drawable.setStroke(2,listView.getResources().getColor(R.color.white_37)); // 边框宽度和颜色 
                view.setBackgroundDrawable(drawable);  
                // Padding is applied again because setting a background can reset a view's
                // padding.
                view.setPadding(padding * 2, 0, padding * 2, 0);
    			break;
    		default:
    			((ImageView)view).setImageResource(icon.getImageResId());
    			break;
    		}
            
            //设置点击事件
            view.setOnClickListener(new ShareIconItemClickListener(this, icon));
            view.setTag(icon);
    	}
        return view;
    }
};
