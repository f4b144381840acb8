/*
 * An exception that carries an error type, a module and a code, which ErrorManager.getShowInfo
 * uses to find display text.
 */
package com.tencent.qqlive.ona.error;

public class QQLiveException extends Exception {
	private static final long serialVersionUID = -8386958354292323077L;
	
	/**
	 * 标明约定的错误类型(error_type).
	 */
	public static final int VALID_TYPES[] = { 0, 1 };
	
	private final int module;
	private final int errorCode;
	private final int errorType;
	
	/**
	 * 判断给定的错误类型是否已约定.
	 * 
	 * @param _errorType
	 */
	public static boolean isValidType(int _errorType) {
		for (int i = 0; i < VALID_TYPES.length; ++i) {
			if (VALID_TYPES[i] == _errorType) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 构造默认的错误类型,错误类型是根据错误码是否在本地错误码范围内分配的.
	 * 
	 * @param _errorCode
	 */
	public QQLiveException(int _errorCode) {
	    // Module becomes -1 and the type is derived: -810 lies in ErrorCodeRange and gives type 1,
	    // while -799 or 5 give type 0.
	    module = -1;
	    this.errorCode = _errorCode;
	    this.errorType = ErrorCodeRange.isInRange(_errorCode) ? 1 : 0;
	}
	
	public QQLiveException(int _module, int _errorType, int _errorCode) {
        // Types outside VALID_TYPES are rejected with a message listing the allowed values, so
        // this constructor only accepts types 0 and 1.
        if (isValidType(_errorType) == false) {
            throw new IllegalArgumentException("errorType必须为已有的错误码：" + describeValidTypes());
        }
	    this.module = _module;
	    this.errorType = _errorType;
        this.errorCode = _errorCode;
	}
	
	private static String describeValidTypes() {
	    StringBuilder builder = new StringBuilder("[");
	    for (int i = 0; i < VALID_TYPES.length; ++i) {
	        builder.append(VALID_TYPES[i]).append(',');
	    }
	    builder.append(']');
        return builder.toString();
	}
	
	public int getModule() {
        return module;
    }

	public int getErrorType() {
		return errorType;
	}
	
	public int getErrorCode() {
		return errorCode;
	}

}
