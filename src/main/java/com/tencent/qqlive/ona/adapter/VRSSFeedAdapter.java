/*
 * List adapter showing feed entries, one ONAVRSSFeedView per row. setFeeds copies the given
 * entries into the adapter's own list, replacing its old contents, then notifies the list. getView
 * reuses a recycled row or builds a new view, and binds the action listener, flag 1 and the entry
 * on every call.
 */
package com.tencent.qqlive.ona.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.VPlusSubscribeModel;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONAVRSSFeedView;
import com.tencent.qqlive.ona.protocol.jce.ONAVRSSFeed;

import java.util.ArrayList;

public class VRSSFeedAdapter extends BaseAdapter{
	private VPlusSubscribeModel subscribeModel;
	private Context context;
	private ArrayList<ONAVRSSFeed> feeds = new ArrayList<ONAVRSSFeed>();
	private ActionClickListener actionListener = null;

	public VRSSFeedAdapter(Context context, Handler handler) {
		this.context = context;
		subscribeModel  = VPlusSubscribeModel.getInstance();
	}
	public void setActionListener(ActionClickListener actionListener){
		this.actionListener=actionListener;
	}
	
	/**
	 * The caller's list is copied in rather than kept, so later changes to it do not reach the
	 * adapter.
	 */
	public void setFeeds(ArrayList<ONAVRSSFeed> feeds) {
		if(!CollectionUtils.isEmpty(this.feeds))
			this.feeds.clear();
		
		this.feeds.addAll(feeds);
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return feeds==null? 0 : feeds.size();
	}

	@Override
	public Object getItem(int position) {
		return feeds == null ? null : feeds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (long)position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ONAVRSSFeed feed = feeds.get(position);
		View contentView = convertView;
		if (contentView == null) {
			try{
				// A construction error is printed and leaves contentView null, so the binding step
				// below is skipped.
				contentView = new ONAVRSSFeedView(context);
			} catch(Exception exp){
			    exp.printStackTrace();
			}
		}
		
		// Binding runs for reused views too, so a recycled row always shows the entry at its new
		// position.
		if (contentView != null) {
			((IONAView)contentView).setOnActionListener(actionListener);
			((ONAVRSSFeedView)contentView).setFlag(1);
			((IONAView)contentView).SetData(feed);
		}
		
		return contentView;
	}

}
