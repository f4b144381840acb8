/*
 * Shows the page of one VR subscription id. The id comes either from an "actionUrl" extra whose
 * target is this activity or from plain "rssId"/"rssName" extras. The adapter loads that id and
 * reports each result to onPlaybackStateChanged, which switches between the tips view, the
 * no-content layout and the list, sets the title and share button, and runs any pending jumpData
 * after the first successful refresh. Scrolling switches the title bar between opaque and
 * transparent. Lifecycle, app-switch, click and volume-key callbacks drive the shared
 * HotSpotPlayer instance. handleActionUrl lets a later url open a sub-page or rebind the adapter
 * to another id.
 */
package com.tencent.qqlive.ona.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlive.ona.adapter.VRSSHomeAdapter;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.AppSwitchListener;
import com.tencent.qqlive.ona.base.AppSwitchNotifier;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.player.HotSpotListener;
import com.tencent.qqlive.ona.player.HotSpotPlayer;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.ViewHoldController;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.VRSSItem;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.JsonUtils;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.HashMap;

public class VRSSHomeActivity extends CommonActivity implements AbsListView.OnScrollListener, AppSwitchListener, ActionClickListener, HotSpotListener, PlaybackListener, LoadingStateListener {
    PullToRefreshSimpleListView refreshListView;
    private ListView listView;
    VRSSHomeAdapter adapter;
    private View titleBarView;
    private ImageView moreButton;
    private View splitLine;
    private ImageView backButton4;
    private View noneLayout;
    private TextView userNameView;
    private TextView titleNameView;
    ShareItem shareItem;
    private String vrssId;
    private String vrssName;
    private String jumpData = null;

