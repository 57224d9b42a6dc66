package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapOptionsBuilder {
    private final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    /**
     * @return a BitmapFactory.Options object with the configured settings
     */
    public BitmapFactory.Options getDecodeOptions() {

        // Returns the same mutable instance on every call, so later setters also change options
        // already handed out.
        return decodeOptions;
    }

    /**
     * Sets the preferred bitmap config.
     */
    public BitmapOptionsBuilder setPreferredConfig(Bitmap.Config config) {
        decodeOptions.inPreferredConfig = config;
        return this;
    }
}
