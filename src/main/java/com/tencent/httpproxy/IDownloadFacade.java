/*
 * Declares the contract each download engine meets, so FacadeFactory can return a native P2P
 * proxy, a non-P2P proxy, the Java library or AutoFacade behind one type. It covers init, deinit
 * and authentication setup, and offline download records addressed by reference id. It also covers
 * per-stream-type playback start and stop, URL building for HLS and MP4, reports and error codes,
 * and video storage directories. Of these methods, FacadeFactory itself calls only getVersion,
 * pushEvent and getCurrentPlayCDNURL.
 */
package com.tencent.httpproxy;

import android.content.Context;
import android.os.Looper;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.api.ILoadRecordsListener;
import com.tencent.httpproxy.api.IRecordSwitchHelper;
import com.tencent.httpproxy.api.ISwitchRecordDirectoryListener;
import com.tencent.httpproxy.api.ISwitchVideoDirectoryListener;
import com.tencent.httpproxy.api.UserDataClass;
import com.tencent.httpproxy.apiinner.IAdvDownloadListener;
import com.tencent.httpproxy.apiinner.IGetvinfoResult;
import com.tencent.httpproxy.apiinner.IPlayListener;
import com.tencent.httpproxy.apiinner.IPrepareListener;
import com.tencent.httpproxy.apiinner.IQualityReport;
import com.tencent.httpproxy.apiinner.ITimecostReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances reach callers through FacadeFactory.getFacade, selectType, selectOfflineType or
 * getAutoFacade; the first three can return null when an engine is unavailable.
 */
public interface IDownloadFacade {
	/**
	 * 获取当前dwType
	 */
	public int getDWType();
	/**
	 *初始化功能
	 * 
	 * @param qq
	 *            appID
	 * @param open
	 *            id id
	 * @param pf
	 *            客户端平台
	 * @param pfkey
	 *            用户数据
	 */
	public int init(String qq, String open, String pf,
			ArrayList<UserDataClass> pfkey);

	/**
	 * 反初始化功能
	 * */
	public void deinit();

	
	/**
	 *初始化handle
	 */
	public void initHandler(Looper looper);	
	/**
	 * 设置Openapi 认证参数
	 */
	public void setOpenApi(String sdk_version, String appID, String appKey,
			String open_id);

	public void setLoadRecordsListener(ILoadRecordsListener listener);
	
	public void setAdvDownloadListener(IAdvDownloadListener listener);
	
	/**
	 * 设置通用播放参数
	 * */
	public void setUserData(List<UserDataClass> uParam);

	/**
	 * 取得分段错误码
	 */
	public int getErrorCode(int dtype);

	/**
	 * 设置分段错误码
	 */
	public void setErrorCode(int dtype, int nErrorCode);
	
	/**
	 * 判断底层p2p是否支持离线
	 */
	public boolean currentProxySupportOfflineDownload();

	/**
	 * 添加一条下载record
	 */
	public boolean addDownloadRecord(IDownloadRecord record);

	/**
	 * 删除一条下载record
	 */
	public boolean removeDownloadRecord(String refID);

	/**
	 * 删除多条下载record
	 */
	public boolean removeDownloadRecords(List<String> lstRefIds);

	/**
	 * 更新下载信息
	 */
	public boolean updateDownloadRecord(IDownloadRecord record);

	/**
	 * 更新下载状态
	 */
	public boolean updateDownloadPosition(String refId);

	/**
	 * 开始下载指定record
	 */
	public boolean startDownload(String refID);

	/**
	 * 开始下载指定record列表
	 */
	public boolean startDownloads(List<String> lstRefIds);

	/**
	 * 重新开始下载指定record
	 */
	public boolean restartDownload(String refID);

	/**
	 * 重新开始下载指定record列表
	 */
	public boolean restartDownloads(List<String> lstRefIds);

	/**
	 * 停止下载指定record
	 */
	public boolean stopDownload(String refID, boolean force);

	/**
	 * 停止下载指定record列表
	 */
	public boolean stopDownloads(List<String> lstRefIds, boolean force);

	/**
	 * 创建一条下载record
	 */
	public IDownloadRecord createDownloadRecord();

	/**
	 * 获取指定record
	 */
	public IDownloadRecord getDownloadRecord(String refID);

	/**
	 * 获取全部可使用record
	 */
	public IDownloadRecord[] getDownloadRecords();

	/******************************
	 * 以下为下载部分接口
	 ******************************/

	public void setDownloadListener(IDownloadListener listener);

	public void setPlayListener(IPlayListener listener);

