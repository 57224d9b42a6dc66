/*
 * Message type choices with integer codes; ALL (2) follows METAR and TAF.
 */
package de.weldaro.warnapp.model

enum class MessageType(val value: Int) {
    METAR(0),
    TAF(1),
    ALL(2)
}
