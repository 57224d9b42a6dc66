package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

/**
 * The GAFOR metadata read with Gson from the asset gafor_metadata.json and handed unchanged to
 * MapOverlayFactory.addGaforOverlay, addGaforOverlayHomescreen and addWarningOverlay.
 *
 * No Java code reads a member of it, so it declares none: Gson skips the asset's fields, and only
 * a null result (asset missing) matters to the callers.
 */
public final class GaforMetadata implements Serializable {
    public GaforMetadata() {
    }

    @Override
    public String toString() {
        return "GaforMetadata{}";
    }
}
