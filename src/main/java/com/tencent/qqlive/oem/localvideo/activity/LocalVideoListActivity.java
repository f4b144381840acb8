/*
 * Shows a list of local video files with a storage-usage bar and an edit mode for bulk deletion.
 * onCreate builds the VideoListAdapter, sets ListSelectionCallback as its selection listener and
 * binds it to the list. onResume reloads the items and recomputes storage each time the screen
 * returns. The title-bar edit and cancel buttons flip editMode and the adapter's selection mode,
 * and the bottom bar's select-all, cancel-all and delete controls drive the adapter, whose
 * callbacks update that same bar. Several fields are package-private so the callback can reach
 * them.
 */
package com.tencent.qqlive.oem.localvideo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.oem.model.VideoInfo;
import com.tencent.qqlive.oem.localvideo.adapter.SelectionListener;
import com.tencent.qqlive.oem.localvideo.adapter.VideoListAdapter;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.StorageUtils;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

import java.util.List;

/**
 * 本地视频列表
 *
 *
 */
public class LocalVideoListActivity extends CommonActivity implements View.OnClickListener {
    private Button backButton3;
    private TextView titleView;
    /**
     * Package-private so ListSelectionCallback can clear it after a deletion; it is kept in step
     * with the adapter's selection mode.
     */
    boolean editMode;
    private Button editButton;
    private Button cancelButton;
    private ProgressBar memoryProgress;
    private TextView storageSizeText;
    private View noVideoTips;

    private ListView listView;
    private View memoryInfoLayout; // storage info layout

    private View actionLayout; // 底部删除工具条
    LinearLayout choiceAllLayout; // 选择全部
    LinearLayout cancelChoiceAllLayout; // 取消选择全部
    private LinearLayout choiceRemoveLayout; // 删除选择的条目
    TextView removeCountView; // 删除条目计数显示

    /**
     * Created in onCreate; refreshEmptyState and onResume check it for null before use.
     */
    VideoListAdapter videoAdapter;
    private SelectionListener selectionCallback;

