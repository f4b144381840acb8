package com.tencent.qqlive.fancircle.image.util;

import java.io.IOException;
import java.util.concurrent.Callable;

class JournalRebuildCallable implements Callable {

	final DiskLruCache cache;

	JournalRebuildCallable(DiskLruCache cache) {
		this.cache = cache;
	}

	public Object call() throws IOException {
		return rebuildJournal();
	}

	/**
	 * Holds the cache lock across the whole trim and rewrite. redundantOpCount is reset only after
	 * a rewrite.
	 */
	public Void rebuildJournal() throws IOException {
		synchronized (cache) {
			// only while the cache is open: trim it and rewrite the journal when required
			if (cache.journalWriter != null) {
				cache.trimToSize();
				if (cache.journalRebuildRequired()) {
					cache.rewriteJournal();
					cache.redundantOpCount = 0;
				}
			}
			return null;
		}
	}
}
