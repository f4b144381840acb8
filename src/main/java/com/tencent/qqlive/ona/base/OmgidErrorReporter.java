/*
 * Forwards each OMGID parameter error to an MTA user event, with the error code as a string and
 * the message.
 */
package com.tencent.qqlive.ona.base;

import com.tencent.omgid.exception.IllegalParamException;
import com.tencent.qqlive.ona.logreport.MTAReport;

final class OmgidErrorReporter
	implements com.tencent.omgid.exception.ErrorListener {
	@Override
	public void onError(IllegalParamException exception) {
		MTAReport.reportUserEvent("boss_omgid_error",
				"err_code", "" + exception.getCode(),
				"err_msg", exception.getMessage());
	}
}
