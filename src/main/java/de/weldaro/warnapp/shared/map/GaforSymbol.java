/*
 * Mutable triple of a symbol string, a letter string and an int color for a Gafor symbol. No color
 * format is enforced here, and toString prints the int in decimal.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

public final class GaforSymbol implements Serializable {
    protected String symbol;
    protected String letter;
    protected int color;

    public GaforSymbol(String symbol, String letter, int color) {
        this.symbol = symbol;
        this.letter = letter;
        this.color = color;
    }

    public int getColor() {
        return this.color;
    }

    public String getLetter() {
        return this.letter;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String toString() {
        return "GaforSymbol{" + "symbol=" + this.symbol + "," + "letter=" + this.letter + "," + "color=" + this.color + "}";
    }
}
