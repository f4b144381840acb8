/*
 * List adapter for fan-circle messages that appends pages of MessagePO items and, when hasMore is
 * true, adds one extra row at the end. Rows at item positions use ReplyThemeHolder bound to that
 * message, with the separator shown only on row 0. The extra row is a MyCircleItemView that shares
 * the presenter. View types 0 and 1 let the list recycle each kind of row separately, and getView
 * inflates a view only when no recycled one is passed in.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.fancircle.entity.MessagePO;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.post.FanCircleMessagePresenter;

import java.util.ArrayList;

public class FanCircleAdapter extends BaseAdapter {
	private static final String TAG = ThemeListAdapter.class.getSimpleName();

	/**
	 * Items build up across addItems calls. releaseItems sets this list to null; getCount, getItem
	 * and clearItems check for null, but addItems with a non-empty list does not.
	 */
	private ArrayList<MessagePO> items;
	private Context context;
	private LayoutInflater inflater;

	private ImageFetcher fetcher;
	private boolean hasMore;
	private FanCircleMessagePresenter presenter;

	public FanCircleAdapter(Context context, ImageFetcher fetcher,
			FanCircleMessagePresenter presenter) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.fetcher = fetcher;
		this.presenter = presenter;
		items = new ArrayList<MessagePO>();
	}

	public void addItems(ArrayList<MessagePO> fanCircleItems, boolean hasMore) {

		// hasMore is replaced on every call, even when the new page is empty, so a final empty
		// page with hasMore false removes the trailing row.
		this.hasMore = hasMore;
		if (fanCircleItems != null && fanCircleItems.size() > 0) {

			this.items.addAll(fanCircleItems);
		}

		// notifyDataSetChanged runs even when nothing was added, so a change to hasMore alone
		// still refreshes the list.
		notifyDataSetChanged();
	}

	public ArrayList<MessagePO> getItems() {

		return items;
	}

	public void clearItems() {

		if (this.items != null)
			this.items.clear();
	}

	public void releaseItems() {

		items = null;
	}

	@Override
	public int getCount() {
		if (items != null) {
			// Example: 20 items with hasMore true give 21 rows, and the last one, at position 20,
			// is the load-more row.
			return hasMore ? items.size() + 1 : items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// The trailing row at position items.size() gets null, so the load-more holder is bound
		// without data.
		if (items != null && position < items.size())
			return items.get(position);
		else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public int getItemViewType(int position) {

		super.getItemViewType(position);

		int type = 0;
		// 有更多数据时，最后一项为“加载更多”
		if (hasMore && items != null && position == items.size()) {
			type = 1;
		}

		return type;

	}

	@Override
	public int getViewTypeCount() {

		// This must equal the number of distinct values getItemViewType returns, 0 and 1, for the
		// list's view recycling to work.
		return 2;
	}

	private View createItemView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		View itemView = null;

		if (type == 0) {
			BaseItemHolder item = new ReplyThemeHolder(context, fetcher);
			itemView = item.createView(inflater, position, parent);
			itemView.setTag(item);

		} else {

			MyCircleItemView item = new MyCircleItemView(context, fetcher,
					presenter);
			itemView = item.createView(inflater, position, parent);
			itemView.setTag(item);
		}
		return itemView;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled convertView is reused as it is; the list only passes back a view of the type
		// getItemViewType reports for this position, so its tag holder matches the row.
		if (convertView == null) {
			convertView = createItemView(position, convertView, parent);
		}

		Object holder = convertView.getTag();
		// The binding is chosen from the holder's runtime type in the tag, not from
		// getItemViewType, so it follows whatever createItemView stored.
		if (holder != null && holder instanceof ReplyThemeHolder) {
			ReplyThemeHolder viewHolder = (ReplyThemeHolder) holder;
			viewHolder.bindData(fetcher, position, getItem(position), parent);
			if (position == 0) {
				viewHolder.setSeparatorVisible(true);
			} else {
				viewHolder.setSeparatorVisible(false);
			}
		} else if (holder != null && holder instanceof MyCircleItemView) {
			MyCircleItemView viewHolder = (MyCircleItemView) holder;
			// The load-more row is always bound with null data.
			viewHolder.bindData(fetcher, position, null, parent);
		}
		return convertView;
	}

}
