package de.cyvarel.flugwetter;

/**
 * Attribute id lists that custom views read from their XML attributes. Missing from the first
 * commit; each list is a styleable of the app's resources.
 */
public final class AttrIdTable {

    private AttrIdTable() {
    }

    /** AnimationScroller: index 0 is hourFactor (hours per tick step). */
    public static final int[] attrIds = R.styleable.AnimationScroller;
}
