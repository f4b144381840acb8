package com.tencent.qqlive.ona.startheme.view;

import com.tencent.qqlive.ona.manager.ActionClickListener;

/**
 * Contract for star theme list views; setGroupVisibility takes a View visibility constant.
 */
public interface StarThemeBaseView {
	public void setManager(ActionClickListener manager);
	public void bindData(Object object);
	public void setGroupVisibility(int flag);
}
