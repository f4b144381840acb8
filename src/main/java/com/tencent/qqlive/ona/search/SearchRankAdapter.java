/*
 * Shows the hot-search ranking from a SearchRankModel and also manages the saved search history
 * that HistoryLoadTask reads from FsCache. reload starts both. The history load runs on a pool
 * thread and reports through searchListener.onDataLoaded on the main thread. The ranking result
 * arrives in onLoadFinish and reports through onSearchResult, together with whether history has
 * loaded. Mode 1 keeps at most four items as plain clickable text rows; any other mode shows full
 * ranking rows with a rank badge, bottom labels and a change arrow. Package-private fields are
 * shared with the history task, its callback and RankItemClickListener.
 */
package com.tencent.qqlive.ona.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.mediaplayer.config.FsCache;
import com.tencent.qqlive.ona.search2.SearchCallback;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.model.search.SearchRankModel;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.RankItem;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 搜索热点适配器
 *
 */
public class SearchRankAdapter extends BaseAdapter implements LoadFinishListener {

	private Context context;
	private SearchRankModel historyModel;
	/**
	 * 1 selects compact text rows and the four-item cap in onLoadFinish; any other value selects
	 * full ranking rows.
	 */
	private final int mode;
	private ArrayList<RankItem> rankItems = new ArrayList<RankItem>();
	/**
	 * Suffix of the history file name; null or empty gives the unsuffixed name.
	 */
	private String historyScope;
	
	/**
	 * Badge backgrounds: entries 0 to 2 serve the first three positions, and entry 3 serves every
	 * later one.
	 */
	private static int[] RANK_BG_DRAWABLES = new int[]{
		R.drawable.search_rank01,
		R.drawable.search_rank02,
		R.drawable.search_rank03,
		R.drawable.search_rank04
	};
	
	/**
	 * Ordered down, equal, up, so the sign of changeOrder picks the entry.
	 */
	private static int[] RANK_CHANGE_DRAWABLES = new int[]{
		R.drawable.search_rank_down,
		R.drawable.search_rank_equal,
		R.drawable.search_rank_up
	};
	
	/**
	 * Upper bound on the history lines HistoryLoadTask keeps; 0 until setMinCount raises it.
	 */
	int minCount;
	SearchCallback searchListener;
	/**
	 * Refilled in place by HistoryLoadTask on a pool thread and emptied by clearHistory;
	 * getHistoryList hands out this same object.
	 */
	ArrayList<String> historyList = new ArrayList<String>();
	/**
	 * Main-thread handler through which the history task delivers its callback.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * False while a history load or clear is running, true afterwards; reported with every ranking
	 * result.
	 */
	boolean historyLoaded = false;
	/**
	 * Reset by reload and passed to onDataLoaded on both history paths.
	 */
	boolean dirty = false; //发生变动
	
	/**
	 * Group title from the last successful first-page ranking load; null before one.
	 */
	private String keyword;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param historyScope
	 */
	public SearchRankAdapter(Context context, String historyScope, int mode) {
		super();
		this.context = context;
		this.mode = mode;
		this.historyScope = historyScope;
		historyModel = new SearchRankModel(this.historyScope);
		if (historyModel != null) {
			historyModel.addListener(this);
		}
	}
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public SearchRankAdapter(Context context, int mode) {
		// No scope, so history uses the plain file name.
		this(context, null, mode);
	}

	public void setSearchListener(SearchCallback searchListener) {
		this.searchListener = searchListener;
	}

	public void setMinCount(int count) {
		// Values below 4 are raised to 4: 2 becomes 4, while 10 stays 10.
		this.minCount = count < 4 ? 4 : count;
	}

	public void reload() {
		// The history load is queued and finishes asynchronously, and the ranking refresh is
		// started separately; each reports through its own listener method.
		loadHistory();
		dirty = false;
	    if (historyModel != null) {
	        historyModel.refresh();
	    }
	}
	
