/*
 * Waits for the history model to finish loading, puts the request's used time on the manager's
 * current theme, then unregisters itself.
 */
package com.tencent.qqlive.ona.startheme;

import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.startheme.loader.StarThemeHistoryModel;

class StarThemeLoadListener implements LoadFinishListener{
    final StarThemeManager manager;
    
    StarThemeLoadListener(StarThemeManager manager){
        this.manager=manager;
    }
    
    @Override
    public void onLoadFinish(DelayedLoadModel model, int errCode,
            boolean isReLoadFlag, boolean isCache) {
        // Loads from other model types are ignored, and the listener stays registered for them.
        if(model instanceof StarThemeHistoryModel){
            if(errCode == 0){
                // The used time becomes the theme's time offset, and the theme is passed back
                // through setCurrentTheme. A null current theme skips this step.
                long timeOffset = manager.historyRequest.usedTime;
                if(manager.currentTheme != null){
                    manager.currentTheme.setTimeOffset(timeOffset);
                    manager.setCurrentTheme(manager.currentTheme);
                }
            }
            // Runs whatever errCode is, so one history load gets at most one response.
            manager.historyRequest.removeListener(this);
        }
    }

}
