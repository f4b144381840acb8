/*
 * Shows a vote entry as an icon, a main title built from a format string and the current vote
 * count, and an optional subtitle. updateInfo stores the count and a copy of the titles, then
 * redraws; refreshTitle renders title 0 from the stored count. onVoteOperationFinished changes the
 * local count after a vote operation and redraws, so updateInfo must run first to fill the titles.
 * Most IONAView methods here do nothing, returning null, false or 0.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.VoteListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VoteData;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 可以投票的view
 */
public class BusinessVoteInfoView extends RelativeLayout implements VoteListener, IONAView {
    private TXImageView iconImage;
    private TextView titleMain, titleSub;
    /**
     * Local count that vote results change directly; it can go below zero, and only the displayed
     * value is clamped.
     */
    private int voteCount;
    /**
     * Reused list owned by this view: index 0 holds the main-title format and index 1 the
     * subtitle.
     */
    private ArrayList<String> texts = new ArrayList<String>();
    private ActionClickListener actionListener;

    public BusinessVoteInfoView(Context context) {
        this(context, null);
    }

    public BusinessVoteInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The vertical padding uses the spacedp_15 attribute and the horizontal padding uses
        // spacedp_13; both are applied symmetrically on opposite sides.
        int verticalPadding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_15}, 30);
        int horizontalPadding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_13}, 26);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // Inflating with this view as root attaches the layout's children here, so the lookups
        // below find them through the returned view.
        View vew = LayoutInflater.from(context).inflate(R.layout.item_icon_left_title2_right, this);
        iconImage = (TXImageView) vew.findViewById(R.id.icon_left);
        titleMain = (TextView) vew.findViewById(R.id.title_main);
        titleSub = (TextView) vew.findViewById(R.id.title_sub);
    }

    @Override
    public void setOnActionListener(ActionClickListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void SetData(Object data) {

    }

    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }

    @Override
    public void setThemeStyle(UIStyle uiStyle) {

    }

    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        return null;
    }

    @Override
    public void setConfig(Map<String, String> staticConfig) {

    }

    @Override
    public boolean launchVideoPlayer(int x, int y, int height) {
        return false;
    }

    @Override
    public int getPlayerViewExposureArea(int videoStayTime, int duration, int helpView) {
        return 0;
    }

    @Override
    public int getPlayerViewDimension(int buttonInfo) {
        return 0;
    }

    /**
     * Clears the old titles first so no stale entry survives. If titles is empty, the main title
     * and subtitle keep whatever text they showed before. Each call installs a fresh click
     * listener.
     */
    public void updateInfo(int voteCount, ArrayList<String> titles, String iconUrl) {
        this.voteCount = voteCount;
        texts.clear();
        if (!CollectionUtils.isEmpty(titles)) {
            texts.addAll(titles);
            refreshTitle();
            // The subtitle is set only when a second title exists; with a single title it keeps
            // its previous text.
            if (texts.size() > 1) {
                titleSub.setText(texts.get(1));
            }
        }
        iconImage.setImageUrl(iconUrl, R.drawable.pic_bkd_default);
        setOnClickListener(new BusinessVoteLoginClickListener(this));
    }

    private void refreshTitle() {
        // Negative counts show as zero: with voteCount -1 and format "%d votes", the title reads
        // "0 votes".
        int voteCountInline = voteCount;
        if (voteCountInline < 0) {
            voteCountInline = 0;
        }
        if (!CollectionUtils.isEmpty(texts)) {
            if (texts.size() >= 1) {
                String format = texts.get(0);
                // Only a format containing "%d" receives the count; any other text is shown
                // verbatim.
                if (format.contains("%d")) {
                    titleMain.setText(String.format(format, voteCountInline));
                } else {
                    titleMain.setText(format);
                }
            }
        }
    }

    @Override
    public void onVoteOperationFinished(int result, VoteData voteData, boolean isVote, int errCode) {
        // The count changes in only two cases. Result 0 with isVote set lowers it by one, so 5
        // becomes 4. A non-zero result with isVote clear raises it by one. Every other combination
        // leaves both the count and the title as they are.
        if (result == 0) {
            if (isVote) {
                voteCount--;
                refreshTitle();
            }
        } else {
            if (!isVote) {
                voteCount++;
                refreshTitle();
            }
        }
    }
}
