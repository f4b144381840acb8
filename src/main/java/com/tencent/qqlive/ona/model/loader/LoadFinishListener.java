package com.tencent.qqlive.ona.model.loader;

/**
 * Invoked on the main thread through the model's handler, after the model state it reports has
 * changed.
 */
public interface LoadFinishListener {

	/**
	 * 数据加载结束
	 *
	 * @param source         数据源
	 * @param errCode        错误码
	 * @param isFirstPage    是否第一页
	 * @param hasNextPage    是否有下一页
	 */
	public void onLoadFinish(DelayedLoadModel source, int errCode, boolean isFirstPage, boolean hasNextPage);
}