    CommonTipsView tipsView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStack.finishActivitiesOfClass(VRSSHomeActivity.class);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // parseIntent must yield a non-empty vrssId; otherwise no view is built, no listener is
        // registered, and the activity shows an error toast and finishes.
        if(intent != null && parseIntent(intent)) {
            setContentView(R.layout.ona_activity_vrss_home_layout);
            initViews();
            AppSwitchNotifier.addListener(this);
            // The player comes from HotSpotPlayer.getInstance(), so it is shared beyond this page;
            // stopping it here means nothing keeps playing when this page opens.
            playerController = HotSpotPlayer.getInstance();
            if (playerController != null) {
                playerController.stopPlayer();
            }
            MTAReport.reportUserEvent("VRSSHomeActivity_show", "vrssId", vrssId, "vrssName", vrssName);
        } else {
            ToastUtils.showToast("传入参数错误", Toast.LENGTH_SHORT);
            finish();
        }
    }

    /**
     * Fills vrssId, vrssName and jumpData and returns true only when vrssId ends up non-empty. An
     * actionUrl whose target is "VRSSHomeActivity" wins, and its rssId, rssName and jumpData
     * parameters are read. Otherwise the plain "rssId" and "rssName" extras are used and jumpData
     * stays null. Example: a url with target VRSSHomeActivity and rssId=42 gives vrssId "42" and
     * true. A url with another target and no "rssId" extra gives false.
     */
    private boolean parseIntent(Intent intent) {
        boolean parseSucc = false;
        if (intent != null) {
            String actionUrl = intent.getStringExtra("actionUrl");
            Log.d("------", "action url is " + actionUrl);
            String target = ActionManager.getActionTarget(actionUrl);
            if(!TextUtils.isEmpty(target) && target.equals("VRSSHomeActivity")) {
                HashMap<String, String> map = ActionManager.getUrlParams(actionUrl);
                if (map !=  null) {
                    vrssId = map.get("rssId");
                    vrssName = map.get("rssName");
                    jumpData = map.get("jumpData");
                }
            } else {
                vrssId = intent.getStringExtra("rssId");
                vrssName = intent.getStringExtra("rssName");
            }
            parseSucc = !TextUtils.isEmpty(vrssId);
        }
        return parseSucc;
    }

    public void handleActionUrl(String url) {
        AppLog.error("onViewActionClick","url="+url);
        HashMap<String,String> map = ActionManager.getUrlParams(url);
        if (map != null) {
            String jumpData = map.get("jumpData");
            if (!TextUtils.isEmpty(jumpData)) {
                handleJumpData(jumpData);
            } else {
                String rssId = map.get("rssId");
                // Only a different, non-empty id with a live adapter (null after onDestroy)
                // switches the page in place. The same id or an empty one leaves everything as it
                // is, and the new result arrives through onPlaybackStateChanged like the first
                // load.
                if (!TextUtils.isEmpty(rssId) && !rssId.equals(vrssId) && adapter != null) {
                   vrssId = rssId;
                   String name = map.get("rssName");
                   // The title bar gets an empty string when rssName is missing, while the
                   // no-content layout falls back to its placeholder nickname text.
                   titleNameView.setText(TextUtils.isEmpty(name)?"":name);
                   userNameView.setText(TextUtils.isEmpty(name)?"昵称":name);
                   refreshListView.setVisibility(View.GONE);
                   tipsView.setLoading(true);
                   adapter.bind(vrssId);
                }
            }
        }
    }


    // jumpData is "action;dataKey;uiType;title"
    private void handleJumpData(String jumpData) {
        if (!TextUtils.isEmpty(jumpData)) {
            String[] jsSrcData = jumpData.split(";");
            // Fewer than four fields, or a uiType that is not a decimal string, drops the request
            // silently, and fields after the fourth are ignored. Example:
            // "CoverDataList;k1;3;More" opens CommonMoreCoverActivity with dataKey "k1", uiType 3
            // and title "More". An action other than the two names below starts nothing.
            if (jsSrcData.length >= 4) {
                String action = jsSrcData[0];
                String dataKey = jsSrcData[1];
                String uiTypeStr = jsSrcData[2];
                if (JsonUtils.isDecimalString(uiTypeStr)) {
                    int uiType = Integer.parseInt(uiTypeStr);
                    String title = jsSrcData[3];
                    Intent nextIntent = new Intent();
                    nextIntent.putExtra("dataKey", dataKey);
                    nextIntent.putExtra("uiType", uiType);
                    nextIntent.putExtra("title", title);
                    if (action.equals("Introduction")) {
                        nextIntent.setClass(this, StarIntrodutionActivity.class);
                        startActivity(nextIntent);
                    } else if (action.equals("CoverDataList")) {
                        nextIntent.setClass(this, CommonMoreCoverActivity.class);
                        nextIntent.putExtra("pageFrom", "VRSSHomeActivity");
                        nextIntent.putExtra("keyId", vrssId);
                        // Request code 1000 is what onActivityResult checks to refresh the list
                        // when this screen returns without a usable result.
                        startActivityForResult(nextIntent, 1000);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result with extras is handed to ActionManager as an action url, whatever the
        // request code, using the base context. Otherwise only request code 1000 triggers
        // notifyDataSetChanged, so changes made on the cover list show up here.
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            String url = data.getExtras().getString("actionUrl");
            Action action = new Action();
            action.url = url;
            ActionManager.doAction(action, getBaseContext());
        } else {
            if (requestCode == 1000) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void initViews() {
        // Every view must exist before initListView calls adapter.bind, because load results
        // update the title bar, tips and no-content layout.
        initTipsView();
        initTitleBar();
        initListView();
    }
    

    private void initTipsView() {
        tipsView = (CommonTipsView) findViewById(R.id.tip_view);
        tipsView.setOnClickListener(new VrssHomeRetryClickListener(this));
    }

    private void initTitleBar() {
        noneLayout = findViewById(R.id.none_layaout);
        userNameView = (TextView) noneLayout.findViewById(R.id.tv_user_name);
        noneLayout.setVisibility(View.GONE);

        titleBarView = findViewById(R.id.titlebar_content);
        titleNameView = (TextView) titleBarView.findViewById(R.id.titlebar_name);
        titleNameView.setText(vrssName);
        userNameView.setText(TextUtils.isEmpty(vrssName)?"昵称":vrssName);
        backButton4 = (ImageView) titleBarView.findViewById(R.id.titlebar_back);
        backButton4.setOnClickListener(new VrssHomeBackClickListener(this));

        moreButton = (ImageView) titleBarView.findViewById(R.id.titlebar_more);
        moreButton.setImageResource(R.drawable.icon_share_title_bar_selector);
        moreButton.setVisibility(View.GONE);
        moreButton.setOnClickListener(new VrssHomeShareClickListener(this));

        splitLine = titleBarView.findViewById(R.id.splitLine);
        // The bar starts opaque; the first load result switches it to transparent through
        // updateTitleBarStyle(false).
        updateTitleBarStyle(true);
    }

    /**
     * true gives a white bar with split line, visible title and gray back icon. false makes the
     * bar transparent, hides the line and title, and uses the white back icon. onScroll calls this
     * on every scroll callback.
     */
    private void updateTitleBarStyle(boolean showBg) {
        titleBarView.setBackgroundResource(showBg ? R.color.white : R.color.transparent);
        splitLine.setVisibility(showBg ? View.VISIBLE : View.GONE);
        titleNameView.setVisibility(showBg ? View.VISIBLE : View.GONE);
        if (showBg) {
            backButton4.setImageResource(R.drawable.circle_back_button_gray);
        } else {
            backButton4.setImageResource(R.drawable.titlebar_return_white);
        }
    }

    private void initListView() {
        refreshListView = (PullToRefreshSimpleListView) findViewById(R.id.refresh_listview);
        listView = (ListView) refreshListView.getContentView();
        refreshListView.setOnRefreshListener(this);
        // The list stays hidden until a successful non-empty refresh reveals it; until then the
        // tips view covers the page.
        refreshListView.setVisibility(View.GONE);
        refreshListView.setListScrollListener(this);
        adapter = new VRSSHomeAdapter(this);
        adapter.setLoadListener(this);
        adapter.setActionListener(this);
        refreshListView.setListAdapter(adapter);
        // Load, action and refresh listeners are all set before bind, so the first result reported
        // for vrssId reaches this activity.
        adapter.bind(vrssId);
    }

    @Override
    public void onPlaybackStateChanged(int result, boolean refreshScene, boolean bHasMore, boolean bListEmpty) {
        if (refreshScene) {
            refreshListView.stopRefresh(bHasMore, result);
        }
        refreshListView.onFooterRefreshComplete(bHasMore, result);
        // Every result makes the bar transparent, whatever the scroll position; the next onScroll
        // restores the opaque style if the list is past its headers.
        updateTitleBarStyle(false);
        if (result ==  0) {
            if (bListEmpty) {
                noneLayout.setVisibility(View.VISIBLE);
                refreshListView.setVisibility(View.GONE);
                tipsView.showErrorWithIcon(getString(R.string.error_info_json_parse_no_pre), R.drawable.empty_none);
            } else if (refreshScene) {
                tipsView.setLoading(false);
                noneLayout.setVisibility(View.GONE);
                refreshListView.setVisibility(View.VISIBLE);
                refreshListView.scrollToPositionDelayed(0, 0);
                VRSSItem item = adapter.getVrssItem();
                if(item!=null && item.rssInfo != null && !TextUtils.isEmpty(item.rssInfo.firstLine)) {
                    titleNameView.setText(item.rssInfo.firstLine);
                    userNameView.setText(item.rssInfo.firstLine);
                }
                // jumpData from the launching url is used once, on the first successful non-empty
                // refresh, and then cleared so a later pull-to-refresh does not reopen the
                // sub-page.
                if (jumpData != null) {
                    handleJumpData(jumpData);
                    jumpData = null;
                }
            }
            // This runs on every successful load, so adapter.getTitle() overwrites the firstLine
            // title set just above; the placeholder text is used only when that title is empty.
            vrssName = adapter.getTitle();
            titleNameView.setText(vrssName);
            userNameView.setText(TextUtils.isEmpty(vrssName)?"昵称":vrssName);

            shareItem = adapter.getShareItem();
            // The share button shows only when the share item has both a url and a title.
            if(shareItem != null && !TextUtils.isEmpty(shareItem.shareUrl) && !TextUtils.isEmpty(shareItem.shareTitle)) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
        } else {
            AppLog.error("VRSSHomeActivity", "数据加载出错("+vrssId+"):"+result);
            if (tipsView.isShown()) {
                noneLayout.setVisibility(View.VISIBLE);
                refreshListView.setVisibility(View.GONE);
                // ErrorCodeRange chooses between the network-error and the parse-error message;
                // both put the numeric result into the text.
                if (ErrorCodeRange.isInRange(result)) {
                    tipsView.showErrorWithIcon(getString(R.string.error_info_network_no, result), R.drawable.selector_comm_tips);
                } else {
                    tipsView.showErrorWithIcon(getString(R.string.error_info_json_parse, result), R.drawable.selector_comm_tips);
                }
            }
        }
    }

    @Override
    public void onLoadStart() {
        // Playback stops first because the list content is about to be reloaded.
        if (playerController != null) {
            playerController.stopPlayer();
        }
        // stopLoading refreshes the first page, as the retry does; startLoading adds the next one.
        if (adapter != null) {
            adapter.stopLoading();
        }
    }

    @Override
    public void onLoadStop() {
        if (adapter != null) {
            adapter.startLoading();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        // Every scroll-state change goes to the player through onSeekTo, and the list's content
        // view group is rebound to ViewHoldController.
        if (playerController != null) {
            playerController.onSeekTo(scrollState);
        }
        ViewHoldController.getInstance(this).bindGroup((ViewGroup) refreshListView.getContentView());
    }

    @Override
    protected void onDestroy() {
        // After this the adapter field is null, so callbacks that check adapter != null do
        // nothing.
        if (adapter != null) {
            adapter.clear();
        }
        adapter = null;
        super.onDestroy();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The bar becomes opaque once the first visible position is beyond the header count.
        // Example: with one header, positions 0 and 1 give transparent and position 2 gives
        // opaque. With no listView the count is taken as 0.
        updateTitleBarStyle(firstVisibleItem > (listView == null ? 0 : listView.getHeaderViewsCount()));
    }

    @Override
    public void onActionClick(Action action, View view, Object data) {
        if (playerController != null) {
            playerController.stopPlayer();
        }
        if (action != null) {
            ActionManager.doAction(action, this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerController != null) {
            playerController.onVideoResumed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshListView != null) {
            // Rebinding and resuming the player run only in portrait, read from the application's
            // configuration rather than this activity's.
            if (QQLiveApplication.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                ViewHoldController.getInstance(this).bindGroup((ViewGroup) refreshListView.getContentView());
                if (playerController != null) {
                    playerController.onActivityResumed(false);
                }
            }
        }
    }

    /**
     * Stays null when parseIntent fails, since onCreate then finishes without fetching the player;
     * every use of this field checks for null.
     */
    private HotSpotPlayer playerController = null;
    @Override
    protected void onPause() {
        super.onPause();
        if (playerController != null) {
            playerController.onVideoPaused();
        }
    }

    @Override
    public void onSwitchFront(Context context) {

    }

    @Override
    public void onSwitchBackground(Context context) {
        if (playerController != null) {
            playerController.onVideoPaused();
        }
    }

    @Override
    public void onVideoUpdated(HotSpotPlayer playController, VideoInfo videoInfo) {
        // The player passed to the callback is not used; the field is checked instead, and
        // playback stops only while it is attached in portrait.
        if (playerController != null && playerController.isPortraitAttached()) {
            this.playerController.stopPlayer();
        }
    }

    @Override
    public void onVideoChanged(HotSpotPlayer playController, VideoInfo videoInfo) {
    }

    @Override
    public void onVideoItemChanged(HotSpotPlayer playController, VideoItemData currVideoItemData) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super handles the key first and its result is returned unchanged; onChange runs on both
        // press and release, so a volume key sets the mute state twice.
        boolean result = super.onKeyDown(keyCode, event);
        onChange(keyCode);
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = super.onKeyUp(keyCode, event);
        onChange(keyCode);
        return result;
    }

    private void onChange(int keyCode) {
        // Only acts while the app is in the foreground. Volume up sets mute off, volume down sets
        // it on.
        if (AppSwitchNotifier.isAppInForeground(QQLiveApplication.getAppContext())) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    HotSpotPlayer.getInstance().setOutputMute(false);
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    HotSpotPlayer.getInstance().setOutputMute(true);
                    break;
            }
        }
    }
}
