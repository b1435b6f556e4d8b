package sdk.core.lifecycle.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskLruCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void put(DiskLruCache cache, String key, int size) throws Exception {
        DiskLruCache.Editor editor = cache.edit(key);
        OutputStream out = editor.newOutputStream(0);
        out.write(new byte[size]);
        editor.commit();
    }

    @Test
    public void aCommittedEntryIsReadBackAndKeptAcrossOpens() throws Exception {
        File dir = folder.newFolder("images");
        put(DiskLruCache.open(dir, 1, 1, 1024), "k1", 3);

        DiskLruCache.Snapshot snapshot = DiskLruCache.open(dir, 1, 1, 1024).get("k1");
        InputStream in = snapshot.getInputStream(0);
        assertEquals(3, in.available());
        in.close();
        assertNull(DiskLruCache.open(dir, 1, 1, 1024).get("missing"));
    }

    @Test
    public void theLeastRecentlyUsedEntryGoesWhenTheCacheIsFull() throws Exception {
        DiskLruCache cache = DiskLruCache.open(folder.newFolder("lru"), 1, 1, 25);
        put(cache, "a", 10);
        put(cache, "b", 10);
        cache.get("a").getInputStream(0).close();
        put(cache, "c", 10);

        assertNotNull(cache.get("a"));
        assertNull(cache.get("b"));
        assertNotNull(cache.get("c"));
    }
}
