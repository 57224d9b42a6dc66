/*
 * Caches image files as raw bytes in one static map keyed by path, with each entry carrying an
 * absolute expiry time and a last-access time. put reads the file and evicts least recently used
 * entries until the new data fits the byte limit. get decodes a fresh Bitmap from the stored
 * bytes. Both get and hasValid remove an entry once its expiry time has passed. Lookups and
 * inserts synchronize on the class.
 */
package ch.ubique.libs.net.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A simple in-memory bitmap cache
 */
public class BitmapMemoryCache {
    private static final HashMap<String, CacheEntry> memoryCache = new HashMap<String, BitmapMemoryCache.CacheEntry>();
    /**
     * Limits the summed byte length of the stored file data, not the memory taken by decoded
     * bitmaps.
     */
    private static int maxCacheSize = 4194304; // 4 MiB by default

    public synchronized static Bitmap get( final String filepath ) {
        final CacheEntry ce = memoryCache.get(filepath);
        if(ce == null) {
            return null;
        }
        if(ce.expiration < System.currentTimeMillis()) {
            memoryCache.remove(filepath);
            return null;
        }
        // Each hit decodes a new Bitmap, so callers do not share one instance; the refreshed
        // access time then protects the entry from eviction.
        Bitmap b = BitmapFactory.decodeByteArray(ce.data, 0, ce.data.length);
        ce.lastAccess = System.currentTimeMillis();
        return b;
    }

    /**
     * Determines how many bytes are currently reserved on the heap
     * @return
     */
    private synchronized static int getUsedCacheSize() {
        int usedSize = 0;
        for(Map.Entry<String, CacheEntry> entry : memoryCache.entrySet()) {
            usedSize += entry.getValue().data.length;
        }
        return usedSize;
    }

    /**
     * Unlike hasValid, this reports expired entries that have not yet been removed.
     */
    public synchronized static boolean has( final String filepath ) {
        return memoryCache.containsKey(filepath);
    }

    public synchronized static boolean hasValid( final String filepath ) {
        final CacheEntry ce = memoryCache.get(filepath);
        if(ce == null) {
            return false;
        }
        if(ce.expiration < System.currentTimeMillis()) {
            memoryCache.remove(filepath);
            return false;
        }
        return true;
    }

    private static boolean newEntryHasSpace( byte[] newData ) {
        return getUsedCacheSize() + newData.length <= maxCacheSize;
    }

    public synchronized static void put(final String filepath, final File file, long expiry ) {
        // very simplistic approach to ensuring there is space in the cache
        byte[] fileData;
        try {
            fileData = FileUtils.readFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable file leaves the cache unchanged.
            return;
        }
        // At most five evictions happen per insert; if the data still does not fit, it is stored
        // anyway and the cache exceeds the limit.
        int retries = 5;
        while (!newEntryHasSpace(fileData) && (retries-- > 0)) {
            removeLRU();
        }

        memoryCache.put(filepath, new CacheEntry(fileData, System.currentTimeMillis(), expiry));
    }

    /**
     * Removes the least recently used item
     */
    private synchronized static void removeLRU() {
        Map.Entry<String, CacheEntry> lru = null;
        for(Map.Entry<String, CacheEntry> entry: memoryCache.entrySet()) {
            // Strict less-than keeps the first entry found among entries with equal access times.
            if (lru == null || (entry.getValue().lastAccess < lru.getValue().lastAccess)) {
                lru = entry;
            }
        }
        if (lru != null) {
            memoryCache.remove(lru.getKey());
        }
    }

    /**
     * Sets the maximum cache size
     *
     * @param _maxCacheSize
     */
    public static void setMaxCacheSize( final int _maxCacheSize ) {
        BitmapMemoryCache.maxCacheSize = _maxCacheSize;
    }

    private static class CacheEntry {
        final byte[] data;
        final long expiration;
        long lastAccess;

        private CacheEntry(byte[] data, long lastAccess, long expiry) {
            this.data = data;
            this.lastAccess = lastAccess;
            this.expiration = expiry;
        }
    }

}
