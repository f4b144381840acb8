/*
 * Fills the media part of a primary circle feed, extending BaseCircleTopView: up to nine images
 * and the first short video. bindViews runs after inflation to find the large image, four rows of
 * two small images and the player view, and tags the images for the inherited click listener.
 * bindMedia, which overrides a base-class hook, shows the first image large when the count is odd
 * and puts the rest into the rows two per row. It also lowers the inherited timestamp to the
 * earliest image time. launchVideoPlayer and getPlayerViewExposureArea add the inherited
 * feedEntity offset to the container and player offsets to decide whether the player is fully on
 * screen and how much of it shows. Most IONAView members are empty here.
 */
package com.tencent.qqlive.ona.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;
import com.tencent.qqlive.ona.circle.index.CircleFeedBinding;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONAPlayerView;
import com.tencent.qqlive.ona.player.SharedPlayerManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.CircleMsgImageUrl;
import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.DraweeImageOptions;
import com.tencent.qqlive.ona.view.ImageFocusConfig;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CirclePrimaryTopView extends BaseCircleTopView implements IONAView{
    private static final String TAG4 = CirclePrimaryTopView.class.getSimpleName();

    private int position;
    private LinearLayout videoContainer2;
    private TXImageView largeImage;
    /**
     * Each id is a row holding two small images, so small image j sits in row j / 2.
     */
    private static final int[] videoImageIds = new int[]{R.id.video_img_line1, R.id.video_img_line2, R.id.video_img_line3, R.id.video_img_line4};
    private static final int[] smallImageIds = new int[]{R.id.small_img_1, R.id.small_img_2, R.id.small_img_3, R.id.small_img_4,
            R.id.small_img_5, R.id.small_img_6, R.id.small_img_7, R.id.small_img_8, };
    private TXImageView[] smallImages = new TXImageView[smallImageIds.length];
    private LinearLayout[] imageLines = new LinearLayout[videoImageIds.length];
    private ONAPlayerView playerView;
    public CircleShortVideoUrl video;

    /**
     * Fixed at construction and attached to the player view in bindViews.
     */
    private View.OnClickListener playerClickListener = new VideoClickListener(this);

    public CirclePrimaryTopView(Context context) {
        super(context);
    }

    public CirclePrimaryTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirclePrimaryTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapterPosition(int pos){
        position = pos;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    @Override
    public void bindFeed(PrimaryFeedHolder mcirclebaseitem, CircleFeedBinding extra, int docWidth, boolean flag, BaseAdapter adapter) {
        // A feed with no user skips binding entirely, and the views keep their previous content.
        if (mcirclebaseitem == null || mcirclebaseitem.getPrimaryFeed() == null || mcirclebaseitem.getPrimaryFeed().user == null) {
            return;
        }
        super.bindFeed(mcirclebaseitem, extra, docWidth, flag, adapter);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        videoContainer2 = (LinearLayout) findViewById(R.id.video_img_container);
        largeImage = (TXImageView)findViewById(R.id.large_img);
        // Tags are 0 for the large image and 1 to 8 for the small ones, for the shared
        // clickListener to read.
        largeImage.setTag(0);
        largeImage.setOnClickListener(clickListener);

        for(int i = 0; i < videoImageIds.length; i ++){
            imageLines[i] = (LinearLayout)findViewById(videoImageIds[i]);
        }
        for(int i = 0; i < smallImageIds.length; i ++){
            smallImages[i] = (TXImageView)findViewById(smallImageIds[i]);
            smallImages[i].setOnClickListener(clickListener);
            smallImages[i].setTag(i+1);
        }
        playerView = (ONAPlayerView) findViewById(R.id.player_view);
        playerView.setOnClickListener(playerClickListener);
    }

    @Override
    protected void bindMedia(List<CircleMsgImageUrl> images, List<CircleShortVideoUrl> videos, int docWidth, boolean resetHeight, BaseAdapter adapter) {
        // The whole media container is hidden only when there are neither images nor videos.
        if(CollectionUtils.isEmpty(images) && CollectionUtils.isEmpty(videos)){
            videoContainer2.setVisibility(View.GONE);
        }else{
            videoContainer2.setVisibility(View.VISIBLE);
            if(CollectionUtils.isEmpty(images)){
                largeImage.setVisibility(View.GONE);
                for(LinearLayout line : imageLines){
                    line.setVisibility(View.GONE);
                }
            }else{
                // Capped at 9, which is eight small images plus one large. An odd count shows the
                // first image large and an even count hides it. For example, 5 images give large
                // image 0, then 4 small images in rows 0 and 1; 4 images give no large image and 4
                // small ones.
                int imageCount = Math.min(images.size(), smallImages.length + 1);
                int startIndex = 0;
                CircleMsgImageUrl pic1 = images.get(0);
                if(pic1 != null){
                    if(imageCount % 2 == 0){
                        largeImage.setVisibility(View.GONE);
                    }else{
                        largeImage.setVisibility(View.VISIBLE);

                        DraweeImageOptions opt2 = new DraweeImageOptions();
                        opt2.fadeDuration = R.drawable.pic_bkd_default;
                        opt2.loadingEnabled = true;
                        opt2.focusPoint = new ImageFocusConfig();
                        opt2.focusPoint.focusType = 2;
                        opt2.focusPoint.focusIndex = DisplayUtils.getScreenWidth(getContext());
                        // Example: a 1080 px screen width gives 1080 / 1.786, about 604, after the
                        // int cast.
                        opt2.focusPoint.focusMode = (int) (opt2.focusPoint.focusIndex / 1.786f);
                        largeImage.setImageUrl(pic1.thumbUrl, opt2);
                        startIndex = 1;
                    }
                }else{
                    // A null first image is skipped, and filling starts at index 1.
                    largeImage.setVisibility(View.GONE);
                    startIndex = 1;
                }
                // Rows are shown when their first slot is filled. With 3 small images, rows 0 and
                // 1 are shown.
                int style2Count = Math.min(imageCount - startIndex, smallImages.length);
                for(int j = 0; j < style2Count; j ++){
                    if(j % 2 == 0){
                        imageLines[j / 2].setVisibility(View.VISIBLE);
                    }
                    CircleMsgImageUrl picj = images.get(startIndex + j);
                    DraweeImageOptions opt22 = new DraweeImageOptions();
                    opt22.fadeDuration = R.drawable.pic_bkd_default;
                    opt22.loadingEnabled = true;
                    opt22.focusPoint = new ImageFocusConfig();
                    opt22.focusPoint.focusType = 2;
                    opt22.focusPoint.focusIndex = DisplayUtils.getScreenWidth(getContext());
                    opt22.focusPoint.focusMode = (int) (opt22.focusPoint.focusIndex / 1.786f);
                    smallImages[j].setImageUrl(picj.thumbUrl, opt22);
                }

                // (style2Count + 1) / 2 is the number of rows in use: 3 images use 2 rows, so rows
                // 2 and 3 are hidden.
                for(int k = (style2Count + 1) / 2; k < imageLines.length; k ++){
                    imageLines[k].setVisibility(View.GONE);
                }

                // Scans every image, including those beyond the nine shown, and only ever lowers
                // timestamp to a smaller positive time; zero and null times are ignored.
                for (int i = 0; i < images.size(); i++) {
                    long time = images.get(i) == null ? 0 : images.get(i).time;
                    if (time > 0 && time < timestamp) {
                        timestamp = time;
                    }
                }
            }
        }

        // Only the first video is used; video stays null when there is none, for callers that read
        // this public field.
        if(CollectionUtils.isEmpty(videos)){
            playerView.setVisibility(View.GONE);
            video = null;
        }else{
            CircleShortVideoUrl video1 = videos.get(0);
            video = video1;
            if(video1 != null){
                // bind data to player
                if(playerView.getVisibility() != View.VISIBLE){
                    playerView.setVisibility(View.VISIBLE);
                }
                playerView.setTag(video1);
                // Both boolean arguments are true on Wi-Fi and false otherwise; the feed's seq is
                // passed when a feed is bound.
                if(NetworkUtils.isWifi()){
                    playerView.setDataSource(video1, feed == null ? null:feed.seq, docWidth, true, adapter, true);
                }else{
                    playerView.setDataSource(video1, feed == null ? null:feed.seq, docWidth, false, adapter, false);
                }
            }else{
                playerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The IONAView members below take no data or listener and report no actions or exposure.
     */
    @Override
    public void setOnActionListener(ActionClickListener actionClickListener) {
    }

    @Override
    public void SetData(Object data) {
    }

    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }

    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        return null;
    }

    @Override
    public void setThemeStyle(UIStyle uiStyle) {

    }

    @Override
    public void setConfig(Map<String, String> map) {

    }

    /**
     * State 1 succeeds only if the player is visible and lies within 0 to viewHeight. For example,
     * offsets 100 + (-50) + 20 + 10 = 80 and height 200 give 280, which is within 600, so it
     * succeeds. It starts playback only on Wi-Fi but returns true either way. State 2 stops the
     * shared player, state 4 starts on Wi-Fi, and any other state returns true. The log reads
     * feed.seq, so a feed must be bound.
     */
    @Override
    public boolean launchVideoPlayer(int state, int y, int viewHeight) {
        Log.d("jdoe", String.format("launchVideoPlayer, state = %d, top = %d,height = %d,seq=%s" +
                        ",hashcode=%s,position=%d", state, y, viewHeight, feed.seq, hashCode(), position));
        boolean isWifi = NetworkUtils.isWifi();
        if(state == 1){
            if(playerView == null){
                return false;
            }else{
                int top = feedEntity.getTop() + y + videoContainer2.getTop() + playerView.getTop();
                if(top < 0 || playerView.getVisibility() != View.VISIBLE){
                    return false;
                }else if(top + playerView.getMeasuredHeight() > viewHeight){
                    return false;
                }else{
                    if(isWifi){
                        Log.d("jdoe", String.format("launchVideoPlayer 9, state = %d, top = %d,height = %d,seq=%s" +
                                ",hashcode = %s,position=%d", state, y, viewHeight, feed.seq, hashCode(), position));
                        playerView.launchVideoPlayer(9, y, viewHeight);
                    }
                    return true;
                }
            }
        }else if(state == 2){
            SharedPlayerManager.getInstance().stop();
        }else if(state == 4){
            if(isWifi){
                Log.d("jdoe", String.format("launchVideoPlayer 4, state = %d, top = %d,height = %d,seq=%s" +
                        ", hashCode = %s, position=%d", state, y, viewHeight, feed.seq, hashCode(), position));
                playerView.launchVideoPlayer(9, y, viewHeight);
            }
        }
        return true;
    }

    @Override
    public int getPlayerViewExposureArea(int y, int visibleTop, int visibleBottom) {
        AppLog.verbose("jdoe", String.format("getPlayerViewExposureArea, offset = %d, height = %d,hashcode = %s, position=%d",
                visibleTop, visibleBottom, hashCode(), position));
        // 不出视频逻辑
        if(playerView == null || playerView.getVisibility() != View.VISIBLE){
            return 0;
        }
        // pos is the player's bottom edge in the list's coordinates.
        int pos = feedEntity.getTop() + visibleTop + videoContainer2.getTop() + playerView.getTop() + playerView.getMeasuredHeight();
        if(pos > visibleBottom){
            // If the bottom passes visibleBottom, the result becomes the visible height: height
            // 200, bottom 700 and visibleBottom 600 give 100. Otherwise the bottom coordinate
            // itself is returned.
            pos = playerView.getMeasuredHeight() - pos + visibleBottom;
        }
        return pos;
    }

    @Override
    public int getPlayerViewDimension(int i) {
        if(playerView != null){
            return playerView.getMeasuredHeight();
        }else{
            return 0;
        }
    }
}
