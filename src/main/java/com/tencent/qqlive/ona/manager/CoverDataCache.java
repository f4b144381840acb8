/*
 * Stores cover lists for the videos of a cover, and reads them back by cover id, video id and page
 * type. Saving goes through ModelCacheFactory.getIndexedModel. Reading looks up ModelCache with
 * the key from CachePaths.getCoverDataMapKey. Both paths map a null page type to 0.
 */
package com.tencent.qqlive.ona.manager;

import android.text.TextUtils;

import com.tencent.qqlive.ona.channel2.CommonCoverListModel;
import com.tencent.qqlive.ona.protocol.jce.CoverDataList;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;

import java.util.ArrayList;
import java.util.Map;

public class CoverDataCache {
    /**
     * A null map does nothing. Otherwise each vid in the map has its CoverDataList set on the
     * indexed model for (pageType, cid, vid).
     */
    public static void saveCoverData(String cid, Map<String, CoverDataList> coverDataMap, ModelPageType modelPageType) {
        if (coverDataMap != null) {
            int pageType;
            if (modelPageType == null) {
                pageType = 0;
            } else {
                pageType = modelPageType.getValue();
            }
            for (String vid : coverDataMap.keySet()) {
                ModelCacheFactory.getIndexedModel(pageType, cid, vid).setCoverData(coverDataMap.get(vid));
            }
        }
    }

    public static CommonCoverListModel getCoverData(String cid, String vid, ModelPageType modelPageType) {
        // An empty or null vid returns null without reaching the cache.
        if (TextUtils.isEmpty(vid)) {
            return null;
        }
        String coverDataMapKey = CachePaths.getCoverDataMapKey(modelPageType == null ? 0 : modelPageType.getValue(), cid, vid);
        return (CommonCoverListModel) ModelCache.getInstance().getCached(coverDataMapKey);
    }

    public static ArrayList<CoverItemData> getCoverItemList(String cid, String vid, ModelPageType modelPageType) {
        if (TextUtils.isEmpty(vid)) {
            return null;
        }
        // Gives null both when no model is cached and when the vid is empty.
        CommonCoverListModel coverModel = (CommonCoverListModel) ModelCache.getInstance().getCached(CachePaths.getCoverDataMapKey(modelPageType == null ? 0 : modelPageType.getValue(), cid, vid));
        return coverModel != null ? coverModel.getDataList() : null;
    }
}
