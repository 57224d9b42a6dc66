/*
 * Wraps a list of GaforWarning. The constructor, getter and setter share the caller's list
 * reference instead of copying it, so changes made through either side show up in the other.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;
import java.util.ArrayList;

public final class GaforWarningData implements Serializable {
    protected ArrayList<GaforWarning> warnings;

    public GaforWarningData(ArrayList<GaforWarning> warnings) {
        this.warnings = warnings;
    }

    public ArrayList<GaforWarning> getWarnings() {
        return this.warnings;
    }

    public void setWarnings(ArrayList<GaforWarning> warnings) {
        this.warnings = warnings;
    }

    public String toString() {
        return "GaforWarningData{" + "warnings=" + this.warnings + "}";
    }
}
