/*
 * A Runnable whose only action is to request a new layout of the owning DoodleHorizontalList.
 */
package com.tencent.qqlive.doodle.view;

class DoodleHorizontalListLayoutRunnable implements Runnable
{
	final DoodleHorizontalList owner;
	
	DoodleHorizontalListLayoutRunnable(DoodleHorizontalList owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		owner.requestLayout();
	}
}
