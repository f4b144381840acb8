/*
 * Lists search-history strings as single-line text rows. setEntries copies the given list into the
 * adapter's own list without notifying, so the caller must refresh the list view. getView reuses
 * row views through a HistoryViewHolder tag and binds each non-empty entry to a
 * HistoryClickListener, which forwards the entry to selectListener.
 */
package com.tencent.qqlive.ona.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqlive.ona.search2.KeywordClickListener;
import com.tencent.tvoem.R;

import java.util.ArrayList;

/**
 * 历史搜索纪录适配器
 *
 */
public class HistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<String> entries = new ArrayList<String>();
	
	/**
	 * Package-private so HistoryClickListener reads the current value when the click happens.
	 */
	KeywordClickListener selectListener;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public HistoryAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
	}

	public void setSelectListener(KeywordClickListener selectListener) {
		this.selectListener = selectListener;
	}

	public void setEntries(ArrayList<String> newEntries){
		// A null argument keeps the previous entries.
		if (newEntries != null) {
			entries.clear();
			entries.addAll(newEntries);
		}
	}
	
	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}
	/**
	 * 
	 * @param position
	 * @return String
	 */
	public String getEntry(int position) {
		// No bounds check; an out-of-range position throws.
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		HistoryViewHolder holder;
		if (convertView == null) {
			holder = new HistoryViewHolder();

			view = inflater.inflate(R.layout.item_simple_text, null);
			holder.titleView = (TextView) view.findViewById(R.id.title);

			view.setTag(holder);
		} else {
			holder = (HistoryViewHolder) convertView
					.getTag();
		}
		
		String entry = getEntry(position);
		// An empty entry gets blank text and no click listener, which clears anything a recycled
		// row still carried.
		if (!TextUtils.isEmpty(entry)) {
			holder.titleView.setText(getEntry(position));
			view.setOnClickListener(new HistoryClickListener(this, entry));
		} else {
			holder.titleView.setText("");
			view.setOnClickListener(null);
		}
		
        return view;
	}
}