    public LocalVideoListActivity() {
        editMode = false;
        // The callback only stores this reference here; it touches views only when the adapter
        // fires events, and that happens after onCreate has found them.
        selectionCallback = new ListSelectionCallback(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoAdapter = new VideoListAdapter(this);
        videoAdapter.setSelectionListener(selectionCallback);
        // initViews must run before setAdapter, because the ListView is looked up inside it.
        initViews();
        listView.setAdapter(videoAdapter);
    }

    private void initViews() {
        // The layout must be set first, since every view lookup below depends on it.
        setContentView(R.layout.ona_activity_local_video);
        initTitleBar();
        initNoVideoTips();
        onRequestRefresh();
        initActionViews();
        initListView();
    }

    /**
     * 各种按钮显示view
     */
    private void initActionViews() {
        actionLayout = findViewById(R.id.video_action_layout); // 总的按钮布局
        choiceAllLayout = (LinearLayout) findViewById(R.id.choice_all); // 全部选中
        cancelChoiceAllLayout = (LinearLayout) findViewById(R.id.cancel_choice_all); // 取消选中
        choiceRemoveLayout = (LinearLayout) findViewById(R.id.choice_remove); // 删除选中条目
        removeCountView = (TextView) findViewById(R.id.choice_remove_count); // 显示删除条目数量
        choiceAllLayout.setOnClickListener(this);
        cancelChoiceAllLayout.setOnClickListener(this);
        choiceRemoveLayout.setOnClickListener(this);
    }

    /**
     * 初始化显示没有本地视频的提示内容
     */
    private void initNoVideoTips() {
        noVideoTips = findViewById(R.id.no_video_tips_layout);
        // Stays visible until refreshEmptyState finds at least one item, which first happens in
        // onResume.
        noVideoTips.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化存储信息相关视图
     */
    private void onRequestRefresh() {
        memoryInfoLayout = findViewById(R.id.memory_info_layout);
        storageSizeText = (TextView) findViewById(R.id.storageSize);
        memoryProgress = (ProgressBar) findViewById(R.id.video_consume_memory_percent);
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.listview);
    }

    private void initTitleBar() {
        backButton3 = (Button) findViewById(R.id.titlebar_return);
        titleView = (TextView) findViewById(R.id.titlebar_name);
        editButton = (Button) findViewById(R.id.titlebar_edit);
        cancelButton = (Button) findViewById(R.id.titlebar_cancel);
        titleView.setText(R.string.local_video);
        backButton3.setOnClickListener(this);
        editButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * 隐藏编辑按钮
     */
    private void hideEditButton() {
        editButton.setVisibility(View.GONE);
    }

    final void showEditButton() {
        editButton.setVisibility(View.VISIBLE);
    }

    /**
     * 进入编辑模式时触发
     */
    private void showEditMode() {
        cancelButton.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.VISIBLE);
        // Starts the bottom bar in its zero-selection state, the same state onSelectionChanged
        // produces for a count of 0.
        choiceAllLayout.setVisibility(View.VISIBLE);
        cancelChoiceAllLayout.setVisibility(View.GONE);
        choiceRemoveLayout.setVisibility(View.VISIBLE);
        removeCountView.setTextColor(getResources().getColor(R.color.orange_gray));
        removeCountView.setText(getString(R.string.delete));
    }

    final void hideCancelMode() {
        cancelButton.setVisibility(View.GONE);
        actionLayout.setVisibility(View.GONE);
    }

    /**
     * 重新加载本地视频文件
     */
    final void refreshEmptyState() {
        // Reloads the list from storage. An empty result also leaves edit mode and hides
        // the edit button.
        if (null == videoAdapter) {
            return;
        }
        videoAdapter.loadItems(this);
        if (videoAdapter.getCount() > 0) {
            if (null != noVideoTips) {
                noVideoTips.setVisibility(View.GONE);
            }
            // During edit mode the edit button stays hidden, so it is never shown together with
            // the cancel button.
            if (!editMode) {
                showEditButton();
            }
        } else {
            if (null != noVideoTips) {
                noVideoTips.setVisibility(View.VISIBLE);
            }
            hideCancelMode();
            hideEditButton();
            editMode = false;
            // This also empties both of the adapter's selection lists.
            videoAdapter.setSelectionMode(false);
        }
    }

    void updateStorageInfo(List<VideoInfo> videos) {
        // The layout is made visible on the first update.
        if (memoryInfoLayout.getVisibility() != View.VISIBLE) {
            memoryInfoLayout.setVisibility(View.VISIBLE);
        }
        try {
            long leftSize = StorageUtils.getExternalAvailableSize();
            long videoSize = calculateTotalSize(videos);
            long totalSize = StorageUtils.getExternalTotalSize();
            memoryProgress.setMax(100);
            // The percentage is an integer and is truncated: 2 GB of videos on a 16 GB volume
            // gives 12. A total of 0 throws ArithmeticException, which the catch below logs, and
            // the bar and text keep their old values.
            int percent = (int) ((videoSize * 100) / totalSize);
            memoryProgress.setProgress(percent);
            // Builds the text from the video label and formatted video size, three spaces, then
            // the formatted free space and the available label.
            String text = getResources().getString(R.string.video) + StorageUtils.formatSize(videoSize) + "   "
                    + StorageUtils.formatSize(leftSize) + getResources().getString(R.string.canUse);
            storageSizeText.setText(text);
        } catch (Exception e) {
            AppLog.logException("LocalVideoListActivity", e);
        }
    }

    /**
     * 计算本地视频总大小
     *
     * @param videos
     * @return 视频总大小
     */
    private long calculateTotalSize(List<VideoInfo> videos) {
        // Locks the list itself, the same monitor selectAll holds while it iterates the adapter's
        // items. Sizes 100 and 250 sum to 350, and an empty list gives 0.
        synchronized (videos) {
            long total = 0;
            if (CollectionUtils.isEmpty(videos)) {
                return total;
            }
            for (VideoInfo video : videos) {
                total += video.getSize();
            }
            return total;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titlebar_return:
            onBackPressed();
            break;
        case R.id.choice_all:
            // selectAll already reports each item to the callback. Setting the bars here forces
            // cancel-all even when items without a file path were skipped and the final count
            // stays below getCount.
            videoAdapter.selectAll();
            videoAdapter.setShowPlaceholder(false);
            choiceAllLayout.setVisibility(View.GONE);
            cancelChoiceAllLayout.setVisibility(View.VISIBLE);
            break;
        case R.id.cancel_choice_all:
            videoAdapter.setShowPlaceholder(true);
            // clearSelection reports a count of 0, so the callback resets the delete label.
            videoAdapter.clearSelection();
            choiceAllLayout.setVisibility(View.VISIBLE);
            cancelChoiceAllLayout.setVisibility(View.GONE);
            break;
        case R.id.choice_remove:
            // With nothing selected this only shows a toast; otherwise the adapter's reset
            // callback leaves edit mode.
            videoAdapter.deleteSelected();
            break;
        case R.id.titlebar_cancel:
            // Flips editMode, and when it ends up false, setSelectionMode discards both selection
            // lists.
            editMode = !editMode;
            showEditButton();
            hideCancelMode();
            videoAdapter.setShowPlaceholder(true);
            videoAdapter.setSelectionMode(editMode);
            break;
        case R.id.titlebar_edit:
            // Flips editMode, then shows the cancel button and the bottom bar in place of the edit
            // button.
            editMode = !editMode;
            hideEditButton();
            showEditMode();
            videoAdapter.setSelectionMode(editMode);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so files added or removed elsewhere show up; the
        // first run follows onCreate and does the initial load.
        refreshEmptyState();
        if (null != videoAdapter) {
            updateStorageInfo(videoAdapter.getItems());
        }
    }
}
