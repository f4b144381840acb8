/*
 * Lists video definition names from a string array. The selected index shows a visible check icon
 * and orange text, and other rows show a hidden icon and black text. Rows are recycled through
 * DefinitionViewHolder, and the first row hides its divider.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

/**
 * 清晰度选择的数据适配器
 * 
 */
public class DefinitionAdapter extends BaseAdapter{
	
	private String[] kinds;

	/**
	 * Index of the chosen row; -1, or any index outside the array, marks no row.
	 */
	private int selected = -1;
	private Context context = null;
	
	public DefinitionAdapter(Context context, String[] kinds, int selected) {
		this.context = context;
		this.kinds = kinds;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		// The row count is the array length; the array is used as given.
		return this.kinds.length;
	}
	
	@Override
	public Object getItem(int position) {
		// Always null, so callers identify a choice by its position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DefinitionViewHolder viewHolder;
		AppLog.error("method", "getView");
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_definition_choice, null);
			viewHolder = new DefinitionViewHolder(this);
			
			viewHolder.choiceIcon = (ImageView) convertView.findViewById(R.id.definition_choice);
			viewHolder.kindText = (TextView) convertView
					.findViewById(R.id.definition_kind);
			viewHolder.splitLayout = (FrameLayout) convertView
					.findViewById(R.id.layout_split);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (DefinitionViewHolder) convertView.getTag();
		}
		
		if (position != 0) {
			viewHolder.splitLayout.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the divider's space in the layout.
			viewHolder.splitLayout.setVisibility(View.INVISIBLE);
		}
		
		if(selected == position){
			viewHolder.choiceIcon.setVisibility(View.VISIBLE);
			viewHolder.kindText.setTextColor(context.getResources().getColor(R.color.orange_dark));
		}else{
			viewHolder.choiceIcon.setVisibility(View.INVISIBLE);
			viewHolder.kindText.setTextColor(context.getResources().getColor(android.R.color.black));
		}
		viewHolder.kindText.setText(kinds[position]);
		
		return convertView;
	}
	
	public void setSelected(int selected){
		// Does not redraw; call notifyDataSetChanged afterwards so the check icon moves.
		this.selected = selected;
	}

}
