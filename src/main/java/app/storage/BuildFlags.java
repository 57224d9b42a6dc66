package app.storage;

/**
 * Switches fixed at build time. The location offset is a testing aid and is off in this build.
 */
public class BuildFlags {
    public static final boolean locationOffsetEnabled = false;
}
