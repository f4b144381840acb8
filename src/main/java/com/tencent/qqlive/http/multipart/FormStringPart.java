package com.tencent.qqlive.http.multipart;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/** A text field, sent as UTF-8. */
public class FormStringPart extends FormPart {
	private final byte[] content;

	public FormStringPart(String name, String value) {
		super(name);
		try {
			this.content = (value == null ? "" : value).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected String getHeaders() {
		return "Content-Disposition: form-data; name=\"" + name + "\"" + CRLF
				+ "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF;
	}

	@Override
	protected void writeContent(OutputStream out) throws IOException {
		out.write(content);
	}

	@Override
	protected long getContentLength() {
		return content.length;
	}
}
