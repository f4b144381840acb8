/*
 * Mutable holder for a detail page's identifiers, lookup maps and current selection. Lookups chain
 * upwards: a video's parentId finds its cover in coverMap, and the cover's parentId finds its
 * column in columnMap. Each of the three clear methods resets only its own part, so callers can
 * keep the ids while dropping the data or the selection.
 */
package com.tencent.qqlive.ona.videodetail;

import android.text.TextUtils;

import com.tencent.qqlive.ona.protocol.jce.ColumnItemData;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.ExpansionData;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.protocol.jce.VideoDataList;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class VideoDetailInfo {
    public String columnId;
    public String coverId;
    public String dataKey;
    public String dataType;
    public String sourceKey;
    public String sourceType;
    public VideoItemData videoItem;
    public CoverItemData coverItem;
    public ColumnItemData columnItem;

    public boolean firstPage = true;
    /**
     * Unlike the other maps it starts null, and clearMaps sets it back to null rather than
     * emptying it.
     */
    public Map<String, VideoDataList> videoDataMap = null;
    public String selectedCoverId = null;
    public String selectedVideoId = null;
    public Map<String, ColumnItemData> columnMap = new HashMap<>();
    public Map<String, CoverItemData> coverMap = new HashMap<>();
    public Map<String, ExpansionData> expansionMap = new HashMap<>();
    public ShareItem shareItem = null;
    public VideoAttentItem attentItem = null;
    public String lastExpansionKey = null;


    public void  clearIds() {
        columnId = null;
        coverId = null;
        dataKey = null;
        dataType = null;
        sourceKey = null;
        sourceType = null;
    }

    public void clearMaps() {
        videoDataMap = null;
        columnMap.clear();
        coverMap.clear();
        expansionMap.clear();
        lastExpansionKey = null;
    }

    public void clearSelection() {
        videoItem = null;
        coverItem = null;
        columnItem = null;
        selectedCoverId = null;
        selectedVideoId = null;
        shareItem = null;
        attentItem = null;
    }

    /**
     * The parameters take sourceType before sourceKey, the reverse of the order of the assignments
     * below.
     */
    public void setIds(String columnId, String coverId, String dataKey, String dataType, String sourceType, String
            sourceKey) {
        this.columnId = columnId;
        this.coverId = coverId;
        this.dataKey = dataKey;
        this.dataType = dataType;
        this.sourceKey = sourceKey;
        this.sourceType = sourceType;
    }

    /**
     * Derives cover and column from the video: a video with parentId "c1" selects coverMap["c1"],
     * whose parentId then selects the column. A miss at either step makes every later step null.
     * The selected id strings are left untouched.
     */
    public void setSelectVideoItem(VideoItemData data) {
        videoItem = data;

        // find cover by coverMap[videoItem.parentId]
        coverItem = findCoverItem(videoItem);
        columnItem = findColumnItem(coverItem);

        AppLog.info("VideoDetailInfo"
                , "resetSelectVideoItem " + "[coverItem:" + (coverItem == null ? "cover null" : coverItem.cid) +
                        "]"
                        + ";" + "[videoItem:" + (videoItem == null ? "video null" : videoItem.vid) +
                        "];" + "[videoItem parent:" + (videoItem == null ? "video null" :
                        videoItem.parentId) + "]"
        );
    }

    /**
     * Null for a null video, a blank parentId or an empty map.
     */
    public CoverItemData findCoverItem(VideoItemData videoItem) {
        return CommonUtils.isEmpty(coverMap) || videoItem == null || TextUtils.isEmpty(videoItem.parentId) ? null :
                coverMap.get(videoItem.parentId);
    }

    /**
     * Null for a null cover, a blank parentId or an empty map; passing the result of findCoverItem
     * chains the lookup.
     */
    public ColumnItemData findColumnItem(CoverItemData coverItem) {
        return CommonUtils.isEmpty(columnMap) || coverItem == null || TextUtils.isEmpty(coverItem.parentId) ? null :
                columnMap.get(coverItem.parentId);
    }

    /**
     * Null for a blank key or an empty map.
     */
    public ExpansionData findExpansionData(String dataKey) {
        return !TextUtils.isEmpty(dataKey) && !CommonUtils.isEmpty(expansionMap) ? expansionMap.get(dataKey) : null;
    }
}
