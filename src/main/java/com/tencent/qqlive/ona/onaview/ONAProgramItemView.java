/*
 * Shows one program cell: a poster image, an HTML first line, and an optional second line inside
 * subView. SetData stores the item and fillDataToView resets the cell before binding it. Clicks go
 * to the action listener; when the item has its own action with a URL, that click handler replaces
 * the poster's, because a view keeps only the last OnClickListener set. The exposure report is
 * built from the poster's reportKey and reportParams.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONAProgramItem;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONAProgramItemView extends LinearLayout implements IONAView {

	private View subView;
	private TXImageView videoIcon;
	private TextView titleView;
	private TextView subTitleView;

	public ONAProgramItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ONAProgramItemView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		View v = LayoutInflater.from(context).inflate(R.layout.ona_layout_program, this);
		videoIcon = (TXImageView) v.findViewById(R.id.item_videoicon);
		titleView = (TextView) v.findViewById(R.id.item_title);
		subTitleView = (TextView) v.findViewById(R.id.item_subtitle);
		subView = v.findViewById(R.id.layout_laod);
		// The cell always draws on a white background; setThemeStyle leaves it unchanged.
		setBackgroundColor(Color.WHITE);
	}

	@Override
	public void setThemeStyle(UIStyle style) {
		;
	}

	@Override
	public void setConfig(Map<String, String> maps) {

	}

	ActionClickListener mListener;

	@Override
	public void setOnActionListener(ActionClickListener listener) {
		mListener = listener;
	}

	ONAProgramItem structHolder;

	@Override
	public ArrayList<Action> getActionList() {
		if(structHolder != null && structHolder.action != null) {
			ArrayList<Action> actionList = new ArrayList<Action>();
			actionList.add(structHolder.action);
			return actionList;
		}
		return null;
	}

	@Override
	public void SetData(Object arg0) {
		// Null, non-ONAProgramItem, and the instance already shown are ignored.
		if (arg0 == null || !(arg0 instanceof ONAProgramItem) || arg0 == structHolder) {
			return;
		}

		structHolder = (ONAProgramItem) arg0;
		fillDataToView(structHolder);
	}

	private void fillDataToView(final ONAProgramItem item) {

		// The second-line block and the click handler are cleared first, so data from an earlier
		// bind does not remain when the new item lacks them.
		subView.setVisibility(View.GONE);
		setOnClickListener(null);

		if (item != null) {
			final Poster poster = item.poster;
			if (poster != null) {
				videoIcon.setImageUrl(poster.imageUrl, ScalingUtils.ScaleType.CENTER_CROP, // 图片填充效果
						R.drawable.pic_bkd_default, true);// 默认图片
				// The first line is parsed as HTML, while the second line is shown as plain text.
				titleView.setText(Html.fromHtml(poster.firstLine));
				if (!TextUtils.isEmpty(poster.secondLine)) {
					subView.setVisibility(View.VISIBLE);
					subTitleView.setText(poster.secondLine);
				}
				
				setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The listener receives the poster's action together with the whole item,
						// not the poster.
						if (mListener != null && poster.action != null) {
							mListener.onActionClick(poster.action, arg0, structHolder);
						}
					}
				});
			}

			// Set after the poster's handler, so the item's action takes over the click whenever
			// its URL is non-empty.
			if (item.action != null && !TextUtils.isEmpty(item.action.url)) {

				setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mListener != null) {
							mListener.onActionClick(item.action, arg0, structHolder);
						}
					}
				});
			}

		}

	}

	@Override
	public boolean launchVideoPlayer(int playTimes, int loopTimes, int index) {
		return false;
	}

	@Override
	public int getPlayerViewExposureArea(int playTimes, int loopTimes,
			int index) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int index) {
		return 0;
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		// Reports when either the key or the params is non-empty, passing both as one pair even if
		// one of them is empty.
		if (structHolder != null && structHolder.poster != null &&
				(!TextUtils.isEmpty(structHolder.poster.reportParams) || !TextUtils.isEmpty(structHolder.poster.reportKey))) {
			ArrayList<AKeyValue> reportKeyArray = new ArrayList<AKeyValue>();
			reportKeyArray.add(new AKeyValue(structHolder.poster.reportKey, structHolder.poster.reportParams));
			return reportKeyArray;
		} else {
			return null;
		}
	}
}
