/*
 * Main-thread runnable that calls every listener of model with the values captured when it was
 * posted. Listeners receive source, which may differ from model.
 */
package com.tencent.qqlive.ona.model.loader;

class DelayedLoadTask implements Runnable {
	final DelayedLoadModel model;
	final DelayedLoadModel source;
	/**
	 * Holds the errCode passed by postLoadFinish and hands it on as the listener's errCode.
	 */
	final int pageIndex;
	final boolean isFirst;
	final boolean hasNext;

	DelayedLoadTask(DelayedLoadModel model, DelayedLoadModel source, int pageIndex, boolean isFirst, boolean hasNext) {
		this.model = model;
		this.source = source;
		this.pageIndex = pageIndex;
		this.isFirst = isFirst;
		this.hasNext = hasNext;
	}

	@Override
	public void run() {
		((DelayedLoadModel) model).listeners.visitAll(new LoadFinishCallback(this));
	}
}
