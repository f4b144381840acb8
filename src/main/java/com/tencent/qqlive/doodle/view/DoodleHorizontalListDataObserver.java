/*
 * Passes adapter notifications on to the owning DoodleHorizontalList by setting its flags,
 * clearing touch state and asking for a redraw and a new layout.
 */
package com.tencent.qqlive.doodle.view;

import android.database.DataSetObserver;

class DoodleHorizontalListDataObserver extends DataSetObserver
{
	final DoodleHorizontalList owner;
	
	DoodleHorizontalListDataObserver(DoodleHorizontalList owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onChanged()
	{
		owner.dataChanged = true;
		owner.dataNotified = false;
		owner.resetTouchState();
		owner.invalidate();
		owner.requestLayout();
	}

	/**
	 * Unlike onChanged, this leaves dataChanged untouched and calls reset() before the redraw and
	 * layout.
	 */
	@Override
	public void onInvalidated()
	{
		owner.dataNotified = false;
		owner.resetTouchState();
		owner.reset();
		owner.invalidate();
		owner.requestLayout();
	}
}
