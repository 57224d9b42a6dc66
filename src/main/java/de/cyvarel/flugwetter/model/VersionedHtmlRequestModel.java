/*
 * Pairs a content string with a version string as public fields.
 */
package de.cyvarel.flugwetter.model;

public class VersionedHtmlRequestModel {

    public String content;
    public String version;
}
