/*
 * Serializable result object holding one integer status, settable but with no getter here.
 */
package com.tencent.qqlive.fancircle.entity;

import java.io.Serializable;

public class ReportCallbackPO implements Serializable {
    private static final long serialVersionUID = 1L;
	private int status;
	
	public void setStatus(int status) {
		this.status = status;
	}
}
