/*
 * Checks, after an ad-bearing list has been built, whether the loaded stream and focus ads
 * actually appear in it. Each ad found in the list is marked inserted. Each ad that is missing is
 * marked inserted and reported with TadPing.recordDp3FillItem(ad, 930). Because every checked ad
 * ends up with isInserted set, each ad is reported at most once across repeated calls.
 */
package com.tencent.qqlive.tad.external;

import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.jce.ONAGalleryAdPoster;
import com.tencent.qqlive.tad.data.ChannelAdLoader;
import com.tencent.qqlive.tad.data.TadPojo;
import com.tencent.qqlive.tad.report.TadPing;
import com.tencent.qqlive.tad.utils.TadUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class TadAppMonitor {

    /**
     * 检查信息流广告是否已插入列表，未插入的标记为已插入并上报填充失败
     */
    public static final void checkStreamAdPlaceholder(ChannelAdLoader adDatas, List<ItemHolder> onaViewItemList,
                                                             boolean globalCheck) {
        if (adDatas == null || TadUtil.isEmpty(onaViewItemList) || TadUtil.isEmpty(adDatas.getStreamAds())) {
            return;
        }
        HashMap<Integer, TadPojo> notInsertedStreamMap = getNotInsertedStreamMap(adDatas);
        // Starts at 1 and rises by one for each holder of view type 3 in the list. Non-global
        // checks use it to decide which stream ads the user could already have reached.
        int inAcutalPosition = 1;
        if (TadUtil.isEmpty(notInsertedStreamMap)) {
            return;
        }
        // Each view type 45 holder whose ONAGalleryAdPoster has adType 1 is matched to a pending
        // ad through adKey equal to seq. The loop returns early once every pending ad has been
        // matched, so nothing is reported.
        for (ItemHolder holder : onaViewItemList) {
            if (holder != null) {
                if (holder.viewType == 3) {
                    inAcutalPosition++;
                    continue;
                }
                // 信息流广告
                if (holder.viewType == 45) {
                    Object data = holder.data;
                    if (data instanceof ONAGalleryAdPoster) {
                        ONAGalleryAdPoster onaAdPoster = (ONAGalleryAdPoster)data;
                        if (onaAdPoster.adType == 1) {
                            int seq = onaAdPoster.adKey;
                            TadPojo ad = notInsertedStreamMap.get(seq);
                            if (ad != null) {
                                ad.isInserted = true;
                                
                                // 移除已经加载过的
                                notInsertedStreamMap.remove(seq);
                                if (notInsertedStreamMap.isEmpty()) {
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (!TadUtil.isEmpty(notInsertedStreamMap)) {
            Collection<TadPojo> values = notInsertedStreamMap.values();
            for (TadPojo tadPojo : values) {
                if (tadPojo != null && !tadPojo.isInserted) {
                    // For example, with two type-3 holders in the list the position is 3.
                    // Unmatched ads with seq 2 and 5 then give a report for seq 2 only. Seq 5
                    // stays unmarked for a later call.
                    if (!globalCheck) {
                        // 非全局检查，只检查展现过的
                        if (tadPojo.seq <= inAcutalPosition) {
                            tadPojo.isInserted = true;
                            TadPing.recordDp3FillItem(tadPojo, 930);
                        }
                    } else {
                        // 全局检查所有未插入的
                        tadPojo.isInserted = true;
                        TadPing.recordDp3FillItem(tadPojo, 930);
                    }
                }
            }
            
        }
    }

    /**
     * Builds seq to ad for stream ads not yet inserted. It returns null, not an empty map, when no
     * ad qualifies. If two ads share a seq, only the later one is kept, so the earlier one is
     * never matched or reported.
     */
    private static HashMap<Integer, TadPojo> getNotInsertedStreamMap(ChannelAdLoader TadlPojos) {
        HashMap<Integer, TadPojo> TadPojoMap = null;
        if (TadlPojos == null || TadUtil.isEmpty(TadlPojos.getStreamAds())) {
            return TadPojoMap;
        }
        for (TadPojo streamAd : TadlPojos.getStreamAds()) {
            if (streamAd != null && !streamAd.isInserted) {
                if (TadPojoMap == null) {
                    TadPojoMap = new HashMap<Integer, TadPojo>();
                }
                TadPojoMap.put(streamAd.seq, streamAd);
            }
        }
        return TadPojoMap;
    }
    
    /**
     * 检查焦点广告是否已插入列表，未插入则标记为已插入并上报填充失败
     */
    public static final void checkFocusAdPlaceholder(ChannelAdLoader adDatas, List<ItemHolder> onaViewItemList) {
        if (adDatas == null || TadUtil.isEmpty(onaViewItemList) || TadUtil.isEmpty(adDatas.getFocusAds())) {
            return;
        }
        // Only the first focus ad is checked.
        TadPojo ad = adDatas.getFocusAds().get(0);
        if (ad == null || ad.isInserted) {
            return;
        }
        for (ItemHolder holder : onaViewItemList) {
            if (holder == null) {
                continue;
            }
            // 占位广告
            if (holder.viewType == 45) {
                Object data = holder.data;
                if (data instanceof ONAGalleryAdPoster) {
                    ONAGalleryAdPoster onaAdPoster = (ONAGalleryAdPoster) data;
                    // Any view type 45 holder whose poster has adType 0 counts as the focus ad
                    // being placed. It is marked inserted without a report.
                    if (onaAdPoster.adType == 0) {
                        ad.isInserted = true;
                        return;
                    }
                }
            }
        }
        ad.isInserted = true;
        TadPing.recordDp3FillItem(ad, 930);
    }
}
