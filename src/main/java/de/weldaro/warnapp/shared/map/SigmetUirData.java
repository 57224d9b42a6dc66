/*
 * Mutable holder for one list of uir SigmetWarning entries; the list is kept and handed out by
 * reference, so a change through the getter also changes this holder.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;
import java.util.ArrayList;

public final class SigmetUirData implements Serializable {
    protected ArrayList<SigmetWarning> warnings;

    public SigmetUirData(
            ArrayList<SigmetWarning> warnings) {
        this.warnings = warnings;
    }

    public ArrayList<SigmetWarning> getWarnings() {
        return warnings;
    }

    public void setWarnings(ArrayList<SigmetWarning> p) {
        this.warnings = p;
    }

    @Override
    public String toString() {
        // Each warning prints through its own toString inside ArrayList.toString; a null list
        // prints as null.
        return "SigmetUirData{" +
                "warnings=" + warnings +
                '}';
    }
}
