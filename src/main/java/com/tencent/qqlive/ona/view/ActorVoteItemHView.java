/*
 * List row showing an actor's avatar, name and vote count, with a tappable vote area. SetData
 * binds an ActorInfo and wires clicks; the count views are filled through the ActorVoteUpdater
 * given to setVoteListener, so that setter must be called before SetData for votes to appear. As a
 * VoteListener it receives vote results, keeps only those whose voteKey matches its own VoteData,
 * and updates the shown count, playing the ActionAnimView exit animation after a successful vote.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.VoteListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VoteData;
import com.tencent.qqlive.ona.utils.ActorVoteUpdater;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ActorVoteItemHView extends RelativeLayout implements VoteListener, IONAView {
    private ActionAnimView animationView;
    ActorInfo actorInfo;
    ActionClickListener actionListener;
    private View bottomDivider;
    private TXImageView iconImage;
    private ImageView leftMarkImage;
    private TextView leftMarkText;
    private MarkLabelView markLabelView;
    private View topDivider;
    private TextView voteText;
    private TextView titleText;
    private TextView subTitleText;
    private View voteLayout;
    /**
     * Same object as actorInfo.voteData, so count changes made here also change the bound
     * ActorInfo.
     */
    VoteData voteData;
    /**
     * Optional; when null, SetData skips drawing the count and gives the vote area no click
     * handler.
     */
    ActorVoteUpdater voteListener;
    private View holderView;

    /**
     * IONAView player and config hooks are no-ops: this row reports no player area and never
     * launches playback.
     */
    @Override
    public int getPlayerViewExposureArea(int playerHeight, int top, int bottom) {
        return 0;
    }

    @Override
    public int getPlayerViewDimension(int playerHeight) {
        return 0;
    }

    @Override
    public boolean launchVideoPlayer(int top, int bottom, int position) {
        return false;
    }

    @Override
    public void setConfig(Map<String, String> map) {
    }

    public ActorVoteItemHView(Context context) {
        this(context, null);
    }

    public ActorVoteItemHView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.utopia_actor_vote_item_layout, this);
        this.iconImage = (TXImageView) findViewById(R.id.icon_image);
        this.leftMarkImage = (ImageView) findViewById(R.id.left_mark_imag);
        this.leftMarkText = (TextView) findViewById(R.id.left_mark_text);
        this.markLabelView = (MarkLabelView) findViewById(R.id.mark_label);
        this.voteText = (TextView) findViewById(R.id.vote_text);
        this.titleText = (TextView) findViewById(R.id.title);
        this.subTitleText = (TextView) findViewById(R.id.sub_title);
        this.animationView = (ActionAnimView) findViewById(R.id.animation_view);
        this.holderView = findViewById(R.id.hoder_view);
        this.topDivider = findViewById(R.id.top_diver);
        this.bottomDivider = findViewById(R.id.bottom_diver);
        this.voteLayout = findViewById(R.id.vote_layout);
        // Horizontal padding comes from the spacedp_13 theme attribute, with 26 as the fallback
        // value.
        int styledDimensionPixelSize = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_13}, 26);
        setPadding(styledDimensionPixelSize, 0, styledDimensionPixelSize, 0);
    }

    @Override
    public void setOnActionListener(ActionClickListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setVoteListener(ActorVoteUpdater voteListener) {
        this.voteListener = voteListener;
    }

    /**
     * Fills the left marker image and text, and draws voteMarkText as a bordered mark label whose
     * other fields are empty or zero.
     */
    public void setLeftMark(int resId, String markText, String voteMarkText) {
        this.leftMarkImage.setImageResource(resId);
        this.leftMarkText.setText(markText);
        this.markLabelView.setBackgroundBorder(new MarkLabel((byte) 0, (byte) 0, voteMarkText, "", "", "", (byte) 0, 0));
    }

    public void setHolderViewVisibility(int visibility) {
        this.holderView.setVisibility(visibility);
    }

    public void setTopDividerVisibility(int visibility) {
        this.topDivider.setVisibility(visibility);
    }

    public void setBottomDividerVisibility(int visibility) {
        this.bottomDivider.setVisibility(visibility);
    }

    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }

    @Override
    public void setThemeStyle(UIStyle uiStyle) {
    }

    @Override
    public void SetData(Object data) {
        // This runs on every bind, before the type check, so the sub-title starts hidden each time.
        this.subTitleText.setVisibility(View.GONE);
        // Non-ActorInfo data, including null, leaves the previous actor, vote data and listeners
        // in place; only the sub-title is reset.
        if (data != null && (data instanceof ActorInfo)) {
            this.actorInfo = (ActorInfo) data;
            this.iconImage.setImageUrl(this.actorInfo.faceImageUrl, R.drawable.avatar_circle);
            this.titleText.setText(this.actorInfo.actorName);
            this.voteData = this.actorInfo.voteData;
            // Without VoteData or a vote listener the count is not drawn and the vote area gets no
            // click handler, though the whole row still does.
            if (this.voteData != null && this.voteListener != null) {
                this.voteListener.updateCountViews(this.voteText, this.subTitleText, this.voteData.likeNumber);
                this.voteLayout.setOnClickListener(new ActorVoteClickListener(this));
            }
            // A fresh row click listener, given this view, replaces any earlier one on every bind.
            setOnClickListener(new ActorActionClickListener(this));
        }
    }

    /**
     * Redraws the count from voteData: zero prints as "0", other values go through
     * FormatUtils.formatCount.
     */
    private void updateVoteCount() {
        if (this.voteData != null) {
            this.voteText.setText(this.voteData.likeNumber == 0 ? "0" : FormatUtils.formatCount(this.voteData.likeNumber));
        }
    }

    @Override
    public void onVoteOperationFinished(int flag, VoteData voteData, boolean isSucceed, int errorCode) {
        // Results for another vote key, or arriving before any VoteData is bound, are ignored.
        if (voteData != null && !TextUtils.isEmpty(voteData.voteKey) && this.voteData != null && voteData.voteKey.equals(this.voteData.voteKey)) {
            // A non-zero flag with failure takes one off likeNumber and votedCount; a non-zero
            // flag with success, or a zero flag with failure, changes nothing.
            if (flag != 0) {
                if (!isSucceed) {
                    this.voteData.likeNumber--;
                    this.voteData.votedCount--;
                    updateVoteCount();
                }
            } else if (isSucceed) {
                this.voteData.likeNumber = voteData.likeNumber;
                this.voteData.votedCount = voteData.votedCount;
                this.voteData.voteLimit = voteData.voteLimit;
                updateVoteCount();
                this.animationView.playExitAnimation();
            }
        }
    }

    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        return null;
    }
}
