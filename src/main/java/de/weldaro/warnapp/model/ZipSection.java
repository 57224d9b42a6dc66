/*
 * Adapts one data file into a map section with a single layer. Start and end come from stored
 * fields. The file-backed layer is built lazily from timeStep and file, then reused by the
 * load-state, error and layer calls.
 */
package de.weldaro.warnapp.model;

import de.weldaro.warnapp.shared.map.Section;
import de.weldaro.warnapp.shared.map.SectionLayer;

import java.util.ArrayList;
import java.util.Collections;

public class ZipSection extends Section {

    DataSectionFile dataSectionFile;
    private long start;
    private long end;
    private long timeStep;
    private String file;

    /**
     * Creates the layer on the first call only; later calls return the same instance, so its load
     * state and error persist between calls.
     */
    private DataSectionFile getFile() {
        if (dataSectionFile == null) {
            dataSectionFile = new DataSectionFile(timeStep, file);
        }
        return dataSectionFile;
    }

    @Override
    public long getEnd() {
        return end;
    }

    public boolean isLoaded() { return getFile().isLoaded(); }

    public Exception getError() {
        if (getFile().hasError()) {
            return getFile().getError();
        } else {
            return null;
        }
    }

    /**
     * layerId is ignored: every id yields the same file layer, which matches the single key "x"
     * returned below.
     */
    @Override
    public SectionLayer getSectionLayer(String layerId) {
        return getFile(); // we have only one layer
    }

    @Override
    public ArrayList<String> getSectionLayerKeys() {
        return new ArrayList<>(Collections.singletonList("x")); // we have only one layer
    }

    @Override
    public long getStart() {
        return start;
    }


    @Override
    public int getRange() {
        return 0;
    }

    @Override
    public void setImageTypes(ArrayList<String> imageTypes) {
        // ignore
    }

    @Override
    public void setRequiredLayers(ArrayList<String> requiredLayers) {
        // ignore
    }


}
