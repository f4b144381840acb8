/*
 * Gives an ActionViewController the title view's child views by number: 1 is the back view, 2 the
 * circle count text, and so on up to 9 for the more view.
 */
package com.tencent.qqlive.ona.player.view;

import android.view.View;

public class TitleViewProvider extends ActionViewController{
	final LWPlayerTitleView titleView;

	public TitleViewProvider(LWPlayerTitleView titleView) {
		this.titleView = titleView;
	}

	@Override
	public View getViewAt(int which) {
		// Callers must use this same fixed numbering; any number outside 1 to 9 returns null.
		switch (which) {
		case 1:
			return titleView.backView;
			
		case 2:
			return titleView.circleNumText;

		case 3:
			return titleView.dlnaView;

		case 4:
			return titleView.bulletButton;

		case 5:
			return titleView.shareImage;

		case 6:
			return titleView.titleText;

		case 7:
			return titleView.titleTagText;

		case 8:
			return titleView.titleIcon;

		case 9:
			return titleView.moreView;

		default:
			return null;
		}
	}

}
