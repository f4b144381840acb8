/*
 * List adapter over a list of DislikeOption, kept by reference, so selection toggles made by
 * clicks show up in the list returned by getItems. getView inflates each row once, caches its
 * views in an UnlikeViewHolder tag, and on every bind sets the title, the checkbox drawable and a
 * new UnlikeClickListener.
 */
package com.tencent.qqlive.ona.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.DislikeOption;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class UnlikeReasonAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<DislikeOption> items;
	/**
	 * Package-visible so UnlikeClickListener can call it; while it is null, clicks only toggle and
	 * report.
	 */
	AdapterView.OnItemClickListener itemClickListener = null;

	public UnlikeReasonAdapter(Context context, ArrayList<DislikeOption> options) {
		this.context = context;
		this.items = options;
	}

	public ArrayList<DislikeOption> getItems() {
		return this.items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UnlikeViewHolder holder;
		if (convertView == null) {
			holder = new UnlikeViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.ona_item_gridview_popwindow_unlike, parent, false);
			holder.unlikeText = (TextView)convertView.findViewById(R.id.pop_unlike_reason);
			holder.checkBox = (ImageView)convertView.findViewById(R.id.pop_unlike_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (UnlikeViewHolder) convertView.getTag();
		}

		DislikeOption option = items.get(position);
		// Options without a title are hidden, not removed, so getCount still includes them.
		if(option.option != null && !TextUtils.isEmpty(option.option.title)){
			holder.unlikeText.setText(option.option.title);
			convertView.setVisibility(View.VISIBLE);

			// The checkbox image is picked from the option's selected flag, which
			// UnlikeClickListener toggles.
			if (option.selected) {
				holder.checkBox.setBackgroundResource(R.drawable.setting_checkbox_y);
			} else {
				holder.checkBox.setBackgroundResource(R.drawable.setting_checkbox_n);
			}
			
			// A new listener on each bind captures the current option and position of a recycled
			// row.
			convertView.setOnClickListener(new UnlikeClickListener(this, option, position));
		}else{
			convertView.setVisibility(View.GONE);
		}

		return convertView;
	}
	
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
    	this.itemClickListener = itemClickListener;
    }
}
