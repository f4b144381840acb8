/*
 * Visitor that hands each listener the source, error code and page flags stored in its
 * DelayedLoadTask.
 */
package com.tencent.qqlive.ona.model.loader;

import com.tencent.qqlive.ona.base.ItemVisitor;

class LoadFinishCallback implements ItemVisitor<LoadFinishListener> {
	final DelayedLoadTask task;

	LoadFinishCallback(DelayedLoadTask task) {
		this.task = task;
	}

	@Override
	public void visit(LoadFinishListener listener) {
		listener.onLoadFinish(task.source, task.pageIndex, task.isFirst, task.hasNext);
	}
}
