/*
 * Two length units, each tied to an integer code: NM 0, KM 1.
 */
package de.weldaro.warnapp.model

enum class LengthUnit(val value: Int) {
    NM(0), KM(1)
}
