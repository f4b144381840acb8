/*
 * Renders one ranked portrait cell: image, name, rank badge, coloured border and like count.
 * fillDataToView binds an ActorInfo at a zero-based position. A click on the cell goes to the
 * parent's action listener, and a click on the count goes to the parent's RankVoteHandler. After a
 * vote, the parent calls onVote or onVoteFailed, which change mVoteData in place and redraw the
 * count.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.VoteData;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.view.ActionAnimView;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

public class VoteView extends RelativeLayout {
    public TXImageView photoView;
    public TextView rankView;
    public TextView titleTextView;
    public TextView likeTextView;
    public ActionAnimView animView;
	private MarkLabelView mCircleMark;
    public ActorInfo mActorInfo;
    public VoteData mVoteData;
	final ONAChinaVoiceListView listView;
	/**
	 * Rank badge backgrounds for positions 0 to 3; later positions reuse the fourth.
	 */
	private int[] mDrawables = new int[]{
			R.drawable.fifteen_vote_no1,
			R.drawable.fifteen_vote_no2,
			R.drawable.fifteen_vote_no3,
			R.drawable.fifteen_vote_no4
	};

    public VoteView(ONAChinaVoiceListView listView, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.listView = listView;
        View layout_main = LayoutInflater.from(context).inflate(R.layout.ona_item_potrait_view, this);
        photoView = (TXImageView) layout_main.findViewById(R.id.voice_image);
        rankView = (TextView) layout_main.findViewById(R.id.vote_rank);
        titleTextView = (TextView) layout_main.findViewById(R.id.voice_title);
        titleTextView.setSingleLine(true);
        titleTextView.setMaxLines(1);
        likeTextView = (TextView) layout_main.findViewById(R.id.vote_count);
        animView = (ActionAnimView) layout_main.findViewById(R.id.vote_animation);
        // Looked up on this view, which is the same tree since the layout was inflated into it.
        mCircleMark = (MarkLabelView) findViewById(R.id.item_markbel);
    }

    /**
     * The context argument is not used; the parent's stored context is passed instead.
     */
    public VoteView(ONAChinaVoiceListView listView, Context context) {
        this(listView, listView.context,null);
    }

    /**
     * False when the key is empty or no vote data is bound.
     */
    public boolean isSameKey(String key) {
		return TextUtils.isEmpty(key) || mVoteData == null ? false : key.equals(mVoteData.voteKey);
	}

	/**
	 * potion is zero-based. Position 0 shows "1" with the first badge and colour, and position 6
	 * shows "7" with the fourth badge and colour index 3.
	 */
	public void fillDataToView(ActorInfo actorInfo, int width, final int potion) {
        if(actorInfo == null) {
            return ;
        }
        mActorInfo = actorInfo;
        ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
        if(layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = width;
        }
        photoView.setImageUrl(mActorInfo.faceImageUrl, ScaleType.CENTER_CROP, R.drawable.avatar_circle);
        titleTextView.setWidth(width);
        titleTextView.setText(mActorInfo.actorName);
        titleTextView.setTextColor(getResources().getColor(R.color.fg_group_text));
        // mActorInfo is read at click time, so a recycled cell reports the actor it is currently
        // bound to.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listView.mListener != null) {
                    listView.mListener.onActionClick(mActorInfo.action, view, listView.data);
                }
            }
        });
        rankView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = rankView.getLayoutParams();
        // The badge is half the portrait size, for example 112 px for a 224 px photo.
        params.width = width/2;
        params.height = width/2;
        rankView.setLayoutParams(params);
        rankView.setText(""+ (potion+1));
        rankView.setBackgroundResource(potion < 4 ? mDrawables[potion] : mDrawables[3]);
        
        mCircleMark.setBackgroundBorder(new MarkLabel((byte)0,(byte)0,ONAChinaVoiceListView.circleColors[potion >= 4 ? 3 : potion],"","","",(byte)0,0));
        likeTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            	// The handler receives this view's mVoteData, the same object that onVote and
            	// onVoteFailed later modify.
            	listView.mController.updateVoteState(listView, mActorInfo, mVoteData);
            }
        });
        // This is the ActorInfo's own VoteData reference, so count changes made here are also
        // visible in the parent's starList.
        mVoteData = mActorInfo.voteData;
        // The count is hidden when there is no vote data or no handler, for example before any
        // activity was available.
        if(mVoteData == null || listView.mController == null) {
        	likeTextView.setVisibility(View.GONE);
        } else {
        	likeTextView.setVisibility(View.VISIBLE);
        	listView.mController.updateCountViews(likeTextView, null, mVoteData.likeNumber);
        }
    }
	
    private void updateVoteView() {
    	if(mVoteData != null) {
    		// Zero is shown literally; other counts go through FormatUtils.formatCount.
    		likeTextView.setText(mVoteData.likeNumber == 0 ? "0" : FormatUtils.formatCount(mVoteData.likeNumber));
    	}
    }
    
    /**
     * Copies the counts into the existing record instead of replacing it, so the shared ActorInfo
     * stays in step, then plays the exit animation.
     */
    public void onVote(VoteData voteData) {
    	if(mVoteData != null && voteData != null) {
    		mVoteData.likeNumber = voteData.likeNumber;
    		mVoteData.votedCount = voteData.votedCount;
    	}
    	updateVoteView();
    	animView.playExitAnimation();
    }
    
    /**
     * Lowers both counts by one, for example from 11 to 10, and redraws. No lower bound is
     * applied.
     */
    public void onVoteFailed() {
    	if(mVoteData != null) {
    		mVoteData.likeNumber--;
    		mVoteData.votedCount--;
    	}
    	updateVoteView();
    }
    
}
