package com.tencent.beacon.scheduler.exception;

/**
 * the scheduler could not be made
 */
public class SchedulerInitException extends Exception {

	public SchedulerInitException(String msg) {
		super(msg);
	}
}
