/*
 * Shows a star's cover list as a poster grid, taking it from a cached StarHomeModel found by the
 * actorId and dataKey intent extras; tapping a poster opens its video detail page and closes this
 * screen. onCreate checks both extras, then loadCoverData reads the remaining extras and the
 * cache, and only then are the layout set and initViews run to build the tips view, title bar and
 * list. The activity is itself the adapter's ViewBinder, so item clicks arrive in bind.
 */
package com.tencent.qqlive.ona.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.channel2.StarHomeModel;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.manager.ModelCache;
import com.tencent.qqlive.ona.poster.list.PosterGridAdapter;
import com.tencent.qqlive.ona.protocol.jce.CoverDataList;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ViewBinder;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

public class StarRelatedVideosActivity extends CommonActivity implements ViewBinder {
    private String actorId;
    private String dataKey;
    /**
     * Filled only from the cached StarHomeModel; stays null when the cache holds no model for this
     * actor.
     */
    private CoverDataList coverDataList;
    private String title;
    private int uiType;
    private String videoId;
    private CommonTipsView tipsView = null;
    private PullToRefreshSimpleListView listView = null;
    private PosterGridAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actorId = getIntent().getStringExtra("actorId");
        dataKey = getIntent().getStringExtra("dataKey");
        // Both extras are needed to build the cache key and pick the list, so if either is missing
        // the activity shows a toast and returns before any layout is set.
        if(TextUtils.isEmpty(actorId)||TextUtils.isEmpty(dataKey)){
            Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        // Must come before initViews, which reads title, uiType and coverDataList as set here.
        loadCoverData();
        setContentView(R.layout.ona_activity_video_detail_all_layout);
        initViews();
    }
    
    private void loadCoverData(){
        title = getIntent().getStringExtra("title");
        uiType = getIntent().getIntExtra("uiType", 0);
        videoId = getIntent().getStringExtra("videoid");
        String key = CachePaths.getOnaStarHomeModelKey(actorId);
        StarHomeModel model = (StarHomeModel) ModelCache.getInstance().getCached(key);
        if(model!=null){
            coverDataList = model.getCoverData(dataKey);
        }
        // An absent or empty list finishes the activity, but finish does not return from onCreate,
        // so the layout and views are still built with whatever coverDataList holds.
        if(coverDataList==null||CommonUtils.isEmpty(coverDataList.coverList)){
            this.finish();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        initTipsView();
        initTitleBar();
        listView = (PullToRefreshSimpleListView) findViewById(R.id.refresh_listview);
        listView.setVisibility(View.GONE);
        adapter = new PosterGridAdapter(this, uiType);
        // Covers the null list that loadCoverData can leave behind.
        adapter.setItems(coverDataList == null ? null : coverDataList.coverList);
        adapter.setItemClickListener(this);
        listView.setListAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        // Only a position above zero scrolls; zero or a negative value leaves the list at its
        // start.
        int pos = adapter.getSelectedPosition();
        if (pos > 0) {
            listView.scrollToPositionDelayed(pos, 0);
        }
    }
    
    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TextView title_name = (TextView) findViewById(R.id.titlebar_name);
        title_name.setText(title == null ? "QQLive" : title);
        findViewById(R.id.titlebar_return).setOnClickListener(new StarRelatedVideosBackListener(this));
    }
    
    /**
     * 初始化提示控件
     */
    private void initTipsView() {
        tipsView = (CommonTipsView) findViewById(R.id.tip_view);
        tipsView.setLoading(false);
    }

    @Override
    public void bind(View view, Object data) {
        // Anything that is not a CoverItemData, or a poster without an action, is ignored.
        if(data==null||!(data instanceof CoverItemData)){
            return;
        }
        Poster item = ((CoverItemData)data).poster;
        if(item== null || item.action == null){
        	return;
        }
        ActionManager.goVideoDetail(item.action.url, item.action.reportParams,
				this);
        // Finishing after the detail page opens keeps this list out of the back stack.
        this.finish();
    }
    
    @Override
    public void onBackPressed() {
        // Result code 0 is RESULT_CANCELED.
        setResult(0);
        super.onBackPressed();
    }
}
