/*
 * Keeps doodle report info keyed by image path in one process-wide instance, created lazily by
 * getInstance. saveDoodleInfo stores an entry only when it carries a face layer, a paint layer or
 * custom written content; getDoodleInfo and removeDoodleInfos read and drop entries. Each public
 * instance method synchronizes on the instance.
 */
package com.tencent.qqlive.ona.circle.util;

import android.text.TextUtils;

import com.tencent.qqlive.doodle.base.DoodleConfig;
import com.tencent.qqlive.doodle.ui.StartDoodleManager;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DoodleInfoCache {

    private static DoodleInfoCache instance = null;
    private Map<String, StartDoodleManager.ReportInfo> doodleInfoMap;

    private DoodleInfoCache() {
        doodleInfoMap = new HashMap<String, StartDoodleManager.ReportInfo>();
    }

    public static DoodleInfoCache getInstance() {
        if (null == instance) {
            instance = new DoodleInfoCache();
        }

        return instance;
    }

    /**
     * Custom means non-blank and different from DoodleConfig.defaultContent, so the default text
     * alone does not count.
     */
    private static boolean isCustomDoodle(String doodleFullPath) {
        // 判断doodle是否是自定义的
        return CommonCircleHelper.isNonBlank(doodleFullPath) && !DoodleConfig.defaultContent.equals(doodleFullPath);
    }

    /**
     * An empty path or null info is logged and ignored; a second save for the same path replaces
     * the first entry.
     */
    public synchronized void saveDoodleInfo(String imgPath, StartDoodleManager.ReportInfo doodleInfoObj) {
        if (TextUtils.isEmpty(imgPath) || (null == doodleInfoObj)) {
            AppLog.error("DoodleInfoManager",  "invalid save doodle input param");
            return;
        }

        if (!doodleInfoObj.hasFaceLayer && !doodleInfoObj.hasPaintLayer && !isCustomDoodle(doodleInfoObj.writeContent)) {
            AppLog.error("DoodleInfoManager", "not set doodle info, not need save doodle info");
            return;
        }

        doodleInfoMap.put(imgPath, doodleInfoObj);
        AppLog.info("DoodleInfoManager", "finish saveDoodleInfo : " + doodleInfoMap);
    }

    /**
     * Returns null for a path never saved or already removed.
     */
    public synchronized StartDoodleManager.ReportInfo getDoodleInfo(String imgPath) {
        AppLog.info("DoodleInfoManager", "start getSingleDooodleInfo, path : " + imgPath);
        StartDoodleManager.ReportInfo r = doodleInfoMap.get(imgPath);
        AppLog.info("DoodleInfoManager", "end getSingleDooodleInfo, r : " + r);
        return r;
    }

    /**
     * A null set is ignored, as are paths that have no entry.
     */
    public synchronized void removeDoodleInfos(Set<String> imgPathSet) {

        if (null != imgPathSet) {
            for (String item : imgPathSet) {
                doodleInfoMap.remove(item);
            }
        }
    }
}
