package de.weldaro.warnapp.shared.map;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The GAFOR metadata read with Gson from the asset gafor_metadata.json and handed unchanged to
 * MapOverlayFactory.addGaforOverlay, addGaforOverlayHomescreen and addWarningOverlay.
 *
 * The regions (number, name, reference altitude) are what the overlay hands back with a tapped
 * region; no Java code of the app reads them. Only a null result (asset missing) matters to the
 * callers.
 */
public final class GaforMetadata implements Serializable {
    protected ArrayList<GaforRegion> regions;

    public GaforMetadata(ArrayList<GaforRegion> regions) {
        this.regions = regions;
    }

    public ArrayList<GaforRegion> getRegions() {
        return regions;
    }

    @Override
    public String toString() {
        return "GaforMetadata{" + "regions=" + regions + "}";
    }
}
