package com.tencent.oma.push.guid;

/**
 * run mode: only a POSITIVE client applies for and reads its guid
 */
public enum Mode {
	POSITIVE, PASSIVE
}
