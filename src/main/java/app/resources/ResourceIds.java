/*
 * Holds a single shared integer constant for use by other classes.
 */
package app.resources;

public final class ResourceIds {
    public static final int RESOURCE_ID = 2131297006;
}
