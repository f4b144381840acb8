/*
 * Receives upgrade-check callbacks, each tagged with the upgradeType given to
 * UpgradeManager.start.
 */
package com.oppo.upgrade;

import com.oppo.upgrade.model.UpgradeInfo;

public interface UpgradeListener {
    void onProgress(int upgradeType, int progress);

    void onResult(int upgradeType, boolean success, UpgradeInfo upgradeInfo);

    void onStart(int upgradeType);
}
