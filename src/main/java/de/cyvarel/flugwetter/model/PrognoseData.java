/*
 * Holds a short and a long text, read through getters.
 */
package de.cyvarel.flugwetter.model;

public class PrognoseData {

    private String shortText;
    private String text;

    public String getShortText() {
        return shortText;
    }

    public String getText() {
        return text;
    }

}
