/*
 * Lays out up to three posters in a horizontal row, each sized from the screen's smaller
 * dimension. Posters that carry a vote key also get a like-count label that the user can tap to
 * vote. SetData decides how many of the three pre-inflated slots to fill, fillDataToView sizes
 * each filled slot and wires its clicks, and any unused slots are hidden. Vote counts come from
 * the shared UserVoteModel, which this view joins as a listener the first time a voting poster
 * appears. When that model finishes loading, onLoadFinish refreshes the labels on the children
 * whose tag matches a poster's vote key.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.UserVoteModel;
import com.tencent.qqlive.ona.model.VoteModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.ONAMultPoster;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VoteData;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.VideoPosterSingleView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONAMultPosterView extends LinearLayout implements LoadFinishListener,IONAView {
	/**
	 * Caps the number of slots at three, matching the three view ids looked up in init.
	 */
	private static final int DEFAULT_VIEW_SIZE = 3;
	ONAMultPoster structHolder;
	private View mONAMultPosterView = null;
	private int mPadding = 0;
	private int mScreenWidth = 0;
	ActionClickListener mListener;
	/**
	 * Maps slot index 0..2 to its poster view, in left-to-right layout order.
	 */
	private SparseArray<VideoPosterSingleView> mSparseViewArray = new SparseArray<VideoPosterSingleView>(
			DEFAULT_VIEW_SIZE);
	/**
	 * Keyed by the number of filled slots minus one, so key 0 holds the one-poster sizes and key 2
	 * the three-poster sizes.
	 */
	private SparseArray<UIParams> mSparseLayoutArray = new SparseArray<UIParams>(
			DEFAULT_VIEW_SIZE);
	VoteModel mVoteModel;
	/**
	 * Created lazily in fillDataToView; onLoadFinish compares against this same instance to ignore
	 * other models.
	 */
	private UserVoteModel mUserVoteModel;

	public class UIParams {
		int width;
		int height;
		int gravity;
	}

	public ONAMultPosterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ONAMultPosterView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		mONAMultPosterView = LayoutInflater.from(context).inflate(
				R.layout.ona_layout_multi_poster_view, this);
		this.setOrientation(LinearLayout.HORIZONTAL);
		mPadding = DisplayUtils.getStyledDimensionPixelSize(
				new int[] { R.attr.spacedp_10 }, 20);
		int top = DisplayUtils.getStyledDimensionPixelSize(
				new int[] { R.attr.spacedp_6 }, 12);

		// Left, right and bottom share mPadding, which initPicLayout subtracts twice from the
		// screen width, so changing it also changes every poster width.
		setPadding(mPadding, top, mPadding, mPadding);
		mSparseViewArray.put(0, (VideoPosterSingleView) mONAMultPosterView
				.findViewById(R.id.videoFrt));
		mSparseViewArray.put(1, (VideoPosterSingleView) mONAMultPosterView
				.findViewById(R.id.videoSec));
		mSparseViewArray.put(2, (VideoPosterSingleView) mONAMultPosterView
				.findViewById(R.id.videoThird));

		// All slot sizes derive from this value, computed once here, so mPadding must already be
		// set.
		mScreenWidth = DisplayUtils.getMinScreenSize(context);
		mSparseLayoutArray.put(0, initPicLayout(1));
		mSparseLayoutArray.put(1, initPicLayout(2));
		mSparseLayoutArray.put(2, initPicLayout(3));
	}

	/**
	 * Splits the padded width evenly among size posters. For example, with a 1080 screen and
	 * padding 20, size 3 gives width 1040/3 = 346 and a 17:12 portrait height of 490, centred.
	 * Size 2 gives width 520 and a 16:9 height of 292, left aligned.
	 */
	private UIParams initPicLayout(int size) {
		UIParams uiParams = new UIParams();
		uiParams.width = (mScreenWidth - 2 * mPadding) / size;
		if (size > 2) {
			uiParams.height = uiParams.width * 17 / 12;
			uiParams.gravity = Gravity.TOP | Gravity.CENTER;
		} else {
			uiParams.height = uiParams.width * 9 / 16;
			uiParams.gravity = Gravity.TOP | Gravity.LEFT;
		}
		return uiParams;
	}

	@Override
	public void setThemeStyle(UIStyle uiStruct) {
	}
	@Override
	public void setOnActionListener(ActionClickListener l) {
		mListener = l;
	}
	@Override
	public ArrayList<Action> getActionList() {
		if(structHolder!=null){
			ArrayList<Poster> posterList = structHolder.posterList;
			ArrayList<Action> list = new ArrayList<Action>();
			for(Poster poster : posterList){
				if(poster!=null && poster.action!=null){
					list.add(poster.action);
				}
			}
			if(!CollectionUtils.isEmpty(list)){
				return list;
			}
		}
		return null;
	}
	@Override
	public void SetData(Object data) {
		if (data == null || !(data instanceof ONAMultPoster)) {
			return;
		}
		// The same object is normally skipped, but one containing vote posters is re-rendered so
		// that changed vote counts reach the labels.
		if(data == structHolder && !isPosterVote(structHolder.posterList))
		{
			return;
		}
		structHolder = (ONAMultPoster) data;
		ArrayList<Poster> posterList = structHolder.posterList;
		int listsize = CollectionUtils.isEmpty(posterList) ? 0 : posterList.size();
		int viewSize = structHolder.showNum;

		// A showNum of zero or less later falls back to the list size, and the result is capped at
		// three. For example, showNum 0 with 5 posters gives 3 slots, showNum 2 with 5 posters
		// gives 2 slots, and an empty list gives 0 slots, so every view is hidden.
		viewSize = listsize == 0 ? 0 : viewSize;
		viewSize = viewSize > DEFAULT_VIEW_SIZE ? DEFAULT_VIEW_SIZE : viewSize;

		int index = 0;
		if (!CollectionUtils.isEmpty(posterList)) {
			int i = 0, j = 0;
			UIParams uiParams;
			viewSize = viewSize > 0 ? viewSize : listsize;
			viewSize = viewSize > DEFAULT_VIEW_SIZE ? DEFAULT_VIEW_SIZE
					: viewSize;
			// The size preset follows the slot count, so two posters each take half the padded
			// width.
			uiParams = viewSize > 0 ? mSparseLayoutArray.get(viewSize - 1)
					: mSparseLayoutArray.get(viewSize - 1);

			// Fills slots from index 0 until the slot count or the list runs out, and leaves index
			// at the first unfilled slot for the hiding loop below.
			for (; i < viewSize && j < listsize && index < DEFAULT_VIEW_SIZE; index++, j++, i++) {
				VideoPosterSingleView view = mSparseViewArray.get(index);
				Poster p = posterList.get(j);
				fillDataToView(view, p, uiParams);
			}
		}
		// hide the poster views that received no data
		for (; index < DEFAULT_VIEW_SIZE; index++) {
			VideoPosterSingleView view = mSparseViewArray.get(index);
			view.setVisibility(View.GONE);
		}
	}
	
	private boolean isPosterVote(final ArrayList<Poster> posterList){
		if(posterList != null){
			for(Poster p : posterList){
				if(p != null && p.voteData != null && !TextUtils.isEmpty(p.voteData.voteKey)){
					return true;
				}
			}
		}
		return false;
	}

	private void fillDataToView(final VideoPosterSingleView view,
			final Poster p, final UIParams uiParams) {
		if (p == null) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			// Views are reused across SetData calls, so old texts are cleared before the new ones
			// are set.
			view.clearTexts();
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
					.getLayoutParams();
			// Setting the layout width makes the parent LinearLayout give the slot exactly the
			// computed width.
			if (lp != null) {
				lp.width = uiParams.width;
			}
			view.requestLayout();
			view.setWidthAndHeight(uiParams.width, uiParams.height);
			if (p.voteData != null && !TextUtils.isEmpty(p.voteData.voteKey)) {
				if(mUserVoteModel == null){
					mUserVoteModel = UserVoteModel.getInstance();
					mUserVoteModel.addListener(this);
				}
				// Merges the locally known vote state: the voted count is taken from the model,
				// and the like count keeps the larger value so it never goes down.
				VoteData voteData = mUserVoteModel.getVote(p.voteData.voteKey);
				if (voteData != null) {
					p.voteData.votedCount = voteData.votedCount;
					p.voteData.likeNumber = Math.max(p.voteData.likeNumber,voteData.likeNumber);
				}
				ArrayList<MarkLabel> labels = MarkLabelView.addLabel(
						p.markLabelList, generateVoteLabel(p.voteData.votedCount, p.voteData.likeNumber));
				view.setLabels(labels);
				
				// Voting is allowed while votedCount is below voteLimit. The local counts are
				// raised at once so the label updates without waiting for the model.
				view.setLabelClickListener(0, 3, new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(p.voteData.votedCount < p.voteData.voteLimit){
							if (mVoteModel == null) {
								mVoteModel = VoteModel.getInstance();
							}
							mVoteModel.vote(p.voteData);
							p.voteData.votedCount++;
							p.voteData.likeNumber++;
							view.showAction(generateVoteLabel(p.voteData.votedCount, p.voteData.likeNumber),
									getResources().getString(
											R.string.increase), true);
							MTAReport.reportUserEvent("video_jce_poster_vote_click", "state", "vote", "datakey", p.voteData.voteKey);
						}
						else{
							// A configured message takes priority and gets the limit substituted
							// when it contains %d. An empty or absent config falls back to the
							// string resource.
							String text = AppConfig.getConfig("Poster_Vote_Exceed_Limit", null);
							if(TextUtils.isEmpty(text)){
								text = getResources().getString(R.string.error_vote_exceed_limit, p.voteData.voteLimit);
							}else if(text.contains("%d")){
								text = String.format(text, p.voteData.voteLimit);
							}
							ToastUtils.showShort(text);
							MTAReport.reportUserEvent("video_jce_poster_vote_click", "state", "exceed_limit", "datakey", p.voteData.voteKey);
						}
					}
				});
				// onLoadFinish uses this tag to match a child view back to its poster's vote key.
				view.setTag(p.voteData.voteKey);
			} else {
				// Posters without a vote key show only their own labels and get no vote click
				// handler.
				view.setLabels(p.markLabelList);
			}
			view.setTextsWithGravity(p.firstLine, p.secondLine, uiParams.gravity);
			view.setImageUrl(p.imageUrl);
			// Clicks pass the poster's action together with the whole ONAMultPoster, and do
			// nothing until a listener has been set.
			view.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if (mListener != null) {
						mListener.onActionClick(p.action, view, structHolder);
					}
				}
			});

		}
	}

	/**
	 * Once the user has voted, the like count is shown in orange with the orange icon; otherwise
	 * it is plain text with the white icon. Either way the count is formatted, with "0" as the
	 * fallback.
	 */
	final MarkLabel generateVoteLabel(long votedCount,long likeNumber) {
		return votedCount > 0 ? new MarkLabel((byte) 6,
				(byte) 3, null, "<font color=\"#ff7000\">"+FormatUtils.formatCountOrDefault(likeNumber, "0")+"</font>",
				null, String.valueOf(R.drawable.icon_zan_orange), (byte)0, 0) : new MarkLabel(
				(byte) 6, (byte) 3,
				null, FormatUtils.formatCountOrDefault(likeNumber, "0"), null, String.valueOf(R.drawable.icon_zan_white), (byte)0, 0);
	}
	
	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		if (structHolder != null){
			ArrayList<Poster> posterlist = structHolder.posterList;
			ArrayList<AKeyValue> posterReportList = new ArrayList<AKeyValue>();
			for (Poster p : posterlist){
				if (p != null && (!TextUtils.isEmpty(p.reportParams) || !TextUtils.isEmpty(p.reportKey))){
					AKeyValue value = new AKeyValue(p.reportKey, p.reportParams);
					posterReportList.add(value);
				}
			}
			return posterReportList;
		}
		return null;
	}
	@Override
	public int getPlayerViewExposureArea(int top, int bottom,
			int screenHeight) {
		return 0;
	}
	@Override
	public int getPlayerViewDimension(int playerWidth) {
		return 0;
	}
	@Override
	public void setConfig(Map<String, String> configMap) {
	}
	@Override
	public boolean launchVideoPlayer(int posterIndex, int playerWidth, int playerHeight) {
		return false;
	}
	@Override
	public void onLoadFinish(final DelayedLoadModel model,
			final int errCode, final boolean isFirstPage, final boolean hasNextPage) {
		// Failed loads and views without poster data are ignored.
		if(errCode != 0 || getChildCount() <= 0 || structHolder == null || CollectionUtils.isEmpty(structHolder.posterList)){
			return;
		}
		if (mUserVoteModel != null && model == mUserVoteModel) {
			int size = structHolder.posterList.size();
			// Pairs child i with poster i; the tag check skips any pair whose vote keys differ, so
			// only matching vote posters are refreshed.
			for(int i = 0;i<size;i++){
				View child = getChildAt(i);
				Poster p = structHolder.posterList.get(i);
				if (child != null && child.getTag()!= null && child instanceof VideoPosterSingleView 
						&& p != null && p.voteData != null
						&& String.valueOf(child.getTag()).equals(p.voteData.voteKey)){
					VoteData voteData = mUserVoteModel.getVote(p.voteData.voteKey);
					if (voteData != null) {
						p.voteData.votedCount = voteData.votedCount;
						p.voteData.likeNumber = Math.max(p.voteData.likeNumber,voteData.likeNumber);
						((VideoPosterSingleView) child).showAction(generateVoteLabel(p.voteData.votedCount, p.voteData.likeNumber),
								getResources().getString(
										R.string.increase), false);
					}

				}
			}
		}
	}
}
