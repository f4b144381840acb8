package com.tencent.oma.rolling.pattern;

/**
 * variable substitutor
 */
public final class VariableSubstitutor extends SubstitutionBase {

	/**
	 * resolve the variable's value. The value maybe a default one.
	 * 
	 * @param variableName
	 * @param defaultValue
	 * @param object
	 * @param lookup
	 * @return the looked up value, or the default value when nothing was found
	 * @exception SubstitutionException
	 *                Thrown when substitution error.
	 */
	private String resolveValue(final String variableName, final String defaultValue, final Object object,
			final VariableLookup lookup) throws SubstitutionException {
		String result = null;
		result = lookup.lookup(variableName, object);
		if (result == null || result.length() == 0) {
			result = defaultValue;
			if (defaultValue.length() == 0 && isUndefinedError()) {
				throw new UndefinedVariableException("Variable \"" + variableName + "\" is undefined.");
			}
		}
		return result;
	}

	/**
	 * substitutes the values for variables in the supplied string and returns
	 * the resulting string. Variables are indicated in the string using
	 * $variable-name, ${variable-name} or ${variable-name?default-value}
	 * with the variable name being resolved through the lookup.
	 * 
	 * @param input
	 *            the string to search for ${name} markers.
	 * @param lookup
	 *            the object that provides the values
	 * @param env
	 *            not used
	 * @param object
	 *            passed to the lookup
	 * @return the result of substituting the values for the variable markers
	 *         into the supplied string.
	 * @exception SubstitutionException
	 */
	public final String substitute(final String input, final VariableLookup lookup, final SubstitutionBase env,
			final Object object) throws SubstitutionException {
		StringBuilder result = new StringBuilder();
		int length = input.length();
		StringBuilder variableName = new StringBuilder();
		StringBuilder defaultValue = new StringBuilder();
		ParseState state = ParseState.NOT_IN_VAR;
		boolean inBrace = false;
		boolean done = false;
		int index = 0;
		char[] buffer = input.toCharArray();
		boolean escaped = false;
		while (index < length && !done) {
			char ch = buffer[index++];
			// a character following a backslash is copied as is
			if (escaped) {
				result.append(ch);
				escaped = false;
				continue;
			}
			if (state == ParseState.NOT_IN_VAR) {
				if (ch == '$') {
					state = ParseState.IN_VAR;
				} else if (escapeEnabled && ch == '\\') {
					escaped = true;
				} else {
					result.append(ch);
				}
			} else if (state == ParseState.IN_DEFAULT_VALUE) {
				if (ch == '}') {
					index--;
					state = ParseState.IN_VAR;
				} else {
					defaultValue.append(ch);
				}
			} else {
				if (variableName.length() == 0 && ch == '{') {
					inBrace = true;
				} else if (inBrace && ch == '?') {
					state = ParseState.IN_DEFAULT_VALUE;
				} else if (SubstitutionBase.isVariableChar(ch)) {
					variableName.append(ch);
				} else {
					String varName = variableName.toString();
					state = ParseState.NOT_IN_VAR;
					if (inBrace) {
						if (ch == '}') {
							result.append(this.resolveValue(varName, defaultValue.toString(), object, lookup));
						} else {
							result.append('$');
							result.append('{');
							result.append(variableName.toString());
							index--;
							done = isSyntaxError();
						}
						inBrace = false;
					} else if (variableName.length() == 0) {
						result.append('$');
						--index;
						done = isSyntaxError();
					} else {
						result.append(this.resolveValue(varName, defaultValue.toString(), object, lookup));
						index--;
					}
					variableName.setLength(0);
					defaultValue.setLength(0);
				}
			}
		}

		if (state == ParseState.IN_VAR) {
			if (inBrace) {
				result.append('$');
				result.append('{');
				result.append(variableName.toString());
				done = true;
			} else if (variableName.length() == 0) {
				result.append('$');
			} else {
				result.append(this.resolveValue(variableName.toString(), defaultValue.toString(), object, lookup));
			}
		}
		if (done && isSyntaxError()) {
			throw new SyntaxErrorException("Syntax error in reference to variable \"" + variableName.toString()
					+ "\"");
		}
		return result.toString();
	}

	public final void disableEscape() {
		escapeEnabled = false;
	}

	private static String SPECIAL_CHARS = new String(new char[] { '$', '{', '}', '?' });
	private boolean escapeEnabled = false;

}
