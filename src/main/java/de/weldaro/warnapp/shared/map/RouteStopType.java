/*
 * Labels a stop on a route as its start, an intermediate via point, or its end.
 */
package de.weldaro.warnapp.shared.map;

public enum RouteStopType {
    START, VIA, END
}
