package com.tencent.qqlive.http.multipart;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayInputStream;

/** A multipart/form-data request body made of the given parts. */
public class MultipartEntity extends AbstractHttpEntity {
	private final FormPart[] parts;
	private final String boundary;

	public MultipartEntity(FormPart[] parts) {
		this.parts = parts;
		this.boundary = "----------" + Long.toHexString(System.currentTimeMillis()) + Long.toHexString(System.nanoTime());
		setContentType("multipart/form-data; boundary=" + boundary);
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public long getContentLength() {
		try {
			long length = 0;
			for (FormPart part : parts) {
				length += part.getLength(boundary);
			}
			return length + ("--" + boundary + "--" + FormPart.CRLF).getBytes("UTF-8").length;
		} catch (IOException e) {
			return -1;
		}
	}

	@Override
	public InputStream getContent() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeTo(out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		for (FormPart part : parts) {
			part.writeTo(out, boundary);
		}
		out.write(("--" + boundary + "--" + FormPart.CRLF).getBytes("UTF-8"));
		out.flush();
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
