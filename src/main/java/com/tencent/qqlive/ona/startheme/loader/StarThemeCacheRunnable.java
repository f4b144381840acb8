/*
 * Runs on a pool thread to give a group list model something to show before the network answers,
 * then always starts a network refresh. If the model already holds items, it re-announces them
 * with its current has-next flag. Otherwise, with caching on, it rebuilds the list from the cached
 * group-list response and restores the page context and has-next flag.
 */
package com.tencent.qqlive.ona.startheme.loader;

import com.tencent.qqlive.ona.protocol.jce.StarThemeGroupItem;
import com.tencent.qqlive.ona.protocol.jce.StarThemeGroupListResponse;
import com.tencent.qqlive.ona.startheme.StarThemeHelper;
import com.tencent.qqlive.ona.startheme.StarThemeItem;
import com.tencent.qqlive.ona.utils.JceCacheUtils;

import java.util.ArrayList;

class StarThemeCacheRunnable implements Runnable {
    final StarThemeGroupListModel model;

    StarThemeCacheRunnable(StarThemeGroupListModel parent) {
        this.model = parent;
    }

    @Override
    public void run() {
        if (model.dataList.size() > 0) {
            model.notifyLoadFinish(model,0, true, model.hasNextPage);
        } else {
            if (model.cacheEnabled) {
                StarThemeGroupListResponse rsp = new StarThemeGroupListResponse();
                if (JceCacheUtils.readFromCache(rsp, model.cacheKey)) {
                    model.dataList.clear();
                    ArrayList<StarThemeItem> dataList = StarThemeHelper.buildListItems(model.context, rsp, true);
                    if (!dataList.isEmpty()) {
                        model.dataList.addAll(dataList);
                    }
                    model.attachInfo = rsp.pageContext;
                    model.hasNextPage = rsp.hasNextPage;
                    // Only report the cached list when it holds a group other than the local one
                    if (dataList != null && dataList.size() > 0) {
                        for (StarThemeItem item: dataList) {
                            if (item != null && (item.type == 2 || item.type == 3)) {
                                // Only items whose data is a JCE group item count, so a type of 2
                                // or 3 alone is not enough to trigger the single notification.
                                if (item.data != null && item.data instanceof StarThemeGroupItem && !"star_theme_local_group".equals(((StarThemeGroupItem) item.data).groupId)) {
                                    model.notifyLoadFinish(model, 0, true, false);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The refresh id is stored as the model's first request id whether or not anything came
        // from the cache.
        model.firstRequestId = model.refreshDataFromNetwork();
    }
}
