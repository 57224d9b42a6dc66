/*
 * Collects named items into a map keyed by lowercased name, then copies them into a
 * CaseInsensitiveLookup, so later puts don't affect lookups already built.
 */
package net.jalvovia.config;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.util.Args;

public final class LookupRegistryBuilder<II> {
    private final Map<String, II> entries = new HashMap<>();

    LookupRegistryBuilder() {
    }

    public static <II> LookupRegistryBuilder<II> of() {
        return new LookupRegistryBuilder<>();
    }

    public CaseInsensitiveLookup<II> build() {
        return new CaseInsensitiveLookup<>(this.entries);
    }

    public LookupRegistryBuilder<II> put(String id, II item) {
        // Empty ids and null items are rejected by the Args checks before the map changes. Ids
        // differing only in case overwrite each other, e.g. "Http" then "HTTP".
        Args.notEmpty(id, "ID");
        Args.notNull(item, "Item");
        this.entries.put(id.toLowerCase(Locale.US), item);
        return this;
    }

    public String toString() {
        return this.entries.toString();
    }
}
