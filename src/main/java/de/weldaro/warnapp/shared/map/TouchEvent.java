/*
 * Carries one touch action together with the list of pointer locations it applies to. Both are
 * stored by reference, and neither the constructor nor the setters check them for null.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;
import java.util.ArrayList;

public final class TouchEvent implements Serializable {
    /**
     * A list, so one event can carry several pointer locations at once; their order is whatever
     * the builder of the list chose.
     */
    protected ArrayList<TouchLocation> pointer;
    protected TouchAction action;

    public TouchEvent(
            ArrayList<TouchLocation> pointer,
            TouchAction action) {
        this.pointer = pointer;
        this.action = action;
    }

    public ArrayList<TouchLocation> getPointer() {
        return pointer;
    }

    public void setPointer(ArrayList<TouchLocation> p) {
        this.pointer = p;
    }

    public TouchAction getAction() {
        return action;
    }

    public void setAction(TouchAction p) {
        this.action = p;
    }

    @Override
    public String toString() {
        return "TouchEvent{" +
                "pointer=" + pointer +
                ",action=" + action +
                '}';
    }
}
