/*
 * Sort orders with integer codes: MESSAGE 0 and STATION 1.
 */
package de.weldaro.warnapp.model

enum class Sort(val value: Int) {
    MESSAGE(0),
    STATION(1)
}
