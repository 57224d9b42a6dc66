/*
 * Wraps a file download in an on-disk HTTP cache: each request is hashed into a tag that names
 * both its file in the cache directory and its row in a SQLite index of expiry, refresh time,
 * validators, size and last access. load() takes a per-tag lock and, while the file is fresh,
 * serves it without a request. Once the entry has expired it revalidates with If-None-Match or
 * If-Modified-Since; otherwise it runs the inherited download into that file, then records new
 * cache times and evicts entries. loadPreResult() offers the cached file, or a configured default,
 * ahead of the network, and the next load() keeps its result state. setCacheDirectory must be
 * called before any load, and all database access goes through reference-counted CacheDatabase
 * handles that share one open connection.
 */
package ch.ubique.libs.net;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Base64;
import android.util.Log;

import org.apache.http.client.methods.HttpUriRequest;
import ch.ubique.libs.net.exception.CancelledException;
import ch.ubique.libs.net.exception.StatusCodeException;
import ch.ubique.libs.net.util.FileUtils;
import ch.ubique.libs.net.util.ResourceAccessSynchronization;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.Lock;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;

import org.apache.http.client.utils.DateUtils;

/**
 * Every load path here returns null; the outcome is left in the destination file and in the
 * loadedFromCache, responseExpires and responseNextRefresh state.
 */
public class CachedFileLoader<T> extends FileLoader<T> implements PrevLoader<T> {

    /**
     * Thrown by loadPreResult when there is neither a usable cached file nor a default result to
     * seed one from; an expired cached file also counts as unusable.
     */
    public static class NoPreResultAvailableException extends IOException {

        private static final long serialVersionUID = -8928972695837456377L;

    }

    /**
     * Response header names read when computing expiry and refresh times; the two X-Amz-Meta
     * headers are consulted only after the standard Expires and X-Next-Refresh headers
     * respectively.
     */
    protected static final String HEADER_BEST_BEFORE_AMZ = "X-Amz-Meta-Best-Before";

    protected static final String HEADER_NEXT_REFRESH_AMZ = "X-Amz-Meta-Next-Refresh";

    protected static final String HEADER_CACHE_CONTROL = "Cache-Control";

    protected static final String HEADER_DATE = "Date";

    protected static final String HEADER_EXPIRES = "Expires";

    protected static final String HEADER_ETAG = "ETag";

    /**
     * Conditional request headers that load() sets for an expired entry and strips at the start of
     * every load.
     */
    protected static final String HEADER_IF_NONE_MATCH = "If-None-Match";

    protected static final String HEADER_IF_MODIFIED_SINCE = "If-Modified-Since";

    protected static final String HEADER_LAST_MODIFIED = "Last-Modified";

    protected static final String HEADER_NEXT_REFRESH = "X-Next-Refresh";

    /**
     * Prefix of the Cache-Control directive whose value, in seconds, gives the lifetime.
     */
    protected static final String HEADER_PARAM_MAX_AGE = "max-age=";

    /**
     * Subdirectory created under the root passed to setCacheDirectory; it holds both the cached
     * files and cache.db.
     */
    private static final String CACHE_SUB_DIR = "ubq";

    /**
     * Shared by every instance; stays null until setCacheDirectory is called, and
     * ensureCacheDirectory throws while it is null.
     */
    private static File cacheDir;

    /**
     * Hands out one lock per cache tag so that loads and pre-loads of the same resource, with
     * their index updates, run one at a time.
     */
    private static final ResourceAccessSynchronization cachedFileAccessLock = new ResourceAccessSynchronization();

    /**
     * Sixty seconds in milliseconds; entries accessed within this window are never chosen for
     * eviction by cleanupCache.
     */
    private static final long CACHE_LAST_ACCESS_IMMUNITY_TIMESPAN = 1000 * 60;

    /**
     * globally configured max cache size
     */
    private static long maxCacheSize = 1024 * 1024 * 4;

    /**
     * Lifetime in milliseconds set by setMaxAge; only values above zero override the HTTP headers.
     */
    private long maxage = 0;

    /**
     * Refresh delay in milliseconds set by setRefreshAge; Long.MIN_VALUE marks it unset, so zero
     * and negative delays remain usable, a negative one making a refresh due at once.
     */
    private long refreshage = Long.MIN_VALUE;

    /**
     * Null until a load or pre-load has decided where the result came from; loadedFromCache()
     * throws while it is null.
     */
    private Boolean loadedFromCache = null;

    private boolean forceReload = false;

    private boolean forceAttemptToRefresh = false;

    /**
     * Expiry and next-refresh times in epoch milliseconds for the last result, taken either from a
     * freshly computed cache spec or from the index row.
     */
    private long responseExpires;

    private long responseNextRefresh;

    /**
     * Fallbacks that loadPreResult writes into the cache file when none exists; the string wins
     * when both are set.
     */
    private File defaultResultFile;

    private String defaultResultString;

    /**
     * Key of this resource in the index and file name in the cache directory; initially a hash of
     * the request, replaceable by setCacheTagAlias.
     */
    private String cacheTag;

    /**
     * Set after a successful loadPreResult so that the next load() skips resetResultState and
     * keeps the pre-result's state until it is replaced.
     */
    private boolean loadedAsPreResult = false;

