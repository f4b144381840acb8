/*
 * Poster cell variant that adds an app icon, an app-info area and a download progress bar to the
 * image, labels and text lines. initView looks up all views once, and every later method
 * null-checks them, so a layout without one of these views makes the matching call do nothing.
 * Callers size the cell with setWidthAndHeight, fill it with the image, icon, label and text
 * setters, and reach the poster, app-info view and progress bar directly through the getters.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class VideoPosterWithDownloadSingleView extends RelativeLayout {

    /**
     * Kept so that initView can inflate without taking arguments.
     */
    private Context context;

    private TXImageView posterImage = null;
    private TXImageView appIcon = null;
    private MarkLabelView markLabel = null;
    private TextView firstLine = null;
    private TextView secondLine = null;
    private FlexibleProgressBar progressBar = null;
    private View appInfoView = null;

    private int padding;

    public VideoPosterWithDownloadSingleView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VideoPosterWithDownloadSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Both constructors call this. The theme padding (default 8) is read before setPadding here,
     * so the cell gets that padding on each side.
     */
    public void initView() {
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        View view = LayoutInflater.from(context).inflate(R.layout.ona_view_download_single_poster_view, this);
        
        posterImage = (TXImageView) view.findViewById(R.id.item_videoicon);
        markLabel = (MarkLabelView) view.findViewById(R.id.item_markbel);
        appIcon = (TXImageView) view.findViewById(R.id.item_appicon);

        firstLine = (TextView) view.findViewById(R.id.item_first_line);
        secondLine = (TextView) view.findViewById(R.id.item_second_line);

        appInfoView = view.findViewById(R.id.appinfo_view);

        progressBar = (FlexibleProgressBar) view.findViewById(R.id.app_launch_banner_flexible);
        padding = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.fg_exListView_child_gap }, 8);
        this.setPadding(padding, 0, padding, 0);
    }

    public void setWidthAndHeight(int width, int height) {
        if (posterImage != null) {
            LayoutParams layoutParams = (LayoutParams) posterImage.getLayoutParams();
            if (layoutParams != null) {
                // The image width excludes the padding on both sides; for example, width 300 with
                // padding 8 gives 284.
                layoutParams.width = width - 2 * padding;
                layoutParams.height = height;
            }
        }

        if (markLabel != null) {
            markLabel.setLabelSize(width - 2 * padding, height);
        }
    }

    /**
     * Resets the first line to allow two lines and the second line to a single line, hides both,
     * and hides the progress bar.
     */
    public void clearTexts() {

        String emptyStr = "";
        if (firstLine != null) {
            firstLine.setText(emptyStr);
            firstLine.setMaxLines(2);
            firstLine.setVisibility(View.GONE);
        }

        if (secondLine != null) {
            secondLine.setText(emptyStr);
            secondLine.setSingleLine(true);
            secondLine.setVisibility(View.GONE);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

    }

    public void setLabels(ArrayList<MarkLabel> markLabels) {

        if (markLabel != null) {
            markLabel.bindLabels(markLabels);
        }
    }

    public void setImageUrl(String imageUrl) {

        if (posterImage != null) {
            posterImage.setImageUrl(imageUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.pic_bkd_default, true);
        }
    }

    public void setAppIconUrl(String imageUrl) {

        if (appIcon != null) {
            appIcon.setImageUrl(imageUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.pic_bkd_default, true);
        }
    }

    /**
     * Shows firstStr on the first line and hides the second line.
     */
    public void setFirstLineText(String firstStr, String secondStr) {

        if (firstLine != null) {
            firstLine.setText(firstStr);
            firstLine.setVisibility(View.VISIBLE);
        }

        if (secondLine != null) {
            secondLine.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the poster image, or null when the layout lacks it.
     */
    public View getPosterView() {
        View view = null;

        if (posterImage != null) {
            view = posterImage;
        }
        return view;
    }

    public View getAppInfoView() {
        View view = null;

        if (appInfoView != null) {
            view = appInfoView;
        }

        return view;
    }

    /**
     * Returns the progress bar, or null when the layout lacks it.
     */
    public FlexibleProgressBar getProgressBar() {

        FlexibleProgressBar bar = null;
        if (progressBar != null) {
            bar = progressBar;
        }
        return bar;
    }
}
