package app.vector

import graphics.Brush
import graphics.PathFillType
import graphics.StrokeCap
import graphics.StrokeJoin

/**
 * Defines a path that will be drawn as a part of a vector graphic.
 */
class VectorPath(
    /** Name of the path. */
    val name: String,
    /** List of nodes that will be used to describe how this Path should be drawn.*/
    val pathData: List<SnapItemInfo>,
    /** Fill type of Path. */
    val pathFillType: PathFillType,
    /** Brush to be used to fill the Path.*/
    val fill: Brush?,
    /** 0f - 1f to represent alpha (transparent) to opaque, so 1 for 100% opaque etc.*/
    val fillAlpha: Float,
    /** Brush to be used to stroke the Path. */
    val stroke: Brush?,
    /** 0f - 1f to represent alpha (transparent) to opaque, so 1 for 100% opaque etc. */
    val strokeAlpha: Float,
    /** Line width for the stroke. */
    val strokeLineWidth: Float,
    /** How to draw the end of the lines. */
    val strokeLineCap: StrokeCap,
    /** How to draw the joints of the lines. */
    val strokeLineJoin: StrokeJoin,
    /** Limit to draw a miter join as it has the risk of being quite long if lines are at
     *  sharp angles. */
    val strokeLineMiter: Float,
    /** How much of the start of the line should be displayed. */
    val trimPathStart: Float,
    /** How much of the end of the line should be displayed. */
    val trimPathEnd: Float,
    /** Offset of the trimmed part of the path. */
    val trimPathOffset: Float,
) : VectorNode() {

    /**
     * Two paths are equal only when every styling field and every node of pathData match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes rather than using `is` keeps equality symmetric with any other
        // VectorNode type.
        if (javaClass != other?.javaClass) return false

        // Safe after the class check above.
        other as VectorPath

        if (name != other.name) return false
        if (fill != other.fill) return false
        if (fillAlpha != other.fillAlpha) return false
        if (stroke != other.stroke) return false
        if (strokeAlpha != other.strokeAlpha) return false
        if (strokeLineWidth != other.strokeLineWidth) return false
        if (strokeLineCap != other.strokeLineCap) return false
        if (strokeLineJoin != other.strokeLineJoin) return false
        if (strokeLineMiter != other.strokeLineMiter) return false
        if (trimPathStart != other.trimPathStart) return false
        if (trimPathEnd != other.trimPathEnd) return false
        if (trimPathOffset != other.trimPathOffset) return false
        if (pathFillType != other.pathFillType) return false
        // Checked last, so a mismatch in a cheap field returns before the element-by-element
        // comparison of the node list.
        if (pathData != other.pathData) return false

        return true
    }

    /**
     * Any field added to equals must also be hashed here, or equal paths could hash differently.
     * Null brushes contribute 0, and pathData's hash depends on node order.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + pathData.hashCode()
        result = 31 * result + (fill?.hashCode() ?: 0)
        result = 31 * result + fillAlpha.hashCode()
        result = 31 * result + (stroke?.hashCode() ?: 0)
        result = 31 * result + strokeAlpha.hashCode()
        result = 31 * result + strokeLineWidth.hashCode()
        result = 31 * result + strokeLineCap.hashCode()
        result = 31 * result + strokeLineJoin.hashCode()
        result = 31 * result + strokeLineMiter.hashCode()
        result = 31 * result + trimPathStart.hashCode()
        result = 31 * result + trimPathEnd.hashCode()
        result = 31 * result + trimPathOffset.hashCode()
        result = 31 * result + pathFillType.hashCode()
        return result
    }
}
