/*
 * A time section of the animation that maps layer keys to downloaded DataSectionFile layers and
 * reports loading state and errors across them. Keys starting with ORTE_ all resolve to the single
 * ORTE file, both when a layer is fetched and when load state is checked.
 */
package de.weldaro.warnapp.model;

import de.weldaro.warnapp.shared.map.Section;
import de.weldaro.warnapp.shared.map.SectionLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DataSection extends Section {

    private long start;
    private long end;
    private int rangeId;
    private HashMap<String, DataSectionFile> files;
    private ArrayList<String> requiredLayers;

    public DataSection(long start, long end, int rangeId, HashMap<String, DataSectionFile> files) {
        this.start = start;
        this.end = end;
        this.files = files;
        this.rangeId = rangeId;
    }

    @Override
    public long getStart() {
        return start;
    }

    @Override
    public long getEnd() {
        return end;
    }

    @Override
    public int getRange() {
        return rangeId;
    }

    @Override
    public SectionLayer getSectionLayer(String k) {
        if (k.startsWith("ORTE_")) k = "ORTE";
        DataSectionFile file = files.get(k);
        // Side effect: fetching the DRUCK or FI_50K layer, in any letter case, sets blur radius 5
        // on the shared file object, which then applies to every image it hands out later.
        if (file != null && ("DRUCK".equalsIgnoreCase(k) || "FI_50K".equalsIgnoreCase(k))) {
            file.setBlurRadius(5);
        }
        return file;
    }

    @Override
    public ArrayList<String> getSectionLayerKeys() {
        return new ArrayList<>(files.keySet());
    }

    /**
     * Returns the error of the first failing file in HashMap iteration order, which is
     * unspecified, or null when no file has an error.
     */
    public Exception getError() {
        Iterator<DataSectionFile> dataSectionFileIterator = files.values().iterator();
        while (dataSectionFileIterator.hasNext()) {
            DataSectionFile dataSectionFile = dataSectionFileIterator.next();
            if (dataSectionFile.hasError()) return dataSectionFile.getError();
        }
        return null;
    }

    /**
     * False until setRequiredLayers has been called; after that, true when every required layer
     * present in files is loaded. Required layers with no file are skipped, and an empty list
     * counts as loaded.
     */
    public boolean isLoaded() {
        if (requiredLayers == null) return false;
        Iterator<String> imageTypeIterator = requiredLayers.iterator();
        while (imageTypeIterator.hasNext()) {
            String imageType = imageTypeIterator.next();
            if (imageType.startsWith("ORTE_")) imageType = "ORTE";
            if (files.containsKey(imageType) && !files.get(imageType).isLoaded()) return false;
        }
        return true;
    }

    @Override
    public void setImageTypes(ArrayList<String> mapImageTypes) {

    }

    @Override
    public void setRequiredLayers(ArrayList<String> mapImageTypes) {
        this.requiredLayers = mapImageTypes;
    }

    public HashMap<String, DataSectionFile> getFiles() {
        return files;
    }
}
