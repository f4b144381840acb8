/*
 * Adjusts red-dot margins on tab views: the tab at itemNo gets the narrow margin, and the tab at
 * itemWide gets the wide one only under a non-default star theme. Null arrays, null entries and
 * out-of-range indexes are ignored.
 */
package com.tencent.qqlive.ona.utils;

import com.tencent.qqlive.ona.startheme.StarThemeManager;
import com.tencent.qqlive.ona.view.TabTipsView;

public class TabTipsUtils {
	public static void updateTabTips(TabTipsView[] itmes, int itemNo, int itemWide) {
		if (itmes == null) {
			return;
		}

		if (itemNo >=0 && itemNo < itmes.length) {
			TabTipsView tab = itmes[itemNo];
			if (tab != null) {
				tab.setRedDotMarginNarrow();
			}
		}
		
		if (!StarThemeManager.getInstance().isDefaultTheme()) {
			if (itemWide >=0 && itemWide < itmes.length) {
				TabTipsView tab = itmes[itemWide];
				if (tab != null) {
					tab.setRedDotMarginWide();
				}
			}
		}
	}
}
