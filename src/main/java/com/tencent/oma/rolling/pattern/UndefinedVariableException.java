package com.tencent.oma.rolling.pattern;

/**
 * Thrown for a variable that has no value and no default.
 */
public final class UndefinedVariableException extends SubstitutionException {

	public UndefinedVariableException(String message) {
		super(message);
	}
}
