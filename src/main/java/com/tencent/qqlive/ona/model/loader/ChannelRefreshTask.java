/*
 * Runs on the thread pool. It loads cached channels first, so listeners can get them before the
 * network reply, and then sends the request.
 */
package com.tencent.qqlive.ona.model.loader;

class ChannelRefreshTask implements Runnable {
    final ChannelListModel model;

    ChannelRefreshTask(ChannelListModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        model.loadFromCache();
        model.sendRequest();
    }
}
