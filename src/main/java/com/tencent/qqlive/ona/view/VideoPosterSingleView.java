/*
 * Single poster cell: an image with a mark-label overlay, an action animation, and up to two text
 * lines below. setWidthAndHeight takes the full cell width and subtracts the horizontal padding on
 * both sides to size the image and labels. setTexts picks a layout based on which strings are
 * empty, and lets a lone line wrap to two lines. clearTexts puts both lines back into a hidden
 * single-line state and hides the animation, so a reused cell starts blank.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.views.ExpandableEllipsizeText;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class VideoPosterSingleView extends RelativeLayout {
    
    private TXImageView posterImage;
    private MarkLabelView markLabel;
    private ExpandableEllipsizeText titleText;
    private TextView subtitleText;
    private ActionAnimView actionAnim;
    /**
     * Horizontal padding subtracted on both sides in setWidthAndHeight; only the attrs constructor
     * reads it from the theme, and otherwise it stays 0.
     */
    private int padding;
    
    public VideoPosterSingleView(Context context) {
        super(context);
        initView(context, null);
    }

    public VideoPosterSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        // Assigned after initView has already called setPadding with the field, so this theme
        // value (default 8) takes effect in setWidthAndHeight.
        padding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fg_exListView_child_gap}, 8);
    }

    private void initView(Context context, AttributeSet attrs) {
    	// Centres the children horizontally, so the narrower image sits in the middle of the cell.
    	this.setGravity(Gravity.CENTER_HORIZONTAL);
        View view = LayoutInflater.from(context).inflate(R.layout.ona_view_single_poster_view, this);
        posterImage = (TXImageView) view.findViewById(R.id.item_videoicon);
        markLabel = (MarkLabelView) view.findViewById(R.id.item_markbel);
        titleText = (ExpandableEllipsizeText) view.findViewById(R.id.item_first_line);
        subtitleText = (TextView) view.findViewById(R.id.item_second_line);
        actionAnim = (ActionAnimView) view.findViewById(R.id.increase_animation);
        this.setPadding(padding, 0, padding, 0);
    }
    
    public void setWidthAndHeight(int width, int height) {
        LayoutParams layoutParams = (LayoutParams) posterImage.getLayoutParams();
        if(layoutParams != null) {
            // For example, width 300 with padding 8 gives a 284-pixel-wide image. The params
            // object is edited in place, without calling setLayoutParams.
            layoutParams.width = width - 2 * padding;
            layoutParams.height = height;
        }
        
        markLabel.setLabelSize(width - 2 * padding, height);
    }
    
    /**
     * Clears both lines to empty, single-line and GONE, and hides the animation, so nothing from a
     * previous binding remains visible.
     */
    public void clearTexts() {
        titleText.setText("");
        titleText.setSingleLine(true);
        titleText.setVisibility(View.GONE);
        subtitleText.setText("");
        subtitleText.setSingleLine(true);
        subtitleText.setVisibility(View.GONE);
        actionAnim.setVisibility(View.GONE);
    }
    
    public void setLabels(ArrayList<MarkLabel> markLabels) {
        markLabel.bindLabels(markLabels);
    }
    
    /**
     * Passes the poster count and this poster's position to the label view together with the
     * listener.
     */
    public void setLabelClickListener(int totalCount, int posterOrder, View.OnClickListener listener) {
        markLabel.setClickListener(totalCount, posterOrder, listener);
    }
    
    /**
     * The bottom-right label is always replaced. The tip animation plays only when hasAnim is true
     * and actionTips is non-empty; otherwise its visibility is left as it was.
     */
    public void showAction(MarkLabel label, String actionTips, boolean hasAnim) {
        markLabel.setBottomRightLabel(label);
        if(hasAnim && !TextUtils.isEmpty(actionTips)) {
            actionAnim.setText(actionTips);
            actionAnim.setVisibility(View.VISIBLE);
            actionAnim.playExitAnimation();
        }
    }
    
    public void setImageUrl(String imageUrl) {
        posterImage.setImageUrl(imageUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.pic_bkd_default, true);
    }
    
    /**
     * The gravity is set on both lines before they are filled, and it stays in force for later
     * setTexts calls.
     */
    public void setTextsWithGravity(String firstLine, String secondLine, int gravity) {
    	titleText.setBaseGravity(gravity);
    	subtitleText.setGravity(gravity);
    	setTexts(firstLine,secondLine);
    }
    
    public void setTexts(String firstLine, String secondLine) {
        boolean isFirstLineEmpty =  TextUtils.isEmpty(firstLine);
        boolean isSecondLineEmpty=  TextUtils.isEmpty(secondLine);
        // Both lines present: each is shown on one line.
        if (!isFirstLineEmpty && !isSecondLineEmpty) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setSingleLine(true);
            titleText.setText(firstLine);
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setSingleLine(true);
            subtitleText.setText(secondLine);
        } else if (!isFirstLineEmpty && isSecondLineEmpty) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setSingleLine(false);
            titleText.setMaxLines(2);
            titleText.setText(firstLine);
            subtitleText.setVisibility(View.GONE);
        } else if (isFirstLineEmpty && !isSecondLineEmpty) {
            titleText.setVisibility(View.GONE);
            subtitleText.setSingleLine(false);
            subtitleText.setMaxLines(2);
            subtitleText.setText(secondLine);
            subtitleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setSingleLine(true);
            titleText.setVisibility(View.GONE);
            subtitleText.setSingleLine(true);
            subtitleText.setVisibility(View.GONE);
        }
    }
}
