package com.tencent.qqlive.http.multipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A file field: the file's bytes under its name, as application/octet-stream. */
public class FormFilePart extends FormPart {
	private final File file;

	public FormFilePart(String name, File file) {
		super(name);
		this.file = file;
	}

	@Override
	protected String getHeaders() {
		return "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"" + CRLF
				+ "Content-Type: application/octet-stream" + CRLF + CRLF;
	}

	@Override
	protected void writeContent(OutputStream out) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
		}
	}

	@Override
	protected long getContentLength() {
		return file.length();
	}
}
