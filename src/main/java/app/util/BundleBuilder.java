package app.util;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Builder class for Bundle
 */
public class BundleBuilder {
    private final Bundle bundle = new Bundle();

    /**
     * @return the built bundle
     */
    public Bundle getBundle() {
        return bundle;
    }

    /**
     * Any Serializable value is accepted. Returns this so puts can be chained.
     */
    public BundleBuilder put(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }
}
