/*
 * Defines the favorite and home store as an abstract API. Its one implementation here, CppProxy,
 * forwards each call to a native method together with a stored handle. openWithPath is the entry
 * point and returns the proxy created natively. Callers then add, query, replace or remove
 * favorites and set or read the home through that object until the handle is released once.
 */
package de.weldaro.warnapp.shared.general;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * the storage for the favorite/route (home) system
 *
 */
public abstract class FwFavoriteStorage {
    /**
     * open storage file
     */
    public static FwFavoriteStorage openWithPath(String storagePath) {
        // Delegates to the native static factory on the proxy; what it returns for a bad path is
        // decided natively.
        return CppProxy.openWithPath(storagePath);
    }

    /**
     * add a favorite to the store
     */
    public abstract void addFavorite(String pointId, boolean isRoute);

    /**
     * check if a favorite with id is set
     */
    public abstract boolean containsFavorite(String pointId);

    /**
     * get all favorites
     */
    public abstract ArrayList<FwFavorite> getFavorites();

    /**
     * get homepoint/route
     */
    public abstract FwFavorite getHome();

    /**
     * remove all favorites
     */
    public abstract void removeAllFavorites();

    /**
     * remove a favorite from the store
     */
    public abstract void removeFavorite(String pointId);

    /**
     * Takes the whole list in one call, unlike addFavorite, which adds a single id.
     */
    public abstract void setFavorites(ArrayList<FwFavorite> points);

    public abstract void setHome(String pointId);

    private static final class CppProxy extends FwFavoriteStorage {
        private final long nativeRef;
        /**
         * Guards nativeDestroy so it runs at most once, even when an explicit destroy and finalize
         * both happen or race on different threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected at once, so every proxy that exists holds a non-zero
            // native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet flips the flag atomically and returns the old value, so only the first
            // caller sees false and frees the native object.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable {
            // Releases the native object if no explicit destroy happened before garbage
            // collection, then runs the superclass finalizer.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void addFavorite(String pointId, boolean isRoute) {
            native_addFavorite(this.nativeRef, pointId, isRoute);
        }

        private native void native_addFavorite(long _nativeRef, String pointId, boolean isRoute);

        @Override
        public boolean containsFavorite(String pointId) {
            return native_containsFavorite(this.nativeRef, pointId);
        }

        private native boolean native_containsFavorite(long _nativeRef, String pointId);

        @Override
        public ArrayList<FwFavorite> getFavorites() {
            return native_getFavorites(this.nativeRef);
        }

        private native ArrayList<FwFavorite> native_getFavorites(long _nativeRef);

        @Override
        public FwFavorite getHome() {
            return native_getHome(this.nativeRef);
        }

        private native FwFavorite native_getHome(long _nativeRef);

        @Override
        public void removeAllFavorites() {
            native_removeAllFavorites(this.nativeRef);
        }

        private native void native_removeAllFavorites(long _nativeRef);

        @Override
        public void removeFavorite(String pointId) {
            native_removeFavorite(this.nativeRef, pointId);
        }

        private native void native_removeFavorite(long _nativeRef, String pointId);

        @Override
        public void setFavorites(ArrayList<FwFavorite> points) {
            native_setFavorites(this.nativeRef, points);
        }

        private native void native_setFavorites(long _nativeRef, ArrayList<FwFavorite> points);

        @Override
        public void setHome(String pointId) {
            native_setHome(this.nativeRef, pointId);
        }

        private native void native_setHome(long _nativeRef, String pointId);

        public static native FwFavoriteStorage openWithPath(String storagePath);

        private native void nativeDestroy(long nativeRef);
    }
}
