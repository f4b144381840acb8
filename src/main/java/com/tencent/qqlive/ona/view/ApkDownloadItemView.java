/*
 * List row for a downloadable app. SetData takes a GameDownloadItemData and sets the row click
 * listener, then bindData lays out the poster texts, title tag, icon and mark labels. Last,
 * bindDownloadManager attaches a new AppDownloadButtonController for the app to the shared
 * ApkDownloadManager, and that controller drives the progress bar. Views are looked up once in
 * initViews, and each bind with a poster rewrites their visibility, line limits and ellipsizing.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.ads.utility.AdUtils;
import com.tencent.qqlive.ona.game.manager.ApkDownloadManager;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.AppDownloadButtonController;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.AppInfo;
import com.tencent.qqlive.ona.protocol.jce.GameDownloadItemData;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ApkDownloadItemView extends RelativeLayout implements IONAView {
    ActionClickListener actionListener;
    /**
     * Controller for the currently bound app; replaced on each bind.
     */
    private AppDownloadButtonController downloadManager;
    private TXImageView iconImage;
    private MarkLabelView markLabelView;
    private FlexibleProgressBar progressBar;
    private TextView subTitleText;
    private TextView thirdTitleText;
    private TextView titleText;
    private TXImageView titleImageTag;
    private TextView titleTextTag;

    @Override
    public void SetData(Object data) {
        // Other data types, including null, leave the row unchanged.
        if (data instanceof GameDownloadItemData) {
            GameDownloadItemData gdid = (GameDownloadItemData) data;
            setOnClickListener(new ApkDownloadItemClickListener(this, gdid));
            bindData(gdid);
        }
    }

    private void bindData(GameDownloadItemData gdid) {
        Poster poster = gdid.poster;
        // First-line text: poster.firstLine, else the app name from apkInfo, else empty.
        String TitleFirstLine = "";
        if (poster == null || TextUtils.isEmpty(poster.firstLine)) {
            if (gdid.apkInfo != null) {
                TitleFirstLine = gdid.apkInfo.name;
            }
        } else {
            TitleFirstLine = poster.firstLine;
        }
        // With no poster only the download controller is bound; texts, tag and icon keep their
        // previous state.
        if (poster != null) {
            boolean isHaveTag = false;
            // Line budget for title plus sub-title: it starts at 3 and drops to 2 when a third
            // line is shown.
            int lineNum = 3;
            Map<Integer, MarkLabel> bottomLabels = MarkLabelView.filterBottomLabels(poster.markLabelList);
            // A title tag needs non-empty first-line text and a bottom label under key 6; the
            // app-name fallback counts here, even though titleText is only shown for a non-empty
            // poster.firstLine.
            if (!TextUtils.isEmpty(TitleFirstLine) && bottomLabels != null && bottomLabels.size() > 0 && bottomLabels.get(Integer.valueOf(6)) != null) {
                isHaveTag = true;
            }
            if (isHaveTag) {
                MarkLabel tagLabel = bottomLabels.get(Integer.valueOf(6));
                // Label type 2 shows as an image tag and any other type as a text tag; the unused
                // tag view is hidden.
                if (tagLabel.type == (byte) 2) {
                    this.titleTextTag.setVisibility(View.GONE);
                    this.titleImageTag.setVisibility(View.VISIBLE);
                    MarkLabelView.loadCenteredImageLabel(tagLabel, this.titleImageTag);
                } else {
                    this.titleImageTag.setVisibility(View.GONE);
                    this.titleTextTag.setVisibility(View.VISIBLE);
                    MarkLabelView.bindPlainTextLabel(tagLabel, this.titleTextTag);
                }
            } else {
                this.titleImageTag.setVisibility(View.GONE);
                this.titleTextTag.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(poster.thirdLine)) {
                lineNum = 3 - 1;
                this.thirdTitleText.setVisibility(View.VISIBLE);
                this.thirdTitleText.setText(Html.fromHtml(poster.thirdLine));
            } else {
                this.thirdTitleText.setVisibility(View.GONE);
            }
            // With no second line, the title alone takes up to two lines with end ellipsis, or one
            // line with middle ellipsis when a tag sits beside it.
            if (TextUtils.isEmpty(poster.secondLine)) {
                this.subTitleText.setVisibility(View.GONE);
                if (TextUtils.isEmpty(poster.firstLine)) {
                    this.titleText.setVisibility(View.GONE);
                } else if (isHaveTag) {
                    this.titleText.setSingleLine(true);
                    this.titleText.setEllipsize(TruncateAt.MIDDLE);
                    this.titleText.setVisibility(View.VISIBLE);
                    this.titleText.setText(Html.fromHtml(TitleFirstLine));
                } else {
                    this.titleText.setSingleLine(false);
                    this.titleText.setEllipsize(TruncateAt.END);
                    this.titleText.setMaxLines(2);
                    this.titleText.setVisibility(View.VISIBLE);
                    this.titleText.setText(Html.fromHtml(TitleFirstLine));
                }
            } else {
                // With a second line but no first line, the sub-title takes the title's place with
                // up to two lines.
                if (TextUtils.isEmpty(poster.firstLine)) {
                    this.titleText.setVisibility(View.GONE);
                    this.subTitleText.setSingleLine(false);
                    this.subTitleText.setEllipsize(TruncateAt.END);
                    this.subTitleText.setMaxLines(2);
                } else {
                    this.titleText.setSingleLine(true);
                    if (isHaveTag) {
                        this.titleText.setEllipsize(TruncateAt.MIDDLE);
                    } else {
                        this.titleText.setEllipsize(TruncateAt.END);
                    }
                    this.titleText.setVisibility(View.VISIBLE);
                    this.titleText.setText(Html.fromHtml(poster.firstLine));
                    // E.g. with a third line lineNum is 2, so the sub-title gets 1 line; without
                    // one lineNum is 3 and it gets up to 2.
                    int subTitleLines = lineNum - 1;
                    if (subTitleLines <= 1) {
                        this.subTitleText.setSingleLine(true);
                        this.subTitleText.setMaxLines(1);
                    } else {
                        this.subTitleText.setSingleLine(false);
                        this.subTitleText.setMaxLines(2);
                    }
                }
                this.subTitleText.setVisibility(View.VISIBLE);
                this.subTitleText.setText(Html.fromHtml(poster.secondLine));
            }
            // Image UI type 10 drops both icon and mark labels; other types show the icon, and
            // show the mark labels only when the list is non-empty.
            if (poster.imageUiType == 10) {
                this.iconImage.setVisibility(View.GONE);
                this.markLabelView.setVisibility(View.GONE);
            } else {
                if (!AdUtils.isEmpty(poster.markLabelList)) {
                    this.markLabelView.setVisibility(View.VISIBLE);
                    this.markLabelView.bindLabels(poster.markLabelList);
                } else {
                    this.markLabelView.setVisibility(View.GONE);
                }
                this.iconImage.setVisibility(View.VISIBLE);
                this.iconImage.setImageUrl(poster.imageUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.pic_bg_round, true);
            }
        }
        // Runs even without a poster, so the download button follows whatever apkInfo is bound
        // now.
        bindDownloadManager(gdid.apkInfo);
    }

    private void bindDownloadManager(AppInfo appInfo) {
        // Unregister the previous controller first: it was built with this same progress bar and
        // would otherwise stay registered with the shared manager after the row is rebound.
        if (this.downloadManager != null) {
            ApkDownloadManager.getInstance().removeTaskListener(this.downloadManager);
            ApkDownloadManager.getInstance().removeRemovedListener(this.downloadManager);
        }
        this.downloadManager = new AppDownloadButtonController(getContext(), appInfo, this.progressBar);
        ApkDownloadManager.getInstance().addTaskListener(this.downloadManager);
        ApkDownloadManager.getInstance().addRemovedListener(this.downloadManager);
    }

    @Override
    public void setConfig(Map<String, String> map) {
    }

    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }

    @Override
    public void setOnActionListener(ActionClickListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void setThemeStyle(UIStyle uiStyle) {
    }

    /**
     * Player hooks are no-ops: this row reports no player area and never launches playback.
     */
    @Override
    public boolean launchVideoPlayer(int left, int top, int width) {
        return false;
    }

    @Override
    public int getPlayerViewExposureArea(int height, int left, int success) {
        return 0;
    }

    @Override
    public int getPlayerViewDimension(int height) {
        return 0;
    }

    public ApkDownloadItemView(Context context) {
        this(context, null);
    }

    public ApkDownloadItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ApkDownloadItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_apk_download_layout, this);
        this.iconImage = (TXImageView) findViewById(R.id.item_videoicon);
        this.markLabelView = (MarkLabelView) findViewById(R.id.item_markbel);
        this.titleText = (TextView) findViewById(R.id.item_title);
        this.subTitleText = (TextView) findViewById(R.id.item_subtitle);
        this.thirdTitleText = (TextView) findViewById(R.id.item_thirdTitle);
        this.titleImageTag = (TXImageView) findViewById(R.id.title_img_tag);
        this.titleTextTag = (TextView) findViewById(R.id.title_text_tag);
        this.progressBar = (FlexibleProgressBar) findViewById(R.id.app_launch_banner_flexible);
        // Both paddings read the same spacedp_12 attribute with 24 as fallback, so all four sides
        // match.
        int padding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_12}, 24);
        int paddingVertical = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_12}, 24);
        setPadding(padding, paddingVertical, padding, paddingVertical);
    }

    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        return null;
    }
}
