package drawing

import q0.c4_2
import q0.n4_2
import q0.o4_2

/**
 * Stroke draw style. See [DrawStyle].
 *
 * @property [width] Width of the stroke. Uses zero by default.
 * @property [miter] Miter limit of the stroke. The default value is 4.
 * @property [cap] Treatment applied to the ends of unclosed sub-paths.
 * @property [join] Treatment applied to corners in the path.
 * @property [pathEffect] Path effect used for drawing this stroke, null by default.
 */
class Stroke(
    val width: Float = 0.0f,
    val miter: Float = 4.0f,
    val cap: Int = DefaultCap,
    val join: Int = DefaultJoin,
    val pathEffect: c4_2? = null,
) : DrawStyle() {

    companion object {
        val DefaultCap = n4_2.b.a()

        private val DefaultJoin = o4_2.b.b()
    }

    /**
     * Cap and join are compared with n4_2.g and o4_2.g. hashCode mixes in the matching n4_2.h and
     * o4_2.h, so strokes that are equal here also hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Stroke) return false
        return width == other.width &&
            miter == other.miter &&
            n4_2.g(cap, other.cap) &&
            o4_2.g(join, other.join) &&
            pathEffect == other.pathEffect
    }

    /**
     * Keep this in step with equals: every field compared there is mixed in here, and a null
     * pathEffect contributes 0.
     */
    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + miter.hashCode()
        result = 31 * result + n4_2.h(cap)
        result = 31 * result + o4_2.h(join)
        result = 31 * result + (pathEffect?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Stroke(width=$width, miter=$miter, " +
            "cap=${n4_2.i(cap)}, " +
            "join=${o4_2.i(join)}, " +
            "pathEffect=$pathEffect)"
    }
}