    /**
     * The tag is computed once from the request as it is now, so headers or a body changed
     * afterwards do not change which cache file is used.
     */
    public CachedFileLoader(HttpUriRequest request) {
        super(request, null);
        this.cacheTag = CachedFileLoader.computeCacheTag(request);
        this.setDestinationFile(getCacheFile(this.cacheTag));
    }

    /**
     * Decides whether a failed download may still be answered from the cached file. Forced reloads
     * and 401 responses never fall back; a 304 does whenever the file exists, regardless of
     * allowStaleFallback; any other failure falls back only if load() allowed a stale result and
     * the file exists.
     */
    private boolean canFallback(Exception e, boolean allowStaleFallback) {
        if (forceReload) {
            return false;
        }
        else if (StatusCodeException.getStatusCode(e) == 401) {
            return false;
        }
        else if (StatusCodeException.getStatusCode(e) == 304 && getDestinationFile().exists()) {
            return true;
        }
        else if (allowStaleFallback && getDestinationFile().exists()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Evicts in two phases. First every entry that has expired and was not touched in the last
     * minute is removed, earliest expiry first, until none is left. Then, while the summed sizes
     * still exceed maxCacheSize, the least recently used entry older than a minute is removed.
     * Example: with a 4 MiB limit and 5 MiB of entries, old entries go one by one until the sum is
     * at or below 4 MiB.
     */
    private void cleanupCache(CacheDatabase cacheDatabase) {
        String tribute = cacheDatabase.getMostExpiredResource(CACHE_LAST_ACCESS_IMMUNITY_TIMESPAN);
        while (tribute != null) {
            removeCachedResource(tribute);
            tribute = cacheDatabase.getMostExpiredResource(CACHE_LAST_ACCESS_IMMUNITY_TIMESPAN);
        }
        //Make sure to break out after a maximum number of loops in case the DB still indicates that we need to free additional space
        int maxLoops = 20;
        // The post-decrement is tested after the size check, so the test sees 20 down to 1 and at
        // most 20 removals happen; the loop also ends early when no candidate remains.
        while (cacheDatabase.getUsedCacheSize() > maxCacheSize && maxLoops-- > 0) {
            tribute = cacheDatabase.getLeastRecentlyUsedResource(CACHE_LAST_ACCESS_IMMUNITY_TIMESPAN);
            if (tribute == null) {
                return;
            }
            removeCachedResource(tribute);
        }
    }

    /**
     * Closes every open database handle first, which also closes the shared connection, then
     * deletes each file directly inside the cache directory, cache.db included; the next getHandle
     * recreates the database and its schema.
     */
    public static void clearCache() {
        ensureCacheDirectory();
        CacheDatabase.forceCloseAll();
        if (cacheDir.isDirectory()) {
            for (File file : cacheDir.listFiles()) {
                file.delete();
            }
        }
    }

    /**
     * Expiry comes from the first available source: the subclass hook, then maxage added to now,
     * then HTTP headers, else 0. The refresh time uses the same order with refreshage and the
     * refresh headers, falling back to the expiry. Example: maxage 60000 and refreshage 30000 at
     * now 1000000 give expire 1060000 and refresh 1030000. Both are stored with the file's current
     * length, so this runs after the file is written.
     */
    private void computeCacheSpec(HttpResponse response, CacheDatabase cacheDatabase) {
        long now = unixtime();

        Long expireSpec = getCustomCacheExpiresSpec(response);
        if (expireSpec == null && this.maxage > 0) {
            expireSpec = this.maxage + now;
            // A huge maxage wraps around to a negative sum; that overflow is capped at
            // Long.MAX_VALUE, meaning the entry never expires.
            if (expireSpec < now) {
                expireSpec = Long.MAX_VALUE;
            }
        }
        if (expireSpec == null) {
            expireSpec = getCacheExpiresByHttp(response);
        }
        // default: expire instantly
        if (expireSpec == null) {
            expireSpec = 0l;
        }
        responseExpires = expireSpec;

        Long refreshSpec = getCustomCacheRefreshSpec(response);
        // Unlike maxage, zero and negative refresh ages are applied; only the Long.MIN_VALUE
        // sentinel is skipped.
        if (refreshSpec == null && this.refreshage != Long.MIN_VALUE) {
            refreshSpec = this.refreshage + now;
            // overflow of a positive refresh age
            if (refreshSpec < now && this.refreshage > 0) {
                refreshSpec = Long.MAX_VALUE;
            }
        }
        if (refreshSpec == null) {
            refreshSpec = getCacheRefreshByHttp(response);
        }
        if (refreshSpec == null) {
            // Without any refresh source the refresh time equals the expiry, so the window refresh
            // < now < expire is empty and shouldBeRefreshedButIsNotExpired never fires for this
            // entry.
            refreshSpec = expireSpec;
        }
        responseNextRefresh = refreshSpec;

        cacheDatabase.setCacheData(this.cacheTag, refreshSpec, expireSpec, getHttpETag(response), getHttpLastModified(response), getDestinationFile().length());

    }

    /**
     * Builds a canonical text of method, URI, headers sorted by name then value, and the body
     * lines of entity-enclosing requests. It then hashes that text with SHA-256 and encodes the 32
     * bytes as unpadded URL-safe Base64, 43 characters, matching the CHARACTER(43) tag column.
     * Sorting makes the same headers in a different order give the same tag.
     */
    private static String computeCacheTag(HttpUriRequest r) {
        StringBuilder builder = new StringBuilder(512);
        builder.append(r.getMethod());
        builder.append(' ');
        builder.append(r.getURI().toString());
        builder.append('\n');
        // Sort headers for a fixed ordering
        Header[] headers = r.getAllHeaders();
        Arrays.sort(headers, new Comparator<Header>() {

            @Override
            public int compare(Header lhs, Header rhs) {
                int cmp = lhs.getName().compareTo(rhs.getName());
                if (cmp != 0)
                    return cmp;
                return lhs.getValue().compareTo(rhs.getValue());
            }

        });
        for (Header h : headers) {
            builder.append(h.getName());
            builder.append(':');
            builder.append(h.getValue());
            builder.append('\n');
        }
        if (r instanceof HttpEntityEnclosingRequest) {
            HttpEntityEnclosingRequest er = (HttpEntityEnclosingRequest) r;
            // A body that cannot be read leaves only method, URI and headers in the key.
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(er.getEntity().getContent()));
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    builder.append('\n');
                    builder.append(line);
                }
                reader.close();
            }
            catch (Exception e) {
                // Just ignore it
            }
        }
        String s;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(builder.toString().getBytes());
            s = Base64.encodeToString(md.digest(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
        }
        catch (NoSuchAlgorithmException e) {
            s = Integer.toHexString(builder.hashCode());
        }
        return s;
    }

