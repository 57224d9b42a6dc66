/*
 * Serializable, mutable value holding two strings, seeId and name, set by the constructor and
 * replaceable through setters. It does not override equals or hashCode, so two instances with
 * equal fields still count as different keys in a HashMap.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

public final class Binnensee implements Serializable {
    protected String name;
    protected String seeId;

    public Binnensee(String seeId, String name) {
        this.seeId = seeId;
        this.name = name;
    }

    public String getSeeId() {
        return this.seeId;
    }

    public String getName() {
        return this.name;
    }

    public void setSeeId(String seeId) {
        this.seeId = seeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String toString() {
        return "Binnensee{" + "seeId=" + this.seeId + ",name=" + this.name + "}";
    }
}
