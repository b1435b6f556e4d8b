package sdk.core.lifecycle.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A size-bounded file cache in one directory. Each entry holds valueCount files named
 * "key.index"; an edit writes "key.index.tmp" files that commit renames into place, and a key
 * has at most one open edit. The
 * least recently used entries are deleted once the total size exceeds maxSize. The order of use
 * is rebuilt from the files' modification times when the cache is opened.
 */
public final class DiskLruCache {

    private static final String TMP = ".tmp";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    /**
     * Entry sizes in bytes, in access order (eldest first).
     */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(16, 0.75f, true);
    /**
     * Keys with an open editor.
     */
    private final Set<String> editing = new HashSet<>();
    private long size;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in directory, creating it if needed. appVersion is kept for the callers'
     * signature; entries of an older version are not told apart.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        if (directory == null) {
            throw new IOException("directory == null");
        }
        if (valueCount <= 0 || maxSize <= 0) {
            throw new IllegalArgumentException("valueCount and maxSize must be positive");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        cache.readEntries();
        return cache;
    }

    private void readEntries() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        final Map<String, Long> lastUsed = new LinkedHashMap<>();
        Map<String, Long> sizes = new LinkedHashMap<>();
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(TMP)) {
                file.delete();
                continue;
            }
            int dot = name.lastIndexOf('.');
            if (dot <= 0) {
                continue;
            }
            String key = name.substring(0, dot);
            Long used = lastUsed.get(key);
            if (used == null || used < file.lastModified()) {
                lastUsed.put(key, file.lastModified());
            }
            Long old = sizes.get(key);
            sizes.put(key, (old == null ? 0 : old) + file.length());
        }
        List<String> keys = new ArrayList<>(lastUsed.keySet());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(lastUsed.get(a), lastUsed.get(b));
            }
        });
        for (String key : keys) {
            if (!isComplete(key)) {
                deleteFiles(key);
                continue;
            }
            long entrySize = sizes.get(key);
            entries.put(key, entrySize);
            size += entrySize;
        }
        trimToSize();
    }

    /**
     * Returns a snapshot of the entry, or null when there is none. Reading it marks the entry as
     * recently used.
     */
    public synchronized Snapshot get(String key) throws IOException {
        // get (not containsKey) moves the entry to the recently used end.
        if (entries.get(key) == null) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(cleanFile(key, i));
            }
        } catch (FileNotFoundException e) {
            // A file was removed behind the cache's back: the entry is gone.
            for (InputStream in : ins) {
                if (in != null) {
                    in.close();
                }
            }
            remove(key);
            return null;
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            cleanFile(key, i).setLastModified(now);
        }
        return new Snapshot(ins);
    }

    /**
     * Returns an editor for the entry, or null while another edit of the same key is open.
     */
    public synchronized Editor edit(String key) {
        if (!editing.add(key)) {
            return null;
        }
        return new Editor(key);
    }

    private void remove(String key) {
        Long entrySize = entries.remove(key);
        deleteFiles(key);
        if (entrySize != null) {
            size -= entrySize;
        }
    }

    private synchronized void commitEdit(Editor editor) throws IOException {
        String key = editor.key;
        editing.remove(key);
        for (OutputStream out : editor.outs) {
            if (out != null) {
                out.close();
            }
        }
        for (int i = 0; i < valueCount; i++) {
            if (!dirtyFile(key, i).exists()) {
                // A value was never written: the edit is dropped.
                for (int j = 0; j < valueCount; j++) {
                    dirtyFile(key, j).delete();
                }
                return;
            }
        }
        Long old = entries.remove(key);
        if (old != null) {
            size -= old;
        }
        long entrySize = 0;
        for (int i = 0; i < valueCount; i++) {
            File clean = cleanFile(key, i);
            clean.delete();
            if (!dirtyFile(key, i).renameTo(clean)) {
                throw new IOException("cannot commit " + clean);
            }
            entrySize += clean.length();
        }
        entries.put(key, entrySize);
        size += entrySize;
        trimToSize();
    }

    private void trimToSize() {
        while (size > maxSize && !entries.isEmpty()) {
            String eldest = entries.keySet().iterator().next();
            remove(eldest);
        }
    }

    private boolean isComplete(String key) {
        for (int i = 0; i < valueCount; i++) {
            if (!cleanFile(key, i).exists()) {
                return false;
            }
        }
        return true;
    }

    private void deleteFiles(String key) {
        for (int i = 0; i < valueCount; i++) {
            cleanFile(key, i).delete();
        }
    }

    private File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File dirtyFile(String key, int index) {
        return new File(directory, key + "." + index + TMP);
    }

    /**
     * The streams of one entry's values. The caller closes the streams it reads.
     */
    public final class Snapshot {

        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }
    }

    /**
     * Writes the values of one entry. Nothing is visible to get until commit.
     */
    public final class Editor {

        private final String key;
        private final OutputStream[] outs;

        private Editor(String key) {
            this.key = key;
            this.outs = new OutputStream[valueCount];
        }

        public OutputStream newOutputStream(int index) throws IOException {
            synchronized (DiskLruCache.this) {
                if (outs[index] != null) {
                    outs[index].close();
                }
                outs[index] = new FileOutputStream(dirtyFile(key, index));
                return outs[index];
            }
        }

        /**
         * Closes the streams handed out and publishes the entry; an entry with a value never
         * written is dropped instead.
         */
        public void commit() throws IOException {
            commitEdit(this);
        }
    }
}
