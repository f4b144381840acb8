/*
 * Builds one horizontally scrolling row of radio buttons per filter key from a VideoFilter and
 * tracks the selected option value for each key. setFilter runs buildGroups, which merges option
 * lists by key, has addGroupViews inflate a row tagged with each key, and has fillGroup add
 * buttons tagged with option values while recording options marked selected. restoreSelection then
 * finds each row and button through those tags and scrolls to the selected one. getSelectedParams
 * turns the recorded selections into a single key=value string.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tencent.qqlive.ona.protocol.jce.FilterOption;
import com.tencent.qqlive.ona.protocol.jce.VideoFilter;
import com.tencent.qqlive.ona.protocol.jce.VideoFilterItem;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class RadioFilterGroupView extends LinearLayout {
	private Context context;
	/**
	 * Insertion-ordered, so rows appear in the order each key first shows up in the filter.
	 */
	private Map<String, ArrayList<FilterOption>> filterGroups = new LinkedHashMap<String, ArrayList<FilterOption>>();
	/**
	 * Group key to selected option value; buildGroups does not clear it, so entries persist across
	 * setFilter calls.
	 */
	Map<String, String> selectedValues;
	public OnFilterSelectedListener callback;
	private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
	private VideoFilter filter;
	private LayoutInflater inflater;
	
	public RadioFilterGroupView(Context context) {
		super(context);
		init(context);
	}
	
	public RadioFilterGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Builds the rows immediately from the given filter.
	 */
	public RadioFilterGroupView(Context context, VideoFilter filter) {
		super(context);
		init(context);
		setFilter(filter);
	}

	private void init(Context context){
		setOrientation(LinearLayout.VERTICAL);
		this.context = context;
		filterGroups = new LinkedHashMap<String, ArrayList<FilterOption>>();
		if(selectedValues == null){
			selectedValues = new LinkedHashMap<String, String>();
		}
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Stored for rows built later by fillGroup; rows already built keep their earlier gravity.
	 */
	public void setItemGravity(int gravity){
		this.gravity = gravity;
		this.setGravity(gravity);
	}
	
	public void setFilter(VideoFilter filter){
		this.filter = filter;
		this.buildGroups(filter);
	}
	
	public void setCallback(OnFilterSelectedListener callback) {
		this.callback = callback;
	}
	
	/**
	 * Row lookup uses the key tag and button lookup uses the value tag; the scroll itself is
	 * posted to run later.
	 */
	public void restoreSelection(){
		if(filterGroups != null){
			Iterator<String> ite = filterGroups.keySet().iterator();
			while(ite != null && ite.hasNext()){
				String groupName = ite.next();
				LinearLayout layout = (LinearLayout)this.findViewWithTag(groupName);
				if(layout != null){
					RadioGroup searchList = (RadioGroup) layout.findViewById(R.id.search_list);
					CustomHorizontalScrollView horizontalScroll = (CustomHorizontalScrollView) layout.findViewById(R.id.horizontal_scroll_view);
					String selectedValue = selectedValues.get(groupName);
					if(horizontalScroll != null && selectedValue != null && searchList.findViewWithTag(selectedValue) != null){
						this.scrollToView(horizontalScroll, searchList.findViewWithTag(selectedValue));
					}
				}
			}
		}
	}
	
	private void buildGroups(VideoFilter filter){
		filterGroups.clear();
		this.removeAllViews();
		// An empty or null filter leaves no rows, while earlier selections stay in selectedValues.
		if(filter == null || CommonUtils.isEmpty(filter.filterItemList)){
			return;
		}
		ArrayList<VideoFilterItem> filterItems = filter.filterItemList;
		final int size = filterItems.size();
		for(int i = 0; i < size; i++){
			VideoFilterItem item = filterItems.get(i);
			if(item != null && !CommonUtils.isEmpty(item.optionList)){
				// Items sharing a key merge into one row: two items keyed the same with 3 and 2
				// options yield one row of 5 buttons.
				String key = item.fileterItemKey;
				ArrayList<FilterOption> list = filterGroups.get(key);
				if (list == null) {
					list = new ArrayList<FilterOption>();
					filterGroups.put(key, list);
				}
				list.addAll(item.optionList);
			}
		}
		addGroupViews();
		restoreSelection();
	}

	private void addGroupViews(){
		if(filterGroups != null){
			Iterator<String> ite = filterGroups.keySet().iterator();
			while(ite != null && ite.hasNext()){
				String key = ite.next();
				ArrayList<FilterOption> list = filterGroups.get(key);
				if(!CommonUtils.isEmpty(list)){
					// Inflated without a parent, so the row gets default layout params from
					// addView; its tag links it to the key.
					LinearLayout filter = (LinearLayout)inflater.inflate(R.layout.ona_layout_searchlist_filter,null);
					filter.setTag(key);
					this.addView(filter);
					fillGroup(filter, list, key);
				}
			}
		}
	}
	
	private void fillGroup(LinearLayout filterView, ArrayList<FilterOption> groupData, String groupName){
		RadioGroup searchList = (RadioGroup) filterView.findViewById(R.id.search_list);
		CustomHorizontalScrollView horizontalScroll = (CustomHorizontalScrollView) filterView.findViewById(R.id.horizontal_scroll_view);
		searchList.removeAllViews();
		if(groupData == null){
			return;
		}
		// A holder button is added first, so option buttons start at child index 1 of the group.
		RadioButton header = (RadioButton)inflater.inflate(R.layout.ona_search_radio_button_holder, null);
		searchList.addView(header);
		
		// The group's params are read as FrameLayout params so the stored gravity can position the
		// buttons.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) searchList.getLayoutParams();  
		if(params != null){
			params.gravity = gravity;  
		}
		
		for(FilterOption filter : groupData){
			RadioButton item = (RadioButton)inflater.inflate(R.layout.ona_search_radio_button, null);
			String name = filter.optionName;
			String value = filter.optionValue;
			item.setText(name);
			// When several options in one group are marked selected, the later one wins: the
			// earlier button is found by its value tag and unchecked, and the map entry is
			// overwritten.
			if(filter.isSelected){
				if(selectedValues != null){
					String selectedItem = selectedValues.get(groupName);
					if(selectedItem != null && !selectedItem.equals(value) && searchList.findViewWithTag(selectedItem) != null){
						((RadioButton)searchList.findViewWithTag(selectedItem)).setChecked(false);
					}
					selectedValues.put(groupName, filter.optionValue);
				}
				item.setChecked(true);
			}
			else{
				item.setChecked(false);
			}
			// The value tag is what restoreSelection and the lookup above search for.
			item.setTag(value);
			item.setOnClickListener(new RadioFilterClickListener(this, item, groupName, searchList, horizontalScroll));
			searchList.addView(item);
		}
	}
	
	/**
	 * Posted so the scroll runs after the new rows have been laid out.
	 */
	final void scrollToView(final CustomHorizontalScrollView scrollViewParent, final View view) {
		this.post(new RadioFilterScrollTask(this, view, scrollViewParent));

	}
	
	/**
	 * Pairs are joined with '&': {a=1, b=2} gives "a=1&b=2". Entries with an empty key or value
	 * are skipped; an empty map gives "".
	 */
	public String getSelectedParams(){
		String result = "";
		if(CommonUtils.isEmpty(selectedValues)){
			return result;
		}
		Iterator<String> ite = selectedValues.keySet().iterator();
		while(ite != null && ite.hasNext()){
			String key = ite.next();
			String value = selectedValues.get(key);
			if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
				// Keys and values are joined exactly as stored, without any encoding.
				result += (result.length() > 0 ? "&" : "") + key + "=" + value;
			}
		}
		return result;
	}
}
