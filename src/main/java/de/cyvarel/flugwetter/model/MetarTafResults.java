/*
 * Holds a single text value, read through getText.
 */
package de.cyvarel.flugwetter.model;

public class MetarTafResults {

    private String text;

    public String getText() {
        return text;
    }
}
