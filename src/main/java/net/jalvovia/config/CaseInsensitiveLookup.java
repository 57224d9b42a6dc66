/*
 * Read-only name lookup that ignores case by lowercasing each query with Locale.US. A match needs
 * the stored key to be lowercase already, which LookupRegistryBuilder.put ensures.
 */
package net.jalvovia.config;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CaseInsensitiveLookup<II> implements KeyedLookup<II> {
    private final Map<String, II> map;

    CaseInsensitiveLookup(Map<String, II> map) {
        // Copying into a ConcurrentHashMap detaches this lookup from the builder's map.
        this.map = new ConcurrentHashMap<>(map);
    }

    @Override
    public II get(String name) {
        // A null name returns null instead of failing in toLowerCase.
        return name == null ? null : this.map.get(name.toLowerCase(Locale.US));
    }

    public String toString() {
        return this.map.toString();
    }
}
