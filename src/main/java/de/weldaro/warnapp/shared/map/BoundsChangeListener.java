/*
 * Abstract listener with one notification, onBoundsChanged, that carries no arguments.
 */
package de.weldaro.warnapp.shared.map;

public abstract class BoundsChangeListener {
    public abstract void onBoundsChanged();
}
