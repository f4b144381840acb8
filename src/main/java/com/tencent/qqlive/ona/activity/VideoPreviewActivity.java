/*
 * Full-screen pager for previewing a list of short videos and picking at most one of them, with
 * the pick returned to the caller as an activity result. initData() copies the video list, the
 * selected list, the start page and the flags from the launching intent. initViews() builds the
 * pager and top bar from that state, and initListeners() wires up clicks and page changes, so the
 * three must run in that order. currentPosition is shared by every handler; it indexes videoUrls
 * to choose the check icon, the top-bar visibility and the title. The back/count button and the
 * back key both call saveResult() to hand both lists back.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.circle.VideoDataInfo;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.onaview.ONAPlayerView;
import com.tencent.qqlive.ona.player.SharedPlayerManager;
import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.views.WrapContentViewPager;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class VideoPreviewActivity extends CommonActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Both lists are created empty in initData(). playerViews is read only by
     * onConfigurationChanged(), which casts each entry to ONAPlayerView, so anything added to it
     * must be one.
     */
    LinkedList<View> recycledViews;
    ArrayList<View> playerViews;
    /**
     * Every video the pager can show; currentPosition, set from the pager's selected page, indexes
     * this list.
     */
    ArrayList<CircleShortVideoUrl> videoUrls = new ArrayList<>();
    /**
     * Videos the user has picked. They are compared with videoUrls by vid rather than by identity,
     * and onClick never grows the list past one entry.
     */
    private ArrayList<CircleShortVideoUrl> selectedUrls = new ArrayList<>();
    private WrapContentViewPager viewPager;
    private PreviewPagerAdapter pagerAdapter;
    private int currentPosition = 0;
    private View topBar;
    private TextView selectCountText;
    private ImageButton selectButton;
    private TextView titleText;
    /**
     * Last orientation seen by onConfigurationChanged(). It stays false until the first change and
     * is left as it is for orientations other than landscape or portrait.
     */
    private boolean isPortrait2;
    private int fromWhere;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * When false the screen is a plain viewer: the top bar stays hidden, and on Wi-Fi out_shell is
     * shown and finishes the activity when tapped.
     */
    private boolean showSelectView;
    /**
     * True while the current page's video is a demo; a demo page keeps the top bar hidden in
     * toggleTopBar() and on rotation to portrait.
     */
    private boolean isDemo = false;
    private View outShell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSlideLayout(false);
        // Playback held by SharedPlayerManager is stopped before this screen's layout and players are
        // created.
        SharedPlayerManager.getInstance().stop();
        setContentView(R.layout.video_preview_view);

        // Order matters: initViews() reads the lists and flags that initData() fills, and
        // initListeners() uses the views that initViews() looked up.
        initData();
        initViews();
        initListeners();
    }

    protected void initData() {
        recycledViews = new LinkedList<View>();
        playerViews = new ArrayList<View>();
        Intent intent = getIntent();
        // Missing extras default to page 0 and to showing the select view.
        fromWhere = intent.getIntExtra("video_from_where", 0);
        currentPosition = intent.getIntExtra("video_current_position", 0);
        showSelectView = intent.getBooleanExtra("video_is_need_show_select_view", true);
        // The bundle is dereferenced directly, so callers must always supply "video_bundle". Only
        // the VideoDataInfo inside it may be absent, which leaves both lists empty.
        Bundle bundle = intent.getBundleExtra("video_bundle");
        VideoDataInfo videoDataInfo = (VideoDataInfo) bundle.getSerializable("video_data_params");
        if (videoDataInfo != null) {
            if (!CollectionUtils.isEmpty(videoDataInfo.videoList)) {
                this.videoUrls.addAll(videoDataInfo.videoList);
            }
            if (!CollectionUtils.isEmpty(videoDataInfo.selectedList)) {
                this.selectedUrls.addAll(videoDataInfo.selectedList);
            }
        }
    }

    protected void initViews() {
        viewPager = (WrapContentViewPager) findViewById(R.id.video_viewpager);
        pagerAdapter = new PreviewPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // This runs before initListeners() registers the page listener, so onPageSelected() is not
        // called for the start page; the lines below set its icon, top bar and title instead.
        viewPager.setCurrentItem(currentPosition);
        topBar = findViewById(R.id.video_top_bar);
        // The view with id video_back_btn serves both as the back button and as the label showing
        // how many videos are selected.
        selectCountText = (TextView) findViewById(R.id.video_back_btn);
        this.titleText = (TextView) findViewById(R.id.video_title);
        selectButton = (ImageButton) findViewById(R.id.video_selected_btn);
        outShell = findViewById(R.id.out_shell);
        // With the select view off and a Wi-Fi connection, out_shell is shown at start, and
        // initListeners() makes a tap on it close the screen.
        if (!this.showSelectView && NetworkUtils.isWifi()) {
            outShell.setVisibility(View.VISIBLE);
        }
        // The check icon is set only when the start page's video is already selected; otherwise
        // the layout's default icon stays.
        if (!this.selectedUrls.isEmpty() && this.isSelected(this.videoUrls.get(currentPosition))) {
            selectButton.setBackgroundResource(R.drawable.pic_preview_icon_checked);
        }
        // Only the first entry decides the initial demo state; updateTopBarAndCount() recomputes it
        // per page afterwards.
        if (!CommonUtils.isEmpty(this.videoUrls) && this.videoUrls.get(0).isDemoVideo) {
            this.isDemo = true;
        }
        if (!this.showSelectView || this.isDemo) {
            this.topBar.setVisibility(View.GONE);
        }
        // updateTopBarAndCount() indexes videoUrls with currentPosition unconditionally, so the list
        // must be non-empty and the start position in range.
        updateTopBarAndCount();
        updateTitle();
    }

    protected void initListeners() {
        selectCountText.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        if (!this.showSelectView) {
            outShell.setOnClickListener(this);
        }
    }

    public void showOutShell(boolean isShow) {
        if (isShow && !this.outShell.isShown()) {
            this.outShell.setVisibility(View.VISIBLE);
        } else if (!isShow && outShell.isShown()) {
            this.outShell.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_back_btn:
                saveResult();
                finish();
                break;
            case R.id.video_selected_btn:
                CircleShortVideoUrl clickVideoUrl = videoUrls.get(currentPosition);
                if (isSelected(clickVideoUrl)) {
                    selectButton.setBackgroundResource(R.drawable.icon_pic_preview);
                    // isSelected() was just true, so indexOfUrl() returns a real index here rather
                    // than the list size.
                    this.selectedUrls.remove(this.indexOfUrl(this.selectedUrls, clickVideoUrl));
                } else {
                    // Selection is capped at one video: with one already picked, tapping another
                    // keeps the unchecked icon and only shows a toast.
                    if (this.selectedUrls.size() >= 1) {
                        // 不能再选了，呵呵哒
                        selectButton.setBackgroundResource(R.drawable.icon_pic_preview);
                        ToastUtils.showToast("最多只能选择1个视频哦", 1000);
                    } else {
                        selectButton.setBackgroundResource(R.drawable.pic_preview_icon_checked);
                        this.selectedUrls.add(clickVideoUrl);
                    }
                }
                updateTopBarAndCount();
                break;
            case R.id.out_shell:
                if (!showSelectView) {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is read from the current resources rather than from newConfig. Landscape
        // hides the top bar; portrait shows it again only for a non-demo page with the select view
        // on.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (topBar.isShown()) {
                topBar.setVisibility(View.INVISIBLE);
            }
            isPortrait2 = false;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!topBar.isShown() && showSelectView && !isDemo) {
                topBar.setVisibility(View.VISIBLE);
            }
            isPortrait2 = true;
        }
        if (!CollectionUtils.isEmpty(playerViews)) {
            Iterator<View> iterator = playerViews.listIterator();
            while (iterator.hasNext()) {
                ((ONAPlayerView) iterator.next()).setOrientationChanged(isPortrait2);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do no thing
    }

    @Override
    public void onPageSelected(int i) {
        // 滑动下一页
        this.currentPosition = i;
        // Resets to the unchecked icon first, so a checked state from the previous page does not
        // carry over.
        selectButton.setBackgroundResource(R.drawable.icon_pic_preview);
        if (!this.selectedUrls.isEmpty() && this.isSelected(this.videoUrls.get(currentPosition)))
            selectButton.setBackgroundResource(R.drawable.pic_preview_icon_checked);
        updateTopBarAndCount();
        updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // do no thing
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPlayerManager.getInstance().setPaused(false);
    }

    /**
     * Matches by vid with equals(), so each selected entry's vid must be non-null; an empty
     * selection gives false.
     */
    protected boolean isSelected(CircleShortVideoUrl currentUrl) {
        for (CircleShortVideoUrl url : this.selectedUrls) {
            if (url.vid.equals(currentUrl.vid)) return true;
        }
        return false;
    }


    /**
     * Linear search by vid that returns videoUrlList.size() when nothing matches, for example 2
     * for a two-entry list. Callers must therefore check membership first, as onClick does with
     * isSelected().
     */
    public int indexOfUrl(ArrayList<CircleShortVideoUrl> videoUrlList, CircleShortVideoUrl videoUrl) {
        int result = videoUrlList.size();
        for (int i = 0; i < result; i++) {
            if (videoUrl.vid.equals(videoUrlList.get(i).vid)) {
                return i;
            }
        }
        return result;
    }

    public void updateTopBarAndCount() {
        // A null entry leaves isDemo and the top bar as they were, and the count label is still
        // updated. Example: a demo page sets isDemo and hides the bar; moving to a normal page
        // with showSelectView on clears isDemo and shows the bar.
        CircleShortVideoUrl nextUrl = this.videoUrls.get(this.currentPosition);
        if (nextUrl != null) {
            if (nextUrl.isDemoVideo) {
                this.isDemo = true;
                this.topBar.setVisibility(View.INVISIBLE);
            } else {
                if (showSelectView) {
                    this.topBar.setVisibility(View.VISIBLE);
                }
                this.isDemo = false;
            }
        }
        if (this.selectedUrls != null) {
            // The format resource is filled with the current selection size.
            this.selectCountText.setText(String.format(getString(R.string.circle_select_video_btn_text), this.selectedUrls.size()));
        }

    }

    /**
     * Hides a bar that is shown, and shows a hidden one only for a non-demo page in select mode,
     * matching onConfigurationChanged().
     */
    public void toggleTopBar() {
        if (topBar.isShown()) {
            topBar.setVisibility(View.INVISIBLE);
        } else if (showSelectView && !isDemo) {
            topBar.setVisibility(View.VISIBLE);
        }
    }

    public void updateTitle() {
        // With more than one video the title is a 1-based counter: page index 2 of 5 shows "3/5".
        // A single video, or none, shows a fixed preview label.
        if (videoUrls.size() > 1) {
            this.titleText.setText(this.currentPosition + 1 + "/" + this.videoUrls.size());
        } else {
            this.titleText.setText("预览");
        }
    }

    @Override
    public void onBackPressed() {
        saveResult();
        // Unlike the back button in onClick(), the back key also stops the shared player before
        // finishing.
        SharedPlayerManager.getInstance().stop();
        finish();
    }

    private void saveResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Both lists go back in full under the same keys initData() reads, so the caller can open
        // the result the same way it built the request.
        bundle.putSerializable("video_data_params", new VideoDataInfo(videoUrls, selectedUrls));
        intent.putExtra("video_bundle", bundle);
        setResult(RESULT_OK, intent);
    }

}