	@Override
	public boolean hasStableIds() {
		// Item ids are positions, which refer to different items after each reload.
		return false;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return CommonUtils.isEmpty(rankItems) ? 0 : rankItems
				.size();
	}


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return getRankItem(position);
	}

	public RankItem getRankItem(int position) {
		// Null only when the list is empty; an out-of-range position on a non-empty list throws.
		return CommonUtils.isEmpty(rankItems) ? null : rankItems
				.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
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
		
		RankItem rankItem = getRankItem(position);

		if (mode == 1) {
			RankViewHolder holder;
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(R.layout.item_simple_text,
						null);
				holder = new RankViewHolder();
				holder.keyText = (TextView) view.findViewById(R.id.title);

				view.setTag(holder);
			} else {
				holder = (RankViewHolder) convertView.getTag();
			}

			// An empty title blanks the row and makes it unclickable, which clears any listener
			// left on a recycled view.
			if (!TextUtils.isEmpty(rankItem.title)) {
				holder.keyText.setText(Html.fromHtml(rankItem.title));
				view.setOnClickListener(createClickListener(rankItem));
				view.setClickable(true);
			} else {
				holder.keyText.setText("");
				view.setOnClickListener(null);
				view.setClickable(false);
			}
		}
		else{
			RankViewHolder holder;
			// A recycled view without a holder tag is replaced by a fresh inflation.
			if (convertView == null || convertView.getTag() == null) {
				view = LayoutInflater.from(context).inflate(R.layout.ona_search_rank_item_view,
						null);
				holder = new RankViewHolder();
				holder.rankIndex = (TextView) view.findViewById(R.id.rank_index);
				holder.keyText = (TextView) view.findViewById(R.id.rank_key);
				holder.leftIcon = (TXImageView) view.findViewById(R.id.icon_left);
				holder.leftTag = (TextView) view.findViewById(R.id.tag_left);
				holder.rightIcon = (TXImageView) view.findViewById(R.id.icon_right);
				holder.rightTag = (TextView) view.findViewById(R.id.tag_right);
				holder.orderIcon = (ImageView) view.findViewById(R.id.rank_order);

				view.setTag(holder);
			} else {
				holder = (RankViewHolder) convertView.getTag();
			}
			
			//清空状态
			holder.keyText.setVisibility(View.GONE);
			// A recycled row may still show another item's title, labels, badge and arrow; each
			// one is shown again below only if the current item supplies it.
			holder.leftIcon.setVisibility(View.GONE);
			holder.leftTag.setVisibility(View.GONE);
			holder.rightIcon.setVisibility(View.GONE);
			holder.rightTag.setVisibility(View.GONE);
			
			holder.rankIndex.setText("");
			holder.rankIndex.setBackgroundResource(0);
			
			holder.orderIcon.setImageResource(0);
			
			if (rankItem != null) {
				holder.rankIndex.setText(rankItem.position);
				
				if (!TextUtils.isEmpty(rankItem.title)) {
					//底部标签
					Map<Integer, MarkLabel> bottomLabelMap = MarkLabelView.filterBottomLabels(rankItem.markLabelList);
					if (bottomLabelMap != null && !bottomLabelMap.isEmpty()) {
						MarkLabelView.bindBottomLabel(bottomLabelMap.get(5), holder.leftTag, holder.leftIcon); //左下
						MarkLabelView.bindBottomLabel(bottomLabelMap.get(6), holder.rightTag, holder.rightIcon); //右下
					}
					
					holder.keyText.setVisibility(View.VISIBLE);
					holder.keyText.setText(Html.fromHtml(rankItem.title));
				}
				
				//前三名,特殊处理
				int bgDrawable = RANK_BG_DRAWABLES[3];
				switch (position) {
					case 0:
						bgDrawable = RANK_BG_DRAWABLES[0];
					break;
				
					case 1:
						bgDrawable = RANK_BG_DRAWABLES[1];
					break;
							
					case 2:
						bgDrawable = RANK_BG_DRAWABLES[2];
					break;
						
					default:
				}
				
				holder.rankIndex.setBackgroundResource(bgDrawable);
				
				
				if (position  < 3) {
					holder.rankIndex.setTextColor(Color.WHITE);
				} else {
					holder.rankIndex.setTextColor(Color.GRAY);
				}
				
				//升降标志
				int changeResourceId = RANK_CHANGE_DRAWABLES[1];
				if (rankItem.changeOrder > 0) {
					changeResourceId = RANK_CHANGE_DRAWABLES[2]; //升
			    } else if (rankItem.changeOrder < 0) {
			    	changeResourceId = RANK_CHANGE_DRAWABLES[0]; //降
			    }
				holder.orderIcon.setImageResource(changeResourceId);
				
				view.setOnClickListener(createClickListener(rankItem));
				view.setClickable(true);
			}
		}

		return view;
	}
	
	private View.OnClickListener createClickListener(RankItem rankItem) {
		return new RankItemClickListener(this, rankItem);
	}

	//历史文件名
	final String getHistoryFileName() {
		// Scope "tv" gives "search_his_tv"; no scope gives "search_his".
		return "search_his" + (TextUtils.isEmpty(historyScope) ? "" : ("_"+historyScope));
	}
	
	private void loadHistory() {
		// Runs HistoryLoadTask on the shared thread pool; this call returns before any history is
		// read.
		ThreadPoolManager.getInstance().execute(new HistoryLoadTask(this));
	}
	
	public void clearHistory() {
		historyLoaded = false;
		FsCache.getInstance().deleteFile(getHistoryFileName());
		historyList.clear();
		historyLoaded = true;
		if (searchListener != null) {
			// Unlike a load, the clear runs on the caller's thread and calls onDataLoaded directly
			// instead of through handler.
			searchListener.onDataLoaded(dirty);
		}
	}
	
	/**
	 * 
	 * @return ArrayList<String> 返回历史关键字列表
	 */
	public ArrayList<String> getHistoryList() {
		// The live list, refilled in place by each history load.
		return historyList;
	}
	
	/**
	 * 
	 * @return String 返回关键字
	 */
	public String getKeyword() {
		return keyword;
	}

	/* (non-Javadoc)
	 * @see com.tencent.qqlive.ona.model.loader.LoadFinishListener#onLoadFinish(com.tencent.qqlive.ona.model.loader.DelayedLoadModel, int, boolean, boolean)
	 */
	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isFirstPage, boolean hasNextPage) {
		// Only error code 0 with a non-empty model list replaces the rows. Otherwise the rows stay,
		// but the listener is still called.
		if (errCode == 0 && !CommonUtils.isEmpty(historyModel.getItemList())) {
			if (rankItems != null) {
				rankItems.clear();
			} else {
				rankItems = new ArrayList<RankItem>();
			}
			
			// Mode 1 copies at most the first four items, so 10 items give 4 and 2 give 2. Any
			// other mode copies them all.
			if (mode == 1) {
				int size = historyModel.getItemList().size();
				
				int pos = 0;
				for (int i = 0; pos < size && i < 4; pos++, i++) {
					rankItems.add(historyModel.getItemList().get(pos));
				}
			}
			else if(!CommonUtils.isEmpty(historyModel.getItemList())){
				rankItems.addAll(historyModel.getItemList());
			}
			
			if (isFirstPage) {
				//仅展示的时候维护此关键字
				keyword = historyModel.getGroupTitle();
			}
			
			notifyDataSetChanged();
		}
		
		//回调监听器
		if (searchListener != null) {
			// Called after every load, whether it succeeded or not; historyLoaded tells the
			// listener whether the history has finished as well.
			searchListener.onSearchResult(errCode, historyLoaded);
		}
	}
}
