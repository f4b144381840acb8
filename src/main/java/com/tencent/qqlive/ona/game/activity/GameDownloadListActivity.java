/*
 * Shows a paged, pull-to-refresh list built by GameDownloadAdapter for a data key taken from the
 * intent extras or from an action URL aimed at this activity. onCreate must register this activity
 * as the adapter's load callback and action listener before initListView, because that method
 * starts the first load. Results flow into onPlaybackStateChanged, which settles the refresh and
 * footer indicators and swaps the tip view for the list. onLoadStart reloads from the first page,
 * onLoadStop fetches the next one, and clicked actions go to ActionManager.
 */
package com.tencent.qqlive.ona.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.game.adapter.GameDownloadAdapter;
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

public class GameDownloadListActivity extends CommonActivity implements ActionClickListener, PlaybackListener, LoadingStateListener {
    private String title = "";
    private String dataKey;
    CommonTipsView tipView = null;
    PullToRefreshSimpleListView listView = null;
    GameDownloadAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ona_activity_gamehome);
        // A failed parse finishes the activity before the adapter exists, leaving adapter null for
        // onDestroy.
        if (!parseIntent(getIntent())) {
            finish();
            return;
        }
        adapter = new GameDownloadAdapter(this.getBaseContext(), dataKey);
        adapter.setLoadCallback(this);
        adapter.setActionListener(this);
        initTitleBar();
        initTipView();
        initListView();
    }

    /**
     * Returns true only with a non-empty data key: first from the extras, otherwise from an
     * actionUrl whose target is this activity and whose parameters include a non-empty dataKey.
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
        // Drops an empty extra so that a failed parse leaves the key null.
        dataKey = null;
        String url = getIntent().getStringExtra("actionUrl");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!"GameDownloadListActivity".equals(ActionManager.getActionTarget(url))) {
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
        // The title is used as parsed, with no default text, and may be null when neither source
        // supplied one.
        titleBar.setTitleTruncated(title);
        titleBar.setListener(new GameDownloadTitleListener(this));
    }

    private void initTipView() {
        tipView = (CommonTipsView) findViewById(R.id.tip_view);
        // Only a click listener is set here; the tip's loading state is changed later by
        // onPlaybackStateChanged.
        tipView.setOnClickListener(new GameDownloadClickListener(this));
    }

    private void initListView() {
        listView = (PullToRefreshSimpleListView) findViewById(R.id.refresh_listview);
        listView.setOnRefreshListener(this);
        listView.setVisibility(View.GONE);
        listView.setListAdapter(adapter);
        // Starts the first load, and the list remains hidden until a non-empty first page arrives.
        adapter.startLoad();
    }

    @Override
    public void onActionClick(Action action, View view, Object params) {
        ActionManager.doAction(action, this);
    }

    @Override
    public void onPlaybackStateChanged(int err, boolean isFirstPage, boolean hasNextPage, boolean isEmpty) {
        // The pull-down indicator stops only for first-page results, while the footer indicator
        // completes for every page. An error replaces the content with a network or parse message
        // only while the tip view is still shown, so a failing later page keeps the list visible.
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
        // Guards the case where onCreate finished before creating the adapter.
        if (adapter != null) {
            adapter.clearItems();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadStart() {
        // Asks the adapter for the first page again when the list begins a refresh.
        adapter.refresh();
    }

    @Override
    public void onLoadStop() {
        // Each onLoadStop from the list asks the adapter for its following page.
        adapter.loadNextPage();
    }
}
