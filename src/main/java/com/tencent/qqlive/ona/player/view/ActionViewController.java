/*
 * Sets the enabled, selected and visibility state of a view picked by index; each setter looks the
 * view up through getViewAt, which subclasses override.
 */
package com.tencent.qqlive.ona.player.view;

import android.view.View;

/**
 * <br>底部按钮控制器</br>
 */
public abstract class ActionViewController {

	public void setEnabledAt(int index, boolean enabled) {
		getViewAt(index).setEnabled(enabled);
	}
	
	public void setSelectedAt(int index, boolean selected) {
		getViewAt(index).setSelected(selected);
	}
	
	public void setVisibilityAt(int index, int visibility) {
		getViewAt(index).setVisibility(visibility);
	}
	
	public View getViewAt(int index) {
		return null;
	}
}
