// Stand-in for the JCE codec library's struct base class (com.qq.taf.jce), written from its callers:
// every generated protocol struct writes its tagged fields in writeTo and reads them in readFrom.
package com.qq.taf.jce;

import java.io.Serializable;

public abstract class JceStruct implements Serializable {
	public abstract void writeTo(JceOutputStream os);

	public abstract void readFrom(JceInputStream is);

	public byte[] toByteArray() {
		return toByteArray(JceOutputStream.DEFAULT_ENCODING);
	}

	public byte[] toByteArray(String encoding) {
		JceOutputStream os = new JceOutputStream();
		os.setServerEncoding(encoding);
		writeTo(os);
		return os.toByteArray();
	}
}
