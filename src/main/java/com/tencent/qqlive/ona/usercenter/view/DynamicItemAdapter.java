/*
 * Binds DynamicItemWrapper rows to inflated item layouts, caching child views in a
 * DynamicItemHolder kept as the view tag. Binding sets the red dot, title, a click listener and an
 * icon from ImageCache, which DynamicIconCallback may fill in later.
 */
package com.tencent.qqlive.ona.usercenter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.model.DynamicItemWrapper;
import com.tencent.qqlive.ona.protocol.jce.DynamicItemInfo;
import com.tencent.qqlive.views.DataAdapter;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class DynamicItemAdapter extends DataAdapter {

	ArrayList<DynamicItemWrapper> items;
	Context context = null;
	
	public DynamicItemAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Stores the reference without copying and triggers no redraw here.
	 */
	public void setItems(ArrayList<DynamicItemWrapper> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		// Returns null when no list is set; with a list, an out-of-range position throws from
		// ArrayList.get.
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		DynamicItemHolder holder;
		
		// New rows inflate the layout and look up children once; recycled rows reuse the holder
		// from the tag.
		if(view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.ona_layout_usercenter_dynamic_item_view, null);
			holder = new DynamicItemHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.img_item);
			holder.title = (TextView) view.findViewById(R.id.setting_item);
			holder.divider = view.findViewById(R.id.split);
			holder.layout = (LinearLayout) view.findViewById(R.id.layout_item);
			holder.redDot = (ImageView) view.findViewById(R.id.dynamic_red_dot);
			view.setTag(holder);
		} else {
			holder = (DynamicItemHolder) view.getTag();
		}
		
		DynamicItemWrapper item = (DynamicItemWrapper) getItem(position);
		if (item != null) {
			if (item.hasRedDot)
				holder.redDot.setVisibility(View.VISIBLE);
			else
				holder.redDot.setVisibility(View.GONE);
			
			DynamicItemInfo itemInfo = item.itemInfo;
			if(itemInfo != null) {
				holder.title.setText(itemInfo.title);
				
				// A new listener per bind captures this row's item, so clicks act on the current
				// data of a recycled view.
				holder.layout.setOnClickListener(new DynamicItemClickListener(this, itemInfo, holder, item));
				loadIcon(holder.icon, itemInfo.iconUrl);
			}
		}
		
		// Only position 0 hides the divider; VISIBLE must be set again for other rows because
		// views are recycled.
		if(position == 0) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	private void loadIcon(ImageView view, String url) {
		if (!TextUtils.isEmpty(url)) {
			// If loadImage returns a bitmap it is shown now; otherwise the default icon shows
			// until the callback's result is posted.
			Bitmap bitmap = ImageCache.getInstance().loadImage(url,
					new DynamicIconCallback(this, view));
			if (bitmap != null)
				view.setImageBitmap(bitmap);
			else
				view.setImageResource(R.drawable.icon_default_usercenter);
		} else {
			view.setImageResource(R.drawable.icon_default_usercenter);
		}
	}
}
