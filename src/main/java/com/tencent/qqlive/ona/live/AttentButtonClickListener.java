/*
 * Click handler for the attent button. On a tap it marks the button selected, restyles it as a
 * success state and asks the controller to add the attent item.
 */
package com.tencent.qqlive.ona.live;

import android.view.View;

import com.tencent.tvoem.R;

class AttentButtonClickListener implements View.OnClickListener {
	final LiveAttentView attentView;

	AttentButtonClickListener(final LiveAttentView attentView) {
		this.attentView = attentView;
	}

	@Override
	public void onClick(final View v) {
		// 判断是否已经预约过
		if (attentView.mController != null && attentView.attentItem != null && !attentView.attentBtnTxt.isSelected()) {
			// 点击后修改按钮，并记录预约成功
			attentView.attentBtnTxt.setSelected(true);
			attentView.attentBtnTxt.setVisibility(View.VISIBLE);
			attentView.attentBtnTxt.setText(
					attentView.getResources().getString(R.string.attent_succeed_4_alert2));
			attentView.attentBtnTxt.setBackgroundResource(R.drawable.button_green);
			// The selected flag serves as the "already done" marker, so a second tap on a
			// still-selected button skips this block.
			attentView.mController.setAttentItem(attentView.attentItem, true);
		}
	}

}
