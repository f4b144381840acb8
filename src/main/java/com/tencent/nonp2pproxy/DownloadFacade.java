/*
 * Bridges a Java download and playback API onto native methods. Most operations are declared
 * native. The Java methods either adapt lists and user data into the ITable and IArray containers
 * the natives take, or return fixed values. Events flow the other way: the static
 * pushCallerMessage posts each message to a Handler built by initHandler, and on that Handler's
 * thread dispatchCallerMessage maps the message ID to one listener callback. One shared instance
 * holds the listener fields, which the setters and the dispatcher both guard with its lock.
 * initHandler must run before the first message is pushed.
 */
package com.tencent.nonp2pproxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.httpproxy.IDownloadFacade;
import com.tencent.httpproxy.api.DownloadFacadeEnum;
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
import com.tencent.p2pproxy.RecordSwitchHelperWrapper;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pi.IArray;
import pi.ITable;
import pi.ITableIterator;
import pi.Var;

/**
 * Process-wide singleton reached through instance(); the private constructor keeps every static
 * callback entry point and every caller on the same object and the same listener fields.
 */
public class DownloadFacade implements IDownloadFacade {
	/**
	 * Message IDs understood by dispatchCallerMessage; they must equal the msgID values given to
	 * pushCallerMessage, and an ID with no case in the switch is dropped silently.
	 */
	private static final int MSG_PREPARE_OK = 400;
	private static final int MSG_PREPARE_ERROR = 401;
	private static final int MSG_PLAY_ERROR = 200;
	private static final int MSG_PLAY_INFO_DATA = 204;
	private static final int MSG_PLAY_INFO_ERROR = 203;
	private static final int MSG_OFFLINE_ADDED = 300;
	private static final int MSG_OFFLINE_ERROR = 301;
	private static final int MSG_OFFLINE_FINISH = 302;
	private static final int MSG_OFFLINE_PROGRESS = 303;
	private static final int MSG_OFFLINE_FAILEDTOADD = 304;
	private static final int MSG_OFFLINE_REMOVED = 305;
	private static final int MSG_OFFLINE_STOPED = 307;
	private static final int MSG_OFFLINE_FAILED_TO_REMOVE = 306;
	private static final int MSG_OFFLINE_FAILED_TO_STOP = 308;
	private static final int MSG_OFFLINE_STARTED = 309;
	private static final int MSG_OFFLINE_FAILED_TO_START = 310;
	private static final int MSG_OFFLINE_STATE_CHANGED = 399;
	private static final int MSG_OFFLINE_BATCHED_REMOVE = 311;
	private static final int MSG_OFFLINE_BATCHED_START = 312;
	private static final int MSG_OFFLINE_BATCHED_STOP = 313;
	private static final int MSG_RECORD_DIRECTORY_SWITCHED = 314;
	/**
	 * These three IDs sit in a low range apart from the 2xx play, 3xx offline and 4xx prepare
	 * groups; every value must stay distinct, since the switch keys on the ID alone.
	 */
	private static final int MSG_SWITCH_VIDEO_DIRECTORY_FAILED = 3;
	private static final int MSG_SWITCH_VIDEO_DIRECTORY_SUCC = 4;
	private static final int MSG_LOAD_RECORDS = 5;
	private static final String TAG = "nonp2pDownloadFacade";
	/**
	 * Written by the synchronized setters and read by the synchronized dispatcher; a null field
	 * turns the matching callbacks into no-ops.
	 */
	private IPrepareListener mPrepareListener;
	private IPlayListener mPlayListener;
	private IDownloadListener mDownloadListener;
	private ISwitchVideoDirectoryListener mSwitchDirListener;
	private ISwitchRecordDirectoryListener mSwitchRecListener;
	private ILoadRecordsListener mLoadRecordsListener;
	private IAdvDownloadListener mAdvDownloadListener = null;
	/**
	 * Created lazily by instance(); the static entry points used from the native side reach the
	 * object only through it.
	 */
	private static DownloadFacade mInstance;
	/**
	 * Set once by initHandler from the caller's Looper; every pushed message runs on that Looper's
	 * thread.
	 */
	private Handler mMsgHandler;
	
	private DownloadFacade() {
		
	}
	
