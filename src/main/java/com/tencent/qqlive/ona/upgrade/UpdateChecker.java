/*
 * Process-wide singleton that keeps a deduplicated listener list and persists a "check_update"
 * boolean in the app's shared preferences. hasUpdater only tests whether the updater field is
 * non-null.
 */
package com.tencent.qqlive.ona.upgrade;

import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.update.IUpdateFacade;

import java.util.ArrayList;
import java.util.List;

public class UpdateChecker {

    /**
     * Created eagerly when the class loads, so getInstance returns the same object without any
     * locking.
     */
    private static UpdateChecker instance = new UpdateChecker();
    private IUpdateFacade updater;

    public static UpdateChecker getInstance(){
        return instance;
    }

    private UpdateChecker(){
    }

    public boolean hasUpdater(){
        return updater!=null;
    }

    private List<UpdateStateListener> listeners = new ArrayList<>();

    public void addListener(UpdateStateListener listener){
        if(listeners == null){
            listeners = new ArrayList<>();
        }
        // contains compares with equals, so adding the same listener twice keeps a single entry.
        if(!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setCheckUpdate(boolean checkUpdate) {
        // commit writes synchronously and blocks the caller until the value is stored.
        // isCheckUpdate reads it back and defaults to false when it was never set.
        AppUtils.getAppSharedPreferences().edit().putBoolean("check_update", checkUpdate).commit();
    }
    public boolean isCheckUpdate() {
        return AppUtils.getAppSharedPreferences().getBoolean("check_update", false);
    }
}
