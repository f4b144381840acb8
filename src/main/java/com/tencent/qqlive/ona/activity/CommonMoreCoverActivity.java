/*
 * Shows a list of cover posters for the page named by the pageFrom extra, filling it from a model
 * the calling page left in a cache. onCreate checks the extras that each source needs and finishes
 * with a toast when one is missing; initData then copies covers out of the matching cache. Only
 * the detail-page and VRSS sources keep the cached model as dataModel, listen for its load results
 * and allow pull refresh and paging, while the other sources show a fixed list. A poster click
 * either hands its action back to a detail-page caller as a result or runs the action here.
 */
package com.tencent.qqlive.ona.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.ona.poster.list.PosterGridAdapter;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.channel2.CircleVideoSelectModel;
import com.tencent.qqlive.ona.channel2.CommonCoverListModel;
import com.tencent.qqlive.ona.channel2.DetailCoverListModel;
import com.tencent.qqlive.ona.channel2.StarHomeModel;
import com.tencent.qqlive.ona.live.LiveModelCache;
import com.tencent.qqlive.ona.live.model.LiveInfoModel;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.manager.CoverDataCache;
import com.tencent.qqlive.ona.manager.ModelCache;
import com.tencent.qqlive.ona.manager.ModelPageType;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.CoverDataList;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.utils.ViewBinder;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

/**
 * 更多封面页
 */
public class CommonMoreCoverActivity extends CommonActivity implements LoadFinishListener, ViewBinder, LoadingStateListener {
    /**
     * Selects both the extras that are required and the cache that is read; values not matched by
     * name fall into the keyId and dataKey branch.
     */
    private String pageFrom;
    private String keyId;
    private String dataKey;

    private String title;
    private int uiType;
    private String videoId;

    private PosterGridAdapter adapter;
    /**
     * Set only when a cached paging model with data is found; for every other source it stays
     * null, which turns onLoadStart and onLoadStop into no-ops.
     */
    private DelayedLoadModel dataModel;

    /**
     * True exactly when dataModel was set; hasMore can only become true in those same branches.
     */
    private boolean hasCoverData = false;
    private boolean hasMore = false;
    private ArrayList<CoverItemData> coverList = new ArrayList<CoverItemData>();

