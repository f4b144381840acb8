/*
 * Background loader for the signed-in user's gift list. It resolves the current login token into
 * userId and, when that is non-empty, into a per-user cache path. It then reports data already in
 * memory or, failing that, a cached GameMyGiftResponse. Every path ends by calling the model's
 * refreshIfNeeded.
 */
package com.tencent.qqlive.ona.model;

import android.text.TextUtils;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.GameMyGiftResponse;

class GameMyGiftCacheTask implements Runnable {
    final GameMyGiftModel model;

    GameMyGiftCacheTask(GameMyGiftModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        // userId is refreshed on every run; with an empty token cacheKey keeps its old value, but
        // both the cache read here and the write in parseDataList also need a non-empty userId.
        model.userId = LoginManager.getInstance().getQQToken();
        if (!TextUtils.isEmpty(model.userId)) {
            model.cacheKey = CachePaths.getGameMyCenterPath(model.userId);
        }

        if (model.dataList.size() > 0) {
            model.notifyLoadFinish(model, 0, true, model.hasNextPage);
        } else if (!TextUtils.isEmpty(model.userId) && model.cacheKey != null) {
            GameMyGiftResponse response = new GameMyGiftResponse();
            boolean readCache = ProtocolPackage.readFromCache(response, model.cacheKey);
            if (readCache && response.errCode == 0 && !com.tencent.qqlive.common.CollectionUtils.isEmpty(response.ItemData)) {
                // Cached items are used as they are, with no view conversion, and hasNextPage is
                // reported as false.
                model.dataList = response.ItemData;
                model.notifyLoadFinish(model, 0, true, false);
            }
        }

        model.refreshIfNeeded();
    }
}
