/*
 * Shows a pull-to-refresh list of live bill entries backed by LiveBillAdapter, with a tips view
 * for the loading, empty and error states. onCreateView wires up the adapter and starts the first
 * refresh, but only when dataKey is set. Later refreshes come from the page becoming visible, from
 * due ticks and from the retry listener. Pulling up to the footer calls loadMore through
 * onLoadStop, and the adapter reports each finished load back through onPlaybackStateChanged. The
 * adapter's model is detached in onDestroy.
 */
package com.tencent.qqlive.ona.live.comments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.live.LiveColorScheme;
import com.tencent.qqlive.ona.live.adapter.LiveBillAdapter;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

public class BillFragment extends LiveBaseFragment implements PlaybackListener, LoadingStateListener {
    LiveBillAdapter billAdapter;
    private View dateIndicator;
    private int pageIndex = 0;
    private PullToRefreshSimpleListView refreshListView;
    private int selectedIndex = -1;
    protected CommonTipsView tipView;
    private TextView weekTextView;
    private TextView ymdTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ona_layout_fragement_live_bill, container, false);
        this.tipView = (CommonTipsView) rootView.findViewById(R.id.tip_view);
        // The retry listener acts only while the tips view is in its error state.
        this.tipView.setOnClickListener(new BillRetryClickListener(this));
        String bgColor = LiveColorScheme.getColor(0);
        // The scheme colour is applied only when one is supplied, and all tip text then becomes
        // translucent white (alpha 70 of 255). Color.parseColor throws on a string it cannot
        // parse.
        if (!TextUtils.isEmpty(bgColor)) {
            this.tipView.setBackgroundColor(Color.parseColor(bgColor));
            this.tipView.setAllTextColors(Color.argb(70, 255, 255, 255));
        }
        // Without a dataKey, no list, adapter or date views are set up, so refreshListView and
        // billAdapter stay null. The null checks in setUserVisibleHint, onTick and onDestroy rely
        // on this.
        if (TextUtils.isEmpty(this.dataKey)) {
            this.tipView.showNoDataWithIcon(getLocalizedString(R.string.live_params_error), R.drawable.error_info_144);
        } else {
            this.refreshListView = (PullToRefreshSimpleListView) rootView.findViewById(R.id.refresh_listview);
            this.dateIndicator = rootView.findViewById(R.id.date_indicator);
            this.weekTextView = (TextView) this.dateIndicator.findViewById(R.id.date_week);
            this.ymdTextView = (TextView) this.dateIndicator.findViewById(R.id.date_ymd);
            this.billAdapter = new LiveBillAdapter(getActivity(), this.pid, this.dataKey);
            this.refreshListView.setListAdapter(this.billAdapter);
            // Registering this fragment as the load listener routes each finished load to
            // onPlaybackStateChanged. The refresh after it starts the first load.
            this.billAdapter.setLoadListener((PlaybackListener) this);
            this.refreshListView.setOnRefreshListener(this);
            this.billAdapter.refresh();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the page becomes visible with a list in place, a module event is reported and
        // the bills reload.
        if (isVisibleToUser && this.refreshListView != null && this.billAdapter != null) {
            MTAReport.reportUserEvent("video_jce_live_module", "moduleType", String.valueOf(this.uiType), "pid", this.pid);
            this.billAdapter.refresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        if (this.billAdapter != null) {
            this.billAdapter.detachModel();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadStop() {
        // When the list's footer loading ends, the next page is requested.
        this.billAdapter.loadMore();
    }

    @Override
    public void onPlaybackStateChanged(int errCode, boolean isFirstPage, boolean isHaveNext, boolean isEmpty) {
        // The footer is completed first, with hasNext and the error code, whatever branch follows.
        this.refreshListView.onFooterRefreshComplete(isHaveNext, errCode);
        if (errCode == 0) {
            if (isEmpty) {
                this.refreshListView.setVisibility(View.GONE);
                this.tipView.showNoDataWithIcon(getActivity().getString(R.string.live_empty_tips, new Object[]{this.title}), R.drawable.error_message);
            } else {
                this.refreshListView.setVisibility(View.VISIBLE);
                this.tipView.setLoading(false);
            }
        } else if (this.tipView.isShown()) {
            this.refreshListView.setVisibility(View.GONE);
            // Codes inside ErrorCodeRange get the network message; any other code gets the generic
            // live error text. Both messages include the code.
            if (ErrorCodeRange.isInRange(errCode)) {
                this.tipView.showErrorWithIcon(getLocalizedFormat(R.string.error_info_network_no, Integer.valueOf(errCode)), R.drawable.selector_comm_tips144);
            } else {
                this.tipView.showErrorWithIcon(getActivity().getString(R.string.live_erro_tips, new Object[]{Integer.valueOf(errCode)}), R.drawable.selector_comm_tips144);
            }
        }
    }

    @Override
    public boolean onTick() {
        // Reloads only when the base tick reports it is due, the page is visible and the list
        // exists. It always returns false.
        if (super.onTick() && getUserVisibleHint() && this.refreshListView != null && this.billAdapter != null) {
            this.billAdapter.refresh();
        }
        return false;
    }
}
