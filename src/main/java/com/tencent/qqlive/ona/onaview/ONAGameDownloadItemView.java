/*
 * Renders one game download item: an icon with mark labels, up to three Html-formatted text lines
 * and a download/launch banner, built from either an ONAGameDownloadItem or a GameItemInfo. Each
 * data-carrying SetData call runs fillDataToView, which first calls clearData to hide and empty
 * every part. It then binds the banner only when the app info passes its checks, tagging the view
 * with the package name, and finally lays out text, tag and icon in fillDownloadItemData. The
 * style from setThemeStyle and the listener from setOnActionListener are read later, during
 * filling and on click. The bound data stays in mItemData for the exposure report.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.game.adapter.GameItemInfo;
import com.tencent.qqlive.ona.game.manager.ApkDownloadSource;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.AppInfo;
import com.tencent.qqlive.ona.protocol.jce.GameDownloadItemData;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.ONAGameDownloadItem;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.view.GameLaunchBanner;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONAGameDownloadItemView extends RelativeLayout implements IONAView {
    private View itemLayout;
    private TXImageView videoIcon;
    private TextView titleView;
    private TextView subTitleView;
    private MarkLabelView videoMarkbel;
    private TextView thirTitleView;
    private GameLaunchBanner appBanner;
    private TextView mTvVideoTag;
    private TXImageView mIconVideoTag;
    /**
     * Last bound game data. It is null after clearData and stays null when the input lacks game
     * data; getPosterExposureReport reads it.
     */
    private GameDownloadItemData mItemData;
    /**
     * Only whether this is null is checked: any non-null style makes the title white, and its
     * contents are never read.
     */
    private UIStyle mStyle;

    /**
     * The click handler checks this field at click time, so a listener set after binding still
     * receives clicks.
     */
    ActionClickListener mListener;

    public ONAGameDownloadItemView(Context context) {
        super(context);
        init(context, null);
    }

    public ONAGameDownloadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // Inflating with this view as the root attaches the layout's children directly under this
        // RelativeLayout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.ona_layout_game_download_item, this);
        setGravity(Gravity.CENTER);
        // The same value is used for both top and bottom padding; setItemPadding later replaces
        // only these vertical values.
        int paddingTop = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_15}, 30);
        itemLayout = rootView.findViewById(R.id.item_layout);
        itemLayout.setPadding(CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_13}, 26), paddingTop, CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_9}, 18), paddingTop);
        videoIcon = (TXImageView) rootView.findViewById(R.id.item_videoicon);
        videoMarkbel = (MarkLabelView) rootView.findViewById(R.id.item_markbel);
        titleView = (TextView) rootView.findViewById(R.id.item_title);
        mTvVideoTag = (TextView) rootView.findViewById(R.id.video_tag);
        mIconVideoTag = (TXImageView) rootView.findViewById(R.id.title_tag);
        subTitleView = (TextView) rootView.findViewById(R.id.item_subtitle);
        thirTitleView = (TextView) rootView.findViewById(R.id.item_thirdTitle);
        appBanner = (GameLaunchBanner) rootView.findViewById(R.id.app_launch_banner);
        // The banner's download button is taken from this view's inflated layout, so both ids must
        // exist in the same layout resource.
        appBanner.downloadButton = rootView.findViewById(R.id.app_launch_banner_click);
        appBanner.setFromType(40);
    }

    public void setDownloadSource(ApkDownloadSource downloadSource) {
        appBanner.setDownloadSource(downloadSource);
    }

    @Override
    public void setThemeStyle(UIStyle style) {
        mStyle = style;
    }

    @Override
    public void SetData(Object data) {
        // The tag is cleared even when data is rejected, but the other views keep their previous
        // content, because clearData runs only inside fillDataToView.
        setTag(null);
        if (data == null || !(data instanceof ONAGameDownloadItem)) {
            return;
        }
        fillDataToView((ONAGameDownloadItem) data);
    }

    public void SetData(Object data, int titleTextSize) {
        setTag(null);
        if (data == null || !(data instanceof ONAGameDownloadItem)) {
            return;
        }
        // The size is in pixels and applies only when positive; clearData never resets it, so it
        // carries over to later binds.
        if (titleTextSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }
        fillDataToView((ONAGameDownloadItem) data);
        // Background and click listener are removed after filling, so this overload always gives a
        // non-clickable item, even when the action has a URL.
        setBackgroundResource(0);
        setOnClickListener(null);
    }

    public void SetData(Object data, int width, int height) {
        setTag(null);
        if (data == null || !(data instanceof ONAGameDownloadItem)) {
            return;
        }
        // Icon and mark-label view get the same size so the labels cover the icon; each dimension
        // changes only when positive, e.g. width 200 and height 0 changes only the width.
        ViewGroup.LayoutParams videoIconLayoutParams = videoIcon.getLayoutParams();
        ViewGroup.LayoutParams videoMarkLayoutParams = videoMarkbel.getLayoutParams();
        if (width > 0) {
            videoIconLayoutParams.width = width;
            videoMarkLayoutParams.width = width;
        }
        if (height > 0) {
            videoIconLayoutParams.height = height;
            videoMarkLayoutParams.height = height;
        }
        videoIcon.setLayoutParams(videoIconLayoutParams);
        videoMarkbel.setLayoutParams(videoMarkLayoutParams);
        fillDataToView((ONAGameDownloadItem) data);
        setBackgroundResource(0);
        setOnClickListener(null);
    }

    public void SetData(GameItemInfo info) {
        setTag(null);
        if (null == info) {
            return;
        }
        fillDataToView(info);
    }

    public void setIconSize(int size) {
        ViewGroup.LayoutParams videoIconLayoutParams = videoIcon.getLayoutParams();
        ViewGroup.LayoutParams videoMarkLayoutParams = videoMarkbel.getLayoutParams();
        // A size of zero or below leaves the params unchanged, though they are still reapplied.
        if (size > 0) {
            videoIconLayoutParams.width = size;
            videoIconLayoutParams.height = size;
            videoMarkLayoutParams.width = size;
            videoMarkLayoutParams.height = size;
        }
        videoIcon.setLayoutParams(videoIconLayoutParams);
        videoMarkbel.setLayoutParams(videoMarkLayoutParams);
    }

    public void setItemPadding(int padding) {
        // Zero is accepted and negative values are ignored; the horizontal padding is recomputed
        // from the same attributes as in init.
        if (padding >= 0) {
            itemLayout.setPadding(CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_13}, 26), padding, CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_9}, 18), padding);
        }
    }

    private void fillDataToView(ONAGameDownloadItem downloadItem) {
        clearData();
        if (downloadItem == null || downloadItem.gameItem == null) {
            return;
        }
        mItemData = downloadItem.gameItem;
        AppInfo appInfo = mItemData.apkInfo;
        // The banner appears only when package name and download URL are both non-empty; an action
        // without a URL is passed as an empty string.
        if (appInfo != null && !TextUtils.isEmpty(appInfo.packageName) && !TextUtils.isEmpty(appInfo.downloadUrl)) {
            appBanner.setVisibility(View.VISIBLE);
            setTag(appInfo.packageName);
            appBanner.bindApp(appInfo, mItemData.action == null ? "" : mItemData.action.url);
        }
        fillDownloadItemData(mItemData);
    }

    private void fillDataToView(GameItemInfo downloadItem) {
        clearData();
        if (downloadItem == null || downloadItem.downloadData == null) {
            return;
        }
        mItemData = downloadItem.downloadData;
        AppInfo appInfo = mItemData.apkInfo;
        // Unlike the other overload, this path requires the item name instead of a download URL
        // and passes type and name to bindWithState.
        if (appInfo != null && !TextUtils.isEmpty(appInfo.packageName) && !TextUtils.isEmpty(downloadItem.name)) {
            appBanner.setVisibility(View.VISIBLE);
            setTag(appInfo.packageName);
            appBanner.bindWithState(appInfo, downloadItem.type, downloadItem.name, mItemData.action == null ? "" : mItemData.action.url);
        }
        fillDownloadItemData(mItemData);
    }

    /**
     * Every part is hidden and emptied so a reused view shows nothing from the previous item
     * unless the new data turns it back on.
     */
    private void clearData() {
        this.setTag(null);
        mItemData = null;
        videoMarkbel.clearAll();
        titleView.setText("");
        titleView.setVisibility(View.GONE);
        subTitleView.setText("");
        subTitleView.setVisibility(View.GONE);
        thirTitleView.setText("");
        thirTitleView.setVisibility(View.GONE);
        mTvVideoTag.setVisibility(View.GONE);
        mIconVideoTag.setVisibility(View.GONE);
        appBanner.setVisibility(View.GONE);
        videoIcon.setVisibility(View.GONE);
        setBackgroundResource(0);
        setOnClickListener(null);
    }

    private void fillDownloadItemData(final GameDownloadItemData data) {
        if (mStyle != null) {
            titleView.setTextColor(Color.WHITE);
        }

        // The item is clickable only when the action has a URL. The handler captures this call's
        // data, and the next bind's clearData removes it.
        if (data.action != null && !TextUtils.isEmpty(data.action.url)) {
            setBackgroundResource(R.drawable.search_selector_bk);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null && data.action != null) {
                        mListener.onActionClick(data.action, view, data);
                    }
                }
            });
        }
        // The title falls back to the apk name when the poster has no first line; that name may be
        // null, which the later isEmpty checks handle.
        String titleStr = "";
        Poster poster = data.poster;
        if (poster != null && !TextUtils.isEmpty(poster.firstLine)) {
            titleStr = poster.firstLine;
        } else if (data.apkInfo != null) {
            titleStr = data.apkInfo.name;
        }
        // Without a poster, text, tag and icon all stay hidden from clearData; only the banner and
        // click handling can still show.
        if (poster != null) {
            Map<Integer, MarkLabel> labelsMap = MarkLabelView.filterBottomLabels(poster.markLabelList);
            boolean tagEmpty = true, titleEmpty = TextUtils.isEmpty(titleStr), subTitleEmpty = TextUtils.isEmpty(poster.secondLine);
            // The tag comes only from key 6 of the filtered bottom labels.
            if (labelsMap != null && labelsMap.size() > 0 && labelsMap.get(6) != null) {
                tagEmpty = false;
            }
            // A tag is shown only next to a non-empty title; label type 2 loads an image, any
            // other type binds plain text.
            if (!titleEmpty && !tagEmpty) {
                MarkLabel markLabel = labelsMap.get(6);
                if (markLabel.type == 2) {
                    MarkLabelView.loadCenteredImageLabel(markLabel, mIconVideoTag);
                } else {
                    MarkLabelView.bindPlainTextLabel(markLabel, mTvVideoTag);
                }
            }
            //默认标题数量
            int titleLineSize = 3;
            //初始化第三标题
            if (!TextUtils.isEmpty(poster.thirdLine)) {
                thirTitleView.setVisibility(View.VISIBLE);
                thirTitleView.setText(Html.fromHtml(poster.thirdLine));
                titleLineSize = 2;
            }
            // Worked example: with a third line the budget is 2, and the single-line title brings
            // it to 1, so the subtitle gets one line; without a third line, 3 becomes 2 and the
            // subtitle may use two lines.
            if (!subTitleEmpty) {
                if (!titleEmpty) {
                    titleView.setSingleLine(true);
                    if (!tagEmpty) {
                        // With a tag beside the title, the title is cut in the middle instead of
                        // at the end.
                        titleView.setEllipsize(TruncateAt.MIDDLE);
                    } else {
                        titleView.setEllipsize(TruncateAt.END);
                    }
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(Html.fromHtml(titleStr));
                    //1.减去标题占用行数;2.因为标题是单行
                    if (--titleLineSize <= 1) {
                        subTitleView.setSingleLine(true);
                        subTitleView.setMaxLines(1);
                    } else {
                        subTitleView.setSingleLine(false);
                        subTitleView.setMaxLines(2);
                    }
                } else {
                    // With no title, the subtitle always gets up to two lines, whether or not a
                    // third line is shown.
                    titleView.setVisibility(View.GONE);
                    subTitleView.setSingleLine(false);
                    subTitleView.setEllipsize(TruncateAt.END);
                    subTitleView.setMaxLines(2);
                }
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(Html.fromHtml(poster.secondLine));
            } else {
                subTitleView.setVisibility(View.GONE);
                // With no subtitle, the title gets up to two lines unless a tag is shown, in which
                // case it stays on one line.
                if (!titleEmpty) {
                    if (!tagEmpty) {
                        titleView.setSingleLine(true);
                        titleView.setEllipsize(TruncateAt.MIDDLE);
                    } else {
                        titleView.setSingleLine(false);
                        titleView.setEllipsize(TruncateAt.END);
                        titleView.setMaxLines(2);
                    }
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(Html.fromHtml(titleStr));
                } else {
                    titleView.setVisibility(View.GONE);
                }
            }

            // Image UI type 10 hides both icon and labels. Any other type always shows the icon,
            // center-cropped over the round placeholder, and shows labels only when the list is
            // non-empty.
            if (poster.imageUiType != 10) {
                if (!CollectionUtils.isEmpty(poster.markLabelList)) {
                    videoMarkbel.setVisibility(View.VISIBLE);
                    videoMarkbel.bindLabels(poster.markLabelList);
                }
                videoIcon.setVisibility(View.VISIBLE);
                videoIcon.setImageUrl(poster.imageUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.pic_bg_round, true);
            } else {
                videoMarkbel.setVisibility(View.GONE);
                videoIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setConfig(Map<String, String> map) {

    }

    @Override
    public void setOnActionListener(ActionClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener is dropped on detach, so a view attached again forwards no clicks until
        // setOnActionListener is called again.
        setOnActionListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean launchVideoPlayer(int position, int distance, int playTime) {
        // This item has no player, so it never starts playback.
        return false;
    }

    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        // Returns a one-entry list of report key and params when either is non-empty; it returns
        // null when nothing is bound or both are empty.
        if (mItemData != null && mItemData.poster != null) {
            if (!TextUtils.isEmpty(mItemData.poster.reportParams) ||
                    !TextUtils.isEmpty(mItemData.poster.reportKey)) {
                ArrayList<AKeyValue>  result = new ArrayList<AKeyValue>();
                result.add(new AKeyValue(mItemData.poster.reportKey, mItemData.poster.reportParams));
                return result;
            }
        }
        return null;
    }

    @Override
    public ArrayList<Action> getActionList() {
        // No action list is exposed for this item.
        return null;
    }

    @Override
    public int getPlayerViewExposureArea(int position, int offset, int screenHeight){
        // There is no player view, so the exposure area and the dimension below are always zero.
        return 0;
    }

    @Override
    public int getPlayerViewDimension(int vertical){
        return 0;
    }
}
