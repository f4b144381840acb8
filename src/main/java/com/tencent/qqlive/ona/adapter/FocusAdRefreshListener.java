/*
 * When a refreshed ChannelAdLoader brings focus ads and the chapter list's own loader has none
 * yet, copies them in, posts a list refresh and records a focus impression.
 */
package com.tencent.qqlive.ona.adapter;

import com.tencent.qqlive.tad.data.ChannelAdLoader;
import com.tencent.qqlive.tad.manager.TadHelper;
import com.tencent.qqlive.tad.utils.TadUtil;

class FocusAdRefreshListener implements TadHelper.RefreshChannelAdListener {
    
    final ChapterListAdapter owner;
    
    FocusAdRefreshListener(ChapterListAdapter outer) {
        owner = outer;
    }
    
    @Override
    public void onRefreshAdListener(ChannelAdLoader adLoader) {
        if (owner.adLoader != null && adLoader != null) {
            // Only an empty focus-ad set is filled here, so ads already present are left as they
            // are.
            if (!TadUtil.isEmpty(adLoader.getFocusAds()) && TadUtil.isEmpty(owner.adLoader.getFocusAds())) {
                owner.adLoader.resetFocusAds(adLoader.getFocusAds());
                owner.postRefresh();
                owner.adLoader.doFocusPv();
            }
        }
    }
}
