/*
 * Shows the contribution ranking in a PullToRefreshSimpleListView fed by a ContributionAdapter,
 * with a CommonTipsView for loading, empty and error states. The list starts hidden, and
 * onCreateView requests data with setDataKey only if LoginManager reports a logged-in user; every
 * later load goes through requestMore. Becoming visible, resuming, the list's onLoadStart and a
 * tap on an error tip all trigger requestMore, and all but onLoadStart first check login. Results
 * come back through onPlaybackStateChanged, which settles refresh states and chooses between the
 * list, an empty notice naming the unit, and an error message.
 */
package com.tencent.qqlive.ona.rank;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

/**
 * 贡献榜，登录后才加载数据。
 */
public class ContributionFragment extends RankBaseFragment implements ActionClickListener, PlaybackListener, LoadingStateListener {

    /**
     * Package-visible so ContributionTipClickListener can hide it on retry.
     */
    PullToRefreshSimpleListView contributionListView = null;
    /**
     * Null until onCreateView; the lifecycle callbacks check it for that reason.
     */
    ContributionAdapter contributionAdapter = null;
    /**
     * Set in onCreate, so it is ready by the time onCreateView checks login.
     */
    LoginManager loginManager;

    /* Begin life cycle */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginManager = LoginManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mMainView = inflater.inflate(R.layout.fragment_week_follow_tv, container, false);

        tipsView = (CommonTipsView) mMainView.findViewById(R.id.tip_view);
        // A tap retries only while the tips view shows an error and the user is logged in.
        tipsView.setOnClickListener(new ContributionTipClickListener(this));

        contributionListView = (PullToRefreshSimpleListView) mMainView.findViewById(R.id.channel_listview);

        if (descView != null) {
            contributionListView.addListHeaderView(descView);
        }

        // Pulling is off, but the fragment stays registered as the list's LoadingStateListener.
        contributionListView.setPullEnabled(false);
        contributionListView.setOnRefreshListener(this);

        // Stays hidden until a successful non-empty first page arrives.
        contributionListView.setVisibility(View.GONE);

        contributionAdapter = new ContributionAdapter(getActivity());
        contributionAdapter.setActionListener(this);
        contributionAdapter.setDataListener(this);
        contributionListView.setListAdapter(contributionAdapter);

        //if loged by user already load data
        if (loginManager.isLoggedIn()) {
            // A logged-out user gets no request here, so the list stays hidden until a later
            // requestMore.
            contributionAdapter.requestData(dataKey);
        }

        return mMainView;
    }

    @Override
    public void onDestroy() {
        if (contributionAdapter != null) {
            // The model listener is removed before super.onDestroy().
            contributionAdapter.unregister();
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isAdded()) {
            //if loged by user already load data
            if (contributionAdapter != null && loginManager != null && tipsView != null && loginManager.isLoggedIn() && tipsView.getState() != 1) {
                contributionAdapter.requestMore(dataKey);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && isAdded()) {
            //if loged by user already load data
            if (contributionAdapter != null && loginManager.isLoggedIn() && tipsView.getState() != 1) {
                contributionAdapter.requestMore(dataKey);
            }
        }
    }
    /* end life cycle */

    /*
     * LoadingStateListener start
     */
    @Override
    public void onLoadStart() {
        if (contributionAdapter != null) {
            // Unlike the other requestMore callers, this one has no login check.
            contributionAdapter.requestMore(dataKey);
        }
    }

    @Override
    public void onLoadStop() {
        if (contributionAdapter != null) {
            contributionAdapter.stopLoad();
        }
    }

    /*
     * LoadingStateListener end
     */

    /*
     * PlaybackListener start
     */
    @Override
    public void onPlaybackStateChanged(int errCode, boolean isFirstPage, boolean hasNextPage, boolean isEmpty) {
        // Only the first page ends the top refresh state; the footer is settled on every result.
        if (isFirstPage) {
            contributionListView.stopRefresh(hasNextPage, errCode);
        }
        contributionListView.onFooterRefreshComplete(hasNextPage, errCode);

        if (errCode == 0) {
            if (isEmpty) {
                contributionListView.setVisibility(View.GONE);
                // The empty notice names the unit, falling back to a fixed word when unit is
                // empty.
                tipsView.showNoDataWithIcon(QQLiveApplication.getAppContext().getString(R.string.error_info_contrribution_none, TextUtils.isEmpty(unit)?"人气":unit),
                        R.drawable.empty_none);
                contributionListView.setInterceptEnabled(false);
            } else if (isFirstPage) {
                tipsView.setLoading(false);
                contributionListView.setInterceptEnabled(true);
                contributionListView.setVisibility(View.VISIBLE);
            }
        } else if (tipsView.getVisibility() == View.VISIBLE) {
            if (contributionAdapter != null && contributionAdapter.getCount() > 0) {
                tipsView.setLoading(false);
            } else {
                // ErrorCodeRange picks between the network and the parse message, and errCode is
                // formatted into either.
                if (ErrorCodeRange.isInRange(errCode)) {
                    tipsView.setMessage(QQLiveApplication.getAppContext().getString(R.string.error_info_network_no, errCode));
                } else {
                    tipsView.setMessage(QQLiveApplication.getAppContext().getString(R.string.error_info_json_parse, errCode));
                }
            }
        }

    }
    /*
     * PlaybackListener end
     */

    @Override
    public void onActionClick(Action action, View view, Object obj) {
        // Actions are dropped once the fragment is detached, since getActivity would then give
        // nothing to run them in.
        if (isAdded() && getActivity() != null) {
            ActionManager.doAction(action, getActivity());
        }
    }

}
