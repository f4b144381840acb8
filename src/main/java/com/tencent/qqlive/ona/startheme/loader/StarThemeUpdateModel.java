/*
 * Asks the server whether new star themes exist and exposes the answer as hasNew, a head image URL
 * and a theme id. requestUpdate first applies the cached response, then sends a detect request
 * unless one is already pending; the request carries the update key saved in shared preferences.
 * On a successful reply the new update key is always saved. The state, listeners and cache file
 * change only when the server reports something new, so a later cache read brings back the last
 * positive answer.
 */
package com.tencent.qqlive.ona.startheme.loader;

import android.content.SharedPreferences;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.StarThemeDetectNewRequest;
import com.tencent.qqlive.ona.protocol.jce.StarThemeDetectNewResponse;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class StarThemeUpdateModel extends DelayedLoadModel implements ResultCallback {
    private int requestId = -1;
    private boolean hasNew = false;
    private String headImgUrl = null;
    private String startThemeId = null;
    private String cacheKey = null;
    /**
     * Never changed within this class, so every requestUpdate reads the cache file first.
     */
    private boolean needCacheLoad = true;

    public StarThemeUpdateModel() {
        this.cacheKey = CachePaths.getStarThemeDetectNewPath();
    }

    private String getUpdateKey() {
        SharedPreferences sp = AppUtils.getAppSharedPreferences();
        // The key makes a round trip through preferences: each successful reply's updateKey is
        // saved and then sent with the next detect request.
        return sp.getString("star_theme_update_key", "");
    }

    private void saveUpdateKey(String updateKey) {
        SharedPreferences sp = AppUtils.getAppSharedPreferences();
        sp.edit().putString("star_theme_update_key", updateKey).commit();
    }

    private void applyResponse(final StarThemeDetectNewResponse rsp) {
        // A response with a nonzero errCode, whether from the cache or the network, leaves the
        // fields alone and notifies no one.
        if (rsp != null && rsp.errCode == 0) {
            setHasNew(rsp.hasNew);
            setHeadImgUrl(rsp.headImgUrl);
            setStartThemeId(rsp.startThemeId);
            notifyLoadFinish(this, rsp.errCode, true, false);
        }
    }

    public int requestUpdate() {
        synchronized (this) {

            if (this.needCacheLoad) {
                final StarThemeDetectNewResponse rsp = loadCachedResponse(cacheKey);
                applyResponse(rsp);
            }

            // A pending request is reused, but the cached response has still been applied and
            // announced on this call.
            if (this.requestId != -1) {
                return requestId;
            }
            StarThemeDetectNewRequest request = new StarThemeDetectNewRequest();
            request.updateKey = getUpdateKey();
            this.requestId = ProtocolManager.nextRequestId();
            ProtocolManager.getInstance().send(requestId, request, this);
        }
        return requestId;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getStartThemeId() {
        return startThemeId;
    }

    public void setStartThemeId(String startThemeId) {
        this.startThemeId = startThemeId;
    }

    @Override
    public void onResult(int seq, int errCode, JceStruct request, JceStruct response) {
        synchronized (this) {
            // Failures return without notifying listeners, so any state already applied from the
            // cache stays in place.
            this.requestId = -1;
            if (errCode != 0) {
                return;
            }
            if (response == null) {
                return;
            }
            final StarThemeDetectNewResponse rsp = (StarThemeDetectNewResponse) response;
            if (rsp.errCode == 0) {
                saveUpdateKey(rsp.updateKey);
                // When hasNew is false, the earlier flag and cache file are left as they were, so
                // the model can keep reporting an older positive result.
                if (rsp.hasNew) {
                    applyResponse(rsp);
                    FileUtil.writeFile(ProtocolPackage.jceStructToUTF8Byte(rsp), cacheKey);
                }
            }
        }
    }

    /**
     * Starts from a response with hasNew false and a null URL and id, so a missing or empty file
     * yields a no-news answer. Being static and synchronized, reads from different instances do
     * not overlap.
     */
    public static synchronized StarThemeDetectNewResponse loadCachedResponse(String cacheKey) {
        StarThemeDetectNewResponse result = new StarThemeDetectNewResponse();
        result.hasNew = false;
        result.headImgUrl = null;
        result.startThemeId = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        boolean ok = FileUtil.readFileToStream(cacheKey, output);
        if (ok && output.size() > 0) {
            try {
                JceInputStream reader = new JceInputStream(output.toByteArray());
                reader.setServerEncoding("utf-8");
                result.readFrom(reader);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
