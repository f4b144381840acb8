package com.tencent.qqlive.fancircle.image.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A bounded cache of files in one directory, least recently used first out. A journal in the
 * directory records each entry's edits ("DIRTY key", "CLEAN key lengths...", "REMOVE key"), so that
 * the entries survive a restart; it is rewritten when redundant lines pile up.
 */
public final class DiskLruCache {

    static final String JOURNAL_FILE = "journal";
    static final String MAGIC = "libcore.io.DiskLruCache";

    final File directory;
    private final File journalFile;
    private final int appVersion;
    final int valueCount;
    private final long maxSize;
    private long size;
    Writer journalWriter;
    int redundantOpCount;
    private final LinkedHashMap<String, DiskCacheEntry> entries = new LinkedHashMap<String, DiskCacheEntry>(0, 0.75f, true);
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.journalFile = new File(directory, JOURNAL_FILE);
    }

    /**
     * Opens the cache in the directory, reading its journal when there is one; a journal of another
     * app version or value count is dropped with the entries.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be > 0");
        }
        directory.mkdirs();
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
            } catch (IOException e) {
                cache.entries.clear();
                cache.size = 0;
                deleteContents(directory);
            }
        }
        cache.rewriteJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(journalFile));
        try {
            if (!MAGIC.equals(reader.readLine()) || !String.valueOf(appVersion).equals(reader.readLine())
                    || !String.valueOf(valueCount).equals(reader.readLine())) {
                throw new IOException("unexpected journal header");
            }
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(" ");
                if (parts.length < 2) {
                    continue;
                }
                String key = parts[1];
                if ("REMOVE".equals(parts[0])) {
                    entries.remove(key);
                    continue;
                }
                DiskCacheEntry entry = entries.get(key);
                if (entry == null) {
                    entry = new DiskCacheEntry(this, key);
                    entries.put(key, entry);
                }
                if ("CLEAN".equals(parts[0]) && parts.length == 2 + valueCount) {
                    String[] lengths = new String[valueCount];
                    System.arraycopy(parts, 2, lengths, 0, valueCount);
                    entry.setLengths(lengths);
                    entry.readable = true;
                    entry.currentEditor = null;
                } else if ("DIRTY".equals(parts[0])) {
                    entry.currentEditor = new DiskCacheEditor(this, entry);
                }
            }
        } finally {
            reader.close();
        }
        // entries left dirty by a crash are dropped with their files
        for (Iterator<DiskCacheEntry> i = entries.values().iterator(); i.hasNext(); ) {
            DiskCacheEntry entry = i.next();
            if (entry.currentEditor == null) {
                for (long length : entry.lengths) {
                    size += length;
                }
            } else {
                for (int t = 0; t < valueCount; t++) {
                    entry.getCleanFile(t).delete();
                    entry.getDirtyFile(t).delete();
                }
                i.remove();
            }
        }
    }

    /**
     * Writes a fresh journal with the current entries in place of the old one.
     */
    synchronized void rewriteJournal() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }
        File tmp = new File(directory, JOURNAL_FILE + ".tmp");
        Writer writer = new BufferedWriter(new FileWriter(tmp));
        try {
            writer.write(MAGIC + "\n" + appVersion + "\n" + valueCount + "\n\n");
            for (DiskCacheEntry entry : entries.values()) {
                if (entry.currentEditor != null) {
                    writer.write("DIRTY " + entry.key + "\n");
                } else {
                    writer.write("CLEAN " + entry.key + entry.lengthsToString() + "\n");
                }
            }
        } finally {
            writer.close();
        }
        if (!tmp.renameTo(journalFile)) {
            throw new IOException("cannot rename " + tmp);
        }
        journalWriter = new BufferedWriter(new FileWriter(journalFile, true));
    }

    /**
     * Ends an edit: on success the written files replace the entry's values, otherwise they are
     * dropped (and an entry that never had values goes with them).
     */
    synchronized void completeEdit(DiskCacheEditor editor, boolean success) throws IOException {
        DiskCacheEntry entry = editor.entry;
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            if (success && dirty.exists()) {
                File clean = entry.getCleanFile(i);
                dirty.renameTo(clean);
                long newLength = clean.length();
                size = size - entry.lengths[i] + newLength;
                entry.lengths[i] = newLength;
            } else {
                dirty.delete();
            }
        }
        redundantOpCount++;
        entry.currentEditor = null;
        if (entry.readable || success) {
            entry.readable = true;
            journalWriter.write("CLEAN " + entry.key + entry.lengthsToString() + "\n");
            entry.sequenceNumber++;
        } else {
            entries.remove(entry.key);
            journalWriter.write("REMOVE " + entry.key + "\n");
        }
        if (size > maxSize || journalRebuildRequired()) {
            executor.submit(new JournalRebuildCallable(this));
        }
    }

    /**
     * Worth a rewrite once the redundant lines are at least 2000 and outnumber the entries.
     */
    boolean journalRebuildRequired() {
        return redundantOpCount >= 2000 && redundantOpCount >= entries.size();
    }

    synchronized void trimToSize() throws IOException {
        while (size > maxSize && !entries.isEmpty()) {
            DiskCacheEntry eldest = entries.values().iterator().next();
            for (int i = 0; i < valueCount; i++) {
                eldest.getCleanFile(i).delete();
                size -= eldest.lengths[i];
                eldest.lengths[i] = 0;
            }
            redundantOpCount++;
            journalWriter.write("REMOVE " + eldest.key + "\n");
            entries.remove(eldest.key);
        }
    }

    public synchronized boolean isClosed() {
        return journalWriter == null;
    }

    public synchronized void flush() throws IOException {
        if (journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
        trimToSize();
        journalWriter.flush();
    }

    /**
     * Aborts the edits in progress and closes the journal.
     */
    public synchronized void close() throws IOException {
        if (journalWriter == null) {
            return;
        }
        for (DiskCacheEntry entry : new ArrayList<DiskCacheEntry>(entries.values())) {
            if (entry.currentEditor != null) {
                entry.currentEditor.abort();
            }
        }
        trimToSize();
        journalWriter.close();
        journalWriter = null;
        executor.shutdown();
    }

    /**
     * Closes the cache and deletes its directory with everything in it.
     */
    public void delete() throws IOException {
        close();
        deleteContents(directory);
        directory.delete();
    }

    private static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException("failed to delete file: " + file);
            }
        }
    }
}
