package com.tencent.ads.service;

/**
 * 图片请求类。包括请求地址和对应的回调，可调用 cancel 方法进行请求取消操作。
 * 
 */
public class ImageRequest2 {

	private String url;
	private ImageCallback callback;
	/**
	 * Set by cancel and read by ImageLoadRunnable before loading and again before the callback.
	 */
	private volatile boolean cancelled;

	public ImageRequest2(String url) {
		super();
		this.url = url;
	}

	/**
	 * 取消请求
	 */
	public void cancel() {
		cancelled = true;
	}

	/**
	 * 是否已取消请求
	 * 
	 * @return true 已取消请求
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * 获取请求地址
	 * 
	 * @return 请求地址
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 设置回调监听器
	 * 
	 * @param callback 回调监听器
	 */
	public void setCallback(ImageCallback callback) {
		this.callback = callback;
	}

	/**
	 * 获取回调监听器
	 * 
	 * @return 回调监听器
	 */
	public ImageCallback getCallback() {
		return callback;
	}
}
