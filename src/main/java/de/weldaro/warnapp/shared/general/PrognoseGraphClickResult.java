/*
 * Carries one entry of a graph selection as three strings: a title, a value that is already text,
 * and a unit. Lists of these reach PrognoseGraphListener.onDataChanged. No numeric formatting
 * happens in this class.
 */
package de.weldaro.warnapp.shared.general;

import java.io.Serializable;

public final class PrognoseGraphClickResult implements Serializable {
    public PrognoseGraphClickResult(String titleRes, String value, String unitRes) {
        this.titleRes = titleRes;
        this.value = value;
        this.unitRes = unitRes;
    }

    public String getTitleRes() {
        return titleRes;
    }

    public String getUnitRes() {
        return unitRes;
    }

    public String getValue() {
        return value;
    }

    public void setTitleRes(String titleRes) {
        this.titleRes = titleRes;
    }

    public void setUnitRes(String unitRes) {
        this.unitRes = unitRes;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "PrognoseGraphClickResult{" +
                "titleRes=" + titleRes +
                "," + "value=" + value +
                "," + "unitRes=" + unitRes +
        "}";
    }

    /**
     * Any of the three fields may be null; toString then prints the word null for it.
     */
    protected String titleRes;
    protected String value;
    protected String unitRes;
}
