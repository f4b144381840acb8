package com.tencent.httpproxy.apiinner;

public interface IPlayListener {
	/**
	 * 回调通知获取播放信息成功了
	 * @param requestedType
	 * @param getvinfoResult
	 */
	public void onPlayInfoData(int requestedType,IGetvinfoResult getvinfoResult);
	/**
	 * 回调通知获取播放信息失败了
	 * @param requestedType
	 * @param sErrorCode
	 */
	public void onPlayInfoError(int requestedType, int sErrorCode);
	/**
	 * 回调播放情况
	 * @param playPos
	 * @param playDuration
	 */
	public void onPlayProgress(long playPos, long playDuration);
	/**
	 * 回调播放器输出错误
	 * @param errorCode
	 */
	public void onPlayError(int errorCode);
	
	public void onPlayError(int errorCode, int playType, int playId);
	
	/**获取当前片断的AdvRemainTime**/
	public long getAdvRemainTime();
	
	public int getCurrentPlayClipNo();
	
	/**
	 * 当前片段下载结束
	 * @param ret
	 * @param clipNo
	 */
	public void onCurrentPlayClipDownLoadFinish(int ret,int clipNo);
	
	
	/**
	 * 当前片段连接不上网络
	 * @param clipNo
	 */
	public void onCurrentPlayClipConnectFailed(int clipNo);
	
	public void onCurrentPlayClipConnectSuccess(int clipNo);
	
	/**获取当前播放播放时间**/
	public long getCurrentPosition();
	/**获取当前有多少缓存**/
	public long getPlayerBufferLength();
}
