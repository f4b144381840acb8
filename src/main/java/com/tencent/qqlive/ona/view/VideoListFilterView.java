/*
 * Builds a vertical list of filter categories from a VideoFilter; each category is a horizontally
 * scrolling row of text options, and the view tracks the chosen value for each category key.
 * setFilter resets state and calls buildCategories, which groups options by key, inflates one row
 * per key tagged with that key, and then scrolls the selections into view. Each option TextView is
 * tagged with its value, so all later lookups go through findViewWithTag. selectedValues maps each
 * category key to an option value and is shared by the click handlers, styling, the summary and
 * the listener. Clicks update that map, restyle the old and new options, and pass the whole map to
 * filterListener.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.protocol.jce.FilterOption;
import com.tencent.qqlive.ona.protocol.jce.VideoFilter;
import com.tencent.qqlive.ona.protocol.jce.VideoFilterItem;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.heightanim.LoadingIndicator;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 视频列表-筛选组件
 */
public class VideoListFilterView extends LinearLayout {
	private static final String TAG = "VideoListFilterView";
	private VideoFilter filter;
	/**
	 * Stays empty until setFilter runs, and isCurrentFilter treats an empty key as matching
	 * nothing.
	 */
	private String filterKey = "";
	private LayoutInflater inflater;
	private Context context;
	public OnFilterChangeListener filterListener;//观察者，筛选内容发生改变时通知观测者处理
	/**
	 * Passed back in every onSelectionChanged call and also set as the Android view id.
	 */
	int viewId;
	/**
	 * updateSelection replaces this with the caller's own map, so later clicks write straight into
	 * that map.
	 */
	Map<String, String> selectedValues;//value <key,value>
	private final String defaultOptionValue = "-1";//默认选项的值
	/**
	 * Categories are rendered in the order in which their keys first appear in the filter.
	 */
	private Map<String, ArrayList<FilterOption>> optionsByKey = new LinkedHashMap<String, ArrayList<FilterOption>>();// parseKey <key, options> , HashMap无序
	/**
	 * Created the first time an option is added and then reused for every option in every row, so
	 * all options share one height.
	 */
	private ViewGroup.LayoutParams optionLayoutParams = null;
	private int screenWidth;

	/**
	 * initView must run first, because it sets the context, inflater and screen width that every
	 * later render uses.
	 */
	public VideoListFilterView(Context context, int id) {
		super(context);
		initView(context);
		this.viewId = id;
		setId(id);
	}

	public void setFilterListener(OnFilterChangeListener listener) {
		filterListener = listener;
	}

