/*
 * Lets the user pick videos to cache offline, identified by lid, cid, vid or dataKey from the
 * launching intent. CacheChoiceAdapter loads the list and calls back into onDataLoaded for load
 * results and onItemClick for taps. A tap either goes through a right check or goes straight to
 * checkStorageBeforeDownload. From there it may pass a first-run definition dialog before
 * startDownload plays the fly animation and adds a task to DownloadModel. When DownloadModel
 * reports that a task was added, onDownloadAdded shows a toast describing how it will proceed. The
 * adapter's pauseDownload runs in onCreate and its resumeDownload in onDestroy.
 */
package com.tencent.qqlive.ona.offlinecache.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.videodetail.DownloadAuthHelper;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.offlinecache.CacheItemHolder;
import com.tencent.qqlive.ona.offlinecache.adapter.CacheChoiceAdapter;
import com.tencent.qqlive.ona.offlinecache.adapter.ChoiceListener;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadHelper;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadStorageManager;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.StorageVolume;
import com.tencent.qqlive.ona.protocol.jce.CacheItem;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.List;

public class CacheChoiceActivity extends CommonActivity implements View.OnClickListener, IDownloadListener, ChoiceListener, LoadingStateListener {
    /**
     * Static, so the mobile-network dialog in onREQUEST_REFRESH appears at most once per process,
     * not once per activity instance.
     */
    private static boolean mobileNetworkWarned = true;
    /**
     * Adapter for the list that also drives loading; it is given this activity as item listener
     * and download listener, so its callbacks arrive here.
     */
    CacheChoiceAdapter presenter;
    private CacheChoiceHandler handler;
    private SharedPreferences preferences;
    private DownloadStorageManager storageManager;
    /**
     * animLeft through animBitmap hold the tapped item's position, size and snapshot. onItemClick
     * stores them so that playAniViewAnimation can use them later, after storage checks and
     * dialogs.
     */
    int animLeft;
    int animTop;
    int animWidth;
    int animHeight;
    Bitmap animBitmap;
    /**
     * Created lazily the first time a tapped item needs a download right check.
     */
    private DownloadAuthHelper rightChecker;
    String lid;
    String cid;
    String vid;
    private String dataKey;
    private String title;
    private String videoId;
    CommonTipsView tipView;
    ImageView aniView;
    private TextView downloadedNumView;
    /**
     * storageFullWarned and clearStorageWarned each start true and are cleared when their dialog
     * is first shown. After that, the same storage case goes straight to
     * checkFirstRunDefinitionRemind.
     */
    private boolean storageFullWarned = true;
    private boolean clearStorageWarned = true;
    PullToRefreshSimpleListView listView = null;
    /**
     * Read from the intent; when false, the downloaded-folder button returns result 2001 and
     * finishes instead of opening DownloadActivity.
     */
    private boolean needJumpDownloadPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MTAReport.reportUserEvent("dl_jump_to_cache_choose_page_times");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ona_activity_cache_choice);
        if (getIntent() != null) {
            this.lid = getIntent().getStringExtra("lid");
            this.cid = getIntent().getStringExtra("cid");
            this.vid = getIntent().getStringExtra("vid");
            this.dataKey = getIntent().getStringExtra("dataKey");
            this.title = getIntent().getStringExtra("title");
            this.videoId = getIntent().getStringExtra("videoid");
            this.needJumpDownloadPage = getIntent().getBooleanExtra("needjumpdownloadpage", true);
        }
        // When all four identifiers are empty it toasts and calls finish. finish only requests the
        // close, so initViews and the rest of onCreate still run.
        if (TextUtils.isEmpty(this.lid) && TextUtils.isEmpty(this.cid) && TextUtils.isEmpty(this.vid) && TextUtils.isEmpty(this.dataKey)) {
            ToastUtils.showToast("参数不完整", 0);
            finish();
        }
        initViews();
        // Handler on the main looper; onDestroy removes everything still queued on it.
        this.handler = new CacheChoiceHandler(this, getMainLooper());
        // storageManager stays null if DownloadModel.getInstance returns null. Both
        // storage-checking methods test it before use.
        DownloadModel model = DownloadModel.getInstance();
        if (model != null) {
            this.storageManager = model.getStorageManager();
        }
        // The preferences file name is the package name followed by the preferences string
        // resource; it stores the first-run definition flag.
        this.preferences = getSharedPreferences(getPackageName() + getResources().getString(R.string.preferences), 0);
        this.presenter.pauseDownload();
    }

    @Override
    protected void playEnterAnimation() {
        overridePendingTransition(R.anim.activity_2_enter_in, R.anim.activity_2_enter_out);
    }

    @Override
    protected void playExitAnimation() {
        overridePendingTransition(R.anim.activity_2_back_in, R.anim.activity_2_back_out);
    }

    private void initViews() {
        initTitleBar();
        initDownloadedFolder();
        this.tipView = (CommonTipsView) findViewById(R.id.tip_view);
        this.tipView.setOnClickListener(new AccountLogoutClickListener(this));
        this.listView = (PullToRefreshSimpleListView) findViewById(R.id.pull_refresh_listview);
        this.listView.setOnRefreshListener(this);
        // Kept hidden until onDataLoaded gets a successful first page or buffered data.
        this.listView.setVisibility(View.GONE);
        // Built before loadData so the item and download listeners are already set when results
        // come back.
        this.presenter = new CacheChoiceAdapter(this, this.lid, this.cid, this.vid, this.dataKey);
        this.presenter.setPlayingVid(this.videoId);
        this.presenter.setItemListener(this);
        this.presenter.setDownloadListener(this);
        this.listView.setListAdapter(this.presenter);
        // onResume calls loadData again with the same identifiers each time the activity returns
        // to the foreground.
        this.presenter.loadData(this.lid, this.cid, this.vid);
        this.aniView = (ImageView) findViewById(R.id.ani_view);
    }

    @Override
    protected void onResume() {
        this.presenter.loadData(this.lid, this.cid, this.vid);
        super.onResume();
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.titlebar_name)).setText(getString(R.string.select_your_cache_video));
        findViewById(R.id.titlebar_return).setOnClickListener(this);
        ((Button) findViewById(R.id.titlebar_return)).setText(R.string.button_close);
    }

    private void initDownloadedFolder() {
        View downloadedFolder = findViewById(R.id.downloaded_folder);
        // The click is registered only if the layout contains the folder view; downloadedNumView
        // is looked up either way.
        if (downloadedFolder != null) {
            downloadedFolder.setOnClickListener(this);
            if (!this.needJumpDownloadPage) {
            }
        }
        this.downloadedNumView = (TextView) findViewById(R.id.downloaded_num);
    }

    public void onChange(int num) {
        if (this.downloadedNumView != null) {
            // A positive count is shown as the badge text. Zero or a negative count hides the
            // badge with INVISIBLE, so it keeps its layout space.
            if (num > 0) {
                this.downloadedNumView.setText(Integer.toString(num));
                if (this.downloadedNumView.getVisibility() != View.VISIBLE) {
                    this.downloadedNumView.setVisibility(View.VISIBLE);
                }
            } else {
                this.downloadedNumView.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Tells the user how a newly added download task will proceed.
    private void onREQUEST_REFRESH() {
        String message = null;
        // Checked first: while downloads are paused, the first added task in the process gets a
        // dialog instead of any toast below.
        if (mobileNetworkWarned && DownloadHelper.isDownloadPaused()) {
            mobileNetworkWarned = false;
            new CustomDialogBuilder(this).setMessage(getString(R.string.download_in_mobilenet_not_allow_download)).setButtonText(-2, R.string.download_in_mobilenet_not_allow_download_positive, new DownloadMobileNetworkClickListener(this)).setButtonText(-1, R.string.download_in_mobilenet_not_allow_download_nigative, null).show();
            return;
        }
        // No storage manager or no current label both lead to the no_sdcard toast.
        String storagePath = this.storageManager != null ? this.storageManager.getCurrentLabel() : null;
        if (CollectionUtils.isEmpty(storagePath)) {
            ToastUtils.show(R.string.no_sdcard, 0);
        } else if (this.storageManager.isSpaceInsufficient(storagePath, 0L)) {
            StorageVolume dvolume = this.storageManager.findVolume(storagePath);
            if (dvolume != null) {
                if (dvolume.isRemovable()) {
                    ToastUtils.show(R.string.sdcard_full, 0);
                } else {
                    ToastUtils.show(R.string.sdcard_full_for_internal, 0);
                }
            }
        } else {
            // Toast choice on success. On Wi-Fi only pre-API-11 devices get add_succ. Offline
            // gives add_only, and paused on mobile gives add_succ_nowifi. Otherwise pre-API-11
            // gives add_succ, and when no case matches, message stays null.
            if (NetworkUtils.isWifi()) {
                if (!CompatUtils.isApi11()) {
                    message = getResources().getString(R.string.add_succ);
                }
            } else if (!NetworkUtils.isNetworkAvailable()) {
                message = getResources().getString(R.string.add_only);
            } else if (DownloadHelper.isDownloadPaused()) {
                message = getResources().getString(R.string.add_succ_nowifi);
            } else if (!CompatUtils.isApi11()) {
                message = getResources().getString(R.string.add_succ);
            }
            ToastUtils.showToast(message, 0);
        }
    }

    @Override
    protected void onDestroy() {
        this.presenter.resumeDownload();
        if (this.handler != null) {
            // Passing null removes every pending message and callback, so nothing queued reaches
            // the handler after destruction.
            this.handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_return:
                onBackPressed();
                return;
            case R.id.downloaded_folder:
                MTAReport.reportUserEvent("dl_jump_to_download_button_click_times");
                openDownloadPage();
                return;
            default:
                return;
        }
    }

    @Override
    public void onLoadStart() {
        this.presenter.startLoading();
    }

    @Override
    public void onLoadStop() {
        this.presenter.stopLoading();
    }

    @Override
    public void onDataLoaded(int ret, boolean isFirstPage, boolean hasNextPage, boolean ifBuffer) {
        // stopRefresh runs only for the first page; footer completion runs for every page.
        if (isFirstPage) {
            this.listView.stopRefresh(hasNextPage, ret);
        }
        this.listView.onFooterRefreshComplete(hasNextPage, ret);
        // A ret of 0 means success. ifBuffer marks buffered data, which shows the list plus a
        // notice on the tip view.
        if (ret == 0) {
            if (ifBuffer) {
                this.listView.setVisibility(View.VISIBLE);
                this.tipView.setMessage(getString(R.string.error_info_json_parse_no_pre));
            } else {
                if (isFirstPage) {
                    this.tipView.setLoading(false);
                    this.listView.setVisibility(View.VISIBLE);
                    this.listView.scrollToPositionDelayed(0, 0);
                    ((TextView) findViewById(R.id.titlebar_name)).setText(getString(R.string.select_your_cache_video));
                }
                // Message 1000 carries the adapter's download status in arg1 to
                // CacheChoiceHandler.
                Message msg = this.handler.obtainMessage(1000);
                msg.arg1 = this.presenter.getDownloadStatus();
                msg.sendToTarget();
            }
        } else if (this.tipView.isShown()) {
            this.listView.setVisibility(View.GONE);
            if (ErrorCodeRange.isInRange(ret)) {
                this.tipView.setMessage(getString(R.string.error_info_network_no, new Object[]{Integer.valueOf(ret)}));
            } else {
                this.tipView.setMessage(getString(R.string.error_info_json_parse, new Object[]{Integer.valueOf(ret)}));
            }
        }
    }

    @Override
    public void onItemClick(int type, MarkLabelView aBtnView, CacheItemHolder holder, int left, int top, int width, int height, Bitmap bm) {
        // Type 1 means the item is already caching and type 2 means the task is finished; both
        // only toast.
        switch (type) {
            case 1:
                ToastUtils.show(R.string.video_has_cacheing, 0);
                return;
            case 2:
                ToastUtils.show(R.string.qqappwall_task_finished, 0);
                return;
            default:
                if (holder != null && holder.getCacheItem() != null) {
                    CacheItem cacheItem = holder.getCacheItem();
                    if (AppLog.isFileLogEnabled()) {
                    }
                    // downloadRight 4 to 7 go through DownloadAuthHelper, and 6 is sent as type 5.
                    // For example, 6 becomes 5 while 4 stays 4. Animation data travels in
                    // DownloadCheckCallback rather than in the fields.
                    if (cacheItem.downloadRight == 4 || cacheItem.downloadRight == 6 || cacheItem.downloadRight == 5 || cacheItem.downloadRight == 7) {
                        if (this.rightChecker == null) {
                            this.rightChecker = new DownloadAuthHelper(this);
                        }
                        int downloadType = cacheItem.downloadRight;
                        if (cacheItem.downloadRight == 6) {
                            downloadType = 5;
                        }
                        this.rightChecker.startDownloadCheck(cacheItem.lid, cacheItem.cid, cacheItem.vid, downloadType, new DownloadCheckCallback(this, aBtnView, holder, left, top, width, height, bm));
                        return;
                    } else if (cacheItem.downloadRight == 8) {
                        if (!(aBtnView == null || holder == null || holder.getCacheItem() == null)) {
                            this.animLeft = left;
                            this.animTop = top;
                            this.animWidth = width;
                            this.animHeight = height;
                            this.animBitmap = bm;
                            checkStorageBeforeDownload(aBtnView, holder);
                            return;
                        }
                        return;
                    } else {
                        ToastUtils.showLong(R.string.copyright_limited_body);
                        return;
                    }
                }
                return;
        }
    }

    private void playAniViewAnimation() {
        // Runs only on API 11 or later. Any exception, such as layout params that are not
        // RelativeLayout params, is caught, and no animation plays.
        if (CompatUtils.isApi11()) {
            try {
                int fromXDelta = this.aniView.getLeft() + this.animLeft;
                int fromYDelta = this.aniView.getTop() + this.animTop;
                int toXDelta = this.aniView.getWidth();
                int toYDelta = this.aniView.getHeight();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.aniView.getLayoutParams();
                // Places aniView over the tapped item using its stored size and margins.
                params.width = this.animWidth;
                params.height = this.animHeight;
                params.leftMargin = this.animLeft;
                params.topMargin = this.animTop;
                this.aniView.setLayoutParams(params);
                // A null or recycled bitmap is skipped, so the view keeps whatever image it had
                // before.
                if (!(this.animBitmap == null || this.animBitmap.isRecycled())) {
                    this.aniView.setImageBitmap(this.animBitmap);
                }
                this.aniView.setVisibility(View.VISIBLE);
                playFlyToDownloadAnimation(this.aniView, this.animLeft, this.animTop);
            } catch (Exception e) {
            }
        }
    }

    public void checkStorageBeforeDownload(MarkLabelView aBtnView, CacheItemHolder holder) {
        // Does nothing unless storageManager and the item exist; the item's fileSize is the space
        // needed.
        if (this.storageManager != null && holder != null && holder.getCacheItem() != null) {
            long size = holder.getCacheItem().fileSize;
            String storagePath = this.storageManager.getCurrentLabel();
            String storage_exception_reason = null;
            // The checks run in order: no current label, then a label with no path (storage
            // removed), then not enough space, and otherwise the download proceeds.
            if (CollectionUtils.isEmpty(storagePath)) {
                storage_exception_reason = "storage_exception_reason_no_storage";
                ToastUtils.show(R.string.download_no_storage, 0);
            } else if (CollectionUtils.isEmpty(this.storageManager.getPathByLabel(storagePath))) {
                storage_exception_reason = "storage_exception_reason_no_storage";
                ToastUtils.show(R.string.current_storage_removed, 0);
            } else if (this.storageManager.isSpaceInsufficient(storagePath, size)) {
                // Looks for another storage with room for the file. With none, the clear-storage
                // dialog is offered; with one, the change-storage dialog. Each dialog is shown
                // only once per activity.
                String datas = this.storageManager.findFallbackStorage(storagePath, size);
                if (CollectionUtils.isEmpty(datas)) {
                    if (this.clearStorageWarned) {
                        String message;
                        StorageVolume volume = this.storageManager.findVolume(storagePath);
                        // A volume that is not found is treated as internal storage.
                        if (volume == null || !volume.isRemovable()) {
                            message = getString(R.string.download_warn_clear_storage_for_internal);
                        } else {
                            message = getString(R.string.download_warn_clear_storage_for_external);
                        }
                        this.clearStorageWarned = false;
                        StorageClearClickListener clearListener = new StorageClearClickListener(this, aBtnView, holder);
                        new CustomDialogBuilder(this).setTitle(R.string.download_storage_no_enough_space).setMessage(message).setButtonText(-2, R.string.download_clear_storage, clearListener).setButtonText(-1, R.string.download_not_care, clearListener).show();
                        storage_exception_reason = "storage_exception_reason_storage_full";
                    } else {
                        // Once the warning has been shown, later taps pass false and continue
                        // toward the download.
                        checkFirstRunDefinitionRemind(aBtnView, holder, false);
                        storage_exception_reason = "storage_exception_reason_storage_full";
                    }
                } else if (this.storageFullWarned) {
                    String message2;
                    StorageVolume defaultStorage = this.storageManager.findVolume(storagePath);
                    if (defaultStorage == null || !defaultStorage.isRemovable()) {
                        message2 = getString(R.string.download_warn_change_storage_for_internal);
                    } else {
                        message2 = getString(R.string.download_warn_change_storage_for_external);
                    }
                    this.storageFullWarned = false;
                    StorageFullClickListener fullListener = new StorageFullClickListener(this, aBtnView, holder);
                    new CustomDialogBuilder(this).setTitle(R.string.download_storage_no_enough_space).setMessage(message2).setButtonText(-2, R.string.download_change_storage, fullListener).setButtonText(-1, R.string.download_not_care, fullListener).show();
                    storage_exception_reason = "storage_exception_reason_storage_full";
                } else {
                    checkFirstRunDefinitionRemind(aBtnView, holder, false);
                    storage_exception_reason = "storage_exception_reason_storage_full";
                }
            } else {
                checkFirstRunDefinitionRemind(aBtnView, holder, false);
            }
            // Exactly one event is reported for each failed check, tagged with its reason.
            if (!CollectionUtils.isEmpty(storage_exception_reason)) {
                MTAReport.reportUserEvent("dl_storage_exception", "storage_exception_reason", storage_exception_reason);
            }
        }
    }

    void checkFirstRunDefinitionRemind(MarkLabelView aBtnView, CacheItemHolder holder, boolean ifStorageNoEnough) {
        // Downloads at once when storage is flagged short, the device is off Wi-Fi, or the
        // reminder was already shown. Otherwise the dialog's listener decides what happens next.
        if (ifStorageNoEnough || !NetworkUtils.isWifi() || getBooleanSetting("firstrun_definition_remind")) {
            startDownload(aBtnView, holder);
            return;
        }
        FirstRunDefinitionClickListener definitionListener = new FirstRunDefinitionClickListener(this, aBtnView, holder);
        new CustomDialogBuilder(this).setTitle((CharSequence) null).setMessage(R.string.download_firstrun_definition_remind).setButtonText(-2, R.string.download_firstrun_definition_remind_cancel, definitionListener).setButtonText(-1, R.string.download_firstrun_definition_remind_sure, definitionListener).setCancelable(true).show();
        // The flag is written as soon as the dialog appears, so the reminder shows once per
        // preferences file, whichever button is pressed.
        setBooleanSetting("firstrun_definition_remind", true);
    }

    private void openDownloadPage() {
        if (this.needJumpDownloadPage) {
            Intent it = new Intent(this, DownloadActivity.class);
            // Puts extra needjumpcachechoicepage as false in the DownloadActivity intent.
            it.putExtra("needjumpcachechoicepage", false);
            startActivity(it);
            return;
        }
        // Result code 2001 tells the caller the folder was chosen.
        setResult(2001);
        finish();
    }

    public void startDownload(MarkLabelView aBtnView, CacheItemHolder holder) {
        // Needs the button, holder, item and adapter. The animation starts before the task is
        // added. vid and title come from the adapter, and the definition key from settings.
        if (!(aBtnView == null || holder == null || holder.getCacheItem() == null || this.presenter == null)) {
            playAniViewAnimation();
            DownloadModel.getInstance().addDownloadTask(holder.getCacheItem(), this.presenter.getVid(), SettingManager.getDownloadDefinition().getKey(), this.presenter.getTitle());
        }
    }

    public boolean getBooleanSetting(String key) {
        return this.preferences.getBoolean(key, false);
    }

    public void setBooleanSetting(String key, boolean bool) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean(key, bool);
        // commit writes synchronously and blocks until the value is saved.
        editor.commit();
    }

    /**
     * Of the download callbacks, only task added and failed to add are acted on; the rest are
     * empty.
     */
    @Override
    public void onDownloadStateChanged(String taskId) {
    }

    @Override
    public void onDownloadAdded(String taskId) {
        onREQUEST_REFRESH();
    }

    @Override
    public void onDownloadFailedToAdd(String taskId) {
        ToastUtils.showShort(R.string.add_del);
    }

    @Override
    public void onDownloadBatchedRemoved(List<Object> list, List<Object> list2) {
    }

    @Override
    public void onDownloadRemoved(String taskId) {
    }

    @Override
    public void onDownloadFailedToRemove(String taskId) {
    }

    @Override
    public void onDownloadBatchedStarted(List<Object> list, List<Object> list2) {
    }

    @Override
    public void onDownloadProgress(String taskId) {
    }

    @Override
    public void onDownloadError(String taskId) {
    }

    @Override
    public void onDownloadFinish(String taskId) {
    }

    @Override
    public void onDownloadStarted(String taskId) {
    }

    @Override
    public void onDownloadFailedToStart(String taskId) {
    }

    @Override
    public void onDownloadBatchedStopped(List<Object> list, List<Object> list2) {
    }

    @Override
    public void onDownloadStoped(String taskId) {
    }

    @Override
    public void onDownloadFailedToStop(String taskId) {
    }

    public void Rotata(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        // RELATIVE_TO_PARENT puts the pivot at the parent's right edge (1.0) and top (0.0). One
        // full turn takes 2000 ms.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        rotateAnimation.setDuration(2000);
        animationSet.addAnimation(rotateAnimation);
        view.startAnimation(animationSet);
    }

    public void Scale(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        // The view shrinks to 10% around its centre over 2000 ms.
        ScaleAnimation as = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        as.setDuration(2000);
        animationSet.addAnimation(as);
        view.startAnimation(as);
    }

    public void Translate(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        // Moves right by half the view's width and down by its full height over 2000 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        translateAnimation.setDuration(2000);
        animationSet.addAnimation(translateAnimation);
        // fillAfter keeps the view at its end position after the animation, and fillBefore false
        // does not apply the start state during the 2000 ms offset.
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(false);
        animationSet.setStartOffset(2000);
        animationSet.setRepeatCount(3);
        view.startAnimation(animationSet);
    }

    /**
     * Shrinks to 10% around a point 10% in from the view's top-left corner. At the same time it
     * moves toward the opposite horizontal quarter of the screen and 100 short of the bottom.
     * Example: width 1080 and px 200 give toXDelta 810, so x moves by 610 pixels. Height 1920 and
     * py 400 give 1420 pixels.
     */
    public void playFlyToDownloadAnimation(View view, int px, int py) {
        float toXDelta;
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
        scaleAnimation.setDuration(1500);
        animationSet.addAnimation(scaleAnimation);
        // Display width and height in pixels decide where the view flies.
        int screenWith = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        if (px < screenWith / 2) {
            toXDelta = (float) ((screenWith * 3) / 4);
        } else {
            toXDelta = (float) (screenWith / 4);
        }
        // Deltas are relative to the view's current position, so subtracting px and py aims at
        // absolute screen points.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, toXDelta - ((float) px), 0.0f, (float) ((screenHeight - py) - 100));
        translateAnimation.setDuration(1500);
        animationSet.addAnimation(translateAnimation);
        // HideViewAnimationListener is given the animated view and is notified as the set runs and
        // ends.
        animationSet.setAnimationListener(new HideViewAnimationListener(this, view));
        view.startAnimation(animationSet);
    }
}
