package com.tencent.oma.rolling.pattern;

/**
 * Base class for variable substitution.
 */
public abstract class SubstitutionBase {

	/**
	 * Protected constructor for subclasses.
	 */
	protected SubstitutionBase() {
	}

	public final boolean isSyntaxError() {
		return syntaxError;
	}

	public final boolean isUndefinedError() {
		return undefinedError;
	}

	/**
	 * Determines if a character can be part of a variable name. Alphanumerics,
	 * dot and underscore can be part of a variable name.
	 * 
	 * @param ch
	 *            character to test.
	 * @return true if character can be part of a variable name, false otherwise.
	 */
	public static boolean isVariableChar(char ch) {
		return Character.isLetterOrDigit(ch) || '_' == ch || '.' == ch;
	}

	private boolean undefinedError = false;
	private boolean syntaxError = false;

}