    /**
     * Throws if setCacheDirectory was never called; if something other than a directory sits at
     * the path, it is deleted and the directory tree is created in its place.
     */
    private static void ensureCacheDirectory() {
        if (cacheDir == null) {
            throw new IllegalStateException("Cache directory not specified. Use CachedFileLoader.setCacheDir() to do so.");
        }
        if (!cacheDir.isDirectory()) {
            if (cacheDir.exists()) {
                cacheDir.delete();
            }
            cacheDir.mkdirs();
        }
    }

    private static File getCacheFile(String cacheTag) {
        return new File(cacheDir, cacheTag);
    }

    /**
     * Reports the sum of sizes recorded in the index, not the bytes on disk. A SQLiteException is
     * treated as a corrupt database: the whole cache is cleared and 0 is returned.
     */
    public static long getCacheUsedSize() {
        ensureCacheDirectory();
        try {
            CacheDatabase cacheDatabase = CacheDatabase.getHandle();
            long size = cacheDatabase.getUsedCacheSize();
            cacheDatabase.close();
            return size;

        }
        catch (SQLiteException e) {
            Log.e("CacheDatabase", "Database Error; assuming corrupted file, deleting cache", e);
            CachedFileLoader.clearCache();
            return 0;
        }
    }

    private String getHttpETag(HttpResponse response) {
        Header eTag = response.getFirstHeader(HEADER_ETAG);
        return eTag != null ? eTag.getValue() : null;
    }

    /**
     * Parses Last-Modified into epoch milliseconds; null when the header is absent or parseDate
     * yields no date, which setCacheData then stores as -1.
     */
    private Long getHttpLastModified(HttpResponse response) {
        Header lastModifiedHeader = response.getFirstHeader(HEADER_LAST_MODIFIED);
        if (lastModifiedHeader != null) {
            String lastModifiedHeaderValue = lastModifiedHeader.getValue();
            Date date = DateUtils.parseDate(lastModifiedHeaderValue);
            if (date != null) {
                return date.getTime();
            }
        }
        return null;
    }

    /**
     * An entry whose recorded last access lies after the current time is removed, row and file.
     * Otherwise the access time is set to now, which also shields the entry from eviction for the
     * next minute; a missing row reads as -1 and the update then changes nothing.
     */
    private void handleLastAccessed(CacheDatabase cacheDatabase) {
        if (cacheDatabase.getLastAccessed(cacheTag) > unixtime()) {
            // Last access lies in the future: drop the cached resource
            removeCachedResource();
        }
        else {
            cacheDatabase.updateAccessed(cacheTag);
        }
    }

    /**
     * Clears the result fields so values from a previous run are not reported; loadedFromCache
     * returns to null, so loadedFromCache() throws until a new outcome is set.
     */
    private void resetResultState() {
        loadedFromCache = null;
        responseExpires = 0;
        responseNextRefresh = 0;
        loadedAsPreResult = false;
    }

    /**
     * Only stores the path; the directory is created lazily by ensureCacheDirectory, and a
     * connection that is already open keeps the database file it was opened on.
     */
    public static void setCacheDirectory(File cacheRoot) {
        cacheDir = new File(cacheRoot, CACHE_SUB_DIR);
    }

    /**
     * Applies to every instance from the next cleanupCache run on; the value is compared against
     * the summed byte sizes in the index.
     */
    public static void setMaxCacheSize(long maxCacheSize) {
        CachedFileLoader.maxCacheSize = maxCacheSize;
    }

