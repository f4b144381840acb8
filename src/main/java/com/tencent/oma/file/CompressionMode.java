package com.tencent.oma.file;

/**
 * whether rolled backups are gzipped
 */
enum CompressionMode {
	DONT_COMPRESS_BACKUPS, COMPRESS_BACKUPS
}
