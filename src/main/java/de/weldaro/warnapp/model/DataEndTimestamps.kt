/*
 * Holds one end timestamp each for turbulence and the two icing datasets.
 */
package de.weldaro.warnapp.model

class DataEndTimestamps(val TURBULENCE_AT: Long, val ICING_COMPOSITE: Long, val ICING_AT: Long)
