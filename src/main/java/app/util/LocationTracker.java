/*
 * Keeps one app-wide location source. The first addListener creates the shared instance and, if
 * fine location permission is granted, requests updates from every provider and seeds the last
 * location from the freshest last-known fix. Each new fix is stored in static state and posted to
 * every listener, with the optional fixed offset applied. Provider enable and disable events show
 * or hide positions, and removing the last listener stops updates. Most access to the static
 * fields and the listener list holds the class lock.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import app.storage.BuildFlags;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Central location management for the App.
 */
public class LocationTracker implements LocationListener {
    private static Location lastLocation;
    /**
     * Holds an enabled flag per provider. It is refilled each time updates start and changed by
     * provider events, and positions stay shown while any flag is true.
     */
    private static HashMap<String, Boolean> providerEnabledMap = new HashMap<>();
    static LocationTracker instance;

    // Code that needs the current location implements LocationCallbacks.
    // This is called every time lastLocation changes.
    // See usage in GpsPositionOverlay.
    public List<LocationCallbacks> listeners = new LinkedList<>();
    /**
     * Prevents registering with the LocationManager twice; only stopUpdates clears it.
     */
    private boolean requestingUpdates = false;


    static Location getLastLocation() {
        return lastLocation;
    }


    public static Location applyOffset(Location location) {
        // Applies only when the build flag is on; null and the placeholder provider pass through
        // unchanged. The copy leaves the original fix untouched.
        if (location != null && BuildFlags.locationOffsetEnabled && !"favorite_location_provider".equals(location.getProvider())) {
            // Shift real positions by a fixed offset
            Location offsetLocation = new Location(location);
            offsetLocation.setLatitude(location.getLatitude() + 2.295341999999998);
            offsetLocation.setLongitude(location.getLongitude() + 3.607933000000001);
            return offsetLocation;
        }
        return location;
    }

    public static synchronized Location getCurrentLocation(Context context) {
        if (lastLocation == null) {
            // With no fix yet, a placeholder location is stored and returned. Listeners added
            // later receive it first, and GpsPositionOverlay hides the marker for this provider.
            lastLocation = new Location("favorite_location_provider");
        }
        return applyOffset(lastLocation);
    }

    private boolean anyProviderEnabled() {
        for (boolean providerEnabled : providerEnabledMap.values()) {
            if (providerEnabled) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isMockLocation(Location location) {
        return location.isFromMockProvider();
    }


    public static synchronized void addListener(LocationCallbacks callback, Context context) {
        startUpdates(context);
        // startUpdates creates the instance, so it must run before the listener is added. Without
        // permission the listener is still added, but no updates are requested to feed it.
        instance.listeners.add(callback);

        if (lastLocation != null) {
            // The new listener gets the current fix at once, synchronously on the caller's thread.
            callback.onPositionChanged(applyOffset(lastLocation));
        }
    }

    @SuppressLint("MissingPermission")
    private static synchronized void startUpdates(Context context) {
        if (instance == null) {
            instance = new LocationTracker();
        }

        if (!hasLocationPermission(context)) {
            return;
        }

        if (!instance.requestingUpdates) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            providerEnabledMap.clear();
            for (String provider : locationManager.getProviders(/*enabledOnly*/ false)) {
                // Every provider is requested, enabled or not, with a minimum of 30 s and 2000 m
                // between updates.
                locationManager.requestLocationUpdates(provider, 30000L, 2000f, instance);

                // Remember if provider is enabled for managing position indicator visibility
                providerEnabledMap.put(provider, locationManager.isProviderEnabled(provider));

                Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
                if (lastKnownLocation != null) {
                    // Keeps the newest last-known fix, but a mock fix wins regardless of age, so
                    // the last mock provider checked ends up stored.
                    if (lastLocation == null || (lastKnownLocation.getTime() > lastLocation.getTime()) || isMockLocation(lastKnownLocation)) {
                        lastLocation = lastKnownLocation;
                    }
                }
            }
            instance.requestingUpdates = true;
        }
    }

    private void stopUpdates(Context context) {
        synchronized (LocationTracker.class) {
            if (instance.listeners.size() == 0) {
                // A failure in removeUpdates is only printed. requestingUpdates is reset either
                // way, so the next addListener registers again.
                try {
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    locationManager.removeUpdates(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                instance.requestingUpdates = false;
            }
        }
    }

    public static synchronized void removeListener(LocationCallbacks callbacks, Context context) {
        if (instance != null) {
            while (instance.listeners.contains(callbacks)) {
                // List.remove drops one occurrence per call, so this loop removes every copy of a
                // listener that was added more than once.
                instance.listeners.remove(callbacks);
            }
            if (instance.listeners.size() == 0) {
                instance.stopUpdates(context);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        synchronized (LocationTracker.class) {
            if (location != null) {
                lastLocation = location;
                // A Handler created without a Looper argument posts to the current thread's
                // Looper, here the thread that requested updates.
                Handler handler = new Handler();
                for (final LocationCallbacks listener : listeners) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Each runnable reads lastLocation when it runs, not the fix passed
                            // in, so listeners see whichever fix is newest at that moment.
                            listener.onPositionChanged(LocationTracker.applyOffset(getLastLocation()));
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {
        providerEnabledMap.put(provider, true);
        // Positions are shown as soon as any provider is enabled, while the disable handler hides
        // them only when none is left.
        if (anyProviderEnabled()) {
            Handler handler = new Handler();
            for (LocationCallbacks listener : listeners) {
                handler.post(listener::showPosition);
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        providerEnabledMap.put(provider, false);
        if (!anyProviderEnabled()) {
            Handler handler = new Handler();
            for (LocationCallbacks listener : listeners) {
                handler.post(listener::hidePosition);
            }
        }
    }
}
