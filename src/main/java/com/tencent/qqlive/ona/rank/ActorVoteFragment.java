/*
 * Shows the actor vote ranking in a PullToRefreshSimpleListView backed by an ActorVoteAdapter,
 * with a CommonTipsView for loading, empty and error states. onCreateView builds the adapter,
 * passes it the inherited desc, unit and shareItem as its vote parameters, and starts the first
 * request with dataKey. The adapter reports each load through onPlaybackStateChanged, which
 * settles the list's refresh and footer states and picks between list and tips. Becoming visible,
 * resuming and the list's onLoadStart all call the adapter's loadNextPage, and onDestroy detaches
 * the adapter from its model.
 */
package com.tencent.qqlive.ona.rank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

public class ActorVoteFragment extends RankBaseFragment implements ActionClickListener, PlaybackListener, LoadingStateListener {

    /**
     * Package-visible so ActorVoteTipClickListener can retry through it; null until onCreateView
     * runs, which is why the callbacks below check it.
     */
    ActorVoteAdapter actorVoteAdapter = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mMainView = inflater.inflate(R.layout.fragment_week_follow_tv, container, false);

        tipsView = (CommonTipsView) mMainView.findViewById(R.id.tip_view);
        // A tap retries only while the tips view shows an error.
        tipsView.setOnClickListener(new ActorVoteTipClickListener(this));

        listView = (PullToRefreshSimpleListView) mMainView.findViewById(R.id.channel_listview);
        // Pulling is off, yet the fragment stays registered below as the list's
        // LoadingStateListener for onLoadStart and onLoadStop.
        listView.setPullEnabled(false);
        listView.setOnRefreshListener((LoadingStateListener) this);
        // descView is optional; when present it sits above the rows as the list header.
        if (descView != null) {
            listView.addListHeaderView(descView);
        }

        actorVoteAdapter = new ActorVoteAdapter(getActivity());
        actorVoteAdapter.setVoteParams(desc, unit, shareItem);
        actorVoteAdapter.setDataListener(this);
        actorVoteAdapter.setActionListener(this);

        listView.setListAdapter(actorVoteAdapter);

        // Comes after the adapter and listeners are attached, so the first result has a list and a
        // listener to update.
        actorVoteAdapter.requestData(dataKey);

        return mMainView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // setUserVisibleHint can run before onCreateView, so the adapter and tips view may still
        // be null here.
        if (isVisibleToUser && isAdded()) {
            if (actorVoteAdapter != null && tipsView != null && tipsView.getState() != 1) {
                actorVoteAdapter.loadNextPage();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && isAdded()) {
            // tipsView is not null-checked because it is assigned in the same onCreateView that
            // creates the adapter.
            if (actorVoteAdapter != null && tipsView.getState() != 1) {
                actorVoteAdapter.loadNextPage();
            }
        }
    }

    @Override
    public void onLoadStart() {
        if (actorVoteAdapter != null) {
            actorVoteAdapter.loadNextPage();
        }
    }

    @Override
    public void onDestroy() {
        // Detaching first stops later load results from calling onPlaybackStateChanged on a
        // destroyed fragment.
        if (actorVoteAdapter != null) {
            actorVoteAdapter.unregister();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadStop() {
        if (actorVoteAdapter != null) {
            actorVoteAdapter.stopLoad();
        }
    }

    @Override
    public void onPlaybackStateChanged(int errCode, boolean isFirstPage, boolean hasNextPage, boolean isEmpty) {
        // Only the first page ends the top refresh state; the footer is settled on every result.
        if (isFirstPage) {
            listView.stopRefresh(hasNextPage, errCode);
        }
        listView.onFooterRefreshComplete(hasNextPage, errCode);

        // On success an empty data set hides the list and shows error text, a non-empty first page
        // ends loading and shows the list, and later non-empty pages change nothing here.
        if (errCode == 0) {
            if (isEmpty) {
                listView.setVisibility(View.GONE);
                tipsView.showErrorText(R.string.error_info_json_parse_no_pre);
                listView.setInterceptEnabled(false);
            } else if (isFirstPage) {
                tipsView.setLoading(false);
                listView.setInterceptEnabled(true);
                listView.setVisibility(View.VISIBLE);
            }
        } else if (tipsView.getVisibility() == View.VISIBLE) {
            if (actorVoteAdapter != null && actorVoteAdapter.getCount() > 0) {
                tipsView.setLoading(false);
            } else {
                // ErrorCodeRange picks the message template, and errCode is formatted into either
                // one.
                if (ErrorCodeRange.isInRange(errCode)) {
                    tipsView.setMessage(getString(R.string.error_info_network_no, new Object[]{Integer.valueOf(errCode)}));
                } else {
                    tipsView.setMessage(getString(R.string.error_info_json_parse, new Object[]{Integer.valueOf(errCode)}));
                }
            }
        }

    }

    @Override
    public void onActionClick(Action action, View view, Object obj) {
        // Actions are dropped once the fragment is detached, as getActivity would then give no
        // activity to run them in.
        if (isAdded() && getActivity() != null) {
            ActionManager.doAction(action, getActivity());
        }
    }

}
