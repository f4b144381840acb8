/*
 * Settings entry whose refresh shows the new badge only when UpgradeManager reports an update
 * ready and UpdateChecker.isCheckUpdate() returns false; otherwise the badge is INVISIBLE, keeping
 * its layout space.
 */
package com.tencent.qqlive.ona.usercenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.upgrade.UpdateChecker;
import com.tencent.qqlive.ona.upgrade.UpgradeManager;
import com.tencent.tvoem.R;

public class SettingView extends LinearLayout implements UserCenterRefreshable {

	private ImageView newImage = null;

	public SettingView(Context context) {
		super(context);
		initView(context);
	}

	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.ona_layout_usercenter_setting_view, this);

		// The badge keeps the layout's own state until refresh runs; initView does not set it.
		newImage = (ImageView) findViewById(R.id.new_image_original);
	}

	@Override
	public void refresh() {
		// Both checks are re-read on each refresh call, so the badge follows their current values.
		if (UpgradeManager.getInstance().isUpdateReady()
				&& !UpdateChecker.getInstance().isCheckUpdate())
			newImage.setVisibility(View.VISIBLE);
		else
			newImage.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPause() {
		// do nothing
	}

}
