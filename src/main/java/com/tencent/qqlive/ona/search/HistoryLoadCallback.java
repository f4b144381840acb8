/*
 * Posted to the main-thread handler after a history load, it reports the adapter's dirty flag to
 * the search listener.
 */
package com.tencent.qqlive.ona.search;

class HistoryLoadCallback implements Runnable {

    final HistoryLoadTask task;

    HistoryLoadCallback(HistoryLoadTask task) {
        this.task = task;
    }

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		task.adapter.searchListener.onDataLoaded(task.adapter.dirty);
	}

}
