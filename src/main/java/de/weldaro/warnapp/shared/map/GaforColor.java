/*
 * Immutable, serializable holder for three int colour channels. The constructor stores each
 * channel exactly as given, with no clamping to 0..255, and the values are only read through the
 * getters.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

/**
 * An opaque RGB colour of a GAFOR symbol, each channel 0..255.
 */
public final class GaforColor implements Serializable {
    protected final int r;

    protected final int g;

    protected final int b;

    public GaforColor(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public int getR() {
        return r;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }

    @Override
    public String toString() {
        // For channels 255, 128 and 0 this prints GaforColor{r=255,g=128,b=0}.
        return "GaforColor" + "{" +
                "r=" + r +
                "," + "g=" + g +
                "," + "b=" + b +
                "}";
    }
}
