/*
 * Shows a paged, pull-to-refresh list of game items chosen by a data key. The key comes either
 * from the intent extras or from the parameters of an action URL aimed at this activity. onCreate
 * parses the intent, then builds the adapter and registers this activity as its load callback and
 * action listener before the views are set up, because initListView starts the first load. Each
 * result arrives in onPlaybackStateChanged, which settles the refresh and footer indicators and
 * swaps the tip view for the list. onLoadStop asks for the next page, and clicked actions are
 * passed to ActionManager.
 */
package com.tencent.qqlive.ona.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.game.adapter.GameAdapter;
import com.tencent.qqlive.ona.logreport.MTAReport;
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

public class GameDetailActivity extends CommonActivity implements ActionClickListener, PlaybackListener, LoadingStateListener {
    private String title = "";
    private String dataKey;
    CommonTipsView tipView = null;
    PullToRefreshSimpleListView listView = null;
    GameAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ona_activity_gamehome);
        // Without a usable data key there is nothing to load, so the activity closes before any
        // adapter or view is set up; adapter then stays null, which onDestroy checks.
        if (!parseIntent(getIntent())) {
            finish();
            return;
        }
        adapter = new GameAdapter(this.getBaseContext(), dataKey);
        adapter.setLoadCallback(this);
        adapter.setActionListener(this);
        initTitleBar();
        initTipView();
        initListView();
        MTAReport.reportUserEvent("game_detail_open");
    }

    /**
     * Returns true only when a non-empty data key was found, and a key in the extras wins.
     * Otherwise the actionUrl extra must name this activity as its target and carry a non-empty
     * dataKey parameter. For example, a URL targeting this activity with parameters dataKey abc
     * and title X yields key abc and title X.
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
        // Replaces a possibly empty extra with null, so a failed parse leaves no key behind.
        dataKey = null;
        // Reads getIntent() rather than the parameter; when called from onCreate the two are the
        // same intent.
        String url = getIntent().getStringExtra("actionUrl");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!"GameDetailActivity".equals(ActionManager.getActionTarget(url))) {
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
        // Falls back to a generic detail title when neither source supplied one.
        titleBar.setTitleTruncated(TextUtils.isEmpty(title) ? getString(R.string.text_detail) : title);
        titleBar.setListener(new GameDetailTitleListener(this));
    }

    private void initTipView() {
        tipView = (CommonTipsView) findViewById(R.id.tip_view);
        tipView.setLoading(true);
        tipView.setOnClickListener(new GameDetailClickListener(this));
    }

    private void initListView() {
        listView = (PullToRefreshSimpleListView) findViewById(R.id.refresh_listview);
        listView.applyHeaderMode(18);
        listView.setOnRefreshListener(this);
        listView.setVisibility(View.GONE);
        listView.setListAdapter(adapter);
        // Starts the first load; the list stays hidden until onPlaybackStateChanged reports a
        // non-empty first page.
        adapter.startLoad();
    }

    @Override
    public void onActionClick(Action action, View view, Object params) {
        ActionManager.doAction(action, this);
    }

    @Override
    protected void onDestroy() {
        // adapter is null when onCreate returned early.
        if (adapter != null) {
            adapter.clearItems();
        }
        super.onDestroy();
    }

    @Override
    public void onPlaybackStateChanged(int err, boolean isFirstPage, boolean hasNextPage, boolean isEmpty) {
        // Only a first-page result ends the pull-down refresh indicator, while the footer
        // indicator is completed for every page. On success, an empty result puts a message in the
        // tip view, and a non-empty first page hides the loading tip and shows the list. On
        // failure the message changes only while the tip view is still visible, so an error on a
        // later page leaves an already shown list alone. ErrorCodeRange decides between the
        // network wording and the parse wording, and both include the code.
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
    public void onLoadStart() {

    }

    @Override
    public void onLoadStop() {
        // Each onLoadStop from the list asks the adapter for its following page.
        adapter.loadNextPage();
    }

}
