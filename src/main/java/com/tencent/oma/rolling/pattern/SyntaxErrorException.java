package com.tencent.oma.rolling.pattern;

/**
 * Thrown for a malformed variable reference.
 */
public final class SyntaxErrorException extends SubstitutionException {

	public SyntaxErrorException(String message) {
		super(message);
	}
}
