package com.tencent.oma.rolling.pattern;

/**
 * where the substitutor stands while it reads a pattern
 */
enum ParseState {
	NOT_IN_VAR, IN_VAR, IN_DEFAULT_VALUE
}