	/**
	 * Synchronized so that two concurrent first calls cannot build two instances.
	 */
	public static synchronized DownloadFacade instance() {
		if (mInstance == null) {
			mInstance = new DownloadFacade();
		}
		return mInstance;
	}

	@Override
	public void initHandler(Looper looper) {
		// Only the first call takes effect; a later Looper is ignored, so callbacks stay on the
		// thread chosen first.
		if (mMsgHandler == null) {
			mMsgHandler = new Handler(looper);
		}
	}
	
	/**
	 * 设置桌面插件回调
	 * 
	 * @param advDownloadListener
	 */
	@Override
	public synchronized void setAdvDownloadListener(IAdvDownloadListener advDownloadListener) {
		mAdvDownloadListener = advDownloadListener;
	}
	
	/**
	 * 设置播放回调
	 * 
	 * @param playListener
	 */
	@Override
	public synchronized void setPlayListener(IPlayListener playListener) {
		mPlayListener = playListener;
	}
	
	/**
	 * 设置p2p准备回调
	 * 
	 * @param prepareListener
	 */
	@Override
	public synchronized void setPrepareListener(IPrepareListener prepareListener) {
		mPrepareListener = prepareListener;
	}
	
	/**
	 * 设置离线回调
	 * 
	 * @param downloadListener
	 */
	@Override
	public synchronized void setDownloadListener(IDownloadListener downloadListener) {
		mDownloadListener = downloadListener;
	}
	
	@Override
	public synchronized void setSwitchVideoDirectoryListener(ISwitchVideoDirectoryListener listener) {
		mSwitchDirListener = listener;
	}
	
	@Override
	public synchronized void setSwitchRecordDirectoryListener(ISwitchRecordDirectoryListener listener) {
		mSwitchRecListener = listener;
	}
	
	@Override
	public synchronized void setLoadRecordsListener(ILoadRecordsListener listener) {
		mLoadRecordsListener = listener;
	}

	/**
	 * 初始化日志服务器
	 *  
	 * @param logPath
	 * @return
	 */
	public native boolean initLogServer(String logPath);
	
	/**
	 * 初始化日志客户端
	 */
	@Override
	public native boolean initLogClient(int port, long maxLogFileSize);
	
	/**
	 * 初始化
	 */
    public native int initNative(String guid, String v7, String p2pKey);
    
	@Override
	public int init(String guid, String v7, String p2pKey, ArrayList<UserDataClass> userDatas) {
		// Native setup runs first. The two events then report the network as on and offline
		// downloading as allowed, and the user data goes over last. The native result is returned
		// unchanged whatever the later steps do. userDatas must be non-null, because setUserData
		// reads its size.
		int ret = initNative(guid, v7, p2pKey);
		pushEvent(DownloadFacadeEnum.EVENT_NETWORK_ON);
		pushEvent(DownloadFacadeEnum.EVENT_OFFLINE_ALLOWED);
		setUserData(userDatas);
		return ret;
	}
	
    /***
     * 反初始化操作
     */
    @Override
    public native void deinit();
    
    /**
     * 设置用户cookie
     * 
     * @param cookie 用于区分用户的唯一标志
     */
    @Override
    public native void setCookie(String cookie);
    
    /**
     * 开始播放
     */
    public native int startPlay(int playId, String url, String vid);
    public native int startPlayEx(int playId, String url, String vid, boolean isOffline, int from);
	/**
	 * useUdp is dropped; the call equals startPlayEx with the remaining arguments.
	 */
	public int startPlayEx_V3(int playId, String url, String vid, boolean isOffline, boolean useUdp, int from) {
		return startPlayEx(playId, url, vid, isOffline, from);
	}
	
	/**
	 * pathInfo and useUdp are dropped before delegating to startPlayEx.
	 */
	public int startPlayEx_V4(int playId, String pathInfo, String url, String vid, boolean isOffline, boolean useUdp,
			int from) {
		return startPlayEx(playId, url, vid, isOffline, from);
	}
	
	@Override
	public int startPlayEx_V5(int playID, String playPath, String vInfo, String url, boolean isOffline, boolean from, String videoURL,
			int useUdp, Map<String, String> localCacheFragInfoMap) {
		// Only five of the nine arguments reach startPlayEx: playID, vInfo in the url position,
		// url in the vid position, isOffline, and useUdp as the from value. playPath, from,
		// videoURL and localCacheFragInfoMap are not read.
		return startPlayEx(playID, vInfo, url, isOffline, useUdp);
	}
	
