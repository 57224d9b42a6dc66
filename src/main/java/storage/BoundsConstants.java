package storage;

import de.weldaro.warnapp.shared.map.BoundsType;

/**
 * The map areas the animation map switches between: Germany, or all of Europe (the map's widest
 * area), which is where it starts.
 */
public final class BoundsConstants {

    public static final BoundsType GERMANY = BoundsType.GERMANY;

    public static final BoundsType EUROPE = BoundsType.MAXIMUM;

    public static final BoundsType DEFAULT = EUROPE;

    private BoundsConstants() {
    }
}
