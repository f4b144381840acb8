/*
 * Connects the UI's DownloadModel, the download manager reached through FactoryManager, and the
 * DownloadRecordInfoDB side store. Records themselves live in the download manager, while extra
 * display data is stored per record id in the side store. Most queries read the manager's record
 * array and join it to the store, refreshing sizes from live records. Inserting writes the manager
 * first and the store second, removing the record again if the store write fails; deleting removes
 * store rows first and manager records only after that succeeds. Cache-list requests go out
 * through ProtocolManager, and their results are posted to the main looper.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.BaseActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.CacheItem;
import com.tencent.qqlive.ona.protocol.jce.GetCacheListRequest;
import com.tencent.qqlive.ona.protocol.jce.GetCacheListResponse;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfo;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadRecordManager {

    DownloadModel cacheView;
    /**
     * Taken from a singleton at construction. Only insertDownloadRecord checks it for null; every
     * other method dereferences it directly.
     */
    DownloadRecordInfoDB recordInfoDb = null;

    public DownloadRecordManager (DownloadModel mdl) {
        recordInfoDb = DownloadRecordInfoDB.getInstance();
        this.cacheView = mdl;
    }

    public void submitDownload(CacheItem item, String episodeName, String format, String groupKey) {
        ThreadPoolManager.getInstance().execute(new AddDownloadRecordTask(this, item, episodeName, format, groupKey));
    }

    /**
     * The current activity is captured when the request is sent and handed to the callback
     * together with the error code, definition and add flag.
     */
    public void requestCacheList(int errCode, String vid, String definition, boolean bAdd) {
        GetCacheListRequest request = new GetCacheListRequest();
        request.requestType = 1;
        request.vid = vid;
        request.definition = definition;

        int retReqId = ProtocolManager.nextRequestId();
        BaseActivity activity = ActivityStack.getCurrentActivity();
        ProtocolManager.getInstance().send(retReqId, request, new CacheListCallback(this, errCode, definition, bAdd, activity));
    }

    public void postCacheResult(final CacheItem item, final GetCacheListResponse response, final String errMsg, final boolean needStart, final Activity activity) {
        // Bound to the main looper, so DownloadStartTask runs on the UI thread whatever thread
        // calls this method.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new DownloadStartTask(this, item, activity, response, errMsg, needStart));
    }

    /**
     * Returns 0 for an empty id or when no record matches, 2 when the matched record is in state
     * 3, and 1 for any other state. For example, a record in state 1 gives 1.
     */
    public int getDownloadState(String uid) {
        int nFlg = 0;
        if (!TextUtils.isEmpty(uid)) {
            IDownloadRecord record = findRecordByEpisodeId(uid);
            if (record != null) {
                if (3 == record.getCurrState())
                    nFlg = 2;
                else {
                    nFlg = 1;
                }
            }
        }

        return nFlg;
    }

    /**
     * Returns 0 on success and -1 on failure. Network download is switched off on the model and
     * the VIP flag is pushed to the component manager before anything else, even when the record
     * is null.
     */
    public int insertDownloadRecord(IDownloadRecord record, String storage, String groupKey, String localPath)
    {
        int retCode = 0;

        cacheView.setNetworkDownloadEnabled(false);

        VipUserInfo vipInfo = LoginManager.getInstance().getVipUserInfo();
        boolean bIsVip = false;
        if (vipInfo != null)
            bIsVip = vipInfo.isVip;
        FactoryManager.getComponentManager().setQQIsVip(bIsVip);

        Class p2pCls = null;
        try {
            // Looked up by name so that the p2p record class is optional. If it is absent, the
            // exception is only printed and the type override below is skipped.
            p2pCls = Class.forName("com.tencent.p2pproxy.DownloadRecord");
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }

        if (record != null) {
            int nDLType = AppConfig.getConfig("p2p_download_type", 3);
            // The configured type, default 3, replaces the record's type only for p2p records and
            // only when it lies in 1..4. A value of 7, for example, leaves the type unchanged.
            if ((p2pCls != null) && (p2pCls.isInstance(record)) && (nDLType >= 1) && (nDLType <= 4)) {
                record.setType(nDLType);
            }

            boolean bSucc = FactoryManager.getDownloadManager().addDownloadRecord(record);

            if (bSucc) {
                if (recordInfoDb != null) {
                    DownloadRecordInfo recordInfo = new DownloadRecordInfo(record);
                    recordInfo.setStorage(storage);
                    recordInfo.setGroupKey(groupKey);
                    recordInfo.setLocalPath(localPath);

                    boolean bInsert = recordInfoDb.insertRecord(recordInfo);
                    if (!bInsert) {
                        // Rolls back the manager add so that no record exists without its info
                        // row.
                        FactoryManager.getDownloadManager().removeDownloadRecord(record.getRecordId());

                        return -1;
                    }
                }

                // If starting fails, -1 is returned, but the record stays in both stores.
                boolean bSubmit = FactoryManager.getDownloadManager().startDownload(record.getRecordId());
                if (!bSubmit)
                    retCode = -1;
            }
            else {
                retCode = -1;
            }
        }
        else {
            retCode = -1;
        }

        return retCode;
    }

    /**
     * Returns 0 even when nothing was deleted, including when the manager returns no record array;
     * in that case the info rows are not touched either. Info rows are deleted first, and manager
     * records are removed only if that delete reports success. Matching here uses exact,
     * case-sensitive equality, unlike findRecordByEpisodeId.
     */
    public int deleteRecordsByEpisodeIds(ArrayList<String> episodeIDs)
    {
        int nRet = 0;
        IDownloadRecord[] records = FactoryManager.getDownloadManager().getDownloadRecords();

        if ((records != null) && (episodeIDs != null)) {
            boolean bDelete = recordInfoDb.deleteByEpisodeIds((String[])episodeIDs.toArray(new String[episodeIDs.size()]));
            if (bDelete) {
                List recordIds = new ArrayList();

                for (int i = 0; i < records.length; i++) {
                    IDownloadRecord record = records[i];
                    if (episodeIDs.contains(record.getEpisodeId())) {
                        recordIds.add(record.getRecordId());

                        // Sends one "dl_user_delete_record" event per matched record, with the
                        // network type given as "unknown" when no network state is available.
                        MTAReport.reportUserEvent("dl_user_delete_record", "type", String.valueOf(record.getType()), "cid", record.getCoverId(), "vid", record.getEpisodeId(), "network_type", String.valueOf(NetworkUtils.getCurrentState() != null ? Integer.valueOf(NetworkUtils.getCurrentState().networkType) : "unknown"));
                    }

                }

                FactoryManager.getDownloadManager().removeDownloadRecords(recordIds);
            }
            else {
                nRet = -1;
            }
        }

        return nRet;
    }

    /**
     * Collects episode ids from every info in every display item and, when bUnfinish is set, adds
     * every unfinished record's id. It then deletes them together. An empty id list returns -1
     * without deleting anything.
     */
    public int deleteDisplayItems(List<DownloadDisplayItem> displayItems, boolean bUnfinish)
    {
        int nRet = 0;

        List recordInfos = new ArrayList();
        if ((displayItems != null) && (displayItems.size() > 0)) {
            for (int i = 0; i < displayItems.size(); i++) {
                if ((((DownloadDisplayItem)displayItems.get(i)).getItems() != null) && (((DownloadDisplayItem)displayItems.get(i)).getItems().size() > 0))
                {
                    recordInfos.addAll(((DownloadDisplayItem)displayItems.get(i)).getItems());
                }
            }
        }

        ArrayList episodeIds = new ArrayList();
        if (recordInfos.size() > 0) {
            for (int i = 0; i < recordInfos.size(); i++) {
                String episodeId = ((DownloadRecordInfo)recordInfos.get(i)).getEpisodeId();
                episodeIds.add(episodeId);
            }
        }

        if (bUnfinish) {
            List<IDownloadRecord> records = getUnfinishedRecords();

            if (!CommonUtils.isEmpty(records)) {
                for (IDownloadRecord record : records) {
                    String episodeId = record.getEpisodeId();
                    episodeIds.add(episodeId);
                }
            }

        }

        if (!CommonUtils.isEmpty(episodeIds)) {
            int code = deleteRecordsByEpisodeIds(episodeIds);

            if (code < 0)
                nRet = -1;
        }
        else {
            nRet = -1;
        }

        return nRet;
    }

    /**
     * Returns the first record whose episode id equals the argument, ignoring case, or null if
     * none matches.
     */
    public IDownloadRecord findRecordByEpisodeId(String episodeId)
    {
        IDownloadRecord retValue = null;
        IDownloadRecord[] records = FactoryManager.getDownloadManager().getDownloadRecords();
        if (records != null) {
            for (int i = 0; i < records.length; i++) {
                IDownloadRecord record = records[i];
                String currEpisodeId = record.getEpisodeId();
                if (currEpisodeId.equalsIgnoreCase(episodeId)) {
                    retValue = record;
                    break;
                }
            }
        }

        return retValue;
    }

    public IDownloadRecord findRecordByRecordId(String recordId)
    {
        IDownloadRecord retValue = null;
        IDownloadRecord[] records = FactoryManager.getDownloadManager().getDownloadRecords();
        if (records != null) {
            for (int i = 0; i < records.length; i++) {
                IDownloadRecord record = records[i];
                String currRecordId = record.getRecordId();
                if (currRecordId.equalsIgnoreCase(recordId)) {
                    retValue = record;
                    break;
                }
            }
        }

        return retValue;
    }

    /**
     * Returns null, not an empty list, when the manager returns no array.
     */
    public List<IDownloadRecord> getAllDownloadRecords()
    {
        List recordList = null;

        IDownloadRecord[] records = FactoryManager.getDownloadManager().getDownloadRecords();
        if (records != null) {
            recordList = new ArrayList();
            for (int i = 0; i < records.length; i++) {
                recordList.add(records[i]);
            }
        }

        return recordList;
    }

    /**
     * Each record in state 3 becomes an entry built from its info row, or from the record itself
     * when no row exists. Each new entry is inserted at index 0, so later records appear first. A
     * completed record with a group key joins the first existing entry whose group mark equals
     * that key. All other records are summarised in one downloading entry placed at the very
     * front. For example, records in states 0 and 1 give state=2 and count=1, with the state-1
     * record attached.
     */
    public List<DownloadDisplayItem> getDisplayItems()
    {
        List<DownloadDisplayItem> displayItems = null;
        IDownloadRecord[] records = FactoryManager.getDownloadManager().getDownloadRecords();

        if (records != null) {
            displayItems = new ArrayList();

            IDownloadRecord downloadingRecord = null;
            int nCount = 0;
            int unfinishedCount = 0;
            for (int i = 0; i < records.length; i++) {
                DownloadDisplayItem tmpItem;
                if (3 == records[i].getCurrState()) {
                    DownloadRecordInfo recordInfo = this.recordInfoDb.queryRecordById(records[i].getRecordId());
                    if (recordInfo != null) {
                        if (records[i].getTotalFileSize() > 0L) {
                            recordInfo.setTotalFileSize(records[i].getTotalFileSize());
                        }

                        if (!CommonUtils.isEmpty(recordInfo.getGroupKey())) {
                            tmpItem = null;
                            for (DownloadDisplayItem item : displayItems) {
                                if ((CommonUtils.isEmpty(item.getGroupMark())) || (!item.getGroupMark().equals(recordInfo.getGroupKey())))
                                    continue;
                                tmpItem = item;
                                break;
                            }

                            if (tmpItem == null) {
                                tmpItem = new DownloadDisplayItem();
                                tmpItem.addItem(recordInfo);
                                displayItems.add(0, tmpItem);
                            } else {
                                tmpItem.addItem(recordInfo);
                            }
                        }
                        else {
                            tmpItem = new DownloadDisplayItem();
                            tmpItem.addItem(recordInfo);
                            displayItems.add(0, tmpItem);
                        }
                    } else {
                        DownloadRecordInfo tmpRecord = new DownloadRecordInfo(records[i]);
                        tmpItem = new DownloadDisplayItem();
                        tmpItem.addItem(tmpRecord);
                        displayItems.add(0, tmpItem);
                    }
                }
                else {
                    unfinishedCount++;

                    if ((1 == records[i].getCurrState()) || (5 == records[i].getCurrState())) {
                        // When several records match, the last one in the array wins.
                        downloadingRecord = records[i];
                    }

                    if (0 == records[i].getCurrState())
                        nCount++;
                }
            }

            if (unfinishedCount > 0) {
                DownloadDisplayItem item = new DownloadDisplayItem();
                item.setDisplayType(DownloadDisplayItem.DisplayType.DISPLAYTYPE_DOWNLING);
                item.setState(unfinishedCount);
                item.setCount(nCount);

                if (downloadingRecord != null) {
                    item.setDownloadRecord(downloadingRecord);
                }

                displayItems.add(0, item);
            }
        }

        return displayItems;
    }

    public void refreshRecordInfos() {
        // A null or empty result starts no thread. Otherwise a new plain thread is started rather
        // than a pool task.
        ArrayList recordInfos = recordInfoDb.queryAllRecords();
        if (!CommonUtils.isEmpty(recordInfos))
            new Thread(new FileSizeUpdateTask(this, recordInfos)).start();
    }

    /**
     * Keeps only infos in the group whose episode id exactly matches a record that is in state 3
     * with a positive size; each kept info takes that record's size. Only the first record with a
     * matching id is checked. If it is unfinished, the info is dropped even when a later match
     * would qualify.
     */
    public List<DownloadRecordInfo> getValidRecordInfos(String groupKey)
    {
        List recordList = recordInfoDb.queryRecordsByGroupMark(groupKey);
        List retValue = new ArrayList();
        if (recordList != null) {
            retValue.addAll(recordList);

            IDownloadRecord[] records = FactoryManager.getDownloadManager().getDownloadRecords();

            if (retValue.size() > 0) {
                if ((records == null) || (records.length <= 0)) {
                    retValue.clear();
                } else {
                    Iterator iterator = retValue.iterator();
                    while (iterator.hasNext()) {
                        DownloadRecordInfo recordInfo = (DownloadRecordInfo)iterator.next();
                        boolean bExists = false;
                        for (IDownloadRecord record : records) {
                            String episodeId = record.getEpisodeId();
                            if ((!TextUtils.isEmpty(episodeId)) && (episodeId.equals(recordInfo.getEpisodeId()))) {
                                if ((3 != record.getCurrState()) || (record.getTotalFileSize() <= 0L))
                                    break;
                                recordInfo.setTotalFileSize(record.getTotalFileSize());

                                bExists = true;
                                break;
                            }
                        }

                        if (!bExists) {
                            iterator.remove();
                        }
                    }

                }

            }
        }

        return retValue;
    }

    /**
     * Returns null when no record matches or when the record has no info row.
     */
    public DownloadRecordInfo getRecordInfoByEpisodeId(String episodeId) {
        IDownloadRecord record = findRecordByEpisodeId(episodeId);
        DownloadRecordInfo recordInfo = null;
        if (record != null) {
            recordInfo = recordInfoDb.queryRecordById(record.getRecordId());

            if ((recordInfo != null) && (record.getTotalFileSize() > 0L)) {
                recordInfo.setTotalFileSize(record.getTotalFileSize());
            }
        }

        return recordInfo;
    }

    public boolean saveRecordInfo(DownloadRecordInfo record) {
        return recordInfoDb.updateRecord(record);
    }

    /**
     * Counts what queryRecordsByIds returns for the ids of records in state 3, not the state-3
     * records themselves. A finished record without an info row is therefore not included.
     */
    public int countCompletedRecords()
    {
        int result = 0;
        List allRecords = getAllDownloadRecords();
        if ((allRecords != null) && (allRecords.size() > 0)) {
            List recordIds = new ArrayList();
            Iterator iterator = allRecords.iterator();
            while (iterator.hasNext()) {
                IDownloadRecord tmpRecord = (IDownloadRecord)iterator.next();
                if (3 == tmpRecord.getCurrState()) {
                    recordIds.add(tmpRecord.getRecordId());
                }
            }

            DownloadRecordInfo[] recordInfos = recordInfoDb.queryRecordsByIds(recordIds);
            result = recordInfos == null ? 0 : recordInfos.length;
        }

        return result;
    }

    public int countUnfinishedRecords()
    {
        int count = 0;
        IDownloadRecord[] records = FactoryManager.getDownloadManager().getDownloadRecords();
        if (records != null) {
            for (int i = 0; i < records.length; i++) {
                if (3 != records[i].getCurrState())
                    count++;
            }
        }

        return count;
    }

    /**
     * As a side effect, every record whose size is not positive, finished ones included, has its
     * total size filled in from its info row. This changes the manager's own record objects.
     */
    public List<IDownloadRecord> getUnfinishedRecords()
    {
        List result = new ArrayList();

        IDownloadRecord[] records = FactoryManager.getDownloadManager().getDownloadRecords();
        if (records != null) {
            for (int i = 0; i < records.length; i++) {
                if (3 != records[i].getCurrState()) {
                    result.add(records[i]);
                }
                if (records[i].getTotalFileSize() <= 0L) {
                    DownloadRecordInfo recordInfo = recordInfoDb.queryRecordById(records[i].getRecordId());

                    if (recordInfo != null) {
                        records[i].setTotalFileSize(recordInfo.getTotalFileSize());
                    }
                }
            }

        }

        return result;
    }

    /**
     * Returns the last record in state 1 or 5, or null if none.
     */
    public IDownloadRecord getDownloadingRecord()
    {
        IDownloadRecord result = null;

        IDownloadRecord[] records = FactoryManager.getDownloadManager().getDownloadRecords();
        if (records != null) {
            for (int i = 0; i < records.length; i++) {
                if ((1 == records[i].getCurrState()) || (5 == records[i].getCurrState()))
                {
                    result = records[i];
                }
            }

        }

        return result;
    }

    /**
     * State 5 counts both as waiting here and as downloading in getDownloadingRecord, so one
     * record can appear in both results.
     */
    public List<IDownloadRecord> getWaitingRecords()
    {
        List result = new ArrayList();
        IDownloadRecord[] records = FactoryManager.getDownloadManager().getDownloadRecords();

        if (records != null) {
            for (int i = 0; i < records.length; i++) {
                int nState = records[i].getCurrState();
                if ((0 == nState) || (5 == nState)) {
                    result.add(records[i]);
                }
            }
        }

        return result;
    }

    /**
     * Sums the current downloaded size of records from the model's list whose storage equals the
     * model's current storage path. It returns 0 when there is no model, no path or no list.
     */
    public long getCachedFileSize() {
        long totalSize = 0L;
        if (this.cacheView != null) {
            String currStorage = cacheView.getCurrentStoragePath();
            if (!CommonUtils.isEmpty(currStorage)) {
                List<IDownloadRecord> records = this.cacheView.getAllRecords();
                if (records != null) {
                    for (IDownloadRecord record : records)
                        if ((record != null) && (currStorage.equals(record.getStorage())))
                            totalSize += record.getCurrFileSize();
                }
            }
        }

        return totalSize;
    }

}
