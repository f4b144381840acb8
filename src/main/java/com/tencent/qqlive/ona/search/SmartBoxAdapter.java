/*
 * Shows search suggestions for the keyword being typed, fetched through a SearchSmartBoxModel that
 * this adapter listens to. setKeyword stores a non-empty keyword and starts a search. onLoadFinish
 * replaces the suggestions on success and refreshes the list. getView turns <red> and </red>
 * markers in each suggestion into font tags rendered by Html.fromHtml. It binds a
 * SmartBoxClickListener that hands the marker-free text to selectListener.
 */
package com.tencent.qqlive.ona.search;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.search2.KeywordClickListener;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.model.search.SearchSmartBoxModel;
import com.tencent.tvoem.R;

import java.util.ArrayList;

/**
 * 智能提示适配器
 *
 */
public class SmartBoxAdapter extends BaseAdapter implements LoadFinishListener {

	private Context context;
	private SearchSmartBoxModel dataModel;
	
	private String keyword;
	/**
	 * Package-private so SmartBoxClickListener reads it when the click happens.
	 */
	KeywordClickListener selectListener;
	
	private ArrayList<String> suggestions = new ArrayList<String>();

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public SmartBoxAdapter(Context context) {
		super();
		this.context = context;
		dataModel = new SearchSmartBoxModel();
		if (dataModel != null) {
			dataModel.addListener(this);
		}
	}
	
	/**
	 * 
	 * @param selectListener
	 */
	public void setSelectListener(KeywordClickListener selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * 设置新的关键字
	 * 
	 * @param newKeyword
	 */
	public void setKeyword(String newKeyword) {
		//不响应空关键字逻辑
		if (dataModel != null && !TextUtils.isEmpty(newKeyword)) {
			keyword = newKeyword;
			dataModel.search(newKeyword);
		}
	}

	@Override
	public int getCount() {
		// Zero until the first non-empty setKeyword. keyword is only ever assigned a non-empty
		// value, so after that the count follows the suggestions.
		return TextUtils.isEmpty(keyword) || suggestions == null ? 0 : suggestions
				.size();
	}

	@Override
	public Object getItem(int position) {
		return getSuggestion(position);
	}
	
	/**
	 * 
	 * @param position
	 * @return String
	 */
	public String getSuggestion(int position) {
		// suggestions starts non-null, so an out-of-range position throws rather than returning
		// null.
		return suggestions == null ? null :suggestions
				.get(position);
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
		
		SmartBoxViewHolder holder;
		// A recycled view without this holder type is replaced by a fresh inflation.
		if (convertView == null || !(convertView.getTag() instanceof SmartBoxViewHolder)) {
			view = LayoutInflater.from(context).inflate(R.layout.ona_search_smartbox_view,
					null);
			holder = new SmartBoxViewHolder();
			holder.textView = (TextView) view.findViewById(R.id.history_tv);

			view.setTag(holder);
		} else {
			holder = (SmartBoxViewHolder) convertView
					.getTag();
		}

		//加载数据
		if (suggestions == null || suggestions.size() == 0) {
			//特殊处理
			view = new View(context);
		}
		else{
			// An empty list, or an empty entry here, returns a bare View in place of the inflated
			// row.
			String tmp = getSuggestion(position);
			if (CollectionUtils.isEmpty(tmp)) {
				//特殊处理
				view = new View(context);
			}
			else{
				// data has every marker stripped and is what a click reports. Merging
				// "</red><red>" joins touching highlighted runs into one font span.
				String data = tmp.replace("<red>", "").replace("</red>", "");
				tmp = tmp.replace("</red><red>", "");
				// An entry made only of markers shows blank text with no click listener.
				if (!TextUtils.isEmpty(data)) {
					// Example: "ab<red>cd</red>ef" becomes "<font color="#000000">ab</font><font
					// color="#FF7F00">cd</red>ef" here, and the closing step below turns it into
					// "...cd</font><font color="#000000">ef</font>". A string that starts with
					// <red> gets no leading #000000 font.
					if (!tmp.startsWith("<red>")) {
						//为了展示效果
						tmp = "<font color=\"#000000\">" + tmp;
						tmp = tmp.replace("<red>", "</font><font color=\"#FF7F00\">");
					}
					else{
						tmp = "" + tmp;
						tmp = tmp.replace("<red>", "<font color=\"#FF7F00\">");
					}
					
					while (tmp.contains("<red>")) {
						tmp.replace("<red>", "<font color=\"#FF7F00\">");
					}
					
					
					// A string not ending in </red> gets a closing tag for its trailing plain run,
					// and each </red> reopens the #000000 font. Otherwise each </red> just closes
					// the highlight.
					if (!tmp.endsWith("</red>")) {
						tmp = tmp + "</font>";
						tmp = tmp.replace("</red>", "</font><font color=\"#000000\">");
					}
					else{
						tmp = tmp.replace("</red>", "</font>");
					}
					
					while (tmp.contains("</red>")) {
						tmp.replace("</red>", "</font>");
					}
					
					holder.textView.setText(Html.fromHtml(tmp));
					
					// The click reports the marker-free text, not the generated markup.
					view.setOnClickListener(new SmartBoxClickListener(this, data));
				} else {
					holder.textView.setText("");
					view.setOnClickListener(null);
				}
			}
		}
		
		return view;
	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isFirstPage, boolean hasNextPage) {
		// Error code 0 replaces the suggestions. Other codes only refresh the list.
		if (errCode == 0) {
			if (suggestions == null) {
			} else {
				suggestions.clear();
			}
			
			if (!CollectionUtils.isEmpty(dataModel.getItems())) {
				suggestions.addAll(dataModel.getItems());
			}
		}
		notifyDataSetChanged();
	}
}
