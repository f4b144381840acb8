package com.tencent.qqlive.ona.channel;

/**
 * Retries selectChannel once the channels may have loaded; posted with a 200 ms delay while the
 * data is not ready.
 */
final class SelectChannelTask implements Runnable {
	final RecommendPagerFragment fragment;
	final String channelId;
	final String title;
	final int searchType;

	SelectChannelTask(RecommendPagerFragment fragment, String channelId, String title, int searchType) {
		this.fragment = fragment;
		this.channelId = channelId;
		this.title = title;
		this.searchType = searchType;
	}

	@Override
	public void run() {
		fragment.selectChannel(channelId, title, searchType);
	}
}
