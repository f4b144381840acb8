package com.tencent.qqlive.fancircle.http;

import java.util.Random;

/**
 * A multipart/form-data body: its boundary and the header lines of each part. FilePart writes a
 * file's part with these and reports the bytes it wrote through updateProgress.
 */
class SimpleMultipartEntity {

	static final byte[] CR_LF = "\r\n".getBytes();
	static final byte[] TRANSFER_ENCODING_BINARY = "Content-Transfer-Encoding: binary\r\n".getBytes();
	private static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	final String boundary;
	final byte[] boundaryLine;
	long bytesWritten;

	SimpleMultipartEntity() {
		StringBuilder sb = new StringBuilder();
		Random random = new Random();
		for (int i = 0; i < 30; i++) {
			sb.append(BOUNDARY_CHARS[random.nextInt(BOUNDARY_CHARS.length)]);
		}
		boundary = sb.toString();
		boundaryLine = ("--" + boundary + "\r\n").getBytes();
	}

	byte[] createContentType(String type) {
		return ("Content-Type: " + type + "\r\n").getBytes();
	}

	byte[] createContentDisposition(String key, String fileName) {
		return ("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"\r\n").getBytes();
	}

	void updateProgress(int count) {
		bytesWritten += count;
	}
}