	/**
	 * 设置下一个vid
	 */
	public int setNextVid(int dtype, String vid, String t1, boolean replace,
			boolean toNext);

	public void setPrepareListener(IPrepareListener listener);

	public int setLiveLibraryPath(String path);

	/**
	 * 获取VideoInfo结构体
	 */
	public IGetvinfoResult getVideoInfo(int dtype);

	/**
	 * 获取ITimeCostReport指针
	 */
	public ITimecostReport getTimecostReport(int dtype);

	/**
	 * 初始化调试日志
	 */
	public boolean initLogClient(int logsize, long mask);

	/**
	 * 获取IQualityReport指针
	 */
	public IQualityReport getQualityReport(int dtype);

	/**
	 * 获取对应format的totaloffset
	 */
	public long getTotalOffset(int dtype);

	/**
	 * 获取当前播放位置
	 */
	public long getCurrentOffset(int dtype);

	/**
	 * 是否是本地视频
	 */
	public boolean isLocalVideo(int dtype);

	/**
	 * 获取当前reportid
	 */
	public String getReportID(int dtype);

	/**
	 * 在playProxy停止某个streamtype的下载
	 */
	public void stopPlay(int dtype);

	/**
	 * 启动TV版playproxy下载
	 */
	@SuppressWarnings("rawtypes") 
	public int startPlayTV(int dtype, String vid, String format, boolean b,
			String strLocalPath, long startPos);

	/**
	 *播放模块实现的通用方法
	 */
	public int startPlayEx_V5(int nPlatform, String strVID, String format,String strRefID,boolean resume,
			boolean p2penable,String strLocalPath,int server_id,Map<String, String> conf);

	/**
	 * 播放active类的视频时使用
	 */
	@SuppressWarnings("rawtypes") 
	public String startPlayMutliPlay(String vinfo);

	 /**
	 *p2p，回传直播多视角参数
	 */
	public int startLivePlay(String strVID, String format, String strSDTFrom, int definiton, String strCdnKey);
	
	/**
	 * 停止直播p2p播放
	 */
	public void stopLivePlay(int nPlaytype);
	/**
	 * 返回当前cdn地址*/
	public String getCurrentPlayCDNURL();

	/**
	 * 获取naturaldownload的播放地址
	 */
	public String getVideoPath();
	public HashMap<String, String> getVideoStorages_new();		
	

	public List<String> getVideoStoragesList();
	
		
	public void setCookie(String cookie);
	/**
	 * FacadeFactory.getVerNum parses the part after the last dot as an int. A native proxy is
	 * treated as absent when that part is below 28 (non-P2P) or 110 (P2P), or is not numeric.
	 */
	public String getVersion();

	/**
	 * 推送事件
	 */
	public void pushEvent(int event);

	public void prepareHLS(int definition);

	public String buildPlayURLHLS(int definition);

	public String[] buildPlayURLHLSBack(int definition);

	public void prepareMP4(int definition);

	public void prepareClipMP4(int definition, int clipIndex);

	public String buildPlayURLMP4(int definition, boolean withDnsPrepare);
	
	public String buildCaptureImageURLMP4(int definition, boolean withDnsPrepare);

	public String [] buildPlayURLMP4Back(int definition);

	/**添加片库中原有文件*/
	public boolean addFakeVideoInfo(String file_path,  String file_name, long size);
	
	public void setPlayCapacity(int capacity);

	public void clearCache();

	public void setContext(Context context);

	/**
	 * The original path passed here is the same key that removeVideoStorage,
	 * getVideoStorageDirectory, getVideoStorageState and setVideoStorageState take.
	 */
	public void setVideoStorage(String mPartPath, String mOrignPath);

	public void removeVideoStorage(String mOrignPath);
	
	public String getVideoStorageDirectory(String mOrignPath);
	
	public void setSwitchVideoDirectoryListener(ISwitchVideoDirectoryListener listener);
	public void switchVideoStorage(String directory);
	public String getCurrentVideoStorage();
		

	public void setSwitchRecordDirectoryListener(ISwitchRecordDirectoryListener listener);
	/**
	 * The helper is the kind FacadeFactory.createRecordSwitchHelper builds, and that factory
	 * returns null when the matching proxy is absent or reflection fails.
	 */
	public void switchRecordStorage(IRecordSwitchHelper helper);
	public int getVideoStorageState(String mOrignPath);

	public void setVideoStorageState(String mOrignPath, int state);
	
	public void loadOfflineDownloads(boolean clearManualStarts);

	public boolean convertVideoCacheMP4v1(String file_path,String fmt_id, String vid);

}
