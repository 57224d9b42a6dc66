/*
 * Abstract hook that returns a TextureHolder for a numeric icon type.
 */
package de.weldaro.warnapp.shared.map;

public abstract class WarniconLoaderCallback {
    public abstract TextureHolder getTypeIcon(int type);
}
