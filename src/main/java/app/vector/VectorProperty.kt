/*
 * Closed set of singleton keys for vector node attributes. Because the class is sealed, a when
 * over VectorProperty can be exhaustive. Each key fixes its value type; for example,
 * PathDataProperty carries List<PathNode>.
 */
package app.vector

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.PathNode

/**
 * Properties of vector nodes, each typed by the kind of value it holds.
 */
sealed class VectorProperty<T> {
    object BrushProperty : VectorProperty<Brush>()
    object PathDataProperty : VectorProperty<List<PathNode>>()
    object FillAlphaProperty : VectorProperty<Float>()
    object StrokeAlphaProperty : VectorProperty<Float>()
    object StrokeWidthProperty : VectorProperty<Float>()
    object StrokeMiterProperty : VectorProperty<Float>()
    object TrimPathStartProperty : VectorProperty<Float>()
    object TrimPathEndProperty : VectorProperty<Float>()
    /**
     * StrokeCapProperty is the only key here whose value is a StrokeCap.
     */
    object StrokeCapProperty : VectorProperty<StrokeCap>()
    object TrimPathOffsetProperty : VectorProperty<Float>()

    /**
     * The remaining keys all carry Float values.
     */
    object RotationProperty : VectorProperty<Float>()
    object PivotXProperty : VectorProperty<Float>()
    object PivotYProperty : VectorProperty<Float>()
    object ScaleXProperty : VectorProperty<Float>()
    object ScaleYProperty : VectorProperty<Float>()
    object TranslateXProperty : VectorProperty<Float>()
}
