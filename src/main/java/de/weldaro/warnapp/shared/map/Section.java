/*
 * Abstract contract for a time section: callers set its required layer keys and image types, read
 * its start, end and range, and fetch each layer by key.
 */
package de.weldaro.warnapp.shared.map;

import java.util.ArrayList;

public abstract class Section {
    public abstract void setRequiredLayers(ArrayList<String> requiredLayers);

    public abstract void setImageTypes(ArrayList<String> imageTypes);

    public abstract long getStart();

    public abstract long getEnd();

    public abstract int getRange();

    public abstract SectionLayer getSectionLayer(String key);

    public abstract ArrayList<String> getSectionLayerKeys();
}
