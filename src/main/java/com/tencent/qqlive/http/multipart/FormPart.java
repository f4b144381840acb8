package com.tencent.qqlive.http.multipart;

import java.io.IOException;
import java.io.OutputStream;

/** One field of a multipart/form-data body: its headers, then its content. */
public abstract class FormPart {
	protected static final String CRLF = "\r\n";

	protected final String name;

	protected FormPart(String name) {
		this.name = name;
	}

	/** The part's header lines, ending with the blank line that precedes the content. */
	protected abstract String getHeaders();

	protected abstract void writeContent(OutputStream out) throws IOException;

	/** The content's size in bytes. */
	protected abstract long getContentLength();

	void writeTo(OutputStream out, String boundary) throws IOException {
		out.write(("--" + boundary + CRLF + getHeaders()).getBytes("UTF-8"));
		writeContent(out);
		out.write(CRLF.getBytes("UTF-8"));
	}

	long getLength(String boundary) throws IOException {
		return ("--" + boundary + CRLF + getHeaders()).getBytes("UTF-8").length + getContentLength() + CRLF.length();
	}
}
