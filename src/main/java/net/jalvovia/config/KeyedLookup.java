/*
 * Contract for fetching a value by string name, as CaseInsensitiveLookup does.
 */
package net.jalvovia.config;

public interface KeyedLookup<II> {
    II get(String name);

}