	/**
	 * Multi-play has no implementation here; the null result must be handled by callers.
	 */
	@Override
	public String startPlayMutliPlay(String vinfo) {
		return null;
	}
	
	@Override
	public void setOpenApi(String appId, String openId, String accessToken, String extra) {
		
	}
	
	@Override
	public void setErrorCode(int playID, int errorCode) {
		
	}
	
	/**
	 * The interface overload always reports -1; the native overload below takes an int vid and two
	 * URLs instead of a vinfo string.
	 */
	@Override
	public int setNextVid(int playId, String vinfo, String url, boolean bIsOfflineVid, boolean useUdp) {
		return -1;
	}
	
	public native int setNextVid(int playId, int vid, String play_url_before, String play_url_after, boolean is_mp4);
	
	/**
	 * Live and TV playback entry points are fixed-value stubs: startPlayTV and startLivePlay
	 * return 0, stopLivePlay does nothing and setLiveLibraryPath returns -1.
	 */
	@Override
	public int startPlayTV(int playId, String vid, String play_url, boolean isPlist, String from, long startPosition) {
		return 0;
	}
	
	@Override
	public int startLivePlay(String playURL, String roomID, String protoType, int format, String reportURL) {
		return 0;
	}
	
	@Override
	public void stopLivePlay(int LiveID) {
		
	}
	
	@Override
	public int setLiveLibraryPath(String libPath) {
		return -1;
	}
	
    /**
     * 播放停止
     * param:playId: 播放ID
     */
    @Override
    public native void stopPlay(int playID);
    
    /**
     * 获取文件大小
     */
    @Override
    public native long getTotalOffset(int playID);
    
    /**
     * 获取文件已下载大小
     */
    @Override
    public native long getCurrentOffset(int playID);
    
    /**
     * No CDN URL is tracked, so an empty string is returned rather than null.
     */
    @Override
	public String getCurrentPlayCDNURL() {
		return "";
	}
    /**
     * 当前使用代理是否支持离线视频
     */
	@Override
	public boolean currentProxySupportOfflineDownload() {
		return true;
	}
    @Override
    public native String buildPlayURLMP4(int playID, boolean isOffline);
	/**
	 * No backup URL list exists for MP4 or for HLS; both Back methods return null.
	 */
	@Override
	public String[] buildPlayURLMP4Back(int playID) {
        return null;
    }
    @Override
    public native String buildCaptureImageURLMP4(int playID, boolean isOffline);
    @Override
    public native String buildPlayURLHLS(int playID);

	@Override
	public String[] buildPlayURLHLSBack(int playID) {
        return null;
    }

	@Override
	public int getDWType() {
		return 2;
	}
	
    /**
     * 预请求第一片优化
     * @param vid
     */
    @Override
    public native void prepareMP4(int vid);
    
    /**
     * 预请求切片优化
     * @param vid
     * @param clipIdx
     */
    @Override
    public native void prepareClipMP4(int vid, int clipIdx);

    /**
     * 播放列表切片优化
     * @param vid
     */
    @Override
    public native void prepareHLS(int vid);
    
    /**
     * 获得播放失败错误码
     * 
     * @param playID
     */
    @Override
    public native int getErrorCode(int playID);
    
    /**
     * 获得上报ID
     * 
     * @param playID：要获取的视频的唯一标志
     */
    @Override
    public native String getReportID(int playID);
    
    /**
     * 获得视频质量上报信息对象
     * @param playId
     * @return 返回视频质量上报对象：IQulityReport
     */
    @Override
    public native IQualityReport getQualityReport(int playId);
    
    /**
     * 获得视频云控上报信息对象
     * @param playId
     * @return 返回视频云控上报对象：ITimecostReport
     */
    @Override
    public native ITimecostReport getTimecostReport(int playId);
    
    /**
     * 获得视频信息
     * @param playID
     */
    @Override
    public native IGetvinfoResult getVideoInfo(int playID);
    
    /**
     * 是否存在该播放ID
     * @param playID
     */
    public native boolean hasPlayId(int playID);
    
