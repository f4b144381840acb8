/*
 * Feeds a list of cached episodes from a CacheListModel into a GridAdapter, showing them either
 * one per row or five per row in window mode. The constructor subscribes the adapter to the
 * loader. Each onLoadFinish sets the layout mode the first time from the loader's UI type, copies
 * the loaded items into the local list, and notifies both the view and the ChoiceListener. Cells
 * are prepared once in onItemViewBound, which stores an ItemViewHolder as the view's tag.
 * bindItemView then refills them: it maps row and column to an item index, draws the title, labels
 * and download state, and attaches an ItemClickHandler.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.offlinecache.CacheItemHolder;
import com.tencent.qqlive.ona.offlinecache.callback.CacheListModel;
import com.tencent.qqlive.ona.protocol.jce.CacheItem;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.views.ExpandableEllipsizeText;
import com.tencent.qqlive.views.GridAdapter;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class CacheChoiceAdapter extends GridAdapter implements LoadFinishListener {

	/** 用于判断cell所处的位置，单列还是windows */
	protected int layoutType = -1000;

	/** 播放中的条目ID，通常是CacheItemHolder中的CacheItem的vid */
	protected String playingVid;

	/** 选集点击时的动作监听器，即当用户点击某个选集时，回调此listener */
	protected ChoiceListener listener;

	/** 每个item的左右padping */
	private final int itemPadding;

	/** 选集的元素 */
	private ArrayList<CacheItemHolder> items = new ArrayList<CacheItemHolder>();
	
	/**
	 * Source of the items; it also holds the download listener, registration and counts that the
	 * pass-through methods at the end expose.
	 */
	private CacheListModel dataLoader;
	
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * Subscribing here means every later load, started through loadData, startLoading or
	 * stopLoading, reaches onLoadFinish.
	 */
	public CacheChoiceAdapter(Context ctx, String name, String rightName, String type, String showName) {
		super(ctx);
		this.dataLoader = new CacheListModel(name, rightName, type, showName);
		dataLoader.addListener(this);
		itemPadding = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_13 }, 26);
	}

	/**
	 * 设置布局类型。
	 */
	public void setLayoutType(int type) {
		// Any non-negative value stops onLoadFinish from replacing the mode with the loader's UI
		// type; only 2 selects the grid.
		this.layoutType = type;
		initLayout();
	}

	/**
	 * 根据布局类型初始化选集的布局，包括每行cell的个数。
	 */
	private void initLayout() {
		// Both modes inflate the five-slot row; list mode registers only the first slot as an item
		// cell.
		setLayoutRes(R.layout.item_cache_choice_list_five);
		if (isGridLayout()) {
			setItemIds(new int[] { R.id.itemLayout1, R.id.itemLayout2, R.id.itemLayout3,
					R.id.itemLayout4, R.id.itemLayout5 });
			int bottomMargin = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_15 }, 30);
			setItemHeight(1, bottomMargin);
		} else {
			setItemIds(new int[] { R.id.itemLayout1 });
		}
	}

	public void loadData(String name, String showName, String rightName) {
		dataLoader.loadCacheList();
	}
	
	public void startLoading() {
		dataLoader.refresh();		
	}
	
	public void stopLoading() {
		dataLoader.loadMore();
	}
	
	private boolean isGridLayout() {
		// 窗口模式
		return layoutType == 2;
	}

	@Override
	public void initItemSize(View view) {
		super.initItemSize(view);
		// In list mode the height measured by GridAdapter is replaced by a fixed row height from
		// spacedp_55.
		if (!isGridLayout() && itemSize != null) {
			int itemHeight = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_55 }, 110);
			itemSize.height = itemHeight;
		}
	}

	public void setPlayingVid(String vid) {
		this.playingVid = vid;
	}

	public void setItemListener(ChoiceListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		int result;
		if (isGridLayout()) {
			// Grid rows are the item count divided by the cells per row, rounded up: 12 items at 5
			// per row give 12/5 = 2 remainder 2, so 3 rows, the last holding two cells.
			result = getItemCount2() / getItemCount();
			if (getItemCount2() % getItemCount() > 0) {
				result++;
			}
		} else {
			result = getItemCount2();
		}
		return result;
	}

	public int getItemCount2() {
		// Returns 0 for an empty list; getCount turns this into rows in grid mode.
		return CommonUtils.isEmpty(items) ? 0 : items.size();
	}

	public CacheItemHolder getItemAt(int position) {
		// Returns null for an empty list; a non-empty list still needs a position below
		// getItemCount2, which bindItemView checks before calling.
		return CommonUtils.isEmpty(items) ? null : items.get(position);
	}

	@Override
	public void onItemViewBound(View convertView) {

		if (convertView == null) {
			return;
		}
		// Runs once per new cell view; bindItemView skips any view without this tag.
		ItemViewHolder holder = new ItemViewHolder();
		holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.title_layout);
		holder.numberText = (TextView) convertView.findViewById(R.id.journal_number_text);
		holder.titleText = (ExpandableEllipsizeText) convertView.findViewById(R.id.item_title);
		holder.markLabelView = (MarkLabelView) convertView.findViewById(R.id.item_markbel);
		// 窗口模式
		if (isGridLayout()) {
			// Window cells show only the centred title and labels; list rows keep the second-line
			// number text and a padded, ellipsized title.
			holder.numberText.setVisibility(View.GONE);
			holder.titleText.setBaseGravity(Gravity.CENTER);
			holder.titleText.setBackgroundResource(R.drawable.button_drama_bg);
			// 设置markLabelView的宽高
			if (itemSize != null) {
				holder.markLabelView.setLabelSize(itemSize.width, itemSize.height);
			}
		} else {
			holder.titleText.setEllipsize(TextUtils.TruncateAt.END);
			holder.titleText.setBaseGravity(Gravity.LEFT);
			holder.titleLayout.setBackgroundResource(R.drawable.button_drama_bg);
			holder.titleLayout.setPadding(itemPadding, 0, itemPadding, 0);
		}

		convertView.setTag(holder);
	}

	@Override
	public void bindItemView(View convertView, final int row, final int column) {
		if (convertView == null || convertView.getTag() == null) {
			return;
		}
		
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) convertView.getLayoutParams();
		// Only the first row gets a top gap; reused views are set back to zero so the gap does not
		// move to later rows.
		if(row == 0) {
			layoutParams.topMargin = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_8 }, 16);
		} else {
			layoutParams.topMargin = 0;
		}
		convertView.setLayoutParams(layoutParams);
		
		final ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
		// Flat index of this cell: with 5 cells per row, row 2 column 3 is item 13, and with only
		// 12 items that cell is hidden.
		int pos = getItemCount() * row + column;
		if (pos < getItemCount2()) {
			convertView.setVisibility(View.VISIBLE);
			CacheItemHolder item = getItemAt(pos);
			if (item != null && item.getCacheItem() != null) {
				CacheItem cacheItem = item.getCacheItem();
				Poster poster = cacheItem.poster;
				if (poster != null) {
					holder.markLabelView.bindLabels(poster.markLabelList);
					holder.titleText.setText(poster.firstLine == null ? "" : poster.firstLine);
					holder.titleText.setTextColor(context.getResources().getColor(R.color.black));
					holder.numberText.setTextColor(context.getResources().getColor(R.color.black));
					if (!TextUtils.isEmpty(poster.secondLine)) {
						holder.numberText.setText(poster.secondLine);
						holder.numberText.setVisibility(View.VISIBLE);
					} else {
						holder.numberText.setVisibility(View.GONE);
					}
				}
				// getIndex() drives the download mark and is also what the click handler reports
				// as the clicked position.
				int state = item.getIndex();
				bindMarkLabel(state, holder.markLabelView, cacheItem.vid);
				if (listener != null) {
					convertView.setOnClickListener(new ItemClickHandler(this, convertView,
							state, holder, item));
				}
			}
		} else {
			convertView.setVisibility(View.GONE);
		}
	}

	/** 每个选集上标签。 */
	public void bindMarkLabel(int state, MarkLabelView markLabelView, String vid) {

		// Builds the top-left download mark: state 1 is downloading, 2 is downloaded, and anything
		// else gives a label with no image. The image field carries a drawable resource id as a
		// decimal string, not a web address.
		MarkLabel markLabel = new MarkLabel();
		markLabel.position = 0;
		markLabel.type = 2;

		switch (state) {
		case 1:
			markLabel.markImageUrl = Integer.toString(R.drawable.ic_downloading);
			break;
		case 2:
			markLabel.markImageUrl = Integer.toString(R.drawable.ic_downloaded);
			break;
		default:
			markLabel.markImageUrl = null;
			break;
		}
		//先reset下
		markLabelView.resetImageLayout(0);
		markLabelView.setTopLeftLabel(markLabel);

		// 播放标签
		if (!TextUtils.isEmpty(playingVid) && playingVid.equals(vid)) {
			MarkLabel playMark = new MarkLabel();
			playMark.position = 3;
			playMark.type = 2;
			playMark.markImageUrl = Integer.toString(R.drawable.drama_playing);
			markLabelView.setBottomRightLabel(playMark);
		}
	}
	
	@Override
	public void onLoadFinish(DelayedLoadModel loader, int errCode, boolean hasNext, boolean first) {
		// A negative value means no mode was set yet, since the field starts at -1000, so the
		// first load takes the loader's UI type.
		if (layoutType < 0) {
			setLayoutType(dataLoader.getUiType());	
		}
		// An empty result leaves the current items on screen; only a non-empty list replaces them.
		if (!CommonUtils.isEmpty(dataLoader.getCacheItems())) {
			items.clear();
			items.addAll(dataLoader.getCacheItems());
			notifyDataSetChanged();
		}
		if (listener != null) {
			// The empty flag reflects the adapter's list after the update, so it stays false when
			// earlier items were kept.
			listener.onDataLoaded( errCode, hasNext, first, CommonUtils.isEmpty(items));
		}
	}
	public void setDownloadListener(IDownloadListener listener) {
		dataLoader.setDownloadListener(listener);
	}

	public String getVid() {
		return dataLoader.getName();
	}
	
	public void pauseDownload() {
		dataLoader.register();
	}

	public void resumeDownload() {
		dataLoader.unregister();
	}

	public int getDownloadStatus() {
		return dataLoader.getDownloadedCount();
	}
	
	public String getTitle() {
		return dataLoader.getDownloadRightName();
	}
}
