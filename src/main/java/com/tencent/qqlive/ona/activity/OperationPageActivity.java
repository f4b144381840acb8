/*
 * Shows a single pull-to-refresh list page described by an actionUrl. The URL's type and dataKey
 * feed an OperationPageAdapter, which serves as both the list adapter and the data source. The
 * adapter reports loads through onPlaybackStateChanged, which updates the title, the search or
 * share action, the game download banner and the tips view. Item clicks come back through
 * onActionClick and run with the page's type and datakey attached. onCreate must parse the intent
 * before building the adapter, and must set up the list before the title bar reads its layout.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.tencent.qqlive.ona.adapter.OperationPageAdapter;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.ActionParams;
import com.tencent.qqlive.ona.onaview.ONAGameDownloadItemView;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.GameDownloadItemData;
import com.tencent.qqlive.ona.protocol.jce.ONAGameDownloadItem;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.shareui.ShareIconDialog;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OperationPageActivity extends CommonActivity implements
        AbsListView.OnScrollListener, ActionClickListener, PlaybackListener, LoadingStateListener {
    private TitleBar titleBar;
    // 从传入参数中获取到的字段
    private String dataType = null;
    private String dataKey = null;
    private String pageTitle = "";
    /**
     * true when the URL's isFloatBar is "1"; the list then starts at the top under the bar, and
     * scrolling switches the bar's style.
     */
    private boolean isFloatBar;
    /**
     * true when the URL's uiType is "1", which selects the gold title color and the VIP back icon.
     */
    private boolean isVipStyle;

    // 解析后得到的其它字段
    ShareItem shareItem = null;
    private ShareIconDialog shareDialog;
    private VideoAttentItem attentItem = null;

    /**
     * 页面的类型: 1-标题+搜索按钮
     */
    int pageType = 0;
    CommonTipsView tipView = null;
    PullToRefreshSimpleListView listView = null;
    
    private ONAGameDownloadItemView apkItemView;
    
    OperationPageAdapter dataModel = null;
    /**
     * Reused for every action click; after parseIntent its keyValues hold exactly type and
     * datakey, and only action changes per click.
     */
    private ActionParams dataParams = new ActionParams();
    /**
     * Set when onLoadStart or onLoadStop acts and cleared in onPlaybackStateChanged, so a second
     * call before the adapter answers is ignored.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSlideLayout(false);
        setContentView(R.layout.ona_activity_operationpage);
        // Missing or invalid parameters end the activity with a toast before any adapter or view
        // setup.
        if (!parseIntent(getIntent())) {
            ToastUtils.showToast("传入参数错误", 1);
            finish();
            return;
        }

        // The adapter must exist before initListView, which attaches it to the list and calls
        // refresh.
        dataModel = new OperationPageAdapter(getBaseContext(), dataType, dataKey);
        dataModel.setLoadListener(this);
        dataModel.setActionListener(this);
        initTipsView();
        // initListView must run before initTitleBar, which reads listView's layout params.
        initListView();
        initTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MTAReport.reportUserEvent("OperationPageActivity_pager_enter", "type", dataType, "datakey", dataKey);
    }

    @Override
    protected void onDestroy() {
        // dataModel stays null when parseIntent failed and onCreate returned early.
        if (dataModel != null) {
            dataModel.clearData();
        }
        super.onDestroy();
    }

    /**
     * Accepts only an actionUrl whose target is OperationPageActivity and whose query contains
     * dataKey; type and title may be missing and stay null. On success keyValues is cleared and
     * refilled, so repeated calls never accumulate pairs.
     */
    private boolean parseIntent(Intent data) {
        if (data == null) {
            return false;
        }
        String url = getIntent().getStringExtra("actionUrl");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String actionTarget = ActionManager.getActionTarget(url);
        if (!"OperationPageActivity".equals(actionTarget)) {
            return false;
        }
        HashMap<String, String> params = ActionManager.getUrlParams(url);
        if (params == null) {
            return false;
        }

        dataType = params.get("type");
        dataKey = params.get("dataKey");
        pageTitle = params.get("title");
        isFloatBar = "1".equals(params.get("isFloatBar"));
        isVipStyle = "1".equals(params.get("uiType"));
        if (dataKey == null) {
            return false;
        }

        if (dataParams.keyValues != null) {
            dataParams.keyValues.clear();
        } else {
            dataParams.keyValues = new ArrayList<AKeyValue>();
        }
        dataParams.keyValues.add(new AKeyValue("type", dataType));
        dataParams.keyValues.add(new AKeyValue("datakey", dataKey));
        return true;
    }

    private void initTitleBar() {
        titleBar = (TitleBar) this.findViewById(R.id.titlebar);
        titleBar.setTitleEllipsize(TextUtils.TruncateAt.END);
        titleBar.setVipMode(isVipStyle);
        if (isVipStyle) {
            titleBar.setTitleColor(getResources().getColor(R.color.vip_gold_color));
            titleBar.setBackIcon(R.drawable.vip_icon_back_arrow);
        } else {
            titleBar.setTitleColor(getResources().getColor(R.color.black));
            titleBar.setBackIcon(R.drawable.titlebar_return_n);
        }
        titleBar.setListener(new OperationPageListener(this));
        updateTitleBarRight();

        // A floating bar lets the list fill from the top and listens for scrolls; otherwise the
        // list sits spacedp_50 below the top and no scroll listener is set.
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        if (layout != null) {
            if (isFloatBar) {
                layout.topMargin = 0;
                listView.setListScrollListener(this);
            } else {
                layout.topMargin = DisplayUtils.getStyledDimensionPixelSize(
                        new int[] { R.attr.spacedp_50 }, 100);
                listView.setListScrollListener(null);
            }
        }

        // Has an effect only with a floating bar, where the bar starts white with divider and
        // title shown.
        setTitleBarTransparent(true);
    }

    /**
     * Search takes priority over share, and share needs URL, title and image URL all non-empty;
     * otherwise the action is hidden.
     */
    private void updateTitleBarRight() {
        if (pageType == 1) {
            titleBar.setActionVisible(true);
            titleBar.setActionIcon(getResources().getDrawable(R.drawable.button_search_drawable));
        } else if (shareItem != null
                && !TextUtils.isEmpty(shareItem.shareUrl) && !TextUtils.isEmpty(shareItem.shareTitle)
                && !TextUtils.isEmpty(shareItem.shareImgUrl)) {
            titleBar.setActionVisible(true);
            titleBar.setActionIcon(getResources().getDrawable(R.drawable.icon_share_black_bold));
        } else {
            titleBar.setActionVisible(false);
        }
    }

    /**
     * Does nothing unless isFloatBar, so a fixed bar keeps its style.
     */
    private void setTitleBarTransparent(boolean trans) {
        if (isFloatBar) {
            titleBar.setBackgroundColor(trans ? Color.WHITE : Color.TRANSPARENT);
            titleBar.setDividerVisible(trans);
            titleBar.setTitleVisible(trans);
        }
    }

    /**
     * The dialog is created on first use and reused; its fourth grid flag is true only when
     * attentItem has a non-empty attentKey.
     */
    final void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareIconDialog(this);
            shareDialog.setListener(new OperationPageShareListener(this));
        }

        shareDialog.setGridState(false);
        shareDialog.setGridFlags(true, false, false,
                attentItem != null && !TextUtils.isEmpty(attentItem.attentKey));
        shareDialog.show();
        MTAReport.reportUserEvent("OperationPageActivity_pager_share_click", "type", dataType, "datakey",
                dataKey);
    }

    private void initTipsView() {
        tipView = (CommonTipsView) findViewById(R.id.tip_view);
        tipView.setOnClickListener(new OperationPageClickListener(this));
    }

    private void initListView() {
        apkItemView = (ONAGameDownloadItemView) this
                .findViewById(R.id.apk_item_view);
        apkItemView.setIconSize(CompatUtils
                .getCurrentDimensionPixelSize(
                        new int[] { R.attr.spacedp_55 }, 110));
        apkItemView.setItemPadding(CompatUtils
                .getCurrentDimensionPixelSize(
                        new int[] { R.attr.spacedp_5 }, 10));
        listView = (PullToRefreshSimpleListView) this.findViewById(R.id.refresh_listview);
        listView.setOnRefreshListener(this);
        // The list stays hidden until a successful load with data makes it visible in
        // onPlaybackStateChanged.
        listView.setVisibility(View.GONE);
        listView.setListAdapter(dataModel);
        dataModel.refresh();
    }

    @Override
    public void onLoadStart() {
        if (!isLoading) {
            isLoading = true;
            dataModel.loadMore();
        }
    }

    @Override
    public void onLoadStop() {
        if (!isLoading) {
            isLoading = true;
            dataModel.release();
        }
    }

    @Override
    public void onActionClick(Action action, View view, Object obj) {
        // The click's action is stored in the shared params so that ActionManager receives it with
        // the type and datakey pairs.
        dataParams.action = action;
        ActionManager.doAction(dataParams, this);
    }

    @Override
    public void onPlaybackStateChanged(int errCode, boolean hasData, boolean playable,
            boolean loginChanged) {
        isLoading = false;
        if (hasData) {
            listView.stopRefresh(playable, errCode);
        }
        listView.onFooterRefreshComplete(playable, errCode);
        setTitleBarTransparent(false);
        if (errCode == 0) {
            if (hasData) {
                // A data count of 1 turns the title-bar action into search in updateTitleBarRight.
                pageType = dataModel.getDataCount();
                shareItem = dataModel.getShareItem();
                attentItem = dataModel.getAttentionItem();
                // A non-empty page key from the adapter replaces the title passed in the URL.
                String key = dataModel.getPageKey();
                if (!TextUtils.isEmpty(key)) {
                    pageTitle = key;
                }
                titleBar.setTitleTruncated(TextUtils.isEmpty(pageTitle) ? "" : pageTitle);
                updateTitleBarRight();
                GameDownloadItemData itemData = dataModel.gameDownloadData;
                // The banner is shown only when package name and download URL are both present; a
                // success without them leaves its visibility unchanged.
                if (itemData != null
                        && itemData.apkInfo != null
                        && !TextUtils.isEmpty(itemData.apkInfo.packageName)
                        && !TextUtils.isEmpty(itemData.apkInfo.downloadUrl)) {
                    ONAGameDownloadItem gameItem = new ONAGameDownloadItem();
                    gameItem.gameItem = itemData;
                    apkItemView.setVisibility(View.VISIBLE);
                    apkItemView.SetData(gameItem);
                }
            }
            // A login change hides the list and shows the parse-error text even when data arrived.
            if (loginChanged) {
                listView.setVisibility(View.GONE);
                tipView.setMessage(getString(R.string.error_info_json_parse_no_pre));
            } else if (hasData) {
                tipView.setLoading(false);
                listView.setVisibility(View.VISIBLE);
                // 加载完数据，重新调整视图
                listView.moveContent();
            }
        } else {
            AppLog.error("OperationPageActivity", "数据加载出错(mDataKey=" + dataKey + ";mTitle=" + pageTitle
                    + "):" + errCode);
            // Error text and hiding apply only while the tips view is shown, so a failed load does
            // not replace a list that is already visible.
            if (tipView.isShown()) {
                if (hasData) {
                    titleBar.setTitleTruncated(TextUtils.isEmpty(pageTitle) ? "" : pageTitle);
                }
                listView.setVisibility(View.GONE);
                if (ErrorCodeRange.isInRange(errCode)) {
                    tipView.setMessage(getString(R.string.error_info_network_no, errCode));
                } else {
                    tipView.setMessage(getString(R.string.error_info_json_parse, errCode));
                }
                apkItemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        setTitleBarTransparent(firstVisibleItem > (listView == null ? 1 : listView
                .getListHeaderViewsCount() + 1));
    }

}
