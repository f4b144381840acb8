/*
 * Shows the discovery list. onCreateView inflates the layout, wires the tip view, the search
 * button and a pull-to-refresh list to a DiscoveryTabAdapter, and posts a first refresh. The
 * adapter reports back through onLoadState, which switches between the tip view and the list. Each
 * time the page becomes visible with an adapter in place, a reload is posted 300 ms later. The
 * fragment's handler runs on the main looper, so posted work touches views on the UI thread.
 */
package com.tencent.qqlive.ona.channel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.qqlive.ona.discovery.DiscoveryTabAdapter;
import com.tencent.qqlive.ona.discovery.LoadStateListener;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

public class DiscoveryFragment  extends BaseFragment implements LoadStateListener{

	private PullToRefreshSimpleListView listView = null;
	CommonTipsView tipView;
	DiscoveryTabAdapter adapter;
	private Handler handler = new Handler(Looper.getMainLooper());
	private View rootView;
	
	@Override
	public void onResume() {
		// Redraws the existing rows before super.onResume(), which may call loadData; adapter is
		// null until the first onCreateView.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
		// adapter is null until onCreateView, so a visibility change before then posts nothing,
		// and the first load comes from PostLoadRunnable instead.
		if(visible && adapter != null){
			new Handler(Looper.getMainLooper()).postDelayed(new DelayedLoadRunnable(this), 300);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ona_activity_discovery, container, false);
        initViews(rootView);
        // initViews has just assigned adapter, so a refresh is posted on every view creation; it
        // runs after onCreateView returns.
        if(adapter!=null){
			handler.post(new PostLoadRunnable(this));
		}
		return rootView;
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Adapter listeners are unregistered only when getUserVisibleHint() returns true.
		if(getUserVisibleHint() && adapter!=null){
			adapter.unregisterListeners();
		}
	}

	private void initViews(View rootView) {
        initTipView(rootView);
        ((TextView) rootView.findViewById(R.id.title_id)).setText(R.string.find);
		ImageButton searchButton = (ImageButton) rootView.findViewById(R.id.btn_search);
		
        searchButton.setOnClickListener(new SearchClickListener(this));
        initListView();
		
	}

	private void initTipView(View rootView) {
		tipView = (CommonTipsView) rootView.findViewById(R.id.tip_view);
		tipView.setLoading(true);
		tipView.setOnClickListener(new DiscoveryTipClickListener(this));
	}

	private void initListView() {
		listView = (PullToRefreshSimpleListView) rootView.findViewById(R.id.pull_refresh_listview);
		// Stays hidden until onLoadState reports a successful load that has rows.
		listView.setVisibility(View.GONE);
        adapter = new DiscoveryTabAdapter(getActivity());
        adapter.setListener(this);
        listView.setListAdapter(adapter);
	}

	@Override
	public void onLoadState(int errCode, boolean isLoadFinished, boolean isChange) {
	    if (isLoadFinished) {
	    	listView.stopRefresh(isLoadFinished, errCode);
	    }
		listView.onFooterRefreshComplete(isLoadFinished, errCode);
		
        // With errCode 0 and no rows, the list is hidden and the no-data message shown; with
        // errCode 0 and rows, the loading tip is cleared and the list shown.
        if (errCode == 0) {
            adapter.notifyDataSetChanged();
            if (adapter.getCount() == 0) {
            	listView.setVisibility(View.GONE);
            	tipView.setMessage(getString(R.string.error_info_json_parse_no_pre));
            } else {
                tipView.setLoading(false);
                listView.setVisibility(View.VISIBLE);
            }
        }else {
        	AppLog.error("DiscoveryFragment", "数据加载出错:"+errCode);
            // Error text is written only while the tip view is displayed, otherwise the list
            // already on screen is left alone. ErrorCodeRange picks the network message or the
            // parse message, and both are formatted with errCode.
            if (tipView.isShown()) {
                listView.setVisibility(View.GONE);
                if (ErrorCodeRange.isInRange(errCode)) {
                    tipView.setMessage(getString(R.string.error_info_network_no,errCode));
                } else {
                    tipView.setMessage(getString(R.string.error_info_json_parse,errCode));
                }
            }
        }
	}
}
