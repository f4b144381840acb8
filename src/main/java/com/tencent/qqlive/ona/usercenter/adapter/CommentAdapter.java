/*
 * Shows the comments of one target in a list view, backed by a CommentModel that the constructor
 * creates and subscribes to. Load results from the model reach onLoadFinish, which only relays
 * them to an optional CommentLoadCallback. The shown comments change only when
 * notifyDataSetChanged copies the model's data list into the adapter's own list. loadMore, reload
 * and stopLoading pass paging requests to the model, and unregister removes the subscription made
 * in the constructor.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.ona.comment.CommentDataItem;
import com.tencent.qqlive.ona.model.CommentModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.utils.ItemActionListener;
import com.tencent.qqlive.ona.view.CommentItemView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter implements LoadFinishListener  {
	private Context context;
	/**
	 * A snapshot of the model's data list that getCount, getItem and findPositionByCommentId read.
	 * Only notifyDataSetChanged refills it.
	 */
	private List<CommentDataItem> comments = new ArrayList<CommentDataItem>();
	private CommentLoadCallback listener = null;
	private ItemActionListener actionListener = null;
	private CommentModel model;
	
	public CommentAdapter(Context context, String appType, String targetId) {
		this.context = context;
		model = new CommentModel(appType, targetId);
		if(model != null) {
			model.addListener(this);
		}
	}
	
	/**
	 * Removes the listener registration made in the constructor, so the model stops calling
	 * onLoadFinish on this adapter.
	 */
	public void unregister() {
		if(model != null) {
			model.removeListener(this);
		}
	}
	
	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no recycled view a new CommentItemView is built. A recycled view is cast to
		// CommentItemView below, so this list must only hand back views made here.
		final View reuseView = convertView;
		
		if (reuseView==null) {
			convertView = new CommentItemView(context);
		}
		if (convertView!=null) {
			CommentDataItem item = (CommentDataItem) this.getItem(position);
			CommentItemView tmpView = (CommentItemView) convertView;
			tmpView.SetData(item);
			// Only the first row hides its split line.
			if(position == 0) {
				tmpView.setSplitLineVisible(false);
			}
			tmpView.setOwnerHelper(actionListener);
		}
		return convertView;
	}
	
	public void setActionListener(ItemActionListener listener){
		this.actionListener = listener;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The list is replaced only when the model holds at least one item. An empty model keeps
		// the previous comments on screen and skips the view notification.
		if(model.getDataList().size() > 0){
			comments.clear();
			comments.addAll(model.getDataList());
			super.notifyDataSetChanged();
		}
	}
	
	public void loadMore(){
		model.refreshIfNeeded();
	}
	
	public void reload(){
		// Clears the model's page context before asking it to refresh.
		model.clearPageContext();
		model.refreshIfNeeded();
	}
	
	public void stopLoading(){
		model.loadNextPage();
	}
	
	public void setLoadListener(CommentLoadCallback listener){
		this.listener = listener;
	}

	/**
	 * Only forwards the result and ignores the model argument. The comments shown are not updated
	 * until notifyDataSetChanged runs.
	 */
	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode,
			boolean finalPage, boolean isReget) {
		if(listener != null) {
			listener.onPageLoaded(errCode, finalPage, isReget);
		}
	}
	
	/**
	 * Finds the index of the first comment whose commentId equals id, or returns 0 when none
	 * matches. For example, ids [a, b, c] and id c give 2, while id x gives 0, the same as a match
	 * on the first row.
	 */
	public int findPositionByCommentId(String id) {
		int result = 0;
		for(int i = 0; i < comments.size(); ++i) {
			if(comments.get(i).getCommentItem().commentId.equals(id)) {
				result = i;
				break;
			}
		}
		
		return result;
	}
}
