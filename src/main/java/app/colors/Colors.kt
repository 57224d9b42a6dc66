package app.colors

/**
 * Colours of the day cards' values, as ARGB longs (Compose's Color(Long) takes them).
 */
object Colors {
    /** Rain of 5 mm and more. */
    fun precipitation(): Long = 0xFF1E88E5

    /** A potential flight distance. */
    fun flightDistance(): Long = 0xFFF2A900

    /** No value worth marking. */
    fun neutral(): Long = 0xFF9E9E9E
}
