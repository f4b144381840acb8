/*
 * Runs on a pool thread to show Game home data early: rows already in the model are reported at
 * once, otherwise a cached GameHomeResponse is turned into rows and reported, and every path then
 * hands over to the model's refreshIfNeeded.
 */
package com.tencent.qqlive.ona.model;

import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.GameHomeResponse;

class GameHomeCacheTask implements Runnable {
    final GameHomeModel model;

    GameHomeCacheTask(GameHomeModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        // 先判断内存里有没有数据
        if (model.dataList.size() > 0) {
            model.notifyLoadFinish(model, 0, true, model.hasNextPage);
        } else if (model.cacheKey != null) {
            GameHomeResponse response = new GameHomeResponse();
            boolean readCache = ProtocolPackage.readFromCache(response, model.cacheKey);
            // A cache hit counts only when the read succeeds, errCode is 0 and uiData is
            // non-empty; on a miss nothing is reported here.
            if (readCache && response.errCode == 0 && !com.tencent.qqlive.common.CollectionUtils.isEmpty(response.uiData)) {
                model.dataList = ONAViewTools.processResponse(response.uiData, model.styleMap, false);// 从缓存加载数据
                model.notifyLoadFinish(model, 0, true, false);
            }
        }

        model.refreshIfNeeded();
    }
}
