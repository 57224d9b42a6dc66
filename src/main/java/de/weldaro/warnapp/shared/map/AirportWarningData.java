/*
 * Wraps a list of AirportWarning records so the list can travel as one Serializable value.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;
import java.util.ArrayList;

public final class AirportWarningData implements Serializable {

    protected ArrayList<AirportWarning> warnings;

    /**
     * The list is stored by reference, not copied, so later changes by the caller show through
     * getWarnings.
     */
    public AirportWarningData(ArrayList<AirportWarning> warnings) {
        this.warnings = warnings;
    }

    public ArrayList<AirportWarning> getWarnings() {
        return this.warnings;
    }

    public void setWarnings(ArrayList<AirportWarning> warnings) {
        this.warnings = warnings;
    }

    @Override
    public String toString() {
        return "AirportWarningData{" +
                "warnings=" + warnings +
                "}";
    }
}
