/*
 * Renders route-stop labels for a map flight-route overlay as bitmap textures. createOverlay
 * builds an instance, registers it through MapOverlayFactory and gives the returned handler a copy
 * of the airport list. The two overrides supply each label's size and pixels to the callbacks base
 * class. All geometry scales with display density: 14dp text, 3dp stop dots, 4dp endpoint dots and
 * a 1dp white outline.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import de.weldaro.warnapp.shared.general.Airport
import de.weldaro.warnapp.shared.map.FlightRouteOverlayCallbacks
import de.weldaro.warnapp.shared.map.FlightRouteOverlayHandler
import de.weldaro.warnapp.shared.map.MapOverlayFactory
import de.weldaro.warnapp.shared.map.RouteStopType
import de.weldaro.warnapp.shared.map.TextureHolder
import de.weldaro.warnapp.shared.map.TextureSize
import warn.map.render.BitmapTexture
import warn.map.render.MapViewHost

/**
 * Private, so instances only come from createOverlay, which also attaches them to the map
 * renderer.
 */
class FlightRouteLabelOverlay private constructor(
        private val mapView: MapViewHost
) : FlightRouteOverlayCallbacks() {

    private val fillPaint = createPaint(mapView.context)
    /**
     * Copies the fill paint's text settings, including size and centred alignment, so the white
     * stroke traces exactly the glyphs of the black fill.
     */
    private val strokePaint = Paint(fillPaint).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, mapView.context.resources.displayMetrics)
    }
    /**
     * Horizontal padding on each side of the text equals the text size in pixels.
     */
    private val labelPadding = getTextSize(mapView.context)
    private val circleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, mapView.resources.displayMetrics)
    private val endpointRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, mapView.resources.displayMetrics)

    companion object {
        fun createOverlay(scale: Float, map: MapViewHost, route: List<Airport>): FlightRouteOverlayHandler {
            val overlay = FlightRouteLabelOverlay(map)
            val overlayHandler = MapOverlayFactory.addFlightRouteOverlay(scale, map.mapRenderer, overlay)
            // A fresh ArrayList is passed, so later changes to the caller's list do not reach the
            // handler.
            overlayHandler.setRoute(ArrayList(route))
            return overlayHandler
        }

        fun createPaint(context: Context): Paint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            isFilterBitmap = true
            color = Color.BLACK
            textAlign = Paint.Align.CENTER
            textSize = getTextSize(context)
            FontStyleHelper.removeBold(this)
        }

        fun getTextSize(context: Context) =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, context.resources.displayMetrics)
    }

    override fun drawLabel(width: Int, height: Int, name: String, type: RouteStopType, labelColor: Int): TextureHolder {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val bitmapCanvas = Canvas(bitmap)

        // Moving the origin to the bitmap centre puts the stop dot there, with the text baseline
        // two dot radii above it.
        bitmapCanvas.translate((width/2).toFloat(), (height/2).toFloat())
        // Stroke is drawn before fill, leaving a white halo around the black text.
        bitmapCanvas.drawText(name, 0f, -2*circleRadius, strokePaint)
        bitmapCanvas.drawText(name, 0f, -2*circleRadius, fillPaint)

        // Route start and end get the larger endpoint dot; every other stop type gets the smaller
        // one.
        val radius = when(type) {
            RouteStopType.START, RouteStopType.END -> endpointRadius
            else -> circleRadius
        }
        // The fill colour is switched to labelColor only for the dot and restored afterwards,
        // because the same paint draws the black text of the next label.
        val prevColor = fillPaint.color
        fillPaint.color = labelColor
        bitmapCanvas.drawCircle(0f, 0f, radius, strokePaint)
        bitmapCanvas.drawCircle(0f, 0f, radius, fillPaint)
        fillPaint.color = prevColor
        return BitmapTexture(bitmap)
    }

    override fun measureLabel(name: String): TextureSize {
        val textBounds = Rect()
        fillPaint.getTextBounds(name, 0, name.length, textBounds)
        // Width is the text width plus one text size of padding per side; height is four text
        // heights, leaving room around the centre for the dot. A 100px by 20px name at 42px text
        // size gives 184 by 80.
        return TextureSize(textBounds.width()  + labelPadding.toInt() * 2, textBounds.height() * 4)
    }
}
