/*
 * Holds a mutable, serializable favorite record: an optional numeric id, a FavoriteOrt, and a
 * weatherstation id and name, set through the constructor or setters and printed by toString.
 */
package de.weldaro.warnapp.shared.general;

import java.io.Serializable;

/**
 * a favorite location or weatherstation
 *
 */
public final class Favorite implements Serializable {
    /**
     * The id is boxed, so it may be null; compare two ids with equals, since == on Integer
     * compares references outside the small cached range.
     */
    protected Integer id;

    /**
     * location information for a favorite
     */
    protected FavoriteOrt ort;

    protected String weatherstationId;

    protected String weatherstationName;

    public Favorite(

            Integer id,

            FavoriteOrt ort,

            String weatherstationId,

            String weatherstationName) {
        // The fields take the caller's references directly, and no argument is checked for null.
        this.id = id;
        this.ort = ort;
        this.weatherstationId = weatherstationId;
        this.weatherstationName = weatherstationName;
    }

    public Integer getId() {
        return id;
    }

    public FavoriteOrt getOrt() {
        return ort;
    }

    public String getWeatherstationId() {
        return weatherstationId;
    }

    public String getWeatherstationName() {
        return weatherstationName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOrt(FavoriteOrt ort) {
        this.ort = ort;
    }

    public void setWeatherstationId(String weatherstationId) {
        this.weatherstationId = weatherstationId;
    }

    public void setWeatherstationName(String weatherstationName) {
        this.weatherstationName = weatherstationName;
    }

    @Override
    public String toString() {
        // The ort part uses FavoriteOrt's own toString, so its format follows that type.
        return "Favorite" + "{" +
                "id=" + id +
                "," + "ort=" + ort +
                "," + "weatherstationId=" + weatherstationId +
                "," + "weatherstationName=" + weatherstationName +
                "}";
    }
}
