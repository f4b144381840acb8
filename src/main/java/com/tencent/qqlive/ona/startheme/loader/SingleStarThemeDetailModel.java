/*
 * Loads one star theme's detail, first from a per-theme cache file and then from the server, and
 * exposes the raw detail and its converted StarThemeInfo. loadTheme rejects the ids "-1" and "0"
 * and negative numbers. It can serve the cached copy with an immediate load-finished notification,
 * then sends a request unless one is already pending for the same id. The cached path sets only
 * themeInfo, while theme is filled only by a network reply. A matching successful reply notifies
 * listeners and is written back to the cache file for that theme.
 */
package com.tencent.qqlive.ona.startheme.loader;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeData;
import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeDetailRequest;
import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeDetailResponse;
import com.tencent.qqlive.ona.startheme.StarThemeHelper;
import com.tencent.qqlive.ona.startheme.StarThemeInfo;
import com.tencent.qqlive.ona.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SingleStarThemeDetailModel extends DelayedLoadModel implements ResultCallback {
    private int requestId = -1;
    private String themeId = null;
    private String cacheKey = null;
    private boolean useCache = true;
    private SingleStarThemeData theme = null;
    private StarThemeInfo themeInfo = null;

    public SingleStarThemeDetailModel(boolean useCache) {
        this.useCache = useCache;
    }

    public StarThemeInfo getThemeInfo() {
        return themeInfo;
    }

    public SingleStarThemeData getTheme() {
        return theme;
    }

    public int loadTheme(String themeId) {
        if ("-1".equals(themeId) || "0".equals(themeId) || Long.valueOf(themeId) < 0) {
            return -1;
        }
        // The previous id is kept so that a pending request is reused only when it was for this
        // same theme; switching themes sends a new request, and the older reply is then dropped by
        // the sequence check in onResult.
        final String pendingThemeId = this.themeId;
        this.themeId = themeId;
        cacheKey = CachePaths.getStarThemeDetectNewPathFor(themeId);
        synchronized (this) {
            if (this.useCache) {
                final SingleStarThemeDetailResponse response = loadCachedResponse(cacheKey);
                if (response != null) {
                    if (response.errCode == 0 && response.detail != null) {
                        themeInfo = StarThemeHelper.toStarThemeInfo(response.detail);
                    }
                }
                // loadCachedResponse returns an object even when no file exists, so this
                // notification fires on every call with caching on, carrying whatever errCode that
                // response holds.
                notifyLoadFinish(this, response.errCode, true, false);
            }
            if (this.requestId != -1 && themeId.equals(pendingThemeId)) {
                return requestId;
            }
            SingleStarThemeDetailRequest request = new SingleStarThemeDetailRequest();
            request.startThemeId = this.themeId;
            requestId = ProtocolManager.nextRequestId();
            ProtocolManager.getInstance().send(requestId, request, this);
        }
        return requestId;
    }

    @Override
    public void onResult(int seq, int errCode, JceStruct request, JceStruct response) {
        synchronized (this) {
            // Only the reply to the most recent request is handled; on a transport error, a null
            // response or a nonzero server code the method returns quietly, so listeners get no
            // failure notification from the network path.
            if (seq != this.requestId) {
                return;
            }
            this.requestId = -1;
            if (errCode != 0) {
                return;
            }
            if (response == null) {
                return;
            }
            final SingleStarThemeDetailResponse rsp = (SingleStarThemeDetailResponse) response;
            if (rsp.errCode == 0) {
                theme = rsp.detail;
                themeInfo = StarThemeHelper.toStarThemeInfo(rsp.detail);
                notifyLoadFinish(this, rsp.errCode, true, false);
                FileUtil.writeFile(ProtocolPackage.jceStructToUTF8Byte(rsp), cacheKey);
            }
        }
    }

    /**
     * Reads the cache file into memory and decodes it as a UTF-8 JCE response. A missing or empty
     * file, or a decode exception, still returns the response object, which may be unfilled or
     * partly filled, so callers never receive null.
     */
    public static synchronized SingleStarThemeDetailResponse loadCachedResponse(String cacheKey) {
        SingleStarThemeDetailResponse result = new SingleStarThemeDetailResponse();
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
