/*
 * Maps indices 0 to 4 onto the play, collect, share, full and multi-camera images of an
 * SWBottomActionView, and keeps the divider lines beside them in step when visibility changes.
 */
package com.tencent.qqlive.ona.player.view;

import android.view.View;
import android.widget.ImageView;

/**
 * <br>播放器的底部按钮集合</br>
 */
public class BottomActionViewAccessor extends ActionViewController {

	final SWBottomActionView view;

	public BottomActionViewAccessor(SWBottomActionView view) {
		super();
		this.view = view;
	}

	@Override
	public View getViewAt(int index) {
		// An index outside 0 to 4 falls to default and returns null.
		ImageView v = null;

		switch (index) {
		case 0:
			v = view.playButton;
			break;
		case 1:
			v = view.collectImage;
			break;
		case 2:
			v = view.shareImage;
			break;
		case 3:
			v = view.fullImage;
			break;
		case 4:
			v = view.multiCameraImage;
			break;
		default:
			break;
		}

		return v;
	}

	@Override
	public void setVisibilityAt(int index, int visibility) {
		super.setVisibilityAt(index, visibility);
		
		// Index 3 has no divider of its own, and index 4 drives splitLine3.
		switch (index) {
		case 0:
			view.splitLine0.setVisibility(visibility);
			break;
		case 1:
			view.splitLine1.setVisibility(visibility);
			break;
		case 2:
			view.splitLine2.setVisibility(visibility);
			break;
		case 4:
			view.splitLine3.setVisibility(visibility);
			break;
		default:
			break;
		}
	}
}
