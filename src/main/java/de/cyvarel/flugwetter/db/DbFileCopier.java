/*
 * Declares an empty final class in this package, with no fields or methods.
 */
package de.cyvarel.flugwetter.db;

public final class DbFileCopier {
}