    /**
     * 是否为本地视频
     * @param id：视频的ID号
     */
    @Override
    public native boolean isLocalVideo(int id);

    /**
     * 获得离线视频
     * @return 返回视频信息的数组
     */
    @Override
    public native IDownloadRecord[] getDownloadRecords();
    
    /**
     * 获得离线视频
     * @param id：视频的ID号, id号是在视频下载的时候传入的ID号
     */
    @Override
    public native IDownloadRecord getDownloadRecord(String id);
    
    /**
     * 添加离线视频
     * 
     * @param record: 离线视频信息对象
     */
    @Override
    public native boolean addDownloadRecord(IDownloadRecord record);
    
    /**
     * 更新离线信息
     * @param record
     * @return
     */
    @Override
    public native boolean updateDownloadRecord(IDownloadRecord record);
    
    /**
     * 删除离线信息
     * @param id: 离线视频信息唯一标志ID
     */
    @Override
    public native boolean removeDownloadRecord(String id);
    
    /**
     * 开始下载 ID只的是单一视频的ID
     */
    @Override
    public native boolean startDownload(String id);
    
    /**
     * 停止下载
     */
    @Override
    public native boolean stopDownload(String id, boolean isAuto);
    
    /**
     * 重新开始下载
     */
    @Override
    public native boolean restartDownload(String id);
    
    /**
     * 把本地离线文件信息加入到SDK
     * @param vid 文件名中的ID号
     * @param format该视频的格式
     * @return 返回结果，成功和失败
     */
    @Override
    public native boolean addFakeVideoInfo(String vid, String format, long totalOffset);
    
	@Override
	public List<String> getVideoStoragesList() {
		// Collects only the keys of the native storage table, in iteration order; a null or empty
		// table yields an empty list, never null.
		List<String> videoList = new ArrayList<String>();
		ITable storages = getVideoStorages();
		if (storages != null) {
			if (storages.size() > 0) {
				ITableIterator iter = storages.iterator();
				// The iterator is advanced by hand until end() reports true; without moveNext the
				// loop would never leave the first key.
				while (!iter.end()) {
					videoList.add(iter.key());
					iter.moveNext();
				}
			}
		}
		return videoList;
	}
	
	@Override
	public HashMap<String, String> getVideoStorages_new() {
		// Same walk as getVideoStoragesList, but the keys go into a map whose values are all empty
		// strings, so only the key set carries data.
		HashMap<String, String> videoMap = new HashMap<String, String>();
		ITable storages = getVideoStorages();
		if (storages != null) {
			if (storages.size() > 0) {
				ITableIterator iter = storages.iterator();
				while (!iter.end()) {
					videoMap.put(iter.key(), "");
					iter.moveNext();
				}
			}
		}
		return videoMap;
	}
	
    public native ITable getVideoStorages();
    
    /**
     * 获得存储的目录
     * @param path路径
     */
    @Override
    public native String getVideoStorageDirectory(String path);
	
	/**
     * 获得指定存储目录的存储状态
     * @param path路径
     */
    @Override
    public native int getVideoStorageState(String path);
    
    /**
     * 设置指定存储目录的存储状态
     * @param path路径
     */
    @Override
    public native void setVideoStorageState(String path, int state);
    
    /**
     * 移除地址存储 与setVideoStorage相反
     */
    @Override
    public native void removeVideoStorage(String requiredSpaceSize);
	
	/**
     * 设置存储目录
     * @param path路径
     */
    @Override
    public native void setVideoStorage(String path, String requiredSpaceSize);
    
    /**
     * 获得当前存储目录
     */
    @Override
    public native String getCurrentVideoStorage();
	
	/**
     * 切换视频存储目录
     * @param path
     */
    @Override
    public native void switchVideoStorage(String path);
	
	@Override
	public String getVideoPath() {
		// Resolves the directory of the current storage by feeding getCurrentVideoStorage into
		// getVideoStorageDirectory.
		return getVideoStorageDirectory(getCurrentVideoStorage());
	}
	
	/**
	 * Backs the static getPlayerBufferLength query; returns 0 when no play listener is set.
	 */
	private long getBufferLength() {
		if (mPlayListener != null) {
			return mPlayListener.getPlayerBufferLength();
		}
		return 0;
	}
	
