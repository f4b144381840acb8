/*
 * Process-wide singleton that holds the user's TV list and the subset whose tvStatus is 1.
 * refreshTvList asks a lazily created TvListFetcher for the list. TvListCallback writes the result
 * into tvList, rebuilds the subset and notifies tvListListener. saveTv inserts or replaces one TV
 * locally and notifies the same way. DeleteTvCallback reports deletions through deleteListener.
 */
package com.tencent.qqlive.projection.sdk.util;

import android.text.TextUtils;

import com.tencent.qqlive.projection.sdk.control.TvListFetcher;
import com.tencent.qqlive.projection.sdk.jce.TVInfo;

import java.util.ArrayList;

public class TvListManager
{
    private static TvListManager instance = null;

    ArrayList<TVInfo> tvList;
    private ArrayList<TVInfo> onlineTvList;
    TvListFetcher tvListFetcher;

    public TvListListener tvListListener;
    private com.tencent.qqlive.projection.sdk.control.ResultListener fetchCallback = new TvListCallback(this);

    private com.tencent.qqlive.projection.sdk.control.ResultListener deleteCallback = new DeleteTvCallback(this);

    DeleteResultListener deleteListener = null;

    public static TvListManager getInstance()
    {
        if (null == instance)
        {
            instance = new TvListManager();
        }

        return instance;
    }

    private TvListManager()
    {

    }

    /**
     * When no list exists yet, this starts a fetch and returns whatever tvList holds afterwards,
     * which stays null unless the fetch result was delivered during the call. Later calls return
     * the same list object, refilled in place.
     */
    public ArrayList<TVInfo> getTvList()
    {
        if(null == tvList)
        {
            refreshTvList();
        }
        return tvList;
    }

    /**
     * Never returns null; the returned object is the live list that updateOnlineList clears and
     * refills, so callers see later changes.
     */
    public ArrayList<TVInfo> getOnlineTvList()
    {
        if(null == onlineTvList)
        {
            onlineTvList = new ArrayList<TVInfo>();
        }
        return onlineTvList;
    }

    public void refreshTvList()
    {
        Logger.log("TvListManager", "refreshTvList");
        if(null == tvListFetcher)
        {
            tvListFetcher = new TvListFetcher();
            tvListFetcher.addListener(fetchCallback);
        }
        tvListFetcher.requestTvList();
    }

    /**
     * Rebuilds the subset from scratch after any change to tvList, keeping order: [A(status 1),
     * B(status 0), C(status 1)] gives [A, C].
     */
    final void updateOnlineList()
    {
        if(null == onlineTvList)
        {
            onlineTvList = new ArrayList<TVInfo>();
        }
        onlineTvList.clear();
        if(null != tvList)
        {
            int size = tvList.size();
            for (int i = 0; i < size; i++)
            {
                TVInfo info = tvList.get(i);
                if(info.tvStatus == 1)
                {
                    onlineTvList.add(info);
                }
            }
        }
    }

    /**
     * A TV whose guid is already present replaces that entry in place; otherwise it is added at
     * the front. Example: with [A, B], saving B' gives [A, B'], and then saving C gives [C, A,
     * B']. A null or empty guid never matches, so such TVs are always added as new entries.
     */
    public void saveTv(TVInfo info)
    {
        if(null != info)
        {
            int index = indexOfGuid(info.tvGuid);
            if(-1 == index)
            {
                if(null == tvList)
                {
                    tvList = new ArrayList<TVInfo>();
                }
                tvList.add(0, info);
            }
            else
            {
                tvList.set(index, info);
            }
            updateOnlineList();
            if(null != tvListListener)
            {
                tvListListener.onTvListUpdated(tvList);
            }
        }
    }

    /**
     * Returns the first position whose tvGuid equals guid, or -1 for an empty guid, a missing
     * list, or no match; null entries are skipped.
     */
    private int indexOfGuid(String guid)
    {
        int result = -1;
        if(!TextUtils.isEmpty(guid) && null != tvList)
        {
            int size = tvList.size();
            for (int i = 0; i < size; i++)
            {
                TVInfo info = tvList.get(i);
                if(null != info && guid.equals(info.tvGuid))
                {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    public void setTvListListener(TvListListener listener)
    {
        this.tvListListener = listener;
    }
}
