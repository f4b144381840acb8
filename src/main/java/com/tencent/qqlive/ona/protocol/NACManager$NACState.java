package com.tencent.qqlive.ona.protocol;

/**
 * Fallback order used by NACManager: domin, then rcServer, then fixIP.
 */
enum NACManager$NACState {
		domin, // 默认域名
		rcServer, // 容灾
		fixIP // 固定IP
	}
