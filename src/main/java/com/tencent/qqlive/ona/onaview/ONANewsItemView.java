/*
 * Renders one news list item from an ONANewsItem: a poster image with mark labels, a title and a
 * subtitle whose row counts are balanced against a play count, a vote button, and a click on the
 * whole item that forwards the item's action. SetData fills every view when given a new item, but
 * when handed the same object again it only refreshes the vote state. Vote counts are merged with
 * the model from UserVoteModel.getInstance(), which this view registers with on first use and
 * leaves in onDetachedFromWindow. onLoadFinish then repaints the button when that model loads
 * successfully. The poster's VoteData is changed in place, so the binding code, the click handler
 * and the refresh paths all read and write the same counts.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.UserVoteModel;
import com.tencent.qqlive.ona.model.VoteModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.ONANewsItem;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VoteData;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.ActionAnimView;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONANewsItemView extends RelativeLayout implements LoadFinishListener, IONAView{
	private TXImageView videoIcon;
	private TextView titleView;
	private TextView mTvVideoTag;
	private TXImageView mIconVideoTag;
	private TextView subTitleView;
	private TextView txtViewCount;
	private MarkLabelView videoMarkbel;
	private TextView posterVoteBtn;
	ActionClickListener mListener;
	/**
	 * The item currently bound. SetData compares it by reference to choose between a full refill
	 * and a vote-only refresh, and the item click handler passes it to the listener.
	 */
	ONANewsItem structHolder;
	private UIStyle mStyle;
	ActionAnimView voteAnimiView;

    /**
     * Fetched lazily on the first accepted vote click and kept after that.
     */
    VoteModel mVoteModel;
    /**
     * Set and registered as a listener the first time an item with a vote key is bound. It is
     * cleared on detach, so the next bind fetches it and registers again.
     */
    private UserVoteModel mUserVoteModel;

	public ONANewsItemView(Context context) {
		super(context);
		init(context,null);
	}
	
	public ONANewsItemView(Context context, AttributeSet attrs) {
		super(context,attrs);
		init(context,attrs);
	}

	private void init(Context context,AttributeSet attrs){
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.ona_layout_news, this);
		// Left, top and bottom padding come from the spacedp_13 attribute and right padding from
		// spacedp_9, with 26 and 18 passed as the second arguments.
		int resId = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_13 }, 26);
        int rightResId = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_9 }, 18);
		setPadding(resId, resId, rightResId, resId);

		videoIcon = (TXImageView) view.findViewById(R.id.item_videoicon);
		videoMarkbel = (MarkLabelView) view.findViewById(R.id.item_markbel);
		titleView = (TextView) view.findViewById(R.id.item_title);
		mTvVideoTag = (TextView) view.findViewById(R.id.video_tag);
		mIconVideoTag = (TXImageView) view.findViewById(R.id.title_tag);
        subTitleView = (TextView) view.findViewById(R.id.item_subtitle);
		txtViewCount = (TextView) view.findViewById(R.id.item_viewcount);
		posterVoteBtn = (TextView) view.findViewById(R.id.poster_vote);
		voteAnimiView = (ActionAnimView) view.findViewById(R.id.vote_animation);
        // With both clip flags off, children can draw past their own bounds and into this layout's
        // padding.
        setClipChildren(false);
        setClipToPadding(false);
	}
	
	@Override
	public void setThemeStyle(UIStyle style) {
		mStyle = style;
	}
	
	@Override
	public void setOnActionListener(ActionClickListener listener) {
		this.mListener = listener;
	}

	@Override
	public ArrayList<Action> getActionList() {
		ArrayList<Action> actions = null;

		if (this.structHolder != null
				&& structHolder instanceof ONANewsItem
				&& ((ONANewsItem) structHolder).action != null) {
			actions = new ArrayList<Action>();
			actions.add(((ONANewsItem) structHolder).action);
		}
		return actions;
	}

	@Override
	public void SetData(Object data) {
		if (data == null || !(data instanceof ONANewsItem))
			return;
		
		// With the same object, text, labels and image are not rebound. Only the vote button is
		// refreshed, so other fields changed on that object will not appear until a different item
		// is bound.
		if (data == this.structHolder) {
			if (this.structHolder.poster != null && this.structHolder.poster.voteData != null && !TextUtils.isEmpty(this.structHolder.poster.voteData.voteKey)) {
                if (mUserVoteModel == null) {
                    mUserVoteModel = UserVoteModel.getInstance();
                    mUserVoteModel.addListener(this);
                }
                VoteData voteData = mUserVoteModel.getVote(this.structHolder.poster.voteData.voteKey);
                if (voteData != null) {
                    this.structHolder.poster.voteData.votedCount = voteData.votedCount;
                    // The model's votedCount wins, but likeNumber keeps the larger value, so a
                    // local increment is not lost before the model catches up. For example, a
                    // local 12 after a click against a cached 11 stays 12.
                    this.structHolder.poster.voteData.likeNumber = Math.max(voteData.likeNumber, this.structHolder.poster.voteData.likeNumber);
                }
				updateVoteView(this.structHolder.poster.voteData);
			}
		} else {
			this.structHolder = (ONANewsItem) data;
			fillDataToView(structHolder);
		}
	}
	
	/**
	 * Paints the vote button orange once the user has voted at least once (votedCount > 0), and
	 * gray otherwise. The text is the formatted likeNumber, with "0" passed as the default. A null
	 * argument leaves the button unchanged.
	 */
	final void updateVoteView(VoteData voteData) {
		if (voteData == null) {
			return;
		}
		Drawable disabledVote = null;
		if (voteData.votedCount > 0) {
			disabledVote = getResources().getDrawable(R.drawable.icon_zan_orange);
			posterVoteBtn.setTextColor(getResources().getColor(R.color.orange));
		} else {
			disabledVote = getResources().getDrawable(R.drawable.icon_zan_gray);
			posterVoteBtn.setTextColor(getResources().getColor(R.color.color_subtitle));
		}
		posterVoteBtn.setText(FormatUtils.formatCountOrDefault(voteData.likeNumber, "0"));
		posterVoteBtn.setCompoundDrawablesWithIntrinsicBounds(disabledVote, null, null, null);
	}
	
	private void fillDataToView(final ONANewsItem item) {
		// The view may be reused for different items, so every part is reset first and the code
		// below turns on only what the new item needs.
		videoMarkbel.clearAll();
		titleView.setText("");
		titleView.setVisibility(GONE);
		subTitleView.setText("");
		subTitleView.setVisibility(GONE);
		txtViewCount.setText("");
		txtViewCount.setVisibility(GONE);
		mTvVideoTag.setVisibility(GONE);
		mIconVideoTag.setVisibility(GONE);
		posterVoteBtn.setVisibility(GONE);
		voteAnimiView.setVisibility(View.GONE);
		
		// Any non-null theme style makes the title white. Without one, the title keeps whatever
		// color it already had.
		if (mStyle != null) {
			titleView.setTextColor(Color.WHITE);
		}
		
		if (item != null) {
			final Poster poster = item.poster;

			if (poster != null) {
				Map<Integer, MarkLabel> labelMap = MarkLabelView.filterBottomLabels(poster.markLabelList);
				boolean isTitleEmpty = TextUtils.isEmpty(poster.firstLine);
				boolean isSubTitleEmpty = TextUtils.isEmpty(poster.secondLine);
				// The label stored under key 6 is shown next to the title, but only when there is
				// a title. A type 2 label is loaded as an image and any other type is bound as
				// plain text.
				boolean hasVideoTag = (labelMap != null && labelMap.size() > 0) && (labelMap.get(6) != null);

				if (!isTitleEmpty && hasVideoTag) {
					MarkLabel label = labelMap.get(6);
					if (label.type == 2) {
						MarkLabelView.loadCenteredImageLabel(label, mIconVideoTag);
					} else {
						MarkLabelView.bindPlainTextLabel(label, mTvVideoTag);
					}
				}

				// The budget of rows for the text is 3 by default and 2 when a play count is
				// shown; the vote button does not lower it. A subtitle takes one row when a title
				// exists. For example, with a play count and both lines present, the title gets 2
				// − 1 = 1 row and becomes single-line. Without a play count it gets 2 rows.
				int titleMaxRow = 3;
				// A vote key takes precedence, so no play count is shown even if one is positive.
				// Otherwise playCountL is checked before playCount.
				if (poster.voteData != null && !TextUtils.isEmpty(poster.voteData.voteKey)) {
					posterVoteBtn.setVisibility(VISIBLE);
                    if (mUserVoteModel == null) {
                        mUserVoteModel = UserVoteModel.getInstance();
                        mUserVoteModel.addListener(this);
                    }
                    VoteData voteData = mUserVoteModel.getVote(poster.voteData.voteKey);
                    if (voteData != null) {
                        poster.voteData.votedCount = voteData.votedCount;
                        poster.voteData.likeNumber = Math.max(voteData.likeNumber, poster.voteData.likeNumber);
                    }
					updateVoteView(poster.voteData);
					posterVoteBtn.setOnClickListener(new OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                        // A vote is accepted only while votedCount is below voteLimit. The
	                        // counts are then raised locally and the button repainted straight
	                        // away. For example, with voteLimit 1, the first click moves
	                        // votedCount from 0 to 1 and the second click shows the limit hint.
	                        if (poster.voteData.votedCount < poster.voteData.voteLimit) {
	                            if (mVoteModel == null) {
	                                mVoteModel = VoteModel.getInstance();
	                            }
	                            mVoteModel.vote(poster.voteData);
	                            poster.voteData.votedCount++;
	                            poster.voteData.likeNumber++;
	                            voteAnimiView.setVisibility(VISIBLE);
	                            voteAnimiView.playExitAnimation();
	                            updateVoteView(poster.voteData);
	                            MTAReport.reportUserEvent("video_jce_poster_vote_click", "state", "vote", "datakey", poster.voteData.voteKey);
	                        } else {
	                            // The hint comes from the "Poster_Vote_Exceed_Limit" config value
	                            // when it is non-empty, with voteLimit formatted in if it contains
	                            // %d. Otherwise the string resource is formatted with voteLimit.
	                            String hintMsg = AppConfig.getConfig("Poster_Vote_Exceed_Limit", null);
	                            if (TextUtils.isEmpty(hintMsg)) {
	                                hintMsg = getResources().getString(R.string.error_vote_exceed_limit, poster.voteData.voteLimit);
	                            } else {
	                                if (hintMsg.contains("%d")) {
                                        hintMsg = String.format(hintMsg, poster.voteData.voteLimit);
                                    }
	                            }
	                            ToastUtils.showShort(hintMsg);
	                            MTAReport.reportUserEvent("video_jce_poster_vote_click", "state", "exceed_limit", "datakey", poster.voteData.voteKey);
	                        }
	                    }
	                });
				} else if (poster.playCountL > 0) {
					txtViewCount.setVisibility(VISIBLE);
					txtViewCount.setText(FormatUtils.formatCount(poster.playCountL));
					titleMaxRow = 2;
				} else if (poster.playCount > 0) {
					txtViewCount.setVisibility(VISIBLE);
					txtViewCount.setText(FormatUtils.formatCount(poster.playCount));
					titleMaxRow = 2;
				}

				if (!isSubTitleEmpty) {
					if (!isTitleEmpty) {
						titleMaxRow -= 1; //sub-title occupies the width of 1 row
						// A video tag forces a single title line with an ellipsis in the middle,
						// and titleMaxRow is ignored in that case.
						if (hasVideoTag) {
							titleView.setSingleLine(true);
							titleView.setEllipsize(TruncateAt.MIDDLE);
						} else {
		                    titleView.setEllipsize(TruncateAt.END);
		                    titleView.setSingleLine((titleMaxRow == 1) ? true : false);
		                    titleView.setMaxLines(titleMaxRow);
						}
						titleView.setVisibility(VISIBLE);
						titleView.setText(Html.fromHtml(poster.firstLine));
						// The subtitle is kept to one line below a title.
						subTitleView.setSingleLine(true); //because title is not empty
					} else {
						titleView.setVisibility(GONE);
						subTitleView.setSingleLine(false); //because title is empty
						// With no title, the subtitle may use the whole row budget.
						subTitleView.setMaxLines(titleMaxRow);
					}

					subTitleView.setEllipsize(TruncateAt.END);
					subTitleView.setVisibility(VISIBLE);
					subTitleView.setText(Html.fromHtml(poster.secondLine));
				} else {
					subTitleView.setVisibility(GONE);
					if (!isTitleEmpty) {
						if (hasVideoTag) {
							titleView.setSingleLine(true);
							titleView.setEllipsize(TruncateAt.MIDDLE);
						} else {
	                        titleView.setSingleLine(false);
	                        titleView.setEllipsize(TruncateAt.END);
	                        titleView.setMaxLines(titleMaxRow);
						}
						titleView.setVisibility(VISIBLE);
						titleView.setText(Html.fromHtml(poster.firstLine));
					} else {
						titleView.setVisibility(GONE);
					}
				}

				// imageUiType 10 hides both the image and the mark labels. Otherwise the image is
				// loaded with centre crop and a default placeholder. The labels are bound only
				// when the list is non-empty.
				if (poster.imageUiType != 10) {
					if (!CommonUtils.isEmpty(poster.markLabelList)) {
						videoMarkbel.setVisibility(VISIBLE);
						videoMarkbel.bindLabels(poster.markLabelList);
					}
					videoIcon.setVisibility(VISIBLE);
					videoIcon.setImageUrl(poster.imageUrl,ScaleType.CENTER_CROP, R.drawable.pic_bkd_default,true);
				} else {
					videoMarkbel.setVisibility(GONE);
					videoIcon.setVisibility(GONE);
				}
			}
			
			// A click on the whole item forwards item.action together with the currently bound
			// structHolder, and only when a listener is set.
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null && item.action != null) {
						mListener.onActionClick(item.action, v, structHolder);
					}
				}
			});
		}
	}
	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		// Returns one key/value pair (reportKey, reportParams) when either value is non-empty, and
		// null otherwise.
		ArrayList<AKeyValue> reportList = null;
		if (structHolder != null && structHolder.poster != null &&
				(!TextUtils.isEmpty(structHolder.poster.reportParams) || !TextUtils.isEmpty(structHolder.poster.reportKey))) {
			reportList = new ArrayList<AKeyValue>();
			AKeyValue kv = new AKeyValue(structHolder.poster.reportKey, structHolder.poster.reportParams);
			reportList.add(kv);
		}
		return reportList;
	}

	@Override
	public void onLoadFinish(DelayedLoadModel loadModel, int errCode, boolean isLocal, boolean hasData) {
		// Loads that end with a non-zero error code are ignored.
		if (errCode != 0) return;
		if (structHolder != null && structHolder.poster != null && structHolder.poster.voteData != null && !TextUtils.isEmpty(structHolder.poster.voteData.voteKey)) {
			// Only loads from this view's own UserVoteModel are handled. The merge rule is the
			// same as in SetData, but the button is repainted only when the model holds a cached
			// vote for the key.
			if ((mUserVoteModel != null) && (loadModel == mUserVoteModel)) {
                VoteData voteData = mUserVoteModel.getVote(this.structHolder.poster.voteData.voteKey);
                if (voteData != null) {
                    this.structHolder.poster.voteData.votedCount = voteData.votedCount;
                    this.structHolder.poster.voteData.likeNumber = Math.max(this.structHolder.poster.voteData.likeNumber, voteData.likeNumber);
                    this.updateVoteView(this.structHolder.poster.voteData);
                }
            }
		}
	}

	/**
	 * These interface methods do nothing here and return 0 or false.
	 */
	@Override
	public void setConfig(Map<String, String> configMap) {
	}
	@Override
	public int getPlayerViewDimension(int key) {
		return 0;
	}
	@Override
	public boolean launchVideoPlayer(int autoPlayMode, int x, int y) {
		return false;
	}
	@Override
	public int getPlayerViewExposureArea(int Top, int Bottom, int Height) {
		return 0;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the action listener and unregisters from the vote model. Nulling the field makes
		// the next bind fetch the model and register again.
		setOnActionListener(null);
		if (mUserVoteModel != null) {
            mUserVoteModel.removeListener(this);
            mUserVoteModel = null;
        }
		super.onDetachedFromWindow();
	}
}
