/*
 * Gathers the statistics of one ad playback into a string map and a few side fields, then turns
 * them into one JSON log object. Callers fill it through the setters and record methods during
 * playback. toJson builds the report from params, the media quality items up to maxIndex, the
 * selector and TrueView holders, user data, config and app values, and the video cache info.
 * getAndSetSent lets only the first send go out, and reset restarts the timer and clears the media
 * and cache fields for a new round.
 */
package com.tencent.ads.service;

import android.text.TextUtils;

import com.tencent.ads.data.AdConstants;
import com.tencent.ads.data.CacheInfo;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.AppEnv;
import com.tencent.ads.utility.VideoUrlUtil;
import com.tencent.ads.view.AdErrorCode;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdReport {
    /**
     * Both holders get this report as their owner; toJson reads their public fields and adds them
     * under extra only while their enabled flag is set.
     */
    public AdSelectorStat selector = new AdSelectorStat(this);
    public TrueViewStat trueView = new TrueViewStat(this);

    // 媒体质量统计
    private AdQualityReport[] mediaStats = null;

    // 视频缓存信息
    private CacheInfo videoCacheInfo = null;

    // 最大索引
    private int maxIndex = 0;

    // 媒体质量统计，是否离线
    private String offlineStatus = "0";

    // 上报的用户数据及其标识符
    private String userData;
    private String userDataKey;

    /**
     * Copied into appExtParam by toJson when it is non-null and holds at least one entry with a
     * non-null key.
     */
    private Map<String, String> extParams;

    /**
     * A Hashtable rejects null keys and values, so the text setters skip null or empty input
     * before calling setValue; toJson holds the table's own lock while copying it.
     */
    private Map<String, Object> params = new Hashtable<String, Object>();

    /**
     * Base for adtt in recordAdTotalTime; it is set by reset or setStartTime.
     */
    private long startTime;
    /**
     * Stays zero until markVideoStart runs, and while it is zero recordVideoFirstBuffer records
     * nothing.
     */
    private long videoStartTime;

    /**
     * 广告日志(媒体质量上报)是否已发送
     */
    private boolean monitorSent;

    /**
     * 设置广告日志(媒体质量上报)是否已发送
     * 
     * @param bo 是否已发送
     * @return 返回前一状态
     */
    public synchronized boolean getAndSetSent(boolean bo) {
        // Synchronized, so the read and the write happen together: of two concurrent callers
        // passing true, only one sees false, and that is how doMonitorPing sends a report once.
        boolean ret = false;
        ret = monitorSent;
        this.monitorSent = bo;
        return ret;
    }

    public void reset() {
        // Restarts the total-time clock; params, offlineStatus, the sent flag and the selector and
        // TrueView holders are left as they are, so earlier values carry into the next report.
        startTime = System.currentTimeMillis();
        mediaStats = null;
        maxIndex = 0;
        videoCacheInfo = null;
    }

    // ///////////////////////////////////////////////////////////////////

    /**
     * 设置要上报的用户数据标识符
     * 
     * @param key 用户数据标识符
     */
    public void setUserDataKey(String key) {
        this.userDataKey = key;
        // The key is stored first; any Throwable from the lookup is swallowed, and userData then
        // keeps its previous value.
        try {
            userData = AdUtils.getUserData(key);
        } catch (Throwable e) {
        }
    }

    private void setValue(String key, String value) {
        // Puts or replaces, so a later call with the same key overwrites the earlier value.
        params.put(key, value);
    }

    /**
     * 设置广告所属分类的id
     * 
     * @param soid 广告所属分类的id
     */
    public void setSoid(String soid) {
        // TextUtils.isEmpty is also true for null, so neither null nor empty text reaches the
        // Hashtable, and an earlier soid is kept.
        if (!TextUtils.isEmpty(soid)) {
            setValue("soid", soid);
        }
    }

    /**
     * 设置视频交互检索时间，决定广告是否展现
     * 
     * @param vid2aid 视频交互检索时间
     */
    public void setVid2aid(long vid2aid) {
        setValue("vid2aid", String.valueOf(vid2aid));
    }

    /**
     * 设置id映射到广告数据的交互时间，决定广告是否展示
     * 
     * @param aid2oid id映射到广告数据的交互时间
     */
    public void setAid2oid(long aid2oid) {
        setValue("aid2oid", String.valueOf(aid2oid));
    }

    /**
     * 设置广告oid到播放url的交互时间
     * 
     * @param oid2url 广告oid到播放url的交互时间
     */
    public void setOid2url(long oid2url) {
        setValue("oid2url", String.valueOf(oid2url));
    }

    /**
     * 设置其它广告id拼接在建议广告id后面，逗号分隔
     * 
     * @param merged 其它广告id拼接在建议广告id后面，逗号分隔
     */
    public void setMerged(String merged) {
        if (!TextUtils.isEmpty(merged)) {
            setValue("merged", merged);
        }
    }

    /**
     * 设置广告oid到图片下载结束时间
     * 
     * @param oid2img 广告oid到图片下载结束时间
     */
    public void setOid2img(long oid2img) {
        setValue("oid2img", String.valueOf(oid2img));
    }

    /**
     * 设置广告是否展示成功
     * 
     * @param skip 广告是否展示成功
     */
    public void setSkip(boolean skip) {
        if (skip) {
            setValue("isskip", "1");
        } else {
            setValue("isskip", "0");
        }
    }

    /**
     * 设置广告id
     * 
     * @param adid 广告id
     */
    public void setAdid(String adid) {
        if (!TextUtils.isEmpty(adid)) {
            setValue("adid", adid);
        }
    }

    /**
     * 设置视频sdtfrom信息(pu=1|pu=2|空)
     * 
     * @param pu 视频sdtfrom信息(pu=1|pu=2|空)
     */
    public void setPu(int pu) {
        setValue("pu", String.valueOf(pu));
    }

    /**
     * 设置视频是否是预加载
     * 
     * @param preload 视频是否预加载
     */
    public void setPreload(boolean preload) {
        if (preload) {
            setValue("preload", "1");
        } else {
            setValue("preload", "0");
        }
    }

    /**
     * 设置视频所在的播放列表id
     * 
     * @param mvid 视频所在的播放列表id
     */
    public void setMvid(String mvid) {
        if (!TextUtils.isEmpty(mvid)) {
            setValue("mvid", mvid);
        }
    }

    /**
     * 设置合作商上报的视频id
     * 
     * @param tpid 合作商上报的视频id
     */
    public void setTpid(String tpid) {
        if (!TextUtils.isEmpty(tpid)) {
            setValue("tpid", tpid);
        }
    }

    /**
     * 设置视频时长
     * 
     * @param videoDuration 视频时长
     */
    public void setVideoDuration(long videoDuration) {
        setValue("videoDuration", String.valueOf(videoDuration));
    }

    /**
     * 设置视频广告类型
     * 
     * @param adtype 广告类型：1 视频前，2 暂停，3 视频后，4 插片，5 互动
     */
    public void setAdType(int adtype, boolean hasAdInWK) {
        // Type 1 maps to the loading value, with _WK appended when hasAdInWK is false; types 2 to
        // 5 map to the pause, postroll, midroll and IVB values; any other number leaves an earlier
        // adtype unchanged.
        switch (adtype) {
            case 1:
                if (hasAdInWK) {
                    setValue("adtype", AdConstants.AD_TYPE_LOADING_VALUE);
                } else {
                    setValue("adtype", AdConstants.AD_TYPE_LOADING_VALUE + "_"
                            + "WK");
                }
                break;

            case 2:
                setValue("adtype", AdConstants.Ad_TYPE_PAUSE_VALUE);
                break;

            case 3:
                setValue("adtype", AdConstants.AD_TYPE_POSTROLL_VALUE);
                break;

            case 4:
                setValue("adtype", AdConstants.AD_TYPE_MIDROLL_VALUE);
                break;
            case 5:
                setValue("adtype", AdConstants.AD_TYPE_IVB_VALUE);
                break;
        }
    }

    /**
     * 设置错误码
     * 
     * @param errorCode 错误码
     */
    public void setErrorCode(AdErrorCode errorCode) {
        // Stores the numeric code from getCode as text.
        setValue("errorcode", String.valueOf(errorCode.getCode()));
    }

    // ///////////////////////////////////////////////////////////////////

    /**
     * 设置开始加载视频的时间
     * 
     * @param startTime 开始时间
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 记录视频准备加载的时间
     */
    public void markVideoStart() {
        this.videoStartTime = System.currentTimeMillis();
    }

    /**
     * 记录视频前首次缓冲的时间
     */
    public void recordVideoFirstBuffer() {
        // 视频前只取第一次BUFFERING的时间，以后不再取

        if ((videoStartTime > 0) && (!params.containsKey("videofbt"))) {
            // The enclosing check lets this run only after markVideoStart and only once, since the
            // first stored videofbt blocks later calls; for example, a start at 1000 ms and a
            // first buffer at 1350 ms give 350.
            long d = System.currentTimeMillis() - videoStartTime;
            setValue("videofbt", String.valueOf(d));
        }
    }

    public void recordAdTotalTime(long finishTime) {
        // Measured from startTime: a reset at 5000 and a finish at 12000 give an adtt of 7000. If
        // neither reset nor setStartTime ran, startTime is 0 and adtt is the raw finishTime.
        long d = finishTime - startTime;
        setValue("adtt", String.valueOf(d));
    }

    /**
     * 设置媒体质量统计(各个网络请求的耗时，网速)
     * 
     * @param stats 媒体质量统计(各个网络请求的耗时，网速)
     */
    public void setMediaStats(AdQualityReport[] stats) {
        // The array reference is kept as given and read only in toJson, so changes the caller
        // makes before then appear in the report.
        this.mediaStats = stats;
    }

    /**
     * 设置参与统计的媒体质量项的最大索引
     * 
     * @param maxIndex 最大索引
     */
    public void setMaxIndex(int maxIndex) {
        // maxIndex is inclusive: toJson uses array positions 0 through maxIndex.
        this.maxIndex = maxIndex;
    }

    /**
     * 设置媒体质量统计是否是否离线
     * 
     * @param offlineStatus 媒体质量统计是否离线
     */
    public void setOfflineStatus(String offlineStatus) {
        this.offlineStatus = offlineStatus;
    }

    /**
     * 添加播放的广告id
     * 
     * @param id 广告id
     */
    public void appendOid(String id) {
        // Builds a comma list in call order: ids a then b give an oid of a,b.
        Object oid = params.get("oid");
        if (oid == null) {
            setValue("oid", id);
        } else {
            setValue("oid", oid + "," + id);
        }
    }

    public CacheInfo getVideoCacheInfo() {
        // Created lazily; toJson writes videoCache only if this has been called since the last
        // reset.
        if (videoCacheInfo == null) {
            videoCacheInfo = new CacheInfo();
        }
        return videoCacheInfo;
    }

    public JSONObject toJson() {
        JSONObject json = null;
        // Any exception while building prints its stack trace and turns the whole result into
        // null.
        try {
            json = new JSONObject();
            JSONArray jsonaMediaItems = null;
            // The media block runs only for a non-empty array and writes five comma-joined lists
            // into params, so calling toJson also changes params.
            if (mediaStats != null && mediaStats.length > 0) {
                final StringBuilder keyTime = new StringBuilder();
                final StringBuilder firstbufferTime = new StringBuilder();
                final StringBuilder keysBuffer = new StringBuilder();
                final StringBuilder keysLoadBuffer = new StringBuilder();
                final StringBuilder vids = new StringBuilder();

                jsonaMediaItems = new JSONArray();
                int index = 0;
                // index counts every slot, null ones included, so maxIndex refers to array
                // positions: with items A, null, C and a maxIndex of 1, only A is used.
                for (final AdQualityReport item : mediaStats) {
                    if ((item != null) && (index <= maxIndex)) {
                        // 视频加载时长
                        keyTime.append(item.getLoadTime()).append(",");
                        // 视频开始播放时长
                        firstbufferTime.append(item.getFirstTime()).append(",");
                        // 缓存大小
                        keysBuffer.append(item.getTotalBytes()).append(",");
                        // 页面加载时长(以0占位)
                        keysLoadBuffer.append(0).append(",");
                        // VID
                        vids.append(item.getVid()).append(",");

                        // An item whose JSON is null still adds its values to the five lists, but
                        // nothing to mediaItemsStat.
                        final JSONObject itemJson = item.toJson();
                        if (itemJson != null) {
                            jsonaMediaItems.put(itemJson);
                        }
                    }
                    ++index;
                }
                // Drops the trailing comma, so 120,80, becomes 120,80; a list is empty only when
                // no item passed the filter.
                if (keyTime.length() > 0) {
                    keyTime.deleteCharAt(keyTime.length() - 1);
                }

                if (firstbufferTime.length() > 0) {
                    firstbufferTime.deleteCharAt(firstbufferTime.length() - 1);
                }

                if (keysBuffer.length() > 0) {
                    keysBuffer.deleteCharAt(keysBuffer.length() - 1);
                }
                if (keysLoadBuffer.length() > 0) {
                    keysLoadBuffer.deleteCharAt(keysLoadBuffer.length() - 1);
                }
                if (vids.length() > 0) {
                    vids.deleteCharAt(vids.length() - 1);
                }

                // First-play times go to videopt and load times to videott; the byte totals are
                // stored under pageviewcost and the zero placeholders under pageloadcost.
                setValue("videopt", firstbufferTime.toString());
                setValue("videott", keyTime.toString());
                setValue("pageviewcost", keysBuffer.toString());
                setValue("pageloadcost", keysLoadBuffer.toString());
                setValue("vid", vids.toString());
            }

            setValue("offline", offlineStatus);
            // Read from config on every build, so each report carries the current adaptor value.
            params.put("adaptor", AdConfig.getInstance().getLviewAdaptor());

            Map<String, Object> paramsClone = null;
            // Hashtable methods lock on the table itself, so holding that lock while copying
            // blocks puts from other threads and gives JSONObject a stable snapshot.
            synchronized (params) {
                paramsClone = new HashMap<String, Object>(params);
            }
            final JSONObject jsonadStat = new JSONObject(paramsClone);

            JSONObject jsonextra = new JSONObject();
            if (selector.enabled) {
                JSONObject jsonAdSelector = new JSONObject();
                // The booleans become Y or N strings; oids are joined with commas, so an empty
                // list gives an empty string.
                final String userSelect = selector.userSelect ? "Y" : "N";
                final String weekSelect = selector.weekSelect ? "Y" : "N";
                jsonAdSelector.put("user_select", userSelect);
                jsonAdSelector.put("week_select", weekSelect);
                jsonAdSelector.put("oids", TextUtils.join(",", selector.oids));
                jsonAdSelector.put("play_oid", selector.playOid);
                jsonextra.put("adSelector", jsonAdSelector);
            }
            if (trueView.enabled) {
                JSONObject jsonTrueView = new JSONObject();
                jsonTrueView.put("user_close", trueView.userClose ? "Y" : "N");
                jsonTrueView.put("oid", trueView.oid);
                jsonTrueView.put("adDuration", String.valueOf(trueView.adDuration));
                jsonTrueView.put("playDuration", String.valueOf(trueView.playDuration));
                jsonextra.put("trueView", jsonTrueView);
            }
            // extra is always added, as an empty object when neither holder is enabled.
            jsonadStat.put("extra", jsonextra);

            // mediaItemsStat is left out when no item produced JSON.
            if (jsonaMediaItems != null && jsonaMediaItems.length() > 0) {
                json.put("mediaItemsStat", jsonaMediaItems);
            }
            json.put("adStat", jsonadStat);
            json.put("data", userData);
            json.put("configversion", AdConfig.getInstance().getVersion());

            json.put("pf", AppEnv.getPlatform());
            json.put("appversion", AppEnv.getAppVersion());
            json.put("chid", AdSetting.getChid());

            // The cache totals are refreshed at build time, not when the cache info was created.
            if (videoCacheInfo != null) {
                videoCacheInfo.setTotal(VideoUrlUtil.getCacheCount());
                videoCacheInfo.setOldestTimestamp(VideoUrlUtil.getOldestCacheTime());
                json.put("videoCache", videoCacheInfo.toJson());
            }

            if (extParams != null) {
                Map<String, String> params = new HashMap<String, String>(extParams);
                // A null key is dropped so only named entries become JSON fields; this works on a
                // copy, so extParams itself is unchanged.
                if (params.containsKey(null)) {
                    params.remove(null);
                }
                if (params.size() > 0) {
                    json.put("appExtParam", new JSONObject(params));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }
}
