/*
 * Serializable, mutable description of one city label, holding its text, position, size, zoom
 * level, weight and favorite flag exactly as the constructor receives them.
 * CityOverlayHandler.setLabels takes a list of these. Each field has a matching getter and setter,
 * and toString prints all eight in constructor order.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

public final class CityLabelDesc implements Serializable {
    protected boolean favorite;
    protected float height;
    protected String name;
    protected int weight;
    protected float width;
    protected float xCoord;
    protected float yCoord;
    protected float zoomLevel;

    /**
     * Argument order is name, x, y, weight, favorite, zoomLevel, width, height. Five of them are
     * floats (x, y, zoomLevel, width, height), so swapping two of them still compiles and is only
     * seen in the output. No value is range-checked.
     */
    public CityLabelDesc(String name, float xCoord, float yCoord, int weight, boolean favorite, float zoomLevel, float width, float height) {
        this.name = name;
        this.xCoord = xCoord;
        this.yCoord = yCoord;
        this.weight = weight;
        this.favorite = favorite;
        this.zoomLevel = zoomLevel;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return this.name;
    }

    public float getXCoord() {
        return this.xCoord;
    }

    public float getYCoord() {
        return this.yCoord;
    }

    public int getWeight() {
        return this.weight;
    }

    /**
     * Boolean getter uses the get prefix to match setFavorite.
     */
    public boolean getFavorite() {
        return this.favorite;
    }

    public float getZoomLevel() {
        return this.zoomLevel;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setXCoord(float xCoord) {
        this.xCoord = xCoord;
    }

    public void setYCoord(float yCoord) {
        this.yCoord = yCoord;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * Floats print in Java's default form, for example a width of 40 shows as 40.0.
     */
    public String toString() {
        return "CityLabelDesc{" + "name=" + this.name + ",xCoord=" + this.xCoord + ",yCoord=" + this.yCoord + ",weight=" + this.weight + ",favorite=" + this.favorite + ",zoomLevel=" + this.zoomLevel + ",width=" + this.width + ",height=" + this.height + "}";
    }
}
