package de.weldaro.warnapp.shared.general;

import java.util.ArrayList;

/**
 * Registered on a renderer through PrognoseGraphRenderer.setDataListener.
 */
public abstract class PrognoseGraphListener {
    /**
     * Called when the selected graph values change
     * @param x coordinate of the selected point
     * @param y coordinate of the selected point
     * @param values the currently selected values
     */
    public abstract void onDataChanged(float x, float y, ArrayList<PrognoseGraphClickResult> values);
}
