/*
 * Shows a pull-to-refresh gift list built by PlainListAdapter for a data key taken from the intent
 * extras or from an action URL aimed at this activity. onCreate wires the adapter to this activity
 * before initListView starts the first load. onResume and onLoadStart both ask the adapter to
 * refresh, and onLoadStop asks for the next page. Every result passes through
 * onPlaybackStateChanged, which toggles between the tip view and the list, and clicked actions are
 * handed to ActionManager.
 */
package com.tencent.qqlive.ona.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.game.adapter.PlainListAdapter;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.HashMap;

public class GameGiftListActivity extends CommonActivity implements ActionClickListener, PlaybackListener, LoadingStateListener {
    private String title = "";
    private String dataKey;
    CommonTipsView tipView = null;
    PullToRefreshSimpleListView listView = null;
    PlainListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ona_activity_gamehome);
        // Closes the screen when no data key can be found; the adapter is never created in that
        // case.
        if (!parseIntent(getIntent())) {
            finish();
            return;
        }
        adapter = new PlainListAdapter(this.getBaseContext(), dataKey);
        adapter.setLoadCallback(this);
        adapter.setActionListener(this);
        initTitleBar();
        initTipView();
        initListView();
    }

    @Override
    protected void onResume() {
        // Refreshes every time the screen returns to the front. The first resume follows onCreate,
        // so it requests a refresh on top of the startLoad already issued by initListView. adapter
        // is null only after an early finish.
        if (adapter != null) {
            adapter.refresh();
        }
        super.onResume();
    }

    /**
     * Succeeds only with a non-empty data key, taken from the extras first, or else from an
     * actionUrl whose target is this activity and whose parameters hold a non-empty dataKey.
     */
    private boolean parseIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        dataKey = intent.getStringExtra("dataKey");
        if (!TextUtils.isEmpty(dataKey)) {
            title = intent.getStringExtra("title");
            return true;
        }
        // An empty extra is turned into null, so the URL path starts from no key.
        dataKey = null;
        String url = getIntent().getStringExtra("actionUrl");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!"GameGiftListActivity".equals(ActionManager.getActionTarget(url))) {
            return false;
        }
        HashMap<String, String> params = ActionManager.getUrlParams(url);
        if (params == null) {
            return false;
        }
        dataKey = params.get("dataKey");
        if (TextUtils.isEmpty(dataKey)) {
            return false;
        }
        title = params.get("title");
        return true;
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        // With no title from the intent, the title bar shows the day-by-day gift pack text.
        titleBar.setTitleTruncated(TextUtils.isEmpty(title) ? getString(R.string.game_pack_day_by_day) : title);
        titleBar.setListener(new GameGiftTitleListener(this));
    }

    private void initTipView() {
        tipView = (CommonTipsView) findViewById(R.id.tip_view);
        tipView.setOnClickListener(new GameGiftClickListener(this));
    }

    private void initListView() {
        listView = (PullToRefreshSimpleListView) findViewById(R.id.refresh_listview);
        listView.setOnRefreshListener(this);
        listView.setVisibility(View.GONE);
        listView.setListAdapter(adapter);
        // Starts the first load; the list is revealed only by a successful, non-empty first page.
        adapter.startLoad();
    }

    @Override
    public void onActionClick(Action action, View view, Object params) {
        ActionManager.doAction(action, this);
    }

    @Override
    public void onLoadStart() {
        // Each onLoadStart from the list asks the adapter to refresh.
        adapter.refresh();
    }

    @Override
    public void onLoadStop() {
        adapter.loadNextPage();
    }

    @Override
    public void onPlaybackStateChanged(int err, boolean isFirstPage, boolean hasNextPage, boolean isEmpty) {
        // Ends the pull-down indicator only for the first page, and completes the footer for every
        // page. On success, an empty result shows a message, while a non-empty first page hides
        // the loading tip and shows the list. Errors replace the content only while the tip view
        // is visible, choosing the network or parse wording through ErrorCodeRange.
        if (isFirstPage) {
            listView.stopRefresh(hasNextPage, err);
        }
        listView.onFooterRefreshComplete(hasNextPage, err);
        if (err == 0) {
            if (isEmpty) {
                tipView.setMessage(getString(R.string.error_info_json_parse_no_pre));
            } else if (isFirstPage) {
                tipView.setLoading(false);
                listView.setVisibility(View.VISIBLE);
            }
        } else if (tipView.isShown()) {
            listView.setVisibility(View.GONE);
            if (ErrorCodeRange.isInRange(err)) {
                tipView.setMessage(getString(R.string.error_info_network_no, err));
            } else {
                tipView.setMessage(getString(R.string.error_info_json_parse, err));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // adapter is null if onCreate finished early, so it is checked before clearing items.
        if (adapter != null) {
            adapter.clearItems();
        }
        super.onDestroy();
    }
}
