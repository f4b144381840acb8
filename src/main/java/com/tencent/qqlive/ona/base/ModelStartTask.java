/*
 * Triggers a refresh of the VIP configuration manager singleton.
 */
package com.tencent.qqlive.ona.base;

import com.tencent.qqlive.ona.model.VipConfigManager;

final class ModelStartTask
	implements Runnable {
	@Override
	public void run() {
		VipConfigManager.getInstance().refresh();
	}
}
