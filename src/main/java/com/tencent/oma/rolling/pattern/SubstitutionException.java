package com.tencent.oma.rolling.pattern;

/**
 * Thrown when a variable can't be substituted.
 */
public class SubstitutionException extends Exception {

	public SubstitutionException(String message) {
		super(message);
	}
}
