/*
 * Declares drawing, path-clipping and matrix transform operations, leaving the rendering itself to
 * implementers.
 */
package drawing

import androidx.compose.ui.graphics.Path

interface DrawCommands {
    fun drawRect(left: Float, top: Float, right: Float, bottom: Float, color: Int)
    fun moveTo(x: Float, y: Float)
    fun clipPath(path: Path, clipOp: Int)
    fun drawCircle(centerX: Float, centerY: Float, color: Long)
    fun drawOval(left: Float, top: Float, right: Float, bottom: Float)
    fun transform(matrix: FloatArray)
}
