/*
 * Binds a ContributionsItem into a row showing the actor avatar, name, time and contribution
 * value, inflated from a fixed layout. SetData is the only method that fills the views; the other
 * IONAView methods do nothing or return null, false or 0.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.ContributionsItem;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.rank.RankShareState;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * “我的贡献”列表项View
 */
public class MyContributionItemView extends LinearLayout implements IONAView
{
	private TXImageView faceImage;
	private TextView nameText;
	private TextView timeText;
	private TextView valuesText;
	private View bottomDivider;

	/**
	 * Last bound item, kept so SetData can skip rebinding the same object.
	 */
	ContributionsItem data;

	ActionClickListener actionListener;

	public MyContributionItemView(Context context) {
		this(context, null);
	}

	public MyContributionItemView(Context context, AttributeSet attr) {
		super(context, attr);

		setOrientation(LinearLayout.VERTICAL);

		int padding = DisplayUtils.getStyledDimensionPixelSize(
				new int[]{R.attr.spacedp_13}, 26);
		// Padding only on the left and top; right and bottom stay 0.
		setPadding(padding, padding, 0, 0);

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View contentView = inflater.inflate(R.layout.ona_item_layout_my_contribution,
				this);

		// 根据需要获取子View
		faceImage = (TXImageView)contentView.findViewById(R.id.icon_image);
		nameText = (TextView)contentView.findViewById(R.id.icon_name);
		timeText = (TextView)contentView.findViewById(R.id.icon_time);
		valuesText = (TextView)contentView.findViewById(R.id.icon_values);
		bottomDivider = contentView.findViewById(R.id.bottom_diver);

	}

	@Override
	public void SetData(Object object) {
		if (object == null) {
			return;
		}
		// A reference check only: passing the same object again after changing its fields does not
		// refresh the views.
		if (object == data) {
			return;
		}

		// Any non-null object that is not a ContributionsItem makes this cast throw
		// ClassCastException.
		data = (ContributionsItem)object;
		ActorInfo thisInfo = data.actor;

		faceImage.setImageUrl(thisInfo == null ? "" : thisInfo.faceImageUrl,
				R.drawable.avatar_circle);
		// The listener is created even when the actor info is null, and receives that null.
		faceImage.setOnClickListener(new ActorContributionClickListener(this, thisInfo));
		nameText.setText(thisInfo == null || thisInfo.actorName == null ? "" : thisInfo.actorName);
		// Missing fields fall back to fixed text: an empty name, and "--" for the time.
		timeText.setText(data.time == null ? "--" : data.time);
		// The unit suffix comes from the shared static RankShareState.dataKey and falls back to
		// "人气" when empty. Example: values "+15" with an empty key shows "+15人气"; null values
		// shows "+0" with no suffix.
		String dataKey = TextUtils.isEmpty(RankShareState.dataKey) ? "人气" : RankShareState.dataKey;
		valuesText.setText(data.values == null ? "+0" : data.values + dataKey);

	}

	@Override
	public void setOnActionListener(ActionClickListener listener) {
		actionListener = listener;
	}

	/**
	 * Takes a View visibility constant such as View.GONE.
	 */
	public void setDividerVisibility(int v) {
		bottomDivider.setVisibility(v);
	}

	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	@Override
	public void setThemeStyle(UIStyle style) {
	}

	@Override
	public void setConfig(Map<String, String> config) {
	}

	@Override
	public boolean launchVideoPlayer(int videoSource, int launchMode, int lastPlayPosition) {
		return false;
	}

	@Override
	public int getPlayerViewExposureArea(int offset, int topMargin, int screenHeight) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int mode) {
		return 0;
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

}
