package com.tencent.qqlive.ona.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqlive.ona.live.LiveModelCache;
import com.tencent.qqlive.ona.live.model.LiveShowBillModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.ShowBillItem;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.tvoem.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The show bill of a live room: one row per show with its start and end time; the show on air
 * now, by the server clock, is drawn activated (the list resets a row's selected state itself).
 */
public class LiveBillAdapter extends BaseAdapter implements LoadFinishListener {

	private Context context;
	private LiveShowBillModel billModel;
	private ArrayList<ShowBillItem> items = new ArrayList<ShowBillItem>();
	private PlaybackListener loadListener;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

	public LiveBillAdapter(Context context, String pid, String dataKey) {
		this.context = context;
		billModel = LiveModelCache.getShowBillModel(pid, dataKey);
		if (billModel != null) {
			billModel.addListener(this);
		}
	}

	public void setLoadListener(PlaybackListener listener) {
		loadListener = listener;
	}

	public void refresh() {
		if (billModel != null) {
			billModel.refreshIfNeeded();
		}
	}

	public void loadMore() {
		if (billModel != null) {
			billModel.loadNextPage();
		}
	}

	public void detachModel() {
		if (billModel != null) {
			billModel.removeListener(this);
		}
	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isFirstPage, boolean hasNextPage) {
		if (errCode == 0) {
			items.clear();
			items.addAll(billModel.getDataList());
			notifyDataSetChanged();
		}
		if (loadListener != null) {
			loadListener.onPlaybackStateChanged(errCode, isFirstPage, hasNextPage, items.isEmpty());
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.ona_layout_live_bill_item, parent, false);
		}
		ShowBillItem item = items.get(position);
		// Bill times are server seconds.
		((TextView) view.findViewById(R.id.bill_time)).setText(timeFormat.format(new Date(item.startTime * 1000))
				+ "-" + timeFormat.format(new Date(item.endTime * 1000)));
		((TextView) view.findViewById(R.id.title)).setText(item.title);
		long now = System.currentTimeMillis() / 1000 + billModel.getServerOffset();
		view.setActivated(item.startTime <= now && now < item.endTime);
		return view;
	}
}
