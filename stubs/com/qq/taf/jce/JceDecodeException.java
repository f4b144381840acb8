// Stand-in for the JCE codec library's decode error (com.qq.taf.jce), written from its callers.
package com.qq.taf.jce;

public class JceDecodeException extends RuntimeException {
	public JceDecodeException(String message) {
		super(message);
	}
}
