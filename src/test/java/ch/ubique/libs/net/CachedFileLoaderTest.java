/*
 * Checks the HTTP cache used by the net loaders. A first GsonLoader for the terms URL fetches from
 * the server, and after max age 1 and a 20 ms sleep, a second loader for the same URL revalidates
 * and is served from the cache on a 304. The server's request log, read only past its size at the
 * start, must show exactly those two requests in that order.
 */
package ch.ubique.libs.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.cyvarel.flugwetter.TestSupport;
import de.cyvarel.flugwetter.model.VersionedHtmlRequestModel;

import app.weather.WeatherUrls;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.http.client.methods.HttpGet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CachedFileLoaderTest {

    /**
     * Each call builds a new loader with max age 1, so the second load shares no state with the
     * first one; only the cache on disk can connect them.
     */
    private static GsonLoader<VersionedHtmlRequestModel> loader(String url) {
        GsonLoader<VersionedHtmlRequestModel> loader = new GsonLoader<>(new HttpGet(url), VersionedHtmlRequestModel.class);
        loader.setMaxAge(1);
        return loader;
    }

    @Test
    public void expiredEntryIsRevalidatedAndServedFromTheCacheOn304() throws Exception {
        TestSupport.server();
        HttpLoader.initUserAgent(RuntimeEnvironment.getApplication());
        // The cache directory and clearCache come before the first load, so that load is a real
        // 200 and not a hit left by an earlier test.
        CachedFileLoader.setCacheDirectory(RuntimeEnvironment.getApplication().getCacheDir());
        CachedFileLoader.clearCache();
        String url = WeatherUrls.termsUrl("en");
        // The request log keeps lines from every test in the process, so only the lines after this
        // count are checked.
        int before = TestSupport.server().requestLog().size();

        GsonLoader<VersionedHtmlRequestModel> first = loader(url);
        VersionedHtmlRequestModel fresh = first.load();
        assertFalse(first.loadedFromCache());
        Thread.sleep(20);

        GsonLoader<VersionedHtmlRequestModel> second = loader(url);
        VersionedHtmlRequestModel cached = second.load();
        assertTrue(second.loadedFromCache());
        assertEquals(fresh.content, cached.content);
        List<String> log = TestSupport.server().requestLog();
        // Filtering on the file name drops unrelated requests made meanwhile; exactly one 200 and
        // then one 304 must remain.
        assertEquals(List.of("GET /public/legal/nutzungsbedingungen_en.json 200", "GET /public/legal/nutzungsbedingungen_en.json 304"),
                log.subList(before, log.size()).stream().filter(line -> line.contains("nutzungsbedingungen_en")).collect(Collectors.toList()));
    }
}