    /**
     * 清理缓存
     */
    @Override
    public native void clearCache();
    
    /**
     * 更新离线信息 
     * 
     * @param id: 离线视频信息唯一标志ID
     * @param offset:从那个地址开始下载
     */
    public native boolean updateDownloadPosition(String id, int offset);
    
    
    /**
     * 获得版本号
     */
    @Override
    public native String getVersion();
    
    /**
     * 重设播放最大上传速度
     * 
     * @param bps
     */
    @Override
    public native void setPlayCapacity(int bps);
    
    /**
     * 压缩vlc1缓存到mp4格式
     * 
     * @param vid: 离线视频信息唯一标志ID
     * @param path:vlc1缓存路径
     * @return true or false
     */
    @Override
    public native boolean convertVideoCacheMP4v1(String vid, String path, String title);
    
    /**
     * Moves work from the calling thread onto the Handler's Looper. data1 and data2 are captured
     * by the Runnable and handled later, in post order. mMsgHandler must already exist, so
     * initHandler has to run first.
     */
    private void pushMessage(final int msgID, final Var data1, final Var data2) {
    	mMsgHandler.post(new Runnable() {
    		@Override
    		public void run() {
    			dispatchCallerMessage(msgID, data1, data2);
    		}
    	});
    }
    
    @Override
    public native void pushEvent(int eventType);
    
    // 由native层调用
    private static void pushCallerMessage(int msgID, Var caller, Var params) {
    	instance().pushMessage(msgID, caller, params);
    }
	
	/**
	 * Static query for the native side; yields 0 when no play listener is registered.
	 */
	private static long getPlayerBufferLength() {
		return instance().getBufferLength();
	}
	
	/**
	 * Returns -1 rather than 0 without a listener, so a missing listener cannot be mistaken for
	 * position 0.
	 */
	private long getPlayPosition() {
		if (mPlayListener != null) {
			return mPlayListener.getCurrentPosition();
		}
		return -1;
	}
	
	/**
	 * Static query for the native side, resolved through the singleton.
	 */
	private static long getCurrentPlayPosition() {
		return instance().getPlayPosition();
	}

