/*
 * Serializable, mutable record tying an int regionId to a string value and a list of
 * GaforSymbolInfo. The constructor and setSymbols store the caller's ArrayList reference itself,
 * and getSymbols returns that same list. As a result, changes made through either reference show
 * up in the other.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;
import java.util.ArrayList;

public final class GaforDataPoint implements Serializable {
    protected int regionId;
    protected ArrayList<GaforSymbolInfo> symbols;
    protected String value;

    public GaforDataPoint(int regionId, String value, ArrayList<GaforSymbolInfo> symbols) {
        this.regionId = regionId;
        this.value = value;
        this.symbols = symbols;
    }

    public int getRegionId() {
        return this.regionId;
    }

    public String getValue() {
        return this.value;
    }

    public ArrayList<GaforSymbolInfo> getSymbols() {
        return this.symbols;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSymbols(ArrayList<GaforSymbolInfo> symbols) {
        this.symbols = symbols;
    }

    /**
     * The list part comes from ArrayList's toString, which prints each GaforSymbolInfo in order.
     */
    public String toString() {
        return "GaforDataPoint{" + "regionId=" + this.regionId + ",value=" + this.value + ",symbols=" + this.symbols + "}";
    }
}
