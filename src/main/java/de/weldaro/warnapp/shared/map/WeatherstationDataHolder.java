/*
 * Declares one lookup, supplied by a subclass, that maps an identifier string to a HashMap of
 * string keys and values.
 */
package de.weldaro.warnapp.shared.map;

import java.util.HashMap;

public abstract class WeatherstationDataHolder {

    public abstract HashMap<String, String> find(String identifier);

}