	/**
	 * Runs on the Handler thread and locks the instance, like the listener setters, so a listener
	 * cannot be replaced mid-dispatch. Each case checks that its listener is set, unpacks data1
	 * and data2 from Var, and calls exactly one callback. Every case except progress logs first.
	 */
	final synchronized void dispatchCallerMessage(int msgID, Var data1, Var data2) {
		switch (msgID) {
		case MSG_PLAY_ERROR: {
			// Play messages carry the integer play ID in data1; -1 is the fallback when it holds
			// no int.
			LogUtil.printTag("DownloadFacade.java", 572, 30, TAG,"Dispatch callback: play error, vid:%d.",data1.getI32(-1));
			if (mPlayListener != null) {
				mPlayListener.onPlayError(data1.getI32(-1));
			}
			break;
		}

		case MSG_PLAY_INFO_DATA: {
			LogUtil.printTag("DownloadFacade.java", 563, 30, TAG,"Dispatch callback: play info data, id:%d.",data1.getI32(-1));
			if (mPlayListener != null) {
				GetvinfoResult result = null;
				// data2 carries the video info object, turned into a GetvinfoResult by
				// fromRefObject; null is the fallback value given to getObject.
				result = GetvinfoResult.fromRefObject(data2.getObject(null));
				mPlayListener.onPlayInfoData(data1.getI32(-1), result);
			}
			break;
		}

		case MSG_PLAY_INFO_ERROR: {
			LogUtil.printTag("DownloadFacade.java", 580, 30, TAG,"Dispatch callback: play info error, id:%d",data1.getI32(-1));
			if (mPlayListener != null) {
				// ERROR_UNKNOWN is the code reported when data2 holds no int.
				mPlayListener.onPlayInfoError(data1.getI32(-1), data2.getI32(DownloadFacadeEnum.ERROR_UNKNOWN));
			}
			break;
		}

		case MSG_OFFLINE_ADDED: {
			// Single-record offline messages carry the record ID as a string in data1, read with
			// null as the fallback.
			LogUtil.printTag("DownloadFacade.java", 611, 30, TAG,"Dispatch callback: offline added, id:%s",data1.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadAdded(data1.getString(null));
			}
			break;
		}

		case MSG_OFFLINE_BATCHED_STOP: {
			LogUtil.printTag("DownloadFacade.java", 652, 30, TAG,"Dispatch callback: offline batched stop.");
			if (mDownloadListener != null) {
				// Batched results put the failed IDs in data1 and the succeeded IDs in data2, the
				// reverse of the callback's argument order; an element that is not a string
				// becomes an empty string.
				IArray errArray = data1.getArray(null);
				List<Object> failIDs = new ArrayList<Object>();
				for (int i = 0; i < errArray.size(); i++) {
					failIDs.add(errArray.getString(i, ""));
				}
				
				IArray array = data2.getArray(null);
				List<Object> successIDs = new ArrayList<Object>();
				for (int i = 0; i < array.size(); i++) {
					successIDs.add(array.getString(i, ""));
				}
				
				// Example: data1 [a] and data2 [b, c] reach the listener as success [b, c] and
				// fail [a].
				mDownloadListener.onDownloadBatchedStopped(successIDs, failIDs);
			}
			break;
		}

		case MSG_OFFLINE_BATCHED_START: {
			LogUtil.printTag("DownloadFacade.java", 644, 30, TAG,"Dispatch callback: offline batched start.");
			if (mDownloadListener != null) {
				IArray errArray = data1.getArray(null);
				List<Object> failIDs = new ArrayList<Object>();
				for (int i = 0; i < errArray.size(); i++) {
					failIDs.add(errArray.getString(i, ""));
				}
				
				IArray array = data2.getArray(null);
				List<Object> successIDs = new ArrayList<Object>();
				for (int i = 0; i < array.size(); i++) {
					successIDs.add(array.getString(i, ""));
				}
				
				mDownloadListener.onDownloadBatchedStarted(successIDs, failIDs);
			}
			break;
		}

		// Same unpacking as the batched stop case, ending in onDownloadBatchedRemoved.
		case MSG_OFFLINE_BATCHED_REMOVE: {
			LogUtil.printTag("DownloadFacade.java", 523, 30, TAG,"Dispatch callback: offline batched remove");
			if (mDownloadListener != null) {
				IArray errArray = data1.getArray(null);
				List<Object> failIDs = new ArrayList<Object>();
				for (int i = 0; i < errArray.size(); i++) {
					failIDs.add(errArray.getString(i, ""));
				}
				
				IArray array = data2.getArray(null);
				List<Object> successIDs = new ArrayList<Object>();
				for (int i = 0; i < array.size(); i++) {
					successIDs.add(array.getString(i, ""));
				}
				
				mDownloadListener.onDownloadBatchedRemoved(successIDs, failIDs);
			}
			break;
		}

		case MSG_OFFLINE_ERROR: {
			LogUtil.printTag("DownloadFacade.java", 588, 30, TAG,"Dispatch callback: offline error, id:%s",data1.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadError(data1.getString(null));
			}
			break;
		}

		case MSG_OFFLINE_FINISH: {
			LogUtil.printTag("DownloadFacade.java", 597, 30, TAG,"Dispatch callback: offline finish, id:%s",data1.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadFinish(data1.getString(null));
			}
			break;
		}

		case MSG_OFFLINE_PROGRESS: {
			// Progress is the one offline case that is not logged.
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadProgress(data1.getString(null));
			}
			break;
		}

		case MSG_OFFLINE_FAILEDTOADD: {
			LogUtil.printTag("DownloadFacade.java", 619, 30, TAG,"Dispatch callback: offline failed to add, id:%s",data1.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadFailedToAdd(data1.getString(null));
			}
			break;
		}

		case MSG_OFFLINE_STOPED: {
			LogUtil.printTag("DownloadFacade.java", 668, 30, TAG,"Dispatch callback: offline stoped, id:%s",data1.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadStoped(data1.getString(null));
			}
			break;
		}

		case MSG_OFFLINE_FAILED_TO_STOP: {
			LogUtil.printTag("DownloadFacade.java", 676, 30, TAG,"Dispatch callback: offline failed to stop, id:%s",data1.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadFailedToStop(data1.getString(null));
			}
			break;
		}

		case MSG_OFFLINE_STARTED: {
			LogUtil.printTag("DownloadFacade.java", 684, 30, TAG,"Dispatch callback: offline started, id:%s",data1.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadStarted(data1.getString(null));
			}
			break;
		}

		case MSG_OFFLINE_FAILED_TO_START: {
			LogUtil.printTag("DownloadFacade.java", 692, 30, TAG,"Dispatch callback: offline failed to start, id:%s",data1.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadFailedToStart(data1.getString(null));
			}
			break;
		}

		case MSG_OFFLINE_REMOVED: {
			LogUtil.printTag("DownloadFacade.java", 627, 30, TAG,"Dispatch callback: offline removed, id:%s",data1.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadRemoved(data1.getString(null));
			}
			break;
		}

		case MSG_OFFLINE_FAILED_TO_REMOVE: {
			LogUtil.printTag("DownloadFacade.java", 660, 30, TAG,"Dispatch callback: offline failed to remove, id:%s",data1.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadFailedToRemove(data1.getString(null));
			}
			break;
		}

		case MSG_OFFLINE_STATE_CHANGED: {
			LogUtil.printTag("DownloadFacade.java", 700, 30, TAG,"Dispatch callback: offline state change, id:%s",data1.getString(null));
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadStateChanged(data1.getString(null));
			}
			break;
		}
		case MSG_RECORD_DIRECTORY_SWITCHED: {
			LogUtil.printTag("DownloadFacade.java", 801, 30, TAG,"Dispatch callback: record directory switched.");
			if (mSwitchRecListener != null) {
				// data1 lists the source IDs and data2 the destination IDs, passed in that order;
				// non-string elements become empty strings.
				IArray srcArray = data1.getArray(null);
				List<Object> srcIDs = new ArrayList<Object>();
				for (int i = 0; i < srcArray.size(); i++) {
					srcIDs.add(srcArray.getString(i, ""));
				}
				
				IArray destArray = data2.getArray(null);
				List<Object> destIDs = new ArrayList<Object>();
				for (int i = 0; i < destArray.size(); i++) {
					destIDs.add(destArray.getString(i, ""));
				}
				
				mSwitchRecListener.onSwitchRecordDirectory(srcIDs, destIDs);
			}
			break;
		}
		case MSG_SWITCH_VIDEO_DIRECTORY_FAILED: {
			LogUtil.printTag("DownloadFacade.java", 708, 30, TAG,"Dispatch callback: failed to switch video directory");
			if (mSwitchDirListener != null) {
				mSwitchDirListener.onSwitchVideoDirectoryFailed(data1.getString(null));
			}
			break;
		}
		case MSG_SWITCH_VIDEO_DIRECTORY_SUCC: {
			LogUtil.printTag("DownloadFacade.java", 716, 30, TAG,"Dispatch callback: successs to switch video directory");
			if (mSwitchDirListener != null) {
				// The success path reads data1 through getString_adatper while the failure path
				// uses getString; both take null as the fallback.
				mSwitchDirListener.onSwitchVideoDirectorySuccessed(data1.getString_adatper(null));
			}
			break;
		}
		case MSG_LOAD_RECORDS: {
			LogUtil.printTag("DownloadFacade.java", 808, 30, TAG,"Dispatch callback: load records.");
			if (mLoadRecordsListener != null) {
				// No payload is read for this message.
				mLoadRecordsListener.onRecordsLoaded();
			}
			break;
		}
		}
	}
    
    @Override
    public native void loadOfflineDownloads(boolean autoDownload);
    
    /**
     * Native overloads taking pi containers; the List-based overrides below build these containers
     * and call them.
     */
    public native void setUserData(ITable userDatas);
    
    public native void mergeUserData(ITable userDatas);
    
    public native boolean startDownloads(IArray ids);
    
    public native boolean restartDownloads(IArray ids);
    
    public native boolean stopDownloads(IArray ids, boolean isAuto);
    
    public native void switchRecordStorage(IArray records);

    public native boolean removeDownloadRecords(IArray array);
    
    @Override
	public void setContext(Context context) {
		// empty
	}

	/**
	 * True exactly when the native lookup returns a record; the record itself is discarded.
	 */
	public boolean hasDownloadRecord(String id) {
		IDownloadRecord record = getDownloadRecord(id);
		if (record != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void setUserData(List<UserDataClass> userDatas) {
		// Each entry becomes one table field keyed by getDatakey. Type 0 stores the value as a
		// string, type 1 parses it as an int, and any other type is skipped. Example: type 1 with
		// value "42" stores int 42, while a non-numeric value makes Integer.parseInt throw
		// NumberFormatException before anything reaches the native side.
		ITable table = ITable.create();
		
		for (int i = 0; i < userDatas.size(); i++) {
			UserDataClass userData = userDatas.get(i);
			switch (userData.getDataType()) {
			case 0:
				table.setString(userData.getDatakey(), userData.getDataValue());
				break;
			case 1:
				table.setI32(userData.getDatakey(), Integer.parseInt(userData.getDataValue()));
				break;
			default:
				break;
			}
		}
		
		// Calls the native overload on mInstance, which is set once instance() has run.
		mInstance.setUserData(table);
	}

	@Override
	public boolean startDownloads(List<String> ids) {
		IArray ids_array = IArray.create();
		
		// Null or empty input returns false without a native call; otherwise the IDs are copied in
		// list order into an IArray and the native result is returned.
		if (ids != null && ids.size() > 0) {
			for (String id : ids)
				ids_array.pushString(id);
		} else {
			return false;
		}
		
		return startDownloads(ids_array);
	}

	@Override
	public boolean restartDownloads(List<String> ids) {
		IArray ids_array = IArray.create();
		
		// Same guard and copy as startDownloads.
		if (ids != null && ids.size() > 0) {
			for (String id : ids)
				ids_array.pushString(id);
		} else {
			return false;
		}
		
		return restartDownloads(ids_array);
	}

	@Override
	public boolean stopDownloads(List<String> ids, boolean isAuto) {
		IArray ids_array = IArray.create();
		
		// Same guard and copy as startDownloads; isAuto is passed through unchanged.
		if (ids != null && ids.size() > 0) {
			for (String id : ids)
				ids_array.pushString(id);
		} else {
			return false;
		}
		
		return stopDownloads(ids_array, isAuto);
	}

	@Override
	public boolean removeDownloadRecords(List<String> ids) {
		IArray ids_array = IArray.create();
		
		// Same guard and copy as startDownloads.
		if (ids != null && ids.size() > 0) {
			for (String id : ids)
				ids_array.pushString(id);
		} else {
			return false;
		}
		
		return removeDownloadRecords(ids_array);
	}

	@Override
	public boolean updateDownloadPosition(String id) {
		// Fixes the offset at 0 for the native call.
		return updateDownloadPosition(id, 0);
	}

	@Override
	public IDownloadRecord createDownloadRecord() {
		// Delegates to DownloadRecord.create; the facade keeps no reference to the new record.
		return DownloadRecord.create();
	}

	@Override
	public void switchRecordStorage(IRecordSwitchHelper switchHelper) {
		// getRecords runs before the reflection step, so it is called even when the switch is
		// later abandoned.
		List<Map<String, Object>> records = switchHelper.getRecords();
		IArray record_array = IArray.create();
		int length = records.size();
		RecordSwitchHelperWrapper wrapper = null;
		
		try {
			// 通过反射创建，失败时不切换
			Class mayClass = Class.forName("com.tencent.p2pproxy.RecordSwitchHelperWrapper");
			Object mayObject = mayClass.newInstance();
			wrapper = (RecordSwitchHelperWrapper)mayObject;
		}  catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		for (int i = 0; i < length; i++) {
			Map<String, Object> record = records.get(i);
			ITable table = ITable.create();
			// Every map must hold storage_id, record_id and move_data. A missing ID makes toString
			// throw NullPointerException, and a missing or non-Boolean move_data fails in unboxing
			// or in the cast.
			table.setString("storage_id", record.get("storage_id").toString());
			table.setString("record_id", record.get("record_id").toString());
			table.setBoolean("move_data", (Boolean)record.get("move_data"));
			record_array.pushTable(table);
		}
		
		// An empty record list never reaches native code.
		if (length > 0) {
			switchRecordStorage(record_array);
		}
	}
}
