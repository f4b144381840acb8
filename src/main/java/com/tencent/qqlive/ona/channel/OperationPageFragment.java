/*
 * Shows one operation page, identified by the mod_type and data_key fragment arguments. onCreate
 * builds a shared ActionParams that carries those two values. onCreateView creates an
 * OperationPageAdapter and starts its first refresh. The adapter reports progress through
 * onPlaybackStateChanged, which swaps between the tip view and the list and forwards the model to
 * an optional ModelItemCallback. Pull gestures arrive as onLoadStart and onLoadStop, and item
 * clicks go out through ActionManager with the shared ActionParams.
 */
package com.tencent.qqlive.ona.channel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.tencent.qqlive.ona.adapter.OperationPageAdapter;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.ActionParams;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.ModelItemCallback;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

/**
 * 运营位入口页
 *
 */
public class OperationPageFragment extends Fragment implements AbsListView.OnScrollListener, ActionClickListener, PlaybackListener, LoadingStateListener {

    CommonTipsView tipView = null;
    PullToRefreshSimpleListView listView = null;

    // params
    private String modType, dataKey;

    OperationPageAdapter adapter = null;
    // 页面跳转数据缓存
    private ActionParams pageRequest = new ActionParams();
    // 页面数据结果callback
    private ModelItemCallback pageCallback;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null, so the fragment has to be given a Bundle before
        // onCreate runs.
        modType = getArguments().getString("mod_type");
        dataKey = getArguments().getString("data_key");

        // The list is cleared rather than appended to, so keyValues holds exactly the type and
        // datakey pairs, in that order, whatever it held before.
        if (pageRequest.keyValues != null) {
            pageRequest.keyValues.clear();
        } else {
            pageRequest.keyValues = new ArrayList<AKeyValue>();
        }
        pageRequest.keyValues.add(new AKeyValue("type", modType));
        pageRequest.keyValues.add(new AKeyValue("datakey", dataKey));
    }

    /**
     * Optional; while it is null, onPlaybackStateChanged skips the forwarding step.
     */
    public void setPageCallback(ModelItemCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_operation_nav_page, container, false);
        // A new adapter is made on every view creation. Its listeners are set before initListView
        // calls refresh(), and the tip view is set up first because the load callbacks write to
        // it.
        adapter = new OperationPageAdapter(getActivity(), modType, dataKey);
        adapter.setLoadListener(this);
        adapter.setActionListener(this);

        initTipView(rootView);
        initListView(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The enter event is reported only when getUserVisibleHint() returns true.
        if (getUserVisibleHint()) {
            MTAReport.reportUserEvent("OperationPageFragment_pager_enter", "type", modType, "datakey", dataKey);
        }
    }

    private void initTipView(View rootView) {
        tipView = (CommonTipsView)rootView.findViewById(R.id.tip_view);
        tipView.setOnClickListener(new OperationTipClickListener(this));
    }

    private void initListView(View rootView) {
        listView = (PullToRefreshSimpleListView) rootView.findViewById(R.id.refresh_listview);
        listView.setOnRefreshListener(this);

        // Kept hidden until a successful, finished load that has data.
        listView.setVisibility(View.GONE);
        listView.setListAdapter(adapter);
        adapter.refresh();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onLoadStart() {
        adapter.loadMore();
    }

    @Override
    public void onLoadStop() {
        adapter.release();
    }

    @Override
    public void onActionClick(Action action, View view, Object obj) {
        // Every click overwrites the action in the one shared pageRequest, so the request sent
        // carries the type and datakey pairs plus the latest action; view and obj are unused.
        pageRequest.action = action;
        ActionManager.doAction(pageRequest, getActivity());
    }

    @Override
    public void onPlaybackStateChanged(int errCode, boolean isLoadFinished, boolean hasNextPage, boolean isEmpty) {
        // The footer is completed on every callback, but the header refresh is stopped only once
        // the load is finished.
        if (isLoadFinished) {
            listView.stopRefresh(hasNextPage, errCode);
        }
        listView.onFooterRefreshComplete(hasNextPage, errCode);

        // Skipped when no callback is set or when no view has been created yet.
        if (pageCallback != null && adapter != null) {
            pageCallback.onModelChanged(errCode, isLoadFinished, adapter.dataModel);
        }

        // With errCode 0: empty data shows the no-data tip with an icon; non-empty and finished
        // data shows the list; non-empty but unfinished data changes nothing beyond the refresh
        // indicators.
        if (errCode == 0) {
            if (isEmpty) {
                listView.setVisibility(View.GONE);
                tipView.showNoDataWithIcon(QQLiveApplication.getAppContext().getString(R.string.operation_page_empty), R.drawable.empty_none);
            } else if (isLoadFinished) {
                tipView.setLoading(false);
                listView.setVisibility(View.VISIBLE);
                listView.moveContent();
            }
        } else if (tipView.isShown()) {
            listView.setVisibility(View.GONE);
            if (ErrorCodeRange.isInRange(errCode)) {
                tipView.setMessage(QQLiveApplication.getAppContext().getString(R.string.error_info_network_no, errCode));
            } else {
                tipView.setMessage(QQLiveApplication.getAppContext().getString(R.string.error_info_json_parse, errCode));
            }
        }
    }

}
