/*
 * Mutable value holder for a Gafor region: an altitude, a numeric id and two strings, each
 * settable after construction; toString prints every field and shows null for unset strings.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or renaming fields changes it, and instances serialized before the change no longer
 * deserialize.
 */
public final class GaforRegion implements Serializable {
    protected int altitude;
    protected int regionId;
    protected String name;
    protected String subName;

    public GaforRegion(int altitude, int regionId, String name, String subName) {
        this.altitude = altitude;
        this.regionId = regionId;
        this.name = name;
        this.subName = subName;
    }

    public int getAltitude() {
        return this.altitude;
    }

    public String getName() {
        return this.name;
    }

    public int getRegionId() {
        return this.regionId;
    }

    public String getSubName() {
        return this.subName;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String toString() {
        return "GaforRegion{" + "altitude=" + this.altitude + "," + "regionId=" + this.regionId + "," + "name=" + this.name + "," +
               "subName=" + this.subName + "}";
    }
}
