/*
 * Renders an ONAVideoIntroduction as a poster with a title, up to two detail lines and an optional
 * bottom tag line, and passes taps to an ActionClickListener. SetData stores the item and
 * fillDataToView fills the views, while onClick takes the action from the bottom tag or from the
 * poster. The two detail lines are kept in a SparseArray under keys 0 and 1, which match
 * secondLine and thirdLine.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.IconTagText;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.ONAVideoIntroduction;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VideoIntroduction;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXTextView;
import com.tencent.qqlive.ona.view.VideoPosterIconView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONAVideoIntroductionView extends LinearLayout implements
		OnClickListener, IONAView {

	private static final String TAG = "ONAVideoIntroductionView";

	private TXTextView mTextViewTitle;
	private TXTextView mTextViewBottom;
	/**
	 * Key 0 holds the view for secondLine and key 1 the view for thirdLine; init puts both before
	 * any lookup.
	 */
	private SparseArray<TXTextView> mSparseTxtViewArray = new SparseArray<TXTextView>(
			2);
	private Context mContext = null;

	private VideoPosterIconView ivVideoImage;

	private ONAVideoIntroduction structHolder;

	private ActionClickListener mListener;

	public ONAVideoIntroductionView(Context context) {
		super(context);
		init(context, null);
	}

	public ONAVideoIntroductionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);


		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.ona_layout_video_introduction, this);

		ivVideoImage = (VideoPosterIconView) view.findViewById(R.id.img_withtag);
		mTextViewTitle = (TXTextView) view.findViewById(R.id.cover_title);
		mSparseTxtViewArray.put(0, (TXTextView) view.findViewById(R.id.line0));
		mSparseTxtViewArray.put(1, (TXTextView) view.findViewById(R.id.line1));
		mTextViewBottom = (TXTextView) view.findViewById(R.id.line_bottom);
		// Clicks on the bottom line and on the whole inflated view both arrive here, told apart by
		// view id.
		mTextViewBottom.setOnClickListener(this);

		view.setOnClickListener(this);

		// Padding comes from styled attributes: the spacedp_10 size at top and bottom, spacedp_13
		// on the left and spacedp_8 on the right.
		int dp30 = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_10},20);
		int left = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_13},26);
		int left1 = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_8},16);

		setPadding(left, dp30, left1, dp30);
	}

	@Override
	public void setThemeStyle(UIStyle style) {

	}

	@Override
	public void setOnActionListener(ActionClickListener listener) {
		mListener = listener;
	}

	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	@Override
	public void SetData(Object data) {
		// Binding the same object again is skipped, so edits made in place to the bound item are
		// not shown.
		if (data != null && data instanceof ONAVideoIntroduction && data != structHolder) {
			structHolder = (ONAVideoIntroduction) data;

			fillDataToView(structHolder);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_bottom:
			// The bottom line opens the first line tag's action when its url is non-empty, and
			// otherwise the poster's action; without a listener nothing happens.
			if (structHolder != null && !CollectionUtils.isEmpty(structHolder.lineTag) && structHolder.lineTag.get(0).action != null && !TextUtils.isEmpty(structHolder.lineTag.get(0).action.url)) {
				if (mListener != null) {
					mListener.onActionClick(structHolder.lineTag.get(0).action,v,structHolder);
				}
			} else {
				if (structHolder != null && structHolder.intro != null && structHolder.intro.poster != null && structHolder.intro.poster.action != null) {
					if (mListener != null) {
						mListener.onActionClick(structHolder.intro.poster.action,v,structHolder);
					}
				}
			}
			break;
		// Any other tap, including one on the view itself, opens the poster's action.
		default:
			if (structHolder != null && structHolder.intro != null && structHolder.intro.poster != null && structHolder.intro.poster.action != null) {
				if (mListener != null) {
					mListener.onActionClick(structHolder.intro.poster.action,v,structHolder);
				}
			}
			break;
		}

	}

	private void fillDataToView(ONAVideoIntroduction videoIntroduction) {
		
		if (videoIntroduction != null) {
			VideoIntroduction intro = videoIntroduction.intro;
			// With no intro or poster, the image, title and detail lines keep whatever an earlier
			// bind left in them.
			if (intro != null && intro.poster != null) {
				Poster tempPoster = intro.poster;
				if (!TextUtils.isEmpty(tempPoster.imageUrl)) {
					ivVideoImage.setImageUrl(tempPoster.imageUrl);
				} else {
					ivVideoImage.setDefaultImage();
				}
				ivVideoImage.convertMarkLabels(tempPoster.markLabelList);

				if (!TextUtils.isEmpty(tempPoster.firstLine)) {
					mTextViewTitle.setText(tempPoster.firstLine);
					mTextViewTitle.setVisibility(View.VISIBLE);
				} else {
					mTextViewTitle.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(tempPoster.secondLine)) {
					// A hidden line keeps its old text, as the title does; only its visibility
					// changes.
					mSparseTxtViewArray.get(0).setText(tempPoster.secondLine);
					mSparseTxtViewArray.get(0).setVisibility(View.VISIBLE);
				} else {
					mSparseTxtViewArray.get(0).setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(tempPoster.thirdLine)) {
					mSparseTxtViewArray.get(1).setText(tempPoster.thirdLine);
					mSparseTxtViewArray.get(1).setVisibility(View.VISIBLE);
				} else {
					mSparseTxtViewArray.get(1).setVisibility(View.GONE);
				}
			}

			// The bottom line starts hidden on every bind and shows only when the first line tag
			// is non-null with non-empty text, which is rendered as HTML.
			mTextViewBottom.setVisibility(View.GONE);
			ArrayList<IconTagText> list = videoIntroduction.lineTag;
			if (!CollectionUtils.isEmpty(list)) {
				IconTagText tag = list.get(0);
				if (tag != null && !TextUtils.isEmpty(tag.text)) {
					mTextViewBottom.setVisibility(View.VISIBLE);
					mTextViewBottom.setText(Html.fromHtml(tag.text));
					// If the filtered map is null or empty, any compound drawable from an earlier
					// bind is cleared. Only the label under key 5 sets an image.
					Map<Integer,MarkLabel> map = MarkLabelView.filterBottomLabels(tag.markLabelList);
					if (map != null && !map.isEmpty()) {
						MarkLabel markLabel = map.get(5);
						if (markLabel != null && !TextUtils.isEmpty(markLabel.markImageUrl)) {
							mTextViewBottom.setImage(markLabel.markImageUrl, R.drawable.transparent_bkg, 0, -1);
						} else {
							mTextViewBottom.clearCompoundDrawables();
						}
					} else {
						mTextViewBottom.clearCompoundDrawables();
					}
				}
			}
		}

	}

	/**
	 * Returns null rather than the empty list the card view gives, so this view supplies no poster
	 * exposure entries.
	 */
	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	@Override
	public void setConfig(Map<String, String> configMap) {
		
	}

	/**
	 * This view has no player, so the player-related methods return false or 0.
	 */
	@Override
	public boolean launchVideoPlayer(int x, int y, int delais) {
		return false;
	}

	@Override
	public int getPlayerViewExposureArea(int parentviewtop, int parentviewbottom, int startY) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int dimensionType) {
		return 0;
	}

}
