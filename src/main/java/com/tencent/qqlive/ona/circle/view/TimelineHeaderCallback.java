package com.tencent.qqlive.ona.circle.view;

/**
 * Notified when the user header begins and finishes compacting or expanding.
 */
public interface TimelineHeaderCallback {
	void onCompactStart();
	void onCompactEnd();
	void onExpandStart();
	void onExpandEnd();
}