    private CommonTipsView tipView = null;
    private PullToRefreshSimpleListView listView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageFrom = getIntent().getStringExtra("pageFrom");
        AppLog.info("CommonMoreCoverActivity", "PageFrom=" + pageFrom);
        if (TextUtils.isEmpty(pageFrom)) {
            ToastUtils.showToast("传入参数错误", 1);
            finish();
            return;
        }
        if (pageFrom.equals("VideoDetailActivity") || pageFrom.equals("PersonalizeDetailActivity")) {
            dataKey = getIntent().getStringExtra("dataKey");
            String rootCid = getIntent().getStringExtra("lid");
            String cid = getIntent().getStringExtra("cid");
            String videoId = getIntent().getStringExtra("vid");
            // && binds tighter than ||, so this fails when dataKey is empty, or when lid, cid and
            // vid are all empty; for example a non-empty dataKey with only cid set passes.
            if (TextUtils.isEmpty(dataKey) || TextUtils.isEmpty(rootCid) && TextUtils.isEmpty(cid) && TextUtils.isEmpty(videoId)) {
                ToastUtils.showToast("传入参数错误", 1);
                finish();
                return;
            }
        } else if (pageFrom.equals("SelectVideoActivity")) {
            dataKey = getIntent().getStringExtra("dataKey");
            if (TextUtils.isEmpty(dataKey)) {
                ToastUtils.showToast("传入参数错误", 1);
                finish();
                return;
            }
        } else {
            // Every other source, including unrecognised ones, needs both keyId and dataKey.
            keyId = getIntent().getStringExtra("keyId");
            dataKey = getIntent().getStringExtra("dataKey");
            if (TextUtils.isEmpty(keyId) || TextUtils.isEmpty(dataKey)) {
                ToastUtils.showToast("传入参数错误", 1);
                finish();
                return;
            }
        }
        initData();
        setContentView(R.layout.ona_activity_video_detail_more_layout);
        initView();
    }

    private void initData() {
        title = getIntent().getStringExtra("title");
        uiType = getIntent().getIntExtra("uiType", 0);
        videoId = getIntent().getStringExtra("videoid");
        coverList.clear();
        if (pageFrom.equals("VideoDetailActivity") || pageFrom.equals("PersonalizeDetailActivity")) {
            // The key is rebuilt from the same lid, cid and vid extras plus dataKey, so the lookup
            // hits only if the caller cached the model under those values.
            String modelKey = CachePaths.getDetailCoverListModelKey(getIntent().getStringExtra("lid"), getIntent().getStringExtra("cid"),
                    getIntent().getStringExtra("vid"), dataKey);
            DetailCoverListModel detailCoverListModel = (DetailCoverListModel) ModelCache.getInstance().getCached(modelKey);
            if (detailCoverListModel != null) {
                ArrayList<CoverItemData> dataList = detailCoverListModel.getDataList();
                if (!CommonUtils.isEmpty(dataList)) {
                    coverList.addAll(dataList);
                    // The cached instance itself becomes dataModel, and this activity stays one of
                    // its listeners until onDestroy removes it.
                    dataModel = detailCoverListModel;
                    dataModel.addListener(this);
                    hasCoverData = true;
                    hasMore = detailCoverListModel.hasMorePages();
                }
            }
            getWindow().setBackgroundDrawableResource(R.color.white);
        } else if (pageFrom.equals("SelectVideoActivity")) {
            String key = CachePaths.getSelectVideoModelKey();
            CircleVideoSelectModel model = (CircleVideoSelectModel) ModelCache.getInstance().getCached(key);
            if (model != null && !CommonUtils.isEmpty(model.getCoverList(dataKey))) {
                coverList.addAll(model.getCoverList(dataKey));
            }
        } else if (pageFrom.equals("StarHomeActivity")) {
            String key = CachePaths.getOnaStarHomeModelKey(keyId);
            StarHomeModel model = (StarHomeModel) ModelCache.getInstance().getCached(key);
            if (model != null && model.getCoverData(dataKey) != null) {
                CoverDataList data = model.getCoverData(dataKey);
                if (data != null && !CommonUtils.isEmpty(data.coverList)) {
                    coverList.addAll(data.coverList);
                }
            }
        } else if (pageFrom.equals("VRSSHomeActivity")) {
            CommonCoverListModel model = CoverDataCache.getCoverData(keyId, dataKey, ModelPageType.VRSS_HOME);
            if (model != null && !CommonUtils.isEmpty(model.getDataList())) {
                coverList.addAll(model.getDataList());
                dataModel = model;
                dataModel.addListener(this);
                hasCoverData = true;
                hasMore = model.hasMorePages();
            }
        } else if (pageFrom.equals("TencentLiveActivity")) {
            LiveInfoModel model = LiveModelCache.getLiveModel(keyId);
            // Live covers are used only when the live status is 1; any other status leaves the
            // list empty, so the page finishes below.
            if (model != null && model.getLiveStatus() == 1 && !CommonUtils.isEmpty(model.getCoverList(dataKey))) {
                coverList.addAll(model.getCoverList(dataKey));
            }
        }
        // With no covers from any source the activity finishes, which is always the outcome for an
        // unrecognised pageFrom.
        if (CommonUtils.isEmpty(coverList)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MTAReport.reportUserEvent("more_cover_pager_enter", "pageFrom", pageFrom, "dataKey", dataKey, "keyId", keyId, "uiType", String.valueOf(uiType), "title", title);
    }

    @Override
    public void onLoadStart() {
        // The cast picks which model type gets the call; a dataModel of any other DelayedLoadModel
        // type is ignored.
        if (dataModel != null) {
            if (dataModel instanceof CommonCoverListModel) {
                ((CommonCoverListModel) dataModel).refreshIfNeeded();
            } else if (dataModel instanceof DetailCoverListModel) {
                ((DetailCoverListModel) dataModel).refreshIfNeeded();
            }
        }
    }

    @Override
    public void onLoadStop() {
        if (dataModel != null) {
            if (dataModel instanceof CommonCoverListModel) {
                ((CommonCoverListModel) dataModel).loadNextPage();
            } else if (dataModel instanceof DetailCoverListModel) {
                ((DetailCoverListModel) dataModel).loadNextPage();
            }
        }
    }

    private void initView() {
        initTipsView();
        initTitleBar();
        listView = (PullToRefreshSimpleListView) findViewById(R.id.refresh_listview);
        adapter = new PosterGridAdapter(this, uiType);
        // The "videoid" extra marks the current item, and further down the list scrolls to its
        // position.
        adapter.setSelectedCid(videoId);
        adapter.setItems(coverList);
        adapter.setItemClickListener(this);
        listView.setListAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        // 下拉刷新
        if (!hasCoverData) {
            // Without a cached paging model no load result will ever arrive to stop the header, so
            // it is given a different header mode; otherwise it is stopped at once with success
            // and the known hasMore.
            listView.setHeaderMode(18);
        } else {
            listView.stopRefresh(hasMore, 0);
        }
        listView.onFooterRefreshComplete(hasMore, 0);
        // Since hasMore is only set together with hasCoverData, pull and footer gestures reach
        // this activity only for the two paging sources.
        if (hasCoverData || hasMore) {
            listView.setOnRefreshListener(this);
        }
        int position = adapter.getSelectedPosition();
        // Position 0 is already at the top, so scrolling is needed only for items further down.
        if (position > 0) {
            ((android.widget.ListView) listView.getContentView()).setSelectionFromTop(position, 0);
        }
    }

    /**
     * Falls back to "QQLive" only when the title extra is absent; an empty string is shown as it
     * is.
     */
    private void initTitleBar() {
        ((TextView) findViewById(R.id.titlebar_name)).setText(title == null ? "QQLive" : title);
        findViewById(R.id.titlebar_return).setOnClickListener(new CommonMoreCoverBackListener(this));
    }

    private void initTipsView() {
        // 中间的提示View
        tipView = (CommonTipsView) findViewById(R.id.tip_view);
        tipView.setLoading(false);
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int returnCode, boolean isFirst, boolean hasMore) {
        // The refresh indicators are completed before any filtering, so they stop even on errors
        // or on results from a model this page does not use.
        if (isFirst) {
            listView.stopRefresh(hasMore, returnCode);
        }
        listView.onFooterRefreshComplete(hasMore, returnCode);
        // Results from another model or with a non-zero code leave the current list untouched.
        if (dataModel == null || dataModel != model || returnCode != 0) {
            return;
        }
        if (dataModel instanceof CommonCoverListModel) {
            CommonCoverListModel lm = (CommonCoverListModel) dataModel;
            // An empty result hides the list, shows the no-data text and disables the list's
            // intercept, which a later non-empty first page turns back on.
            if (CommonUtils.isEmpty(lm.getDataList())) {
                listView.setVisibility(View.GONE);
                tipView.showNoDataText(R.string.error_info_json_parse_no_pre);
                listView.setInterceptEnabled(false);
            } else {
                if (adapter != null) {
                    // The adapter is handed the model's whole data list on each result, not the
                    // coverList copied in initData.
                    adapter.setItems(lm.getDataList());
                }
                if (isFirst) {
                    tipView.setLoading(false);
                    listView.setInterceptEnabled(true);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        } else if (dataModel instanceof DetailCoverListModel) {
            DetailCoverListModel lm = (DetailCoverListModel) dataModel;
            if (CommonUtils.isEmpty(lm.getDataList())) {
                listView.setVisibility(View.GONE);
                tipView.showNoDataText(R.string.error_info_json_parse_no_pre);
                listView.setInterceptEnabled(false);
            } else {
                if (adapter != null) {
                    adapter.setItems(lm.getDataList());
                }
                if (isFirst) {
                    tipView.setLoading(false);
                    listView.setInterceptEnabled(true);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void bind(View view, Object object) {
        if (object == null || !(object instanceof CoverItemData)) return;
        Poster item = ((CoverItemData) object).poster;
        if (item == null || item.action == null) {
            return;
        }
        // For a detail-page caller the poster's action goes back in a RESULT_OK intent and this
        // page closes; the intent names VideoDetailActivity but is only returned through
        // setResult, never started. Every other source runs the action directly.
        if (pageFrom.equals("VideoDetailActivity") || pageFrom.equals("PersonalizeDetailActivity")) {
            MTAReport.reportUserEvent("video_jce_action_click", "reportKey", "detail_more_cover_click_VideoDetailActivity", "reportParams", item.action.reportParams);
            Intent intent = new Intent(this, VideoDetailActivity.class);
            intent.putExtra("actionUrl", item.action.url);
            intent.putExtra("reportParam", item.action.reportParams);
            intent.putExtra("reportKey", item.action.reportKey);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            ActionManager.doAction(item.action, this);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removes the listener added in initData, so the cached model stops calling back into this
        // destroyed activity.
        super.onDestroy();
        if (dataModel != null) {
            dataModel.removeListener(this);
        }
    }
}
