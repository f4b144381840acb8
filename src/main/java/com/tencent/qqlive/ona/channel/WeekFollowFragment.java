/*
 * Shows a weekly follow list backed by a FollowTvModel built from the data_key and filterValue
 * fragment arguments. onCreateView builds the handler, the tip view and the list, binds the
 * adapter to the items list and starts the first page. onLoadFinish then copies the loader's data
 * into items and switches between the tip and the list. items is shared with
 * WatchRecordLoadThread, which edits the same objects, and both sides take this fragment's lock
 * while they work on it.
 */
package com.tencent.qqlive.ona.channel;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.adapter.FollowListAdapter;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.FollowTvItem;
import com.tencent.qqlive.ona.model.FollowTvModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class WeekFollowFragment extends Fragment implements ActionClickListener, LoadFinishListener, LoadingStateListener{
    CommonTipsView tipView = null;
    PullToRefreshSimpleListView listView = null;
    private String filterValue = null;
    private String dataKey = null;
    /**
     * Created once along with the adapter and only changed in place, so the adapter, the load
     * callback and WatchRecordLoadThread all see the same list.
     */
    List<FollowTvItem> items;
    FollowListAdapter adapter = null;
	/**
	 * Created in onCreateView on the thread that runs it, and used by WatchRecordLoadThread to
	 * post adapter refreshes back to that thread; null before the first onCreateView.
	 */
	Handler handler;
	private FollowTvModel dataLoader = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterValue  = getArguments().getString("filterValue");
        dataKey = getArguments().getString("data_key");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	handler = new Handler();
        View rootView = inflater.inflate(R.layout.fragment_week_follow_tv, container, false);
        initTipView(rootView);
        listView = (PullToRefreshSimpleListView) rootView.findViewById(R.id.channel_listview);
        listView.setOnRefreshListener(this);
        initAdapter();
        initDataLoader();
        loadFirstPage();
        return rootView;
    }
    
    private void initDataLoader() {
        // The model and its listener registration are made once per fragment instance, so
        // recreating the view does not add this listener twice.
        if (dataLoader == null) {
            dataLoader = new FollowTvModel(dataKey, filterValue);
            dataLoader.addListener(this);
        }
    }
    
    /**
     * Package-private so that WeekFollowTipClickListener can retry through it; the results arrive
     * in onLoadFinish.
     */
    final void loadFirstPage() {
    	tipView.setLoading(true);
    	dataLoader.reload();
    }
    
    private void initAdapter() {
        // Without an attached activity no adapter or items list is made; an existing adapter is
        // simply rebound to the new list view.
        if (adapter == null && getActivity()!=null) {
            adapter = new FollowListAdapter(getActivity());
            adapter.setActionListener(this);
            items = new ArrayList<FollowTvItem>();
            adapter.setItems(items);
        }
        if (adapter != null) {
            listView.setListAdapter(adapter);
        }
    }

    private void initTipView(View rootView) {
        tipView = (CommonTipsView)rootView.findViewById(R.id.tip_view);
        tipView.setOnClickListener(new WeekFollowTipClickListener(this));
    }

	@Override
	public void onActionClick(Action action, View view, Object parentView) {
		ActionManager.doAction(action,getActivity());
	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode,
			boolean isLoadFinished, boolean hasNextPage) {
        if (isLoadFinished) {
            listView.stopRefresh(hasNextPage,errCode);
        }
		listView.onFooterRefreshComplete(hasNextPage,errCode);
		// On error the items are left untouched, and the tip view gets the network or parse
		// message only while it is showing.
		if (errCode!= 0){
			if (tipView.isShown()) {
			listView.setVisibility(View.GONE);
			if (ErrorCodeRange.isInRange(errCode)) {
				tipView.setMessage(QQLiveApplication.getAppContext().getString(R.string.error_info_network_no, errCode));
			} else {
				tipView.setMessage(QQLiveApplication.getAppContext().getString(R.string.error_info_json_parse, errCode));
			}
			}
			return;
		}
		final List<FollowTvItem> newDatas = dataLoader.getDataList();
		// An empty result does not clear items: with 5 items from an earlier load and 0 new ones,
		// the 5 stay and may still be shown.
		if (!CollectionUtils.isEmpty(newDatas)){
			// Uses the same monitor as WatchRecordLoadThread's synchronized(fragment), so the list
			// is not refilled while the thread is editing its items.
			synchronized (this) {
				items.clear();
				items.addAll(dataLoader.getDataList());
			}
	        adapter.notifyDataSetChanged();
		}
		// The no-data message is shown only when no items exist at all, old or new.
		if (CollectionUtils.isEmpty(items)) {
			tipView.setMessage(QQLiveApplication.getAppContext().getString(R.string.error_info_json_parse_no_pre));
			return;
		}
        // A load that has data but is not finished leaves the tip and the list visibility
        // unchanged.
        if (isLoadFinished) {
            tipView.setLoading(false);
            listView.setVisibility(View.VISIBLE);
        }
	}

	@Override
	public void onLoadStart() {
		dataLoader.refreshIfNeeded();
	}

	@Override
	public void onLoadStop() {
		dataLoader.loadNextPage();
	}
	 
	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
		// Each true call starts a new thread, and the shared lock makes the threads apply their
		// updates one after another.
		if(visible)
		loadWatchRecords();
	}

	private void loadWatchRecords() {
		new WatchRecordLoadThread(this).start();
	}

}
