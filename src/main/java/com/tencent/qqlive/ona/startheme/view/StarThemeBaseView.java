package com.tencent.qqlive.ona.startheme.view;

import com.tencent.qqlive.ona.manager.ActionClickListener;

/**
 * Contract for star theme list views; setDividerVisibility takes a View visibility constant.
 */
public interface StarThemeBaseView {
	public void setActionListener(ActionClickListener manager);
	public void setData(Object object);
	public void setDividerVisibility(int flag);
}
