/*
 * Remembers the last TV chosen for projection by its guid in the app's shared preferences, and
 * prefers that TV when picking from a fresh list.
 */
package com.tencent.qqlive.dlna;

import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.projection.sdk.jce.TVInfo;

import java.util.ArrayList;

public class LastTvHelper {
    /**
     * Returns null for a null or empty list. Otherwise it returns the first entry whose tvGuid
     * equals the saved guid, or the first entry when nothing matches or nothing is saved.
     */
    public static TVInfo pickTvInfo(ArrayList<TVInfo> tvList){
        if(tvList == null)
            return null;
        int size = tvList.size();
        if(size <= 0)
            return null;
        String lastGuid = getLastTvGuid();
        TVInfo picked = null;
        for(int i = 0; i < size; i++){
            TVInfo tmp = tvList.get(i);
            if(lastGuid != null && lastGuid.equals(tmp.tvGuid)){
                picked = tmp;
                break;
            }
        }
        if(picked == null){
            picked = tvList.get(0);
        }
        return picked;
    }

    private static String getLastTvGuid(){
        return AppUtils.getAppSharedPreferences().getString("last_project_tv_guid", null);
    }

    public static void saveLastTvGuid(String guid){
        // commit writes synchronously on the calling thread. A null guid removes the saved value,
        // after which pickTvInfo falls back to the first entry.
        AppUtils.getAppSharedPreferences().edit().putString("last_project_tv_guid", guid).commit();
    }
}
