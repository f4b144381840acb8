package com.tencent.oma.rolling.pattern;

/**
 * provides the values of the variables of a pattern
 */
public interface VariableLookup {

	/**
	 * @return the value of the variable, or null when it is unknown
	 */
	String lookup(String variableName, Object object);
}
