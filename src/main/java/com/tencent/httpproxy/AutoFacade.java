/*
 * Routes one download-and-playback API across several download components obtained from
 * FacadeFactory: a non-P2P one, a P2P one, a DRM proxy one and a Java download lib. init builds
 * the ordered component list. Most calls then either broadcast to every listed component or go to
 * the first component whose getDownloadRecord knows the given key. A start-play call picks a
 * component and stores it under the returned stream id, so later per-stream queries reach the same
 * component. Storage queries and record creation go to the single component chosen by
 * getOfflineFacade, while record adds and updates are routed by the record's runtime class.
 */
package com.tencent.httpproxy;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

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
import com.tencent.moduleupdate.UpdateLibHelper;
import com.tencent.p2pproxy.RecordSwitchHelperWrapper;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.vodcgi.DownloadFacadeOnlyGetUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoFacade implements IDownloadFacade {
    private static final String TAG = "AutoFacade";
    /**
     * Maps each stream id from a start-play call to the component that started it; per-stream
     * methods look it up here. A repeated id overwrites the earlier entry, and only stopPlay and
     * stopLivePlay remove entries.
     */
    private Map<Integer, IDownloadFacade> playFacadeDownloadMap = new HashMap<Integer, IDownloadFacade>();
    /**
     * Set by init only when the factory returns a non-P2P component; it stays null before init,
     * and every method that tests it then skips that component.
     */
    private IDownloadFacade mNonP2PFacade = null;
    /**
     * Set by init only when the factory returns a P2P component; null before init, so
     * startPlayMutliPlay and the P2P branches of record routing do nothing until then.
     */
    private IDownloadFacade mP2PFacade = null;
    /**
     * Fetched when the object is built, so it is usable both before and after init; init appends
     * it last, so first-match lookups reach it only after every other listed component has
     * declined a key.
     */
    private IDownloadFacade mdwLibFacade = FacadeFactory.getFacade(FacadeFactory.JAVA_DW_LIB);

    /**
     * Listed and initialized only if the factory returns it and the DRM native library path is
     * non-empty; otherwise it is never called through the list.
     */
    private IDownloadFacade mdrmProxyFacade = null;
    /**
     * Its order decides which component wins the first-match lookups. After init the order is
     * non-P2P, P2P, DRM proxy, then Java lib, each included only when present.
     */
    private List<IDownloadFacade> mDownloadFacadeList = new ArrayList<IDownloadFacade>();
    // The Java download lib needs no library loaded: it takes the calls made before init too.
    {
        mDownloadFacadeList.add(mdwLibFacade);
    }
    /**
     * Never cleared, not even by deinit, so every init after the first returns -1.
     */
    private boolean haveInit = false;

    /**
     * Replaces the component list instead of appending to it, which drops the entry added at
     * construction and re-adds the Java lib once at the end. Each present component is listed
     * before its own init runs and gets the same vkey, uin, guid and user data.
     */
    public synchronized int init(String vkey, String uin, String guid,
            ArrayList<UserDataClass> usersDatas) {
        if (haveInit) {
            LogUtil.printTag(null, 31, 30, TAG, "重复初始化下载组件"); // 初始化只准做一次
            return -1;
        }
        // Set before any component is built, so a component init that throws still leaves this
        // facade marked as initialized.
        haveInit = true;
        mDownloadFacadeList = new ArrayList<IDownloadFacade>();

        // 获取非P2P组件的实例
        mNonP2PFacade = FacadeFactory.getFacade(FacadeFactory.NONP2P);
        if (null != mNonP2PFacade) {
            LogUtil.printTag(null, 40, 30, TAG, "非P2P下载组件实例存在");
            mDownloadFacadeList.add(mNonP2PFacade);
            mNonP2PFacade.init(vkey, uin, guid, usersDatas);

            // Only the non-P2P component starts a log client, on port 10002 with a size of
            // 1024*1024*2 = 2,097,152; a false result is only logged and init still returns 0.
            if (!mNonP2PFacade.initLogClient(10002, 1024 * 1024 * 2)) {
                LogUtil.printTag(null, 434, 50, TAG,
                        "unable to initialize log server.");
            }
        }
        mP2PFacade = FacadeFactory.getFacade(FacadeFactory.P2P);
        if (null != mP2PFacade) {
            LogUtil.printTag(null, 47, 30, TAG, "P2P下载组件实例存在");
            mDownloadFacadeList.add(mP2PFacade);
            mP2PFacade.init(vkey, uin, guid, usersDatas);
        }

        mdrmProxyFacade = FacadeFactory.getFacade(FacadeFactory.DRM_PROXY);
        if (null != mdrmProxyFacade) {
            final String DRM_PROXY_SO_NAME = "libWasabiJni.so";
            String soLibPath = UpdateLibHelper.getLibraryPath("wasabi", DRM_PROXY_SO_NAME);
            // TextUtils.isEmpty treats both null and "" as missing, and either one leaves the DRM
            // component out of the list.
            if (!TextUtils.isEmpty(soLibPath)) {
                LogUtil.printTag(null, 47, 30, TAG, "DRM_PROXY下载实例存在");
                mDownloadFacadeList.add(mdrmProxyFacade);
                mdrmProxyFacade.init(vkey, uin, guid, usersDatas);
            }
        }
        mDownloadFacadeList.add(mdwLibFacade);
        mdwLibFacade.init(vkey, uin, guid, usersDatas);

        return 0;
    }

    /**
     * Calls deinit on each listed component in list order, but leaves the list, the stream map and
     * haveInit unchanged.
     */
    public synchronized void deinit() {
        for (IDownloadFacade iDownloadFacade : mDownloadFacadeList) {
            iDownloadFacade.deinit();
        }
    }

    public String getVersion() {
        return null;
    }

    /**
     * Storage settings here and below are broadcast to every listed component in list order, with
     * no result collected.
     */
    public void setVideoStorage(String dir, String name) {
        for (int i = 0; i < mDownloadFacadeList.size(); i++) {
            mDownloadFacadeList.get(i).setVideoStorage(dir, name);
        }
    }

    public void setVideoStorageState(String id, int state) {
        for (int i = 0; i < mDownloadFacadeList.size(); i++) {
            mDownloadFacadeList.get(i).setVideoStorageState(id, state);
        }
    }

    public void removeVideoStorage(String dir) {
        for (int i = 0; i < mDownloadFacadeList.size(); i++) {
            mDownloadFacadeList.get(i).removeVideoStorage(dir);
        }
    }

    public void switchVideoStorage(String dir) {
        for (int i = 0; i < mDownloadFacadeList.size(); i++) {
            mDownloadFacadeList.get(i).switchVideoStorage(dir);
        }
    }

    /**
     * For each non-P2P or P2P component, builds a fresh helper of that component's own
     * RecordSwitchHelper class, loaded by name. It fills the helper with only the records that
     * component reports owning, then hands it over. Nothing happens when the caller's helper
     * returns a null or empty record list.
     */
    public void switchRecordStorage(IRecordSwitchHelper helper) {
        IRecordSwitchHelper helperNew = null;
        List<Map<String, Object>> list = helper.getRecords();
        if (null == list || list.size() == 0) {
            return;
        }

        Class nonP2PFacadeCls = null;
        try {
            // A missing class is caught and printed and leaves the reference null, which disables
            // the matching isInstance branch below.
            nonP2PFacadeCls = Class.forName("com.tencent.nonp2pproxy.DownloadFacade");
        } catch (ClassNotFoundException e2) {
            nonP2PFacadeCls = null;
            e2.printStackTrace();
        }

        Class p2pFacadeCls = null;
        try {
            p2pFacadeCls = Class.forName("com.tencent.p2pproxy.DownloadFacade");
        } catch (ClassNotFoundException e2) {
            p2pFacadeCls = null;
            e2.printStackTrace();
        }

        for (IDownloadFacade iDownloadFacade : mDownloadFacadeList) {
            if (null != nonP2PFacadeCls && nonP2PFacadeCls.isInstance(iDownloadFacade)) {
                try {
                    Class recordHelperCls = Class
                            .forName("com.tencent.nonp2pproxy.RecordSwitchHelper");
                    helperNew = (IRecordSwitchHelper) recordHelperCls.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (null != p2pFacadeCls && p2pFacadeCls.isInstance(iDownloadFacade)) {
                try {
                    Class recordHelperCls = Class
                            .forName("com.tencent.p2pproxy.RecordSwitchHelper");
                    helperNew = (IRecordSwitchHelper) recordHelperCls.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // If the wrapper class cannot be loaded or instantiated, the method returns at once,
            // so this component and every later one are left unswitched.
            try {
                Class wrapperCls = Class.forName("com.tencent.p2pproxy.RecordSwitchHelperWrapper");
                RecordSwitchHelperWrapper wrapper = (RecordSwitchHelperWrapper) wrapperCls
                        .newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            if (null != helperNew) {
                for (int i = 0; i < list.size(); i++) {
                    // Each record map must hold non-null record_id and storage_id values, since
                    // toString is called on them; move_data is cast to Boolean.
                    String recordId = list.get(i).get("record_id").toString();
                    if (null != iDownloadFacade.getDownloadRecord(recordId)) {
                        helperNew.add(recordId,
                                list.get(i).get("storage_id").toString(),
                                (Boolean) list.get(i).get("move_data"));
                    }
                }
                iDownloadFacade.switchRecordStorage(helperNew);
            }
        }
    }

    public void clearCache() {
        for (int i = 0; i < mDownloadFacadeList.size(); i++) {
            mDownloadFacadeList.get(i).clearCache();
        }
    }

    /**
     * Null or empty lists stop here and are not forwarded to any component.
     */
    public void setUserData(List<UserDataClass> userDataList) {
        if (userDataList == null || userDataList.size() == 0) {
            return;
        }
        for (int i = 0; i < mDownloadFacadeList.size(); i++) {
            mDownloadFacadeList.get(i).setUserData(userDataList);
        }
    }

    public void setCookie(String cookie) {
        for (int i = 0; i < mDownloadFacadeList.size(); i++) {
            mDownloadFacadeList.get(i).setCookie(cookie);
        }
    }

    /**
     * Takes no action; no component receives a context through this facade.
     */
    public void setContext(Context context) {
    }

    public void setPlayCapacity(int capacity) {
        for (int i = 0; i < mDownloadFacadeList.size(); i++) {
            mDownloadFacadeList.get(i).setPlayCapacity(capacity);
        }
    }

    /**
     * Plays from the first listed component that already holds a record for cmd and orid. If none
     * does, FacadeFactory.selectType picks a component from cmd. Either way the returned stream id
     * is mapped to the chosen component.
     */
    public int startPlayEx_V5(int mode, String vid, String cmd, String orid, boolean live,
            boolean vip, String keyid, int ah, Map<String, String> userdata) {

        String recordID = makeRecordID(cmd, orid);

        Class nonP2PFacadeCls = null;
        try {
            nonP2PFacadeCls = Class.forName("com.tencent.nonp2pproxy.DownloadFacade");
        } catch (ClassNotFoundException e2) {
            nonP2PFacadeCls = null;
            e2.printStackTrace();
        }

        Class p2pFacadeCls = null;
        try {
            p2pFacadeCls = Class.forName("com.tencent.p2pproxy.DownloadFacade");
        } catch (ClassNotFoundException e2) {
            p2pFacadeCls = null;
            e2.printStackTrace();
        }

        //下载了用下载方式播放，否则用快速播放方式播放(走选择模式)
        //从已下载列表中查找是否已经下载，如果是则使用对应类型的DownloadFacade进行操作
        int streamid = 0;
        int i = 0;
        for (i = 0; i < mDownloadFacadeList.size(); i++) {
            IDownloadFacade facade = mDownloadFacadeList.get(i);
            IDownloadRecord record = facade.getDownloadRecord(recordID);
            if (null != record) {
                // The p2pproxy class is tested first, so an object matching both classes sets type
                // P2P.
                if (null != p2pFacadeCls && p2pFacadeCls.isInstance(mDownloadFacadeList.get(i))) {
                    FacadeFactory.setCurrentSelectType(FacadeFactory.P2P);
                } else if (null != nonP2PFacadeCls && nonP2PFacadeCls.isInstance(mDownloadFacadeList.get(i))) {
                    FacadeFactory.setCurrentSelectType(FacadeFactory.NONP2P);
                }

                // A DRM or Java lib component matches neither class above, so the factory's
                // current select type keeps its earlier value and getDWType reports that.
                streamid = facade.startPlayEx_V5(mode, vid, cmd, orid, live, vip, keyid, ah,
                        userdata);
                // The id is stored whatever value the component returned, so per-stream calls with
                // that id are routed to this component.
                playFacadeDownloadMap.put(streamid, mDownloadFacadeList.get(i));
                return streamid;

            }
        }

        //未下载，使用选择模式进行播放
        IDownloadFacade facade = FacadeFactory.selectType("", cmd, "");
        // With no component selected, streamid is still 0, so 0 is returned and nothing is mapped.
        if (facade == null)
            return streamid;
        streamid = facade.startPlayEx_V5(mode, vid, cmd, orid, live, vip, keyid, ah, userdata);
        playFacadeDownloadMap.put(streamid, facade);

        return streamid;
    }

    public String startPlayMutliPlay(String vid) {
        String ret = "";
        // Only the P2P component serves this; before init, or when no P2P component exists, an
        // empty string is returned.
        if(mP2PFacade != null)
            ret = mP2PFacade.startPlayMutliPlay(vid);
        else
            LogUtil.printTag(null, 30, 30, TAG, "无p2p组件实例，返回空字符串");
        return ret;
    }

    public int setNextVid(int reportID, String originId, String nextid, boolean hotvid,
            boolean viption) {
        try
        {
            // The P2P component is taken from the factory rather than the field, so this does not
            // depend on init. Any Throwable is printed and swallowed, and the result is always 0.
            IDownloadFacade p2pFacade = FacadeFactory.getFacade(FacadeFactory.P2P);

            if (p2pFacade != null) {
                LogUtil.printTag(null, 30, 40, TAG, "p2pFacade setNextVid:" + originId + ","  +nextid);

                p2pFacade.setNextVid(reportID, originId, nextid, hotvid, viption);
            } else {
                LogUtil.printTag(null, 30, 40, TAG, "setNextVid p2pFacade  is null");
            }
        } catch (Throwable e) {
            LogUtil.printTag(null, 30, 40, TAG, "setNextVid has an exception");
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * EVENT_NOT_PLAYING is pushed to every component before stopping. An unknown stream id is
     * forwarded to the P2P facade instead, and the map is left untouched.
     */
    public void stopPlay(int streamid) {
        pushEvent(DownloadFacadeEnum.EVENT_NOT_PLAYING);
        IDownloadFacade facade = playFacadeDownloadMap.get(streamid);
        if (null != facade) {
            facade.stopPlay(streamid);
            // Removed only after the component's stopPlay returns, so an exception there leaves
            // the mapping in place.
            playFacadeDownloadMap.remove(streamid);
        } else {
            IDownloadFacade P2Poffine = FacadeFactory
                    .getFacade(FacadeFactory.P2P);
            if (null != P2Poffine) {
                P2Poffine.stopPlay(streamid);
            }
        }
    }

    public void prepareClipMP4(int streamid, int clipidx) {
        // An unknown stream id is ignored here. The per-stream methods that follow return null, 0
        // or false for one instead.
        IDownloadFacade facade = playFacadeDownloadMap.get(streamid);
        if (null != facade) {
            facade.prepareClipMP4(streamid, clipidx);
        }
    }

    public void prepareMP4(int streamid) {
        IDownloadFacade facade = playFacadeDownloadMap.get(streamid);
        if (null != facade) {
            facade.prepareMP4(streamid);
        }
    }

    public void prepareHLS(int streamid) {
        IDownloadFacade facade = playFacadeDownloadMap.get(streamid);
        if (null != facade) {
            facade.prepareHLS(streamid);
        }
    }

    /**
     * The URL comes from the component mapped to this stream; an unknown id gives null.
     */
    public String buildPlayURLMP4(int streamid, boolean progress) {
        IDownloadFacade facade = playFacadeDownloadMap.get(streamid);
        if (null != facade) {
            return facade.buildPlayURLMP4(streamid, progress);
        }
        return null;
    }

    public String buildCaptureImageURLMP4(int streamid, boolean progress) {
        IDownloadFacade facade = playFacadeDownloadMap.get(streamid);
        if (null != facade) {
            return facade.buildCaptureImageURLMP4(streamid, progress);
        }
        return null;
    }

    public String buildPlayURLHLS(int streamid) {
        IDownloadFacade facade = playFacadeDownloadMap.get(streamid);
        if (null != facade) {
            return facade.buildPlayURLHLS(streamid);
        }
        return null;
    }

    public int getErrorCode(int streamid) {
        IDownloadFacade facade = playFacadeDownloadMap.get(streamid);
        if (null != facade) {
            return facade.getErrorCode(streamid);
        }
        return 0;
    }

    public IGetvinfoResult getVideoInfo(int streamid) {
        IDownloadFacade facade = playFacadeDownloadMap.get(streamid);
        if (null != facade) {
            return facade.getVideoInfo(streamid);
        }
        return null;
    }

    public boolean isLocalVideo(int streamid) {
        IDownloadFacade facade = playFacadeDownloadMap.get(streamid);
        if (null != facade) {
            return facade.isLocalVideo(streamid);
        }
        return false;
    }

    public long getCurrentOffset(int streamid) {
        IDownloadFacade facade = playFacadeDownloadMap.get(streamid);
        if (null != facade) {
            return facade.getCurrentOffset(streamid);
        }
        return 0;
    }

    public long getTotalOffset(int streamid) {
        IDownloadFacade facade = playFacadeDownloadMap.get(streamid);
        if (null != facade) {
            return facade.getTotalOffset(streamid);
        }
        return 0;
    }

    public void pushEvent(int code) {
        // The catch wraps the whole loop, so a Throwable from one component ends delivery and
        // later components in the list do not get the code.
        try {
            for (IDownloadFacade iDownloadFacade : mDownloadFacadeList) {
                iDownloadFacade.pushEvent(code);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void loadOfflineDownloads(boolean isA) {
        for (int i = 0; i < mDownloadFacadeList.size(); i++) {
            mDownloadFacadeList.get(i).loadOfflineDownloads(isA);
        }
    }

    /**
     * Only the first component that knows the key starts it. A key that no component knows returns
     * false without logging, while a null key is logged.
     */
    public boolean startDownload(String key) {
        boolean success = false;
        if (null != key) {
            for (int i = 0; i < mDownloadFacadeList.size(); i++) {
                if (null != mDownloadFacadeList.get(i).getDownloadRecord(key)) {
                    success = mDownloadFacadeList.get(i).startDownload(key);
                    break;
                }
            }
            return success;
        }
        LogUtil.printTag(null, 683, 30, TAG, "recordId为空，开始下载失败");
        return success;
    }

    public boolean startDownloads(List<String> keys) {
        boolean isSuccess = false;

        if (null == keys || keys.size() == 0) {
            return isSuccess;
        }

        // Groups keys per component: each component gets one call with the keys it reports a
        // record for, so a key known to two components is sent to both. The result is true once
        // any component got a non-empty batch, whatever its own call returned. For example, keys a
        // and b owned only by the P2P component give one call with [a, b] and true.
        List<String> records = new ArrayList<String>();
        for (int j = 0; j < mDownloadFacadeList.size(); j++) {
            for (int i = 0; i < keys.size(); i++) {
                if (null != mDownloadFacadeList.get(j).getDownloadRecord(keys.get(i))) {
                    records.add(keys.get(i));
                }
            }
            if (!records.isEmpty()) {
                mDownloadFacadeList.get(j).startDownloads(records);
                isSuccess = true;
                records.clear();
            }
        }
        return isSuccess;
    }

    /**
     * Uses the same first-match routing as startDownload, but a null key is not rejected and goes
     * to each component's lookup.
     */
    public boolean restartDownload(String key) {
        boolean success = false;
        for (int i = 0; i < mDownloadFacadeList.size(); i++) {
            if (null != mDownloadFacadeList.get(i).getDownloadRecord(key)) {
                success = mDownloadFacadeList.get(i).restartDownload(key);
                break;
            }
        }
        return success;
    }

    public boolean restartDownloads(List<String> records) {
        boolean isSuccess = false;

        // Only a null list is rejected up front; an empty list matches nothing and gives false
        // through the grouping loop.
        if (null == records) {
            return isSuccess;
        }

        List<String> mRecords = new ArrayList<String>();
        for (int j = 0; j < mDownloadFacadeList.size(); j++) {
            for (int i = 0; i < records.size(); i++) {
                if (null != mDownloadFacadeList.get(j).getDownloadRecord(records.get(i))) {
                    mRecords.add(records.get(i));
                }
            }
            if (!mRecords.isEmpty()) {
                mDownloadFacadeList.get(j).restartDownloads(mRecords);
                isSuccess = true;
                mRecords.clear();
            }
        }
        return isSuccess;
    }

    public boolean stopDownload(String key, boolean stoponly) {
        boolean success = false;
        for (int i = 0; i < mDownloadFacadeList.size(); i++) {
            if (null != mDownloadFacadeList.get(i).getDownloadRecord(key)) {
                success = mDownloadFacadeList.get(i).stopDownload(key, stoponly);
                break;
            }
        }
        return success;
    }

    /**
     * Uses the same batching as startDownloads, and passes stoponly unchanged to every component
     * that gets a batch.
     */
    public boolean stopDownloads(List<String> keys, boolean stoponly) {
        boolean isSuccess = false;

        if (null == keys) {
            return isSuccess;
        }

        List<String> records = new ArrayList<String>();
        for (int j = 0; j < mDownloadFacadeList.size(); j++) {
            for (int i = 0; i < keys.size(); i++) {
                if (null != mDownloadFacadeList.get(j).getDownloadRecord(keys.get(i))) {
                    records.add(keys.get(i));
                }
            }
            if (!records.isEmpty()) {
                mDownloadFacadeList.get(j).stopDownloads(records, stoponly);
                isSuccess = true;
                records.clear();
            }
        }
        return isSuccess;
    }

    public boolean updateDownloadPosition(String position) {
        boolean isSuccess = false;
        for (int i = 0; i < mDownloadFacadeList.size(); i++) {
            // The position string serves as the lookup key as well as the update argument.
            if (null != mDownloadFacadeList.get(i).getDownloadRecord(position)) {
                isSuccess = mDownloadFacadeList.get(i).updateDownloadPosition(position);
                break;
            }

        }
        return isSuccess;

    }

    /**
     * Concatenates the components' records in list order, skipping any component that returns
     * null; with no records the result is an empty array, never null.
     */
    public IDownloadRecord[] getDownloadRecords() {
        List<IDownloadRecord> records = new ArrayList<IDownloadRecord>();
        IDownloadRecord[] record = null;
        for (int i = 0; i < mDownloadFacadeList.size(); i++) {
            record = mDownloadFacadeList.get(i).getDownloadRecords();
            if (null != record) {
                for (IDownloadRecord iDownloadRecord : record) {
                    records.add(iDownloadRecord);
                }
            }
        }
        IDownloadRecord[] tempRecords = new IDownloadRecord[records.size()];
        records.toArray(tempRecords);
        return tempRecords;
    }

    /**
     * Unlike the other first-match methods, this one prints a Throwable from one component's
     * lookup and continues the search with the next component.
     */
    public IDownloadRecord getDownloadRecord(String key) {
        IDownloadRecord record = null;
        for (int i = 0; i < mDownloadFacadeList.size(); i++) {
            try {
                record = mDownloadFacadeList.get(i).getDownloadRecord(key);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (null != record) {
                return record;
            }
        }
        return null;
    }

    /**
     * Normalizes type and format, then hands the record to the component whose record class it is
     * an instance of: non-P2P first, then P2P, then the Java lib for a DwLibRecord; any other
     * record returns false. The non-P2P branch needs init to have found that component, so before
     * init such a record falls through to the later checks.
     */
    public boolean addDownloadRecord(IDownloadRecord record) {
        boolean isSuccess = false;
        if (null == record) {
            return isSuccess;
        }

        // The caller's type is always replaced by the strategy's download type before any check.
        record.setType(PlayerStrategy.getDownloadType(null));

        int type = record.getType();
        String format = record.getFormat();

        if (!TextUtils.isEmpty(format)) {
            // The lowercase copy is only used for comparison. When it matches a value that is
            // kept, such as "MSD" under type 1, the record keeps its original casing.
            format = format.toLowerCase();

            // Type 1 maps "sd" to "msd", keeps "msd" and turns anything else into "mp4", so "hd"
            // becomes "mp4". Type 3 maps "msd" to "sd" and "mp4" to "hd" and keeps other values.
            // Other types leave the format alone.
            switch (type) {
                case 1:
                    if ("sd".equals(format)) {
                        record.setFormat("msd");
                    } else if ("msd".equals(format)) {

                    } else {
                        record.setFormat("mp4");
                    }
                    break;
                case 3:
                    if ("msd".equals(format)) {
                        record.setFormat("sd");
                    } else if ("mp4".equals(format)) {
                        record.setFormat("hd");
                    } else {
                    }
                    break;
            }
        }

        Class nonP2PRecordCls = null;
        try {
            nonP2PRecordCls = Class.forName("com.tencent.nonp2pproxy.DownloadRecord");
        } catch (ClassNotFoundException e2) {
            nonP2PRecordCls = null;
            e2.printStackTrace();
        }

        Class p2pRecordCls = null;
        try {
            p2pRecordCls = Class.forName("com.tencent.p2pproxy.DownloadRecord");
        } catch (ClassNotFoundException e2) {
            p2pRecordCls = null;
            e2.printStackTrace();
        }

        // This branch compares the record's current format case-sensitively and forces type 1.
        // Trace: a type 3 record with "msd" becomes "sd" above and then "msd" again here, with its
        // type set to 1.
        if (null != mNonP2PFacade && null != nonP2PRecordCls && nonP2PRecordCls.isInstance(record)) {
            //非P2P情况下格式不能跟p2p统一
            if ("sd".equals(record.getFormat())) {
                record.setFormat("msd");
            } else if ("msd".equals(record.getFormat())) {
            } else {
                record.setFormat("mp4");
            }
            //非P2P为普通下载
            if (record.getType() != 1) {
                record.setType(1);
            }
            isSuccess = mNonP2PFacade.addDownloadRecord(record);
        } else if (null != mP2PFacade && null != p2pRecordCls && p2pRecordCls.isInstance(record)) {
            isSuccess = mP2PFacade.addDownloadRecord(record);
        } else {
            // Reached for records of neither proxy class, or when the matching proxy component is
            // absent; only DwLibRecord instances are accepted.
            if(null != mdwLibFacade && record instanceof DwLibRecord){
                isSuccess = mdwLibFacade.addDownloadRecord(record);
            }else{
                isSuccess = false;
            }


        }
        return isSuccess;
    }

    /**
     * Routes by record class like addDownloadRecord, but changes neither type nor format.
     */
    public boolean updateDownloadRecord(IDownloadRecord record) {
        boolean isSuccess = false;

        if (null == record) {
            return isSuccess;
        }

        Class nonP2PRecordCls = null;
        try {
            nonP2PRecordCls = Class.forName("com.tencent.nonp2pproxy.DownloadRecord");
        } catch (ClassNotFoundException e2) {
            nonP2PRecordCls = null;
            e2.printStackTrace();
        }

        Class p2pRecordCls = null;
        try {
            p2pRecordCls = Class.forName("com.tencent.p2pproxy.DownloadRecord");
        } catch (ClassNotFoundException e2) {
            p2pRecordCls = null;
            e2.printStackTrace();
        }

        if (null != mNonP2PFacade && null != nonP2PRecordCls && nonP2PRecordCls.isInstance(record)) {
            isSuccess = mNonP2PFacade.updateDownloadRecord(record);
        } else if (null != mP2PFacade && null != p2pRecordCls && p2pRecordCls.isInstance(record)) {
            isSuccess = mP2PFacade.updateDownloadRecord(record);
        } else {

            if(null != mdwLibFacade && record instanceof DwLibRecord){
                isSuccess = mdwLibFacade.updateDownloadRecord(record);
            }else{
                isSuccess = false;
            }


        }
        return isSuccess;
    }

    /**
     * The key is removed only from the first component that reports owning it.
     */
    public boolean removeDownloadRecord(String key) {
        boolean success = false;
        for (int i = 0; i < mDownloadFacadeList.size(); i++) {
            if (null != mDownloadFacadeList.get(i).getDownloadRecord(key)) {
                success = mDownloadFacadeList.get(i).removeDownloadRecord(key);
                break;
            }

        }
        return success;
    }

    public boolean removeDownloadRecords(List<String> keys) {
        boolean isSuccess = false;
        if (null == keys) {
            return isSuccess;
        }

        // Uses the same per-component batching as startDownloads; a key known to several
        // components is removed from each of them.
        List<String> records = new ArrayList<String>();
        for (int j = 0; j < mDownloadFacadeList.size(); j++) {
            for (int i = 0; i < keys.size(); i++) {
                if (null != mDownloadFacadeList.get(j).getDownloadRecord(keys.get(i))) {
                    records.add(keys.get(i));
                }
            }
            if (!records.isEmpty()) {
                mDownloadFacadeList.get(j).removeDownloadRecords(records);
                isSuccess = true;
                records.clear();
            }
        }
        return isSuccess;
    }

    public boolean convertVideoCacheMP4v1(String oldPath, String newPath, String youkuCPN) {
        // This method and addFakeVideoInfo are served only by the non-P2P component, and return
        // false before init or when that component is absent.
        if(mNonP2PFacade == null){
            return false;
        }else{
            return mNonP2PFacade.convertVideoCacheMP4v1( oldPath,  newPath,  youkuCPN);
        }

    }

    public boolean addFakeVideoInfo(String path, String filename, long fakesize) {
        if(mNonP2PFacade == null){
            return false;
        }else{
            return mNonP2PFacade.addFakeVideoInfo(path, filename, fakesize);
        }

    }

    public void setAdvDownloadListener(IAdvDownloadListener listener) {
        // This setter and the listener setters below reach only the components listed at call
        // time, so a call made before init reaches just the Java lib.
        for (int i = 0; i < mDownloadFacadeList.size(); i++) {
            mDownloadFacadeList.get(i).setAdvDownloadListener(listener);
        }
    }

    public void setPlayListener(IPlayListener listener) {
        for (int i = 0; i < mDownloadFacadeList.size(); i++) {
            mDownloadFacadeList.get(i).setPlayListener(listener);
        }
    }

    public void setPrepareListener(IPrepareListener listener) {
        for (int i = 0; i < mDownloadFacadeList.size(); i++) {
            mDownloadFacadeList.get(i).setPrepareListener(listener);
        }
    }

    public void setDownloadListener(IDownloadListener listener) {
        for (int i = 0; i < mDownloadFacadeList.size(); i++) {
            mDownloadFacadeList.get(i).setDownloadListener(listener);
        }
    }

    public void setSwitchVideoDirectoryListener(ISwitchVideoDirectoryListener listener) {
        for (int i = 0; i < mDownloadFacadeList.size(); i++) {
            mDownloadFacadeList.get(i).setSwitchVideoDirectoryListener(listener);
        }
    }

    public void setSwitchRecordDirectoryListener(ISwitchRecordDirectoryListener listener) {
        for (int i = 0; i < mDownloadFacadeList.size(); i++) {
            mDownloadFacadeList.get(i).setSwitchRecordDirectoryListener(listener);
        }
    }

    public void setLoadRecordsListener(ILoadRecordsListener listener) {
        for (int i = 0; i < mDownloadFacadeList.size(); i++) {
            mDownloadFacadeList.get(i).setLoadRecordsListener(listener);
        }
    }

    public ITimecostReport getTimecostReport(int streamid) {
        IDownloadFacade facade = playFacadeDownloadMap.get(streamid);
        if (null != facade) {
            return facade.getTimecostReport(streamid);
        }
        return null;
    }

    public IQualityReport getQualityReport(int streamid) {
        IDownloadFacade facade = playFacadeDownloadMap.get(streamid);
        if (null != facade) {
            return facade.getQualityReport(streamid);
        }
        return null;
    }

    public String getReportID(int streamid) {
        IDownloadFacade facade = playFacadeDownloadMap.get(streamid);
        if (null != facade) {
            return facade.getReportID(streamid);
        }
        return null;
    }

    public String getCurrentVideoStorage() {
        // Like the other storage queries, this asks the component chosen by getOfflineFacade; it
        // calls that method twice, so the choice is logged twice. With no component it returns an
        // empty string.
        if (null != getOfflineFacade()) {
            return getOfflineFacade().getCurrentVideoStorage();
        }
        return "";
    }

    public String getVideoStorageDirectory(String dir) {
        if (null != getOfflineFacade()) {
            return getOfflineFacade().getVideoStorageDirectory(dir);
        }
        return "";
    }

    public int getVideoStorageState(String dir) {
        if (null != getOfflineFacade()) {
            return getOfflineFacade().getVideoStorageState(dir);
        }
        // -1 signals that no offline component was found.
        return -1;
    }

    public List<String> getVideoStoragesList() {
        IDownloadFacade iDownloadFacade = getOfflineFacade();
        if (null == iDownloadFacade) {
            LogUtil.printTag(null, 1326, 30, TAG, "获取离线下载组件实例为空，返回空ArrayList");
            return new ArrayList<String>();
        }
        return iDownloadFacade.getVideoStoragesList();
    }

    public HashMap<String, String> getVideoStorages_new() {
        if (null != getOfflineFacade()) {
            return getOfflineFacade().getVideoStorages_new();
        }
        return new HashMap<String, String>();
    }

    public String getVideoPath() {
        IDownloadFacade iDownloadFacade = getOfflineFacade();
        if (null == iDownloadFacade) {
            LogUtil.printTag(null, 1326, 30, TAG, "获取离线下载组件实例为空，返回空字符串");
            return "";
        }
        return iDownloadFacade.getVideoPath();
    }

    @Override
    public boolean currentProxySupportOfflineDownload() {
        return true;
    }

    @Override
    public String getCurrentPlayCDNURL() {
        return "";
    }

    /**
     * Joins with a dot, so cmd "c" and orid "42" give "c.42"; a null part gives null, which is
     * then used as the lookup key.
     */
    private String makeRecordID(String cmd, String orid) {
        if (null == orid || null == cmd)
            return null;

        return cmd + "." + orid;
    }

    /**
     * Uses the P2P component only when init found it, the factory names it as the offline type and
     * it reports offline support. Otherwise it prefers the non-P2P component, then the P2P one,
     * then the Java lib, as the factory reports them, so the fallback can still return the P2P
     * component that failed the first test.
     */
    private IDownloadFacade getOfflineFacade() {
        IDownloadFacade facade = null;
        if (null != mP2PFacade && mP2PFacade == FacadeFactory.selectOfflineType()
                && mP2PFacade.currentProxySupportOfflineDownload()) {
            LogUtil.printTag(null, 57, 30, TAG, "QQLiveDownloader 使用p2p组件");
            facade = mP2PFacade;
        } else {
            LogUtil.printTag(null, 57, 30, TAG, "QQLiveDownloader 使用非p2p组件");
            if (FacadeFactory.isNonP2PExist()) {
                facade = FacadeFactory.getFacade(FacadeFactory.NONP2P);
            } else if (FacadeFactory.isP2PExist()) {
                facade = FacadeFactory.getFacade(FacadeFactory.P2P);
            } else {
                facade = FacadeFactory.getFacade(FacadeFactory.JAVA_DW_LIB);
            }
        }

        return facade;
    }

    /**
     * The new record comes from the offline component, so its class later decides how
     * addDownloadRecord and updateDownloadRecord route it.
     */
    public IDownloadRecord createDownloadRecord() {
        IDownloadFacade facade = getOfflineFacade();
        if (null == facade) {
            LogUtil.printTag(null, 1408, 30, TAG, "获取离线下载组件实例为空，无法创建下载记录");
            return null;
        }
        return facade.createDownloadRecord();
    }

    public void setOpenApi(String userOpenSID, String userOpenID, String userOpenAppID, String userOpenToken){
        for(int i = 0; i < mDownloadFacadeList.size(); i ++){
            mDownloadFacadeList.get(i).setOpenApi(userOpenSID, userOpenID, userOpenAppID, userOpenToken);
        }
    }

    @Override
    public int getDWType() {
        // Reports the type of the component matching the factory's current select type, which
        // startPlayEx_V5 updates when it plays a downloaded record; returns -1 when the factory
        // has no such component.
        IDownloadFacade facade = FacadeFactory.getFacade(FacadeFactory.getCurrentSelectType());
        if (null == facade) {
            LogUtil.printTag(null, 1452, 30, TAG, "getOfflineFacade()返回为null");
            return -1;
        }
        return facade.getDWType() ;
    }

    public String[] buildPlayURLHLSBack(int streamid) {
        IDownloadFacade facade = playFacadeDownloadMap.get(streamid);
        if (null != facade) {
            return facade.buildPlayURLHLSBack(streamid);
        }
        return null;
    }
    public String[] buildPlayURLMP4Back(int streamid) {
        IDownloadFacade facade = playFacadeDownloadMap.get(streamid);
        if (null != facade) {
            return facade.buildPlayURLMP4Back(streamid);
        }
        return null;
    }

    public void initHandler(Looper looper){
        // Hands the looper to the P2P and non-P2P components taken from the factory rather than
        // the fields, so this does not wait for init; the DRM and Java lib components get none.
        IDownloadFacade p2pFacade = FacadeFactory.getFacade(FacadeFactory.P2P);
        if(p2pFacade != null)
            p2pFacade.initHandler(looper);
        IDownloadFacade nonp2pFacade = FacadeFactory.getFacade(FacadeFactory.NONP2P);
        if(nonp2pFacade != null)
            nonp2pFacade.initHandler(looper);
    }

    /**
     * Returns false and does nothing; init starts the non-P2P log client directly.
     */
    public boolean initLogClient(int serverPort, long flash_size) {
        return false;
    }

    public void setErrorCode(int streamID, int errcode) {
        // Forwarded only to the P2P component, whatever component the stream id is mapped to.
        IDownloadFacade p2pFacade = FacadeFactory.getFacade(FacadeFactory.P2P);
        if(p2pFacade != null)
            p2pFacade.setErrorCode(streamID, errcode);
    }

    @Override
    public int startPlayTV(int mode, String vid, String format, boolean enable,
            String params, long playId) {
        // Only the P2P component plays TV streams; without it the result is -1. The map entry is
        // keyed by playId, parsed from its decimal string, so a playId outside the int range makes
        // Integer.parseInt throw after playback has started.
        IDownloadFacade p2pFacade = FacadeFactory.getFacade(FacadeFactory.P2P);
        if(p2pFacade != null){
            int streamid = p2pFacade.startPlayTV(mode, vid, format, enable, params, playId);
            playFacadeDownloadMap.put(Integer.parseInt(Long.toString(playId)), p2pFacade);
            return streamid;
        }else
            return -1;
    }

    /**
     * live playback
     */
    public int startLivePlay(String url, String keyid, String tpid, int cdntype, String tcid) {
        // Live streams always go to the P2P component; without it 0 is returned and nothing is
        // mapped.
        IDownloadFacade p2pFacade = FacadeFactory.getFacade(FacadeFactory.P2P);
        if(p2pFacade != null) {
            int streamid = p2pFacade.startLivePlay(url, keyid, tpid, cdntype, tcid);
            playFacadeDownloadMap.put(streamid, p2pFacade);
            return streamid;
        }
        return 0;
    }

    public void stopLivePlay(int streamid) {
        // The mapping is dropped only when a P2P component exists. stopPlay is not involved, so no
        // EVENT_NOT_PLAYING is pushed.
        IDownloadFacade p2pFacade = FacadeFactory.getFacade(FacadeFactory.P2P);
        if(p2pFacade != null) {
            p2pFacade.stopLivePlay(streamid);
            playFacadeDownloadMap.remove(streamid);
        }
    }

    @Override
    public int setLiveLibraryPath(String path) {
        // Only the P2P component takes the path; without it the result is -1.
        IDownloadFacade p2pFacade = FacadeFactory.getFacade(FacadeFactory.P2P);
        if(p2pFacade != null)
            return p2pFacade.setLiveLibraryPath(path);
        return -1;
    }
}
