/*
 * Applies a stored visibility constant to an AdChoiceLayout when run;
 * AdChoiceLayout.postVisibility queues it on the view's thread.
 */
package com.tencent.ads.view;

/* package private */class VisibilityRunnable implements Runnable {
	
	private final int visibility;

	final AdChoiceLayout owner;

	VisibilityRunnable(AdChoiceLayout owner, int visibility) {
		this.owner = owner;
		this.visibility = visibility;
	}

	@Override
	public void run() {
		owner.setVisibility(visibility);
	}
}
