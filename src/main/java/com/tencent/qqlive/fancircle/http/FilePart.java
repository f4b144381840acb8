/*
 * Builds one file section of a multipart request body for its owning SimpleMultipartEntity. The
 * header bytes are built once in the constructor from the owner's boundary line, content
 * disposition, content type and binary transfer-encoding line, closed by a blank CR LF. writeTo
 * emits the header, the file bytes and a trailing CR LF, reporting each write to the owner's
 * progress counter. getContentLength adds up those same three pieces, so it matches the bytes
 * written as long as the file size does not change between the two calls.
 */
package com.tencent.qqlive.fancircle.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

class FilePart
{
    public byte[] header;
    public File file;
    final SimpleMultipartEntity owner;

    public FilePart(final SimpleMultipartEntity owner, final String key, final File file, final String contentType) {
        super();
        // The owner must be assigned before createHeader runs, because the header is built from
        // the owner's boundary line and header helpers.
        this.owner = owner;
        this.header = this.createHeader(key, file.getName(), contentType);
        this.file = file;
    }

    /**
     * If a write fails, the error is logged and the bytes gathered so far are returned, so
     * construction still succeeds but with a shorter header.
     */
    private byte[] createHeader(final String key, final String fileName, final String contentType) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            out.write(this.owner.boundaryLine);
            out.write(this.owner.createContentDisposition(key, fileName));
            out.write(this.owner.createContentType(contentType));
            out.write(SimpleMultipartEntity.TRANSFER_ENCODING_BINARY);
            out.write(SimpleMultipartEntity.CR_LF);
            return out.toByteArray();
        }
        catch (IOException e) {
            Log.e("SimpleMultipartEntity", "createHeader ByteArrayOutputStream exception", e);
            return out.toByteArray();
        }
    }

    public long getContentLength() {
        // Example: a 1000-byte file with a 150-byte header and a two-byte CR_LF gives 1152.
        return this.file.length() + SimpleMultipartEntity.CR_LF.length + this.header.length;
    }

    public void writeTo(final OutputStream outputStream) throws IOException {
        outputStream.write(this.header);
        this.owner.updateProgress(this.header.length);
        // The file is opened only after the header has gone out, so a missing file throws
        // FileNotFoundException with the header already written.
        final FileInputStream in = new FileInputStream(this.file);
        try {
            final byte[] buffer = new byte[4096];
            while (true) {
                final int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
                this.owner.updateProgress(read);
            }
            outputStream.write(SimpleMultipartEntity.CR_LF);
            this.owner.updateProgress(SimpleMultipartEntity.CR_LF.length);
            outputStream.flush();
        }
        finally {
            FanCircleHttpClient.closeQuietly(in);
        }
    }
}
