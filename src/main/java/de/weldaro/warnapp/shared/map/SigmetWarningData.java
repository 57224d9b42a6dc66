/*
 * Pairs the uir and fir warning sets into one value. Each is a separate holder with its own
 * SigmetWarning list, and both are stored by reference. Neither the constructor nor the setters
 * check them for null.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

public final class SigmetWarningData implements Serializable {
    protected SigmetUirData uir;
    protected SigmetFirData fir;

    public SigmetWarningData(
            SigmetUirData uir,
            SigmetFirData fir) {
        this.uir = uir;
        this.fir = fir;
    }

    public SigmetUirData getUir() {
        return uir;
    }

    public void setUir(SigmetUirData p) {
        this.uir = p;
    }

    public SigmetFirData getFir() {
        return fir;
    }

    public void setFir(SigmetFirData p) {
        this.fir = p;
    }

    @Override
    public String toString() {
        // Nested holders print through their own toString, so the output shows every warning of
        // both lists.
        return "SigmetWarningData{" +
                "uir=" + uir +
                ",fir=" + fir +
                '}';
    }
}
