/*
 * Mutable pair of a symbol string and a spatialCoverage string, both stored as given. Nothing here
 * links symbol to GaforSymbol.symbol beyond the shared field name, and toString prints null for
 * unset values.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

public final class GaforSymbolInfo implements Serializable {
    protected String symbol;
    protected String spatialCoverage;

    public GaforSymbolInfo(String symbol, String spatialCoverage) {
        this.symbol = symbol;
        this.spatialCoverage = spatialCoverage;
    }

    public String getSpatialCoverage() {
        return this.spatialCoverage;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public void setSpatialCoverage(String spatialCoverage) {
        this.spatialCoverage = spatialCoverage;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String toString() {
        return "GaforSymbolInfo{" + "symbol=" + this.symbol + "," + "spatialCoverage=" + this.spatialCoverage + "}";
    }
}
