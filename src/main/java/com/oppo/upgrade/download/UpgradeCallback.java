/*
 * Callbacks for an upgrade check: its start, the result with upgrade details, or an error code.
 */
package com.oppo.upgrade.download;

import com.oppo.upgrade.model.UpgradeInfo;

public interface UpgradeCallback {
	
	public void onStart();
	
	public void onResult(boolean upgrade, UpgradeInfo info);
	
	public void onError(int errorCode);

}
