/*
 * One downloadable layer of a data section: a zip file path relative to the weather base URL, plus
 * its time step. load downloads the archive through an authenticated cached loader and blocks
 * until a callback reports success or failure, recording the local path, loaded flag and error
 * that the other methods read. After a successful load, getImage builds per-timestamp zip holders
 * and getWeatherstationData reads and caches station JSON from the same archive.
 */
package de.weldaro.warnapp.model;

import org.apache.http.client.methods.HttpGet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import ch.ubique.libs.net.AsyncLoaderR;
import ch.ubique.libs.net.AuthenticatedAsyncLoader;
import ch.ubique.libs.net.CachedFileLoader;
import ch.ubique.libs.net.Loader;
import ch.ubique.libs.net.exception.CancelledException;

import de.weldaro.warnapp.animationen.ZipImageHolderShared;
import de.weldaro.warnapp.shared.map.ImageHolder;
import de.weldaro.warnapp.shared.map.SectionLayer;
import de.weldaro.warnapp.shared.map.SectionLoadingType;
import de.weldaro.warnapp.shared.map.WeatherstationDataHolder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.weather.WeatherUrls;

import com.google.gson.stream.JsonReader;

import app.weather.loader.RequestScheduler;

public class DataSectionFile extends SectionLayer {

    private long timeStep;
    private String file;
    /**
     * The transient fields hold runtime state only and are skipped by Gson, which fills just
     * timeStep and file.
     */
    private transient Loader.Canceller canceller;
    private transient boolean loaded = false;
    private transient Exception error;
    private transient String localPath;
    private transient int blurRadius = 0;
    private transient HashMap<String, WeatherstationDataHolder> weatherstationDataCache = new HashMap<>();
    private transient Gson gson = new Gson();

    /**
     * Gson uses this no-argument constructor when it exists, so the field initializers run and the
     * cache and Gson instance are not null on deserialized objects.
     */
    private DataSectionFile() {
        // Do not use, call constructor with params
    }

    public DataSectionFile(long timeStep, String file) {
        this();
        this.timeStep = timeStep;
        this.file = file;
    }

    @Override
    public void cancelLoading() {
        if (canceller != null) canceller.cancel();
    }

    public Exception getError() {
        return error;
    }

    /**
     * Returns null until load has succeeded, and also for timestamps whose bounds entry is
     * missing. The file's blur radius is copied into each new holder.
     */
    @Override
    public ImageHolder getImage(long timestamp) {
        if (loaded) {
            ZipImageHolderShared imageHolder = new ZipImageHolderShared(timestamp, false, localPath);
            imageHolder.setBlur(blurRadius);
            if (imageHolder.isOk()) return imageHolder;
        }
        return null;
    }

    @Override
    public long getTimeStep() {
        return timeStep;
    }

    @Override
    public boolean hasError() {
        return error != null;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void load(SectionLoadingType type) {
        // Cached copies are reused for up to 24 * 3600 * 1000 milliseconds, which is one day.
        CachedFileLoader loader = new CachedFileLoader(new HttpGet(WeatherUrls.BASE_URL + file));
        canceller = loader.getCanceller();
        loader.setMaxAge(24 * 3600 * 1000);

        // The latch lets the calling thread block until one of the two callbacks has counted it
        // down.
        final CountDownLatch latch = new CountDownLatch(1);

        AuthenticatedAsyncLoader asyncloader = new AuthenticatedAsyncLoader();
        asyncloader.setTokenHandler(RequestScheduler.getTokenHandler());
        asyncloader.setAuthenticationCallback(RequestScheduler.getAuthCallback());
        asyncloader.setRequestWithAuth(true);
        asyncloader.setResultCallback((AsyncLoaderR.ResultCallback<Void, CachedFileLoader>) (value, loader1) -> {
            localPath = loader1.getDestinationFile().getAbsolutePath();
            try (ZipFile zipfile = new ZipFile(localPath)) {
                // An archive that opens but holds no entries is treated as a failure, leaving
                // loaded false.
                if (zipfile.size() == 0) throw new IllegalStateException("Zip file is empty!");
                loaded = true;
            } catch (Exception e) {
                error = e;
            }
            latch.countDown();
        });
        asyncloader.setErrorCallback(exception -> {
            // A cancelled download clears the error instead of recording one, so the layer ends up
            // neither loaded nor failed.
            if (exception instanceof CancelledException) {
                error = null;
            } else {
                error = exception;
                exception.printStackTrace();
            }
            latch.countDown();
        });
        asyncloader.load(loader);

        try {
            // Waits at most one minute. On timeout an InterruptedException is stored as the error,
            // and the download is not cancelled.
            if (!latch.await(1, TimeUnit.MINUTES)) {
                error = new InterruptedException("Loading timed out");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            error = e;
        }

        synchronized (this) {
            canceller = null;
        }
    }

    @Override
    public void resetError() {
        error = null;
    }

    public void setBlurRadius(int radius) {
        blurRadius = radius;
    }

    @Override
    public WeatherstationDataHolder getWeatherstationData(long timestamp, String type) {
        // Results are cached under the timestamp and type concatenated: 1000 and "T" give the key
        // "1000T" and are read from the entry "1000_T.json". Failures return null and are not
        // cached, so they are retried on the next call.
        String key = timestamp + type;
        if (weatherstationDataCache.containsKey(key)) return weatherstationDataCache.get(key);

        try (ZipFile zipfile = new ZipFile(localPath)) {
            ZipEntry entry = zipfile.getEntry(timestamp + "_" + type + ".json");
            InputStream in = zipfile.getInputStream(entry);
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            JsonReader reader = new JsonReader(inputStreamReader);
            WeatherstationDataHolderImpl holder = new WeatherstationDataHolderImpl(gson.fromJson(reader, new TypeToken<HashMap<String, HashMap<String, String>>>() {
            }.getType()));
            weatherstationDataCache.put(key, holder);
            return holder;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Station data as a map from station id to that station's string fields; find returns null for
     * an unknown id.
     */
    private static class WeatherstationDataHolderImpl extends WeatherstationDataHolder {

        HashMap<String, HashMap<String, String>> data;

        public WeatherstationDataHolderImpl(HashMap<String, HashMap<String, String>> data) {
            this.data = data;
        }

        @Override
        public HashMap<String, String> find(String weatherstationId) {
            return data.get(weatherstationId);
        }
    }
}
