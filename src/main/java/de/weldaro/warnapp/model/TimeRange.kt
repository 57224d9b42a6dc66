/*
 * Two time range choices; they carry no value beyond their order.
 */
package de.weldaro.warnapp.model

enum class TimeRange {
    FULL_DAY,
    HALF_DAY
}
