/*
 * Declares the hooks a subclass must supply for the warning overlay: click reports for airports,
 * gafor regions and sigmets, drawing of airport labels and icons into TextureHolder objects, the
 * sizes those textures take, and a selection reset. No state is held here.
 */
package de.weldaro.warnapp.shared.map;

import java.util.ArrayList;

/**
 * Warning overlay callbacks
 */
public abstract class WarningOverlayCallbacks {

    public abstract void clickedAirport(String id, ArrayList<AirportWarning> warnings);

    public abstract void clickedGafor(int id, GaforRegion region, ArrayList<GaforWarning> warnings);

    public abstract void clickedSigmet(ArrayList<SigmetWarning> warnings);

    public abstract TextureHolder drawAirportLabel(String label, boolean hasWarning, boolean hasConflict, TextureSize size);

    public abstract TextureHolder drawIcon(AnimationType mode, String code, WarningLevel level, TextureSize size);

    public abstract TextureSize airportLabelSize(String label);

    public abstract TextureSize iconSize();

    public abstract void resetSelection();

}
