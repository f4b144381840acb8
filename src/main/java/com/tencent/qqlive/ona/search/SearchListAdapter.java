package com.tencent.qqlive.ona.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.model.search.SearchResultModel;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.jce.VideoFilter;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ExtendedPlaybackListener;

import java.util.ArrayList;

/**
 * 搜索结果适配器
 */
public class SearchListAdapter extends BaseAdapter implements LoadFinishListener {

	private Context context;
	private SearchResultModel dataModel;
	
	private ExtendedPlaybackListener loadListener;
	private ActionClickListener itemActionListener; //列表每一项的事件监听
	
	private VideoFilter filter = null;
	private ArrayList<ItemHolder> itemHolders = new ArrayList<ItemHolder>();

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param keyword
	 */
	public SearchListAdapter(Context context, String keyword) {
		super();
		this.context = context;
		dataModel = new SearchResultModel(keyword);
		if (dataModel != null) {
			// Load results arrive in onLoadFinish.
			dataModel.addListener(this);
		}
	}

	/**
     * 设置页面加载监听器
     * 
     * @param listener
     *            页面加载监听器
     */
    public void setLoadListener(ExtendedPlaybackListener listener) {
        loadListener = listener;
    }
    
    /**
     * 设置列表的ItemView事件监听
     * 
     * @param listener
     */
    public void setItemActionListener(ActionClickListener listener) {
    	itemActionListener = listener;
    }

	/**
	 * 搜索
	 * 
	 * @param keyword
	 * @param matchResult 展示的结果keyword
	 * @param pageContext 原页面的上下文context
	 * @param isNeedCorrect
	 */
	public void search(String keyword, String matchResult, String pageContext, boolean isNeedCorrect) {
		// A null or empty keyword starts no search.
		if (!TextUtils.isEmpty(keyword)) {
			dataModel.search(keyword, matchResult, pageContext, isNeedCorrect);
		}
	}
	
	/**
	 * 搜索结果的关键字
	 * 
	 * @return String 结果keyword
	 */
	public String getKeyword() {
		// Returns the model's match result, which can differ from the keyword passed to search.
		return dataModel.getMatchResult();
	}
	
	public void setKeyword(String keyword) {
		dataModel.refreshFilter(keyword);
	}
	
	public void reload() {
		dataModel.refreshDataFromNetwork();
	}

	public void loadNextPage() {
		dataModel.loadNextPage();
	}
	
	/**
	 * 返回筛选器
	 * 
	 * @return VideoFilter 筛选器
	 */
	public VideoFilter getFilter() {
		return filter;
	}

	/**
	 * 清空筛选器
	 */
	public void clearFilter() {
		// The next successful load takes the model's filter again, because onLoadFinish refreshes
		// it while this is null.
		filter = null;
	}

	/**
	 * @param position 索引值
	 * @return ItemHolder 判空
	 */
	public ItemHolder getItemHolder(int position) {
		// Returns null for an empty list or an out-of-range position rather than throwing.
		if (CollectionUtils.isEmpty(itemHolders)) {
			return null;
		}
		
		if (position < 0 || position >= itemHolders.size()) {
			return null;
		}
		
		return itemHolders.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return CollectionUtils.isEmpty(itemHolders) ? 0 : itemHolders.size();
	}


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return getItemHolder(position);
	}


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		// Every ItemHolder.viewType must lie in 0..69, since ListView recycles views by type
		// within this count.
		return ONAViewTools.MAX_VIEW_TYPE_COUNT;
	}

	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		// Unlike getItemHolder, this throws for an out-of-range position.
		ItemHolder itemHolder = itemHolders.get(position);
		
		return itemHolder.viewType;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ItemHolder itemHolder = getItemHolder(position);
		// Views are built only when there is nothing to recycle. ListView passes back only views
		// of the same type.
		if (view == null) {
			try {
				view = (View) ONAViewTools.getONAView(itemHolder.viewType, context);
		    } catch (Exception e) {
		    	// If building fails, the error is logged and no data is bound.
		    	AppLog.error("SearchListAdapter", "视图构建错误:viewType="+itemHolder.viewType);
		    }
		} 
		if (view != null) {
			((IONAView) view).SetData(itemHolder.data); //设置数据
			((IONAView) view).setOnActionListener(itemActionListener); //设置行为监听器
		}
		
		return view;
	}


	/* (non-Javadoc)
	 * @see com.tencent.qqlive.ona.model.loader.LoadFinishListener#onLoadFinish(com.tencent.qqlive.ona.model.loader.DelayedLoadModel, int, boolean, boolean)
	 */
	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isFirstPage, boolean hasNextPage) {
		// The filter is taken only with a first page, and only while no filter with items is held.
		// A non-empty filter is therefore kept across later loads.
		if (isFirstPage && (filter == null || CollectionUtils.isEmpty(filter.filterItemList))) {
			filter = dataModel.getFilter();
		}
		
		// Error code 0 replaces all rows with the model's list. Other codes keep the rows but still
		// notify and report.
		if (errCode == 0) {
			itemHolders.clear();
			if (!CollectionUtils.isEmpty(dataModel.getDataList())) {
				itemHolders.addAll(dataModel.getDataList());
			}
		}
		notifyDataSetChanged();
		
	    if (loadListener != null) {
	    	// isEmpty describes the filter. The last argument describes the result rows.
	    	boolean isEmpty = filter == null || CollectionUtils.isEmpty(filter.filterItemList);
	        loadListener.onExtendedStateChanged(errCode, isFirstPage, hasNextPage, isEmpty, CollectionUtils.isEmpty(itemHolders));
	    }
	}

}
