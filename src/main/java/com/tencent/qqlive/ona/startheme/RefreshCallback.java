package com.tencent.qqlive.ona.startheme;

import com.tencent.qqlive.ona.base.ItemVisitor;

/**
 * Visitor that calls onThemeRefresh on each registered ThemeRefreshable.
 */
class RefreshCallback implements ItemVisitor<ThemeRefreshable> {
	final RefreshRunnable parent;
	RefreshCallback(RefreshRunnable parent) {
		this.parent = parent;
	}
	@Override
	public void visit(ThemeRefreshable item) {
		item.onThemeRefresh();
	}
}