	/**
	 * By the time this runs, the field initializer has already created optionsByKey, so that map
	 * is cleared; selectedValues is still null and is created here.
	 */
	private void initView(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		this.context = context;
		this.screenWidth = DisplayUtils.getScreenWidth(context);
		if(null == optionsByKey) {
			optionsByKey = new LinkedHashMap<String, ArrayList<FilterOption>>();
		}else {
			optionsByKey.clear();
		}
		if(null == selectedValues) {
			selectedValues = new LinkedHashMap<String, String>();			
		}else {
			selectedValues.clear();
		}
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Both maps are cleared before rebuilding, so selections from the previous filter do not carry
	 * over. A null or empty filter returns inside buildCategories before any view change, so the
	 * old rows stay on screen.
	 */
	public void setFilter(VideoFilter vf, String filterKey) {
		AppLog.info(TAG, "change filter old="+this.filterKey+";new="+filterKey);
		this.filter = vf;
		this.filterKey = filterKey;
		if(null == optionsByKey) {
			optionsByKey = new LinkedHashMap<String, ArrayList<FilterOption>>();
		}else {
			optionsByKey.clear();
		}
		if(null == selectedValues) {
			selectedValues = new LinkedHashMap<String, String>();			
		}else {
			selectedValues.clear();
		}
		buildCategories(vf);
	}
	/**
	 * True only for a non-empty stored key equal to the argument; if both are empty, the result is
	 * false.
	 */
	public boolean isCurrentFilter(String key) {
		return !TextUtils.isEmpty(filterKey) && filterKey.equals(key);
	}
	/**
	 * 将各筛选项中选中的选项滚动到可见位置
	 */
	public void restoreSelection() {
		// Rows are found by their key tag and options by their value tag. Keys with an empty value
		// or no matching row are skipped.
		if(null != selectedValues) {
			Iterator<String> it = selectedValues.keySet().iterator();
			while(null != it && it.hasNext()) {
				String key = it.next();
				String value = selectedValues.get(key);
				LinearLayout categoryLayout = (LinearLayout) findViewWithTag(key);
				if(!TextUtils.isEmpty(value) && null != categoryLayout) {
					LinearLayout detailLayout = (LinearLayout) categoryLayout.findViewById(R.id.detail_Layout);
					HorizontalScrollView scrollView = (HorizontalScrollView) categoryLayout.findViewById(R.id.horizontal_scroll_view);
					TextView showView = (TextView) detailLayout.findViewWithTag(value);
					scrollToView(scrollView, showView);
				}
			}		
		}		
	}
	/**
	 * Adopts the caller's map as selectedValues without copying it; a null or empty map does
	 * nothing. With isOpen true, only the highlight of each row is refreshed. Otherwise each row
	 * is shown and its options rebuilt, which writes each option's isSelected flag into the map,
	 * and then the passed value is written back and restyled.
	 */
	public void updateSelection(Map<String, String> SelectedOptions, boolean isOpen) {
		if(!CommonUtils.isEmpty(SelectedOptions)) {
			this.selectedValues = SelectedOptions;
			if(null != optionsByKey) {
				Iterator<String> it = optionsByKey.keySet().iterator();
				while(null != it && it.hasNext()) {
					String key = it.next();
					ArrayList<FilterOption> options = optionsByKey.get(key);
					LinearLayout categoryLayout = (LinearLayout) findViewWithTag(key);
					if(!CommonUtils.isEmpty(options)) {
						if(null != categoryLayout){
							if(isOpen) {
								refreshOptionStyles(categoryLayout, options, key);
							}else {
								categoryLayout.setVisibility(View.VISIBLE);
								String passedValue = SelectedOptions.get(key);
								renderOptions(categoryLayout, options, key);
								if(null != passedValue) {
									selectedValues.put(key, passedValue);
									refreshOptionStyles(categoryLayout, options, key);
								}
							}							
						}
						
					}else {
						// A key whose option list is empty has its row removed without requesting
						// a layout.
						removeViewInLayout(categoryLayout);
					}
				}		
			}
		}
	}
	
	/**
	 * Fills filterLayout with one chip for each chosen option text, skipping texts equal to the
	 * total or default strings, and returns whether any text remained. Chip widths are added up as
	 * they are measured, and the first chip that reaches the screen width is shown as "..."
	 * without its circle, which ends the loop. For example, on a 720 px screen with chips of 300,
	 * 300 and 200 px, the sum reaches 800 on the third chip, so that chip shows "...".
	 */
	public boolean fillSummary(LinearLayout filterLayout) {
		boolean isOther = false;
		Map<String, String> channelChoices = getSelectedOptions();
		if(null != channelChoices) {
			filterLayout.removeAllViews();
			LinearLayout childLayout = null;
			filterLayout.setGravity(Gravity.CENTER);
			// Sized for every choice, while actualLength counts how many slots were actually
			// filled after filtering.
			String []texts = new String [channelChoices.size()];
			int actualLength = 0;
			Iterator<String> iterator = channelChoices.keySet().iterator();
			while(iterator.hasNext()){
				String key = iterator.next();
				if (!context.getString(R.string.total).equals(channelChoices.get(key)) && !context.getString(R.string.fg_default).equals(channelChoices.get(key)))
					texts[actualLength++] = channelChoices.get(key);
			}
			int allWidth = 0;
			for(int i=0;i < actualLength;i++){
				childLayout = (LinearLayout) inflater.inflate(R.layout.layout_channel_filter_view, null);
				//最后一项隐藏掉尾部圆圈
				if (i == actualLength - 1)
					childLayout.findViewById(R.id.tv_filter_circle).setVisibility(View.GONE);
				TextView textView = (TextView)childLayout.findViewById(R.id.tv_filter_view);
				textView.setText(texts[i]);
				// Measuring with UNSPECIFIED gives the chip's natural width, whatever the parent's
				// size.
				childLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				allWidth += childLayout.getMeasuredWidth();
				if(allWidth < screenWidth) {
					filterLayout.addView(childLayout);
				}else {
					childLayout.findViewById(R.id.tv_filter_circle).setVisibility(View.GONE);
					textView.setText("...");
					filterLayout.addView(childLayout);
					break;
				}
			}
			// Based on the number of filtered texts, not on how many chips were added before the
			// "..." cut.
			isOther = actualLength > 0;
		}
		return isOther;
	}
	
	/**
	 * Maps each key to the displayed option text, not to the option value. The text is trimmed,
	 * which drops the padding spaces added in renderOptions. Keys with no row, no option view or
	 * an empty text are left out, and the result is null only when selectedValues is null.
	 */
	public Map<String, String> getSelectedOptions() {
		Map<String, String> map = null;
		if(null != selectedValues) {
			map = new LinkedHashMap<String, String>();			
			Iterator<String> iterator = selectedValues.keySet().iterator();
			while(null != iterator && iterator.hasNext()){
				String key = iterator.next();
				LinearLayout childLayout = (LinearLayout) findViewWithTag(key);
				if(null != childLayout) {
					LinearLayout detailLayout = (LinearLayout) childLayout.findViewById(R.id.detail_Layout);
					TextView showView = (TextView) detailLayout.findViewWithTag(selectedValues.get(key));
					if(null != showView) {
						String text = showView.getText().toString().trim();
						if(!CommonUtils.isEmpty(text)) {
							map.put(key, text);
						}
					}
				}
			}
		}
		return map;
	}
	/**
	 * 筛选组件初始化及数据刷新
	 */
	private void buildCategories(VideoFilter filter) {
		if (null == filter || CommonUtils.isEmpty(filter.filterItemList))
			return;
		ArrayList<VideoFilterItem> channelFilterList = filter.filterItemList;
		final int channelFilterCount = channelFilterList.size();
		optionsByKey.clear();
		for (int i = 0; i < channelFilterCount; ++i) {
			VideoFilterItem channelFilter = channelFilterList.get(i);
			if(null != channelFilter && !CommonUtils.isEmpty(channelFilter.optionList)) {
				String parseKey = channelFilter.fileterItemKey;
				// Items that share one key are merged into a single list in item order, and items
				// with no options are skipped.
				ArrayList<FilterOption> options = optionsByKey.get(parseKey);
				if(null == options) {
					options = new ArrayList<FilterOption>();
					optionsByKey.put(parseKey, options);
				}
				options.addAll(channelFilter.optionList);
				
			}
		}
		// restoreSelection must come after rendering because it finds rows and options by tag. Its
		// scrolling is posted, so it takes effect on a later turn of the message loop.
		renderCategories();
		restoreSelection();
	
	}

	private void renderCategories() {
		if(null != optionsByKey) {
			Iterator<String> it = optionsByKey.keySet().iterator();
			// All existing rows are removed first, so every call rebuilds every category from
			// optionsByKey.
			removeAllViews();
			while(null != it && it.hasNext()){
				String key = it.next();
				ArrayList<FilterOption> options = optionsByKey.get(key);
				if(!CommonUtils.isEmpty(options)){
					final LinearLayout categoryLayout = (LinearLayout)inflater.inflate(R.layout.layout_videolist_category_view, null);
					// This key tag is how restoreSelection, updateSelection, getSelectedOptions
					// and fillSummary find the row again.
					categoryLayout.setTag(key);
					addView(categoryLayout);
					renderOptions(categoryLayout, options, key);
				}			
			}
		}		
	}

	private void renderOptions(final LinearLayout categoryLayout,
			ArrayList<FilterOption> options, final String key) {
		final HorizontalScrollView scrollView = (HorizontalScrollView) categoryLayout.findViewById(R.id.horizontal_scroll_view);
		final LinearLayout detailLayout = (LinearLayout) categoryLayout.findViewById(R.id.detail_Layout);
		// Clearing first lets updateSelection call this again on a row that already exists.
		detailLayout.removeAllViews();	//清空
		if(null != options) {
			for(final FilterOption option : options) {
				final TextView optionView = createOptionView();
				// Three spaces pad each side of the name, and getSelectedOptions trims them off
				// again.
				optionView.setText("   "+option.optionName+"   ");
				optionView.setGravity(Gravity.CENTER);
				//选中样式
				if(option.isSelected) {
					// An option flagged isSelected becomes the key's selection. If a different
					// value was already recorded and its view has already been added to this row,
					// that view is reset to the normal style.
					if(null != selectedValues) {
						String orgValue = selectedValues.get(key);
						if(orgValue != null && !orgValue.equals(option.optionValue)) {
							TextView tv = (TextView) detailLayout.findViewWithTag(orgValue);
							if(null != tv) {
								tv.setBackgroundDrawable(null);
								tv.setTextColor(getResources().getColor(R.color.black));
							}
						}
						selectedValues.put(key, option.optionValue);					
					}
					optionView.setBackgroundResource(R.drawable.filter_radio_ss);
					optionView.setTextColor(getResources().getColor(R.color.orange));
				}else {
					optionView.setBackgroundDrawable(null);
					optionView.setTextColor(getResources().getColor(R.color.black));
				}
				// Lookups return the first view carrying a tag, so option values must be unique
				// within a row.
				optionView.setTag(option.optionValue);
				optionView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Clicking a new option deselects the previous one and selects this one.
						// Clicking the already selected option moves the selection to the row's
						// option tagged "-1" when the row has one. If the clicked option is "-1"
						// itself, or the row has no "-1" option, it stays selected and the
						// listener is simply notified again. For example, with "a" selected,
						// tapping "a" stores "-1", turns "a" black and highlights the "-1" option.
						if(null != optionView.getTag()) {
							String optionTagValue = (String) optionView.getTag();
							String preTag = selectedValues.get(key);
							TextView preView = null;
							if (preTag != null)
								preView = (TextView) detailLayout.findViewWithTag(preTag);
							TextView defaultView = null;
							if(null != preView) {//再次点击已选中的选项时，改为选中默认项
								if(preTag.equals(optionTagValue) || preTag == null) {
									if(null != detailLayout.findViewWithTag(defaultOptionValue)) {
										if(optionTagValue.equals(defaultOptionValue)) {
											optionTagValue = defaultOptionValue;
											preView = null;
										}else {
											optionTagValue = defaultOptionValue;
											defaultView = (TextView) detailLayout.findViewWithTag(optionTagValue);								
										}
									}else {
										preView = null;
									}
								}
							}
							
							// The map entry is written before restyling and notification, so the
							// listener receives the new value in the live map.
							selectedValues.put(key, optionTagValue);
							
							if(preView != null) {
								preView.setTextColor(getResources().getColor(R.color.black));								
								preView.setBackgroundDrawable(null);
							}
							if(defaultView == null) {
								optionView.setBackgroundResource(R.drawable.filter_radio_ss);
								optionView.setTextColor(getResources().getColor(R.color.orange));
								scrollToView(scrollView, optionView);
							}else{
								defaultView.setBackgroundResource(R.drawable.filter_radio_ss);
								defaultView.setTextColor(getResources().getColor(R.color.orange));
								scrollToView(scrollView, defaultView);
							}						
							//通知观察者筛选项已改变
							filterListener.onSelectionChanged(viewId, selectedValues);
						}											
					}
				});
				if(optionLayoutParams == null){
					int height = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fg_videolist_filter_tv_height}, 61);
					optionLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,  height);
				}
				detailLayout.addView(optionView, optionLayoutParams);
			}
		}
	}

	/**
	 * 将指定选项滚动到可见区域
	 */
	private void scrollToView(final HorizontalScrollView scrollView, final View item) {
		// Posted so that positions and widths are read after views that were just added have had a
		// chance to be laid out. If the item's left edge is at or left of the scroll position, the
		// view scrolls left by that offset plus one item width. If the item's right edge reaches
		// the viewport edge, it scrolls right by the overflow plus one item width. For example,
		// with left 500, width 100, scrollX 0 and a viewport of 480, widthDist is 120, so it
		// scrolls 220 px right.
		post(new Runnable() {
			public void run() {
				if(item != null){
					int left = item.getLeft() - scrollView.getScrollX();
					if(left <= 0) {//在左侧要显示完整
						scrollView.scrollBy(left - item.getWidth(), 0);
					}else {
						int widthDist = left + item.getWidth() - scrollView.getWidth();
						if(widthDist >= 0) {	//超出右侧区域
							scrollView.scrollBy(widthDist+item.getWidth(), 0);
						}
					}
				}	
		    }
		});
	}

	/**
	 * 按当前选中值刷新各选项的样式
	 */
	private void refreshOptionStyles(LinearLayout categoryLayout,
			ArrayList<FilterOption> options, String key) {
		// The option whose value equals the stored selection for the key is highlighted and all
		// others are reset. Options with an empty value or no matching view are skipped, and with
		// no stored selection every option ends up unhighlighted.
		LinearLayout detailLayout = (LinearLayout) categoryLayout.findViewById(R.id.detail_Layout);
		if(null != detailLayout && !CommonUtils.isEmpty(options) && !TextUtils.isEmpty(key)) {
			String preTag = selectedValues.get(key);;
			for (int i = 0; i < options.size(); i++) {
				FilterOption option = options.get(i);
				if(!TextUtils.isEmpty(option.optionValue) && null != detailLayout.findViewWithTag(option.optionValue)) {
					final TextView tv = (TextView) detailLayout.findViewWithTag(option.optionValue);					
					if(option.optionValue.equals(preTag)) {
						tv.setBackgroundResource(R.drawable.filter_radio_ss);
						tv.setTextColor(getResources().getColor(R.color.orange));
					}else {
						tv.setBackgroundDrawable(null);
						tv.setTextColor(getResources().getColor(R.color.black));
					}
				}				
			}
		}	
		
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Down, up and cancel events anywhere in the view are reported to LoadingIndicator first;
		// interception itself stays the default.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			LoadingIndicator.onTouchDown();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			LoadingIndicator.onTouchUp();
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		//仅处理主触点的事件
		if(event.getPointerId(0) == 0){
			// Returning true consumes every gesture that reaches this view when the first pointer
			// has id 0.
			switch(action)
			{
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_POINTER_UP:
				LoadingIndicator.onTouchUp();
				break;
			}
			return true;
		}
		return false;
	}
	private TextView createOptionView() {
		return new TextView(context);
	}
	
	/**
	 * Builds a signature string from the filter options
	 */
	public static String buildFilterSignature(VideoFilter filter){
		String signature = "";
		if (null == filter || CommonUtils.isEmpty(filter.filterItemList)) {
			return signature;
		}
		for (VideoFilterItem item: filter.filterItemList) {
			if(null != item && !CommonUtils.isEmpty(item.optionList)) {
				signature +=item.fileterName + item.fileterItemKey;
				for (FilterOption option: item.optionList) {
					signature += option.optionName + option.optionValue;
				}
			}
		}
		return signature;
	}
}