    /**
     * Epoch time in milliseconds; every timestamp stored in the index uses this unit.
     */
    protected final static long unixtime() {
        return System.currentTimeMillis();
    }

    /**
     * Tries Expires, then X-Amz-Meta-Best-Before, both corrected for clock skew, then the max-age
     * directive of Cache-Control. Example: "no-cache, max-age=300" splits into "no-cache" and
     * "max-age=300", giving now plus 300000 ms. A malformed max-age is skipped and later
     * directives are still tried; null means no HTTP expiry.
     */
    protected Long getCacheExpiresByHttp(HttpResponse response) {
        // cache expire check for: Expires or X-Amz-Meta-Best-Before header
        Long headerDate = getDateValueFromHeader(response, HEADER_EXPIRES);
        if (headerDate != null) {
            return headerDate;
        }
        headerDate = getDateValueFromHeader(response, HEADER_BEST_BEFORE_AMZ);
        if (headerDate != null) {
            return headerDate;
        }

        // cache expire check for: Max-Age specification in cache-control header
        Header cacheHeader = response.getFirstHeader(HEADER_CACHE_CONTROL);
        if (cacheHeader != null) {
            String value = cacheHeader.getValue();
            String[] specs = value.split(",");
            for (int i = 0; i < specs.length; ++i) {
                specs[i] = specs[i].trim();
                if (specs[i].startsWith(HEADER_PARAM_MAX_AGE)) {
                    try {
                        long cacheInterval = Long.parseLong(specs[i].substring(HEADER_PARAM_MAX_AGE.length())) * 1000;
                        return cacheInterval + unixtime();
                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Refresh time from X-Next-Refresh, else X-Amz-Meta-Next-Refresh, both skew-corrected; null
     * lets computeCacheSpec fall back to the expiry.
     */
    protected Long getCacheRefreshByHttp(HttpResponse response) {
        Long headerDate = getDateValueFromHeader(response, HEADER_NEXT_REFRESH);
        if (headerDate != null) {
            return headerDate;
        }
        return getDateValueFromHeader(response, HEADER_NEXT_REFRESH_AMZ);
    }

    /**
     * Hook for subclasses; a non-null result takes precedence over setMaxAge and all expiry
     * headers.
     */
    protected Long getCustomCacheExpiresSpec(HttpResponse response) {
        return null;
    }

    /**
     * Hook for subclasses; a non-null result takes precedence over setRefreshAge and the refresh
     * headers.
     */
    protected Long getCustomCacheRefreshSpec(HttpResponse response) {
        return null;
    }

    /**
     * Parses an absolute date header and shifts it by the difference between the server's Date
     * header and the local clock, so the result is in local time. Example: server Date 12:00:10
     * while the device reads 12:00:00 gives a gap of +10 s, so Expires 12:05:10 becomes 12:05:00
     * local. Without a parsable Date header the value is used as is.
     */
    protected Long getDateValueFromHeader(HttpResponse response, String headerName) {
        Header dateHeader = response.getFirstHeader(headerName);
        if (dateHeader != null) {
            String dateValue = dateHeader.getValue();
            Date date = DateUtils.parseDate(dateValue);
            if (date != null) {
                long expires = date.getTime();
                Header dateField = response.getFirstHeader(HEADER_DATE);
                if (dateField != null) {
                    String headerReturnDate = dateField.getValue();
                    long requestTime = unixtime();
                    Date serverDate = DateUtils.parseDate(headerReturnDate);
                    if (serverDate != null) {
                        long serverTime = serverDate.getTime();
                        long gap = serverTime - requestTime;
                        expires -= gap;
                    }
                }
                return expires;
            }
        }
        return null;
    }

    /**
     * Meaningful after load or loadPreResult; 0 after a reset or when the index has no row for the
     * tag.
     */
    public final long getResponseExpires() {
        return responseExpires;
    }

    public final long getResponseNextRefresh() {
        return responseNextRefresh;
    }

    /**
     * Order matters: the handle is opened before the per-tag lock is taken, and in finally the
     * lock is released before the handle closes, so a thrown download error still releases both.
     */
    @Override
    public T load() throws CancelledException, IOException {
        // State left by a successful loadPreResult is kept instead of being reset.
        if (!loadedAsPreResult) {
            resetResultState();
        }
        // The flag is consumed here so each later load resets again.
        loadedAsPreResult = false;
        CacheDatabase cacheDatabase = CacheDatabase.getHandle();
        Lock cacheTagLock = cachedFileAccessLock.getLock(cacheTag);
        cacheTagLock.lock();
        try {
            handleLastAccessed(cacheDatabase);
            // The request object is reused across loads, so validators from an earlier run are
            // removed; they are set again below only when the entry has expired.
            getRequest().removeHeaders(HEADER_IF_NONE_MATCH);
            getRequest().removeHeaders(HEADER_IF_MODIFIED_SINCE);

            /*
             * Check incoming result and return if can use cached result.
             */
            boolean allowStaleFallback = false;
            // Three cases for an existing file: a due refresh or a forced attempt downloads but
            // may fall back to the stale file; an expired entry downloads conditionally with its
            // ETag, else its Last-Modified date; a fresh entry is served without any request.
            if (!forceReload && getDestinationFile().exists()) {
                if (cacheDatabase.shouldBeRefreshedButIsNotExpired(cacheTag) || forceAttemptToRefresh) {
                    allowStaleFallback = true;
                }
                else if (cacheDatabase.isExpired(cacheTag)) {
                    String etag = cacheDatabase.getETag(cacheTag);
                    if (etag != null) {
                        getRequest().setHeader(HEADER_IF_NONE_MATCH, etag);
                    }
                    else {
                        long lastModified = cacheDatabase.getLastModified(cacheTag);
                        // The column holds -1 when no Last-Modified was recorded, so only a
                        // positive value produces the header; with neither validator a plain
                        // download is made.
                        if (lastModified > 0) {
                            Date lastModifiedDate = new Date(lastModified);
                            String formattedDate = DateUtils.formatDate(lastModifiedDate);
                            getRequest().setHeader(HEADER_IF_MODIFIED_SINCE, formattedDate);
                        }
                    }
                }
                else {
                    loadedFromCache = true;
                    responseExpires = cacheDatabase.getExpired(cacheTag);
                    responseNextRefresh = cacheDatabase.getNextRefresh(cacheTag);
                    if (getCanceller() != null) {
                        getCanceller().handleCancellation();
                    }
                    return null;
                }
            }
            try {
                // Runs the inherited download into the destination file; failures surface as
                // IOException, from which StatusCodeException.getStatusCode reads codes such as
                // 304 or 401.
                super.load();
            }
            catch (IOException e) {
                if (canFallback(e, allowStaleFallback)) {
                    loadedFromCache = true;
                    // On 304 the server confirmed the file, so new expiry and refresh times are
                    // computed from that response's headers; other fallbacks keep the stored
                    // times.
                    if (StatusCodeException.getStatusCode(e) == 304) {
                        computeCacheSpec(getResponse(), cacheDatabase);
                    }
                    else {
                        responseExpires = cacheDatabase.getExpired(cacheTag);
                        responseNextRefresh = cacheDatabase.getNextRefresh(cacheTag);
                    }
                    if (getCanceller() != null) {
                        getCanceller().handleCancellation();
                    }
                    return null;
                }
                else {
                    throw e;
                }

            }

            // Reached only after a successful download: the new times and file size are recorded,
            // then the cache is trimmed, all still under the tag lock.
            computeCacheSpec(getResponse(), cacheDatabase);

            cleanupCache(cacheDatabase);
        }
        finally {
            cacheTagLock.unlock();
            cacheDatabase.close();
        }

        // Set only after the finally block, so an exception leaves loadedFromCache as reset, or as
        // a preceding pre-result set it.
        loadedFromCache = false;
        return null;
    }

    /**
     * Provides a cached or default result before any network access. A missing file is seeded from
     * the default string or file; an existing but expired file is refused without being deleted.
     * When the seeded file has no index row, the times read back as 0 and the following load()
     * treats it as expired and downloads without validators.
     */
    @Override
    public T loadPreResult() throws IOException {
        resetResultState();

        CacheDatabase cacheDatabase = CacheDatabase.getHandle();
        Lock cacheTagLock = cachedFileAccessLock.getLock(cacheTag);
        cacheTagLock.lock();
        try {
            handleLastAccessed(cacheDatabase);

            if (!getDestinationFile().exists()) {
                if (defaultResultString != null) {
                    FileUtils.writeFile(defaultResultString, getDestinationFile());
                }
                else if (defaultResultFile != null) {
                    FileUtils.copyFile(defaultResultFile, getDestinationFile());
                }
                else {
                    throw new NoPreResultAvailableException();
                }
            }
            // if loaded file exists and is expired do not provide it as pre
            // result, but do not delete it
            else if (cacheDatabase.isExpired(cacheTag)) {
                throw new NoPreResultAvailableException();
            }

            loadedFromCache = true;
            responseExpires = cacheDatabase.getExpired(cacheTag);
            responseNextRefresh = cacheDatabase.getNextRefresh(cacheTag);
            loadedAsPreResult = true;
        }
        finally {
            cacheTagLock.unlock();
            cacheDatabase.close();
        }
        return null;
    }

    /**
     * Throws until a load or pre-load has set the outcome; true for a fresh hit, a fallback or a
     * pre-result, false after a completed download.
     */
    public final boolean loadedFromCache() {
        if (loadedFromCache == null)
            throw new IllegalStateException("You cannot call CachedFileLoader.loadedFromCache() before load()'ing the resource");
        return loadedFromCache;
    }

    /**
     * Deletes the index row through its own handle, then the file; it takes no tag lock, and
     * cleanupCache calls it while a load already holds one.
     */
    protected void removeCachedResource(String tag) {
        CacheDatabase cacheDatabase = CacheDatabase.getHandle();
        cacheDatabase.remove(tag);
        cacheDatabase.close();
        CachedFileLoader.getCacheFile(tag).delete();
    }

    /**
     * Replaces the hashed tag with a caller-chosen one of at least ten letters, digits or
     * underscores and points the destination file at the matching cache file; null or any other
     * shape is rejected.
     */
    public CachedFileLoader<T> setCacheTagAlias(String cacheTag) {
        if (cacheTag == null || !cacheTag.matches("[a-zA-Z0-9_]{10,}")) {
            throw new IllegalArgumentException("Invalid cacheTag, needs to match [a-zA-Z0-9_]{10,}");
        }
        this.cacheTag = cacheTag;
        this.setDestinationFile(CachedFileLoader.getCacheFile(this.cacheTag));
        return this;
    }

    public CachedFileLoader<T> setDefaultResult(File file) {
        this.defaultResultFile = file;
        return this;
    }

    /**
     * With a cached file present and no forced reload, a download is made even when the entry is
     * fresh, without conditional headers, and the cached file is kept if that download fails.
     */
    public CachedFileLoader<T> setForceAttemptToRefresh(boolean forceAttempt) {
        this.forceAttemptToRefresh = forceAttempt;
        return this;
    }

    /**
     * Skips every cache read: the file is downloaded even when fresh, and no failure falls back to
     * the cached copy.
     */
    public CachedFileLoader<T> setForceReload(boolean forceReload) {
        this.forceReload = forceReload;
        return this;
    }

    protected void setLoadedFromCache(boolean loadedFromCache) {
        this.loadedFromCache = loadedFromCache;
    }

    /**
     * Lifetime in milliseconds counted from the download time; 0 or less leaves the HTTP headers
     * in charge.
     */
    public CachedFileLoader<T> setMaxAge(long maxageInMillis) {
        this.maxage = maxageInMillis;
        return this;
    }

    /**
     * Delay in milliseconds after which a still-valid entry is refreshed; unset, the refresh time
     * comes from headers or equals the expiry.
     */
    public CachedFileLoader<T> setRefreshAge(long refreshageInMillis) {
        this.refreshage = refreshageInMillis;
        return this;
    }

    public CachedFileLoader<T> setDefaultResult(String defaultResultString) {
        this.defaultResultString = defaultResultString;
        return this;
    }

    /**
     * Removes this loader's row and file, so the next load finds no file and downloads afresh.
     */
    public void removeCachedResource() {
        removeCachedResource(cacheTag);
    }

    /**
     * Lightweight handles over one shared static SQLiteDatabase. getHandle opens the database and
     * schema on first use and registers the handle; close unregisters it and closes the connection
     * when the last handle goes. Every query method throws IllegalStateException on a closed
     * handle, so each getHandle must be paired with close.
     */
    protected static class CacheDatabase {

        private static final String ALREADY_CLOSED_MSG = "CacheDatabase was already closed";

        private static final String TABLE_NAME = "cacheindex";

        private static final String COL_TAG = "tag";

        private static final String COL_LASTACCESS = "lastaccess";

        private static final String COL_REFRESH = "refresh";

        private static final String COL_EXPIRE = "expire";

        private static final String COL_ETAG = "etag";

        private static final String COL_LASTMOD = "lastmod";

        private static final String COL_SIZE = "size";

        private static final String DATABASE_NAME = "cache.db";

        /**
         * Times are epoch milliseconds, refresh and lastmod use -1 for unknown, and tag holds the
         * key from computeCacheTag or an alias.
         */
        private static final String SQL_TABLE_CREATION = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_TAG + " CHARACTER(43) PRIMARY KEY, " + COL_LASTACCESS + " INTEGER NOT NULL, " + COL_REFRESH + " INTEGER DEFAULT -1, " + COL_EXPIRE + " INTEGER NOT NULL, " + COL_ETAG + " TEXT, " + COL_LASTMOD + " INTEGER DEFAULT -1, " + COL_SIZE + " INTEGER NOT NULL)";

        private static final String SQL_INDEX_CREATION_REFRESH = "CREATE INDEX IF NOT EXISTS refresh_idx ON " + TABLE_NAME + " (" + COL_REFRESH + ")";

        private static final String SQL_INDEX_CREATION_EXPIRE = "CREATE INDEX IF NOT EXISTS expire_idx ON " + TABLE_NAME + " (" + COL_EXPIRE + ")";

        private static SQLiteDatabase db;

        private final static Object lock = new Object();

        /**
         * Serializes the update-then-insert in setCacheData so two writers of a new tag do not
         * both insert.
         */
        private final static Object upsertLock = new Object();

        /**
         * Handles currently open; the shared connection is closed when this set becomes empty.
         */
        private static Set<CacheDatabase> activeHandles = new HashSet<CacheDatabase>();

        private boolean closed;

        private CacheDatabase() {
            this.closed = false;
        }

        /**
         * Iterates a copy because close removes each handle from the set; handles still held
         * elsewhere become unusable and throw on their next query.
         */
        private static void forceCloseAll() {
            synchronized (lock) {
                ArrayList<CacheDatabase> copyArray = new ArrayList<CacheDatabase>(CacheDatabase.activeHandles);
                for (CacheDatabase db : copyArray) {
                    db.close();
                }
            }
        }

        /**
         * Opens the database and runs the CREATE IF NOT EXISTS statements only when no connection
         * exists, so they run again after each full close.
         */
        protected static CacheDatabase getHandle() {
            synchronized (lock) {
                if (db == null) {
                    ensureCacheDirectory();
                    int flags = SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS;
                    File databaseFile = new File(cacheDir, DATABASE_NAME);
                    db = SQLiteDatabase.openDatabase(databaseFile.getPath(), null, flags);
                    db.execSQL(SQL_TABLE_CREATION);
                    db.execSQL(SQL_INDEX_CREATION_REFRESH);
                    db.execSQL(SQL_INDEX_CREATION_EXPIRE);
                }
                CacheDatabase cacheDatabase = new CacheDatabase();
                activeHandles.add(cacheDatabase);
                return cacheDatabase;
            }
        }

        /**
         * A second close returns early, so a handle is never removed twice and the connection is
         * closed only once per opening.
         */
        public void close() {
            synchronized (lock) {
                if (this.closed) {
                    return;
                }
                activeHandles.remove(this);
                if (activeHandles.isEmpty()) {
                    db.close();
                    db = null;
                }
                this.closed = true;
            }
        }

        @Override
        protected void finalize() throws Throwable {
            if (!closed) {
                this.close();
            }

            super.finalize();
        }

        /**
         * Null both when the row is missing and when no ETag was stored.
         */
        public String getETag(String tag) {
            if (this.closed) {
                throw new IllegalStateException(ALREADY_CLOSED_MSG);
            }
            Cursor cursor = db.query(TABLE_NAME, new String[] { COL_ETAG }, COL_TAG + " = ?", new String[] { tag }, null, null, null);
            if (cursor.moveToFirst()) {
                int etagIndex = cursor.getColumnIndex(COL_ETAG);
                String eTag = cursor.getString(etagIndex);
                cursor.close();
                return eTag;
            }
            cursor.close();
            return null;
        }

        /**
         * 0 when the row is missing, which reads as long expired.
         */
        public long getExpired(String tag) {
            if (this.closed) {
                throw new IllegalStateException(ALREADY_CLOSED_MSG);
            }
            Cursor cursor = db.query(TABLE_NAME, new String[] { COL_EXPIRE }, COL_TAG + " = ?", new String[] { tag }, null, null, null);
            if (cursor.moveToFirst()) {
                int timeIndex = cursor.getColumnIndex(COL_EXPIRE);
                long time = cursor.getLong(timeIndex);
                cursor.close();
                return time;
            }
            cursor.close();
            return 0;
        }

        /**
         * -1 when no row exists, so handleLastAccessed never treats a missing row as lying in the
         * future.
         */
        public long getLastAccessed(String tag) {
            if (this.closed) {
                throw new IllegalStateException(ALREADY_CLOSED_MSG);
            }
            Cursor cursor = db.query(TABLE_NAME, new String[] { COL_LASTACCESS }, COL_TAG + " = ?", new String[] { tag }, null, null, null);
            if (cursor.moveToFirst()) {
                int timeIndex = cursor.getColumnIndex(COL_LASTACCESS);
                long time = cursor.getLong(timeIndex);
                cursor.close();
                return time;
            }
            cursor.close();
            return -1;
        }

        /**
         * -1 for a missing row as well as an unknown date; load() ignores both because it uses
         * only positive values.
         */
        public long getLastModified(String tag) {
            if (this.closed) {
                throw new IllegalStateException(ALREADY_CLOSED_MSG);
            }
            Cursor cursor = db.query(TABLE_NAME, new String[] { COL_LASTMOD }, COL_TAG + " = ?", new String[] { tag }, null, null, null);
            if (cursor.moveToFirst()) {
                int timeIndex = cursor.getColumnIndex(COL_LASTMOD);
                long time = cursor.getLong(timeIndex);
                cursor.close();
                return time;
            }
            cursor.close();
            return -1;
        }

        /**
         * Oldest last access first, restricted to entries untouched within minAccessDelta; returns
         * one tag or null.
         */
        public String getLeastRecentlyUsedResource(long minAccessDelta) {
            if (this.closed) {
                throw new IllegalStateException(ALREADY_CLOSED_MSG);
            }
            Cursor cursor = db.query(TABLE_NAME, new String[] { COL_TAG }, COL_LASTACCESS + " < ?", new String[] { Long.toString(unixtime() - minAccessDelta) }, null, null, COL_LASTACCESS + " ASC", "1");
            if (cursor.moveToFirst()) {
                int tagIndex = cursor.getColumnIndex(COL_TAG);
                String tag = cursor.getString(tagIndex);
                cursor.close();
                return tag;
            }
            cursor.close();
            return null;
        }

        /**
         * Only entries both expired now and untouched for minAccessDelta qualify, earliest expiry
         * first; returns one tag or null.
         */
        public String getMostExpiredResource(long minAccessDelta) {
            if (this.closed) {
                throw new IllegalStateException(ALREADY_CLOSED_MSG);
            }
            Cursor cursor = db.query(TABLE_NAME, new String[] { COL_TAG }, COL_EXPIRE + " < ? AND " + COL_LASTACCESS + " < ?", new String[] { Long.toString(unixtime()), Long.toString(unixtime() - minAccessDelta) }, null, null, COL_EXPIRE + " ASC", "1");
            if (cursor.moveToFirst()) {
                int tagIndex = cursor.getColumnIndex(COL_TAG);
                String tag = cursor.getString(tagIndex);
                cursor.close();
                return tag;
            }
            cursor.close();
            return null;
        }

        /**
         * 0 when the row is missing.
         */
        public long getNextRefresh(String tag) {
            if (this.closed) {
                throw new IllegalStateException(ALREADY_CLOSED_MSG);
            }
            Cursor cursor = db.query(TABLE_NAME, new String[] { COL_REFRESH }, COL_TAG + " = ?", new String[] { tag }, null, null, null);
            if (cursor.moveToFirst()) {
                int timeIndex = cursor.getColumnIndex(COL_REFRESH);
                long time = cursor.getLong(timeIndex);
                cursor.close();
                return time;
            }
            cursor.close();
            return 0;
        }

        /**
         * Sums the recorded sizes of all rows; files on disk without a row are not counted.
         */
        public long getUsedCacheSize() {
            if (this.closed) {
                throw new IllegalStateException(ALREADY_CLOSED_MSG);
            }
            Cursor cursor = db.rawQuery("SELECT sum(" + COL_SIZE + ") FROM " + TABLE_NAME, null);
            cursor.moveToFirst();
            long result = cursor.getLong(0);
            cursor.close();
            return result;
        }

        /**
         * An entry is still valid at its expiry millisecond: expire equal to now is not expired. A
         * missing row counts as expired.
         */
        public boolean isExpired(String tag) {
            if (this.closed) {
                throw new IllegalStateException(ALREADY_CLOSED_MSG);
            }
            Cursor cursor = db.query(TABLE_NAME, new String[] { COL_EXPIRE }, COL_TAG + " = ?", new String[] { tag }, null, null, null);
            boolean isexpired = true;
            if (cursor.moveToFirst()) {
                int timeIndex = cursor.getColumnIndex(COL_EXPIRE);
                long time = cursor.getLong(timeIndex);
                cursor.close();
                isexpired = time >= unixtime() ? false : true;
                return isexpired;
            }
            cursor.close();
            return isexpired;
        }

        public void remove(String tag) {
            if (this.closed) {
                throw new IllegalStateException(ALREADY_CLOSED_MSG);
            }
            db.delete(TABLE_NAME, COL_TAG + " = ?", new String[] { tag });
        }

        /**
         * Update first and insert only if no row matched. Null refresh and lastModified become -1,
         * and the last access is set to now, which also protects a fresh download from eviction by
         * the cleanupCache that follows it.
         */
        public void setCacheData(String tag, Long nextRefresh, Long expire, String etag, Long lastModified, Long size) {
            if (this.closed) {
                throw new IllegalStateException(ALREADY_CLOSED_MSG);
            }
            ContentValues cv = new ContentValues();
            cv.put(COL_TAG, tag);
            cv.put(COL_REFRESH, nextRefresh != null ? nextRefresh : -1L);
            cv.put(COL_EXPIRE, expire);
            cv.put(COL_SIZE, size);
            if (etag != null) {
                cv.put(COL_ETAG, etag);
            }
            else
                cv.putNull(COL_ETAG);
            cv.put(COL_LASTMOD, lastModified != null ? lastModified : -1L);
            cv.put(COL_LASTACCESS, unixtime());
            synchronized (upsertLock) {
                if (db.update(TABLE_NAME, cv, COL_TAG + " = ?", new String[] { tag }) <= 0) {
                    if (db.insert(TABLE_NAME, null, cv) <= 0) {
                        throw new SQLiteException("Could not insert new cache tag");
                    }
                }
            }
        }

        /**
         * True only inside the window refresh < now < expire with a positive refresh. Example:
         * refresh 1000, expire 5000, now 3000 gives true; now 6000 gives false and isExpired takes
         * over. A refresh of -1 or a missing row never qualifies.
         */
        public boolean shouldBeRefreshedButIsNotExpired(String tag) {
            if (this.closed) {
                throw new IllegalStateException(ALREADY_CLOSED_MSG);
            }
            boolean shouldRefresh = false;
            Cursor cursor = db.query(TABLE_NAME, new String[] { COL_REFRESH, COL_EXPIRE }, COL_TAG + " = ?", new String[] { tag }, null, null, null);
            if (cursor.moveToFirst()) {
                int refreshIndex = cursor.getColumnIndex(COL_REFRESH);
                long refresh = cursor.getLong(refreshIndex);
                int expireIndex = cursor.getColumnIndex(COL_EXPIRE);
                long expire = cursor.getLong(expireIndex);
                long now = unixtime();
                shouldRefresh = 0 < refresh && refresh < now && now < expire;
            }
            cursor.close();
            return shouldRefresh;
        }

        /**
         * Changes only the access time; a missing row stays missing.
         */
        public void updateAccessed(String tag) {
            if (this.closed) {
                throw new IllegalStateException(ALREADY_CLOSED_MSG);
            }
            ContentValues cv = new ContentValues();
            cv.put(COL_LASTACCESS, unixtime());
            db.update(TABLE_NAME, cv, COL_TAG + " = ?", new String[] { tag });
        }

    }

}
