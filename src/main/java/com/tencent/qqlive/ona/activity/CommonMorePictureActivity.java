/*
 * Shows every image of a cached picture wall as a plain list. The wall is read only for the two
 * detail-page sources, from the VideoDetailModel cached under a key built from five intent extras;
 * any other pageFrom, a cache miss or a wall without images closes the page before a layout is
 * set. No refresh listener is registered, so the list stays as first loaded.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.ona.adapter.PicListAdapter;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.channel2.VideoDetailModel;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.manager.ModelCache;
import com.tencent.qqlive.ona.protocol.jce.ONAPictureWall;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

/**
 * "更多图片"页
 */
public class CommonMorePictureActivity extends CommonActivity {
    private String pageFrom;
    private String title;
    private ONAPictureWall pictureWall;

    private PicListAdapter adapter;

    private PullToRefreshSimpleListView listView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageFrom = getIntent().getStringExtra("pageFrom");
        AppLog.info("CommonMorePictureActivity", "PageFrom=" + pageFrom);
        Intent intent = getIntent();
        // A missing pageFrom ends with the error toast; the later exits for missing data close the
        // page without one.
        if (TextUtils.isEmpty(pageFrom) || intent == null) {
            ToastUtils.showToast("传入参数错误", 1);
            finish();
            return;
        }
        if (pageFrom.equals("VideoDetailActivity") || pageFrom.equals("PersonalizeDetailActivity")) {
            String lid = intent.getStringExtra("lid");
            String cid = intent.getStringExtra("cid");
            String vid = intent.getStringExtra("vid");
            // At least one of lid, cid and vid must be present; the others may be empty.
            if (TextUtils.isEmpty(lid) && TextUtils.isEmpty(cid) && TextUtils.isEmpty(vid)) {
                ToastUtils.showToast("传入参数错误", 1);
                finish();
                return;
            }
            // outWebId and expansion are part of the key as well, so the lookup finds the model
            // only if all five values match those it was cached under.
            String key = CachePaths.getVideoDetailsModelKey(lid, cid, vid, intent.getStringExtra("outWebId"), intent.getStringExtra("expansion"));
            VideoDetailModel model = (VideoDetailModel) ModelCache.getInstance().getCached(key);
            if (model != null) {
                pictureWall = model.getPictureWall();
            }
        }
        title = getIntent().getStringExtra("title");
        // Checked before setContentView, so initViews never runs without images and can read
        // pictureWall.images directly.
        if (pictureWall == null || CommonUtils.isEmpty(pictureWall.images)) {
            finish();
            return;
        }
        setContentView(R.layout.ona_activity_video_detail_all_layout);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MTAReport.reportUserEvent("more_picture_pager_enter", "pageFrom", pageFrom);
    }

    /*begin views*/
    private void initViews() {
        initTitleBar();
        // The data is already in memory, so the loading tip view is hidden outright.
        View tipsView = findViewById(R.id.tip_view);
        tipsView.setVisibility(View.GONE);
        listView = (PullToRefreshSimpleListView) findViewById(R.id.refresh_listview);
        adapter = new PicListAdapter(this);
        adapter.setImages(pictureWall.images);
        listView.setListAdapter(adapter);
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.titlebar_name)).setText(title == null ? "QQLive" : title);
        findViewById(R.id.titlebar_return).setOnClickListener(new CommonMorePictureBackListener(this));
    }

    /*end views*/
}
