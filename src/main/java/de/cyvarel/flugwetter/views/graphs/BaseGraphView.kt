/*
 * Hosts a PrognoseGraphRenderer in an OpenGL ES 2 view by forwarding the GLSurfaceView.Renderer
 * callbacks (surface created, surface changed, draw frame) to it. Forecast data given to
 * setForecastData reaches the renderer at once if the surface has reported its size. Otherwise it
 * is held as one pending runnable and posted to the UI thread when onSurfaceChanged first runs.
 * While the view is attached, it listens to the renderer's data changes, stores the click results
 * and origin, and passes them to a DataHandleCallback. Subclasses must assign renderer in their
 * init, because attach, detach and every GL callback use it.
 */
package de.cyvarel.flugwetter.views.graphs

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.util.Log
import de.weldaro.warnapp.shared.general.HeightDiagram
import de.weldaro.warnapp.shared.general.MosmixForecast
import de.weldaro.warnapp.shared.general.MosmixForecastDay
import de.weldaro.warnapp.shared.general.PrognoseGraphClickResult
import de.weldaro.warnapp.shared.general.PrognoseGraphListener
import de.weldaro.warnapp.shared.general.PrognoseGraphRenderer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.ShortBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import warn.map.render.GLTextureView

/**
 * Implements the renderer interface itself, so subclasses pass this to setRenderer and all GL
 * calls land here.
 */
abstract class BaseGraphView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : GLTextureView(context, attrs, defStyleAttr), GLSurfaceView.Renderer {

    /**
     * Becomes true on the first setForecastData call, even before the data has reached the
     * renderer, and is never reset here.
     */
    var showsData = false

    /**
     * Reading this before a subclass assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var renderer: PrognoseGraphRenderer

    /**
     * Both fields are guarded by this view's monitor, because onSurfaceChanged writes them on the
     * GL thread while setForecastData runs on the caller's thread.
     */
    private var surfaceReady = false
    /**
     * Holds only one runnable, so if data is set twice before the surface is ready, only the
     * second set survives.
     */
    private var pendingRunnable: Runnable? = null

    private var captureRequested = false

    var scrollCallback: ScrollCallback? = null
    var dataHandleCallback: DataHandleCallback? = null

    /**
     * Last origin sent to onViewportChanged; it starts at (0,0), so a first update at (0,0) sends
     * no viewport event.
     */
    private var originY = 0f
    private var originX = 0f

    private var clickResults: List<PrognoseGraphClickResult> = emptyList()

    override fun getConfigSpecs(): Array<IntArray> {
        // EGL attribute lists: the first asks for 4x multisampling, the second is the fallback without it
        return arrayOf(
            intArrayOf(
                12352, 4, // EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT
                12351, 12430, // EGL_COLOR_BUFFER_TYPE, EGL_RGB_BUFFER
                12324, 8, // EGL_RED_SIZE
                12323, 8, // EGL_GREEN_SIZE
                12322, 8, // EGL_BLUE_SIZE
                12321, 8, // EGL_ALPHA_SIZE
                12325, 16, // EGL_DEPTH_SIZE
                12326, 8, // EGL_STENCIL_SIZE
                12337, 4, // EGL_SAMPLES
                12344 // EGL_NONE
            ),
            intArrayOf(
                12352, 4,
                12351, 12430,
                12324, 8,
                12323, 8,
                12322, 8,
                12321, 8,
                12325, 16,
                12326, 8,
                12344
            )
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Installed on every attach and cleared on detach, so the renderer stops calling back into
        // a detached view.
        renderer.setDataListener(object : PrognoseGraphListener() {
            override fun onDataChanged(
                originX: Float,
                originY: Float,
                newClickResults: ArrayList<PrognoseGraphClickResult>
            ) {
                clickResults = newClickResults
                // Click results are sent on every change, but the viewport is sent only when
                // either coordinate differs from the stored one.
                dataHandleCallback?.onClickResultsChanged(newClickResults)
                if (originY != this@BaseGraphView.originY || originX != this@BaseGraphView.originX) {
                    dataHandleCallback?.onViewportChanged(originX, originY)
                    this@BaseGraphView.originY = originY
                    this@BaseGraphView.originX = originX
                }
            }
        })

        // When the top edge moves, the stored origin is sent again unchanged, so listeners hear of
        // the move even though the renderer's origin stayed the same.
        addOnLayoutChangeListener({ v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (top != oldTop) {
                dataHandleCallback?.onViewportChanged(originX, originY)
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The listener is removed before pausing, so nothing the renderer reports during the pause
        // reaches the callbacks.
        renderer.setDataListener(null)
        renderer.doPause()
    }

    override fun onDrawFrame(gl: GL10?) {
        renderer.onDrawFrame()
        if (captureRequested) {
            captureRequested = false
            captureBitmap()
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        // The renderer gets the size before the flag is set, so data applied afterwards always
        // sees a sized surface.
        renderer.onSurfaceChanged(width, height)
        synchronized(this) {
            surfaceReady = true
            // This is Kotlin's scope function run, not Runnable.run: the pending runnable is
            // posted to the UI thread rather than executed on the GL thread, and then it is
            // dropped.
            pendingRunnable?.run {
                post(this)
                pendingRunnable = null
            }
        }
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        renderer.onSurfaceCreated()
    }

    fun notifyScroll(position: Int) {
        scrollCallback?.onScroll(position)
    }

    open fun setForecastData(
        startTime: Long,
        endTime: Long,
        forecast: MosmixForecast,
        heightDiagram: HeightDiagram,
        forecastDays: ArrayList<MosmixForecastDay>,
        drawingFallbackGraph: Boolean
    ) {
        showsData = true
        // The renderer call runs on the caller's thread if the surface is ready; otherwise it runs
        // later through post on the UI thread.
        runWhenSurfaceReady { renderer.setData(startTime, endTime, forecast, forecastDays, heightDiagram, drawingFallbackGraph) }
    }

    private fun runWhenSurfaceReady(runnable: Runnable) {
        // Uses the same lock as onSurfaceChanged, so a runnable cannot be stored just after the
        // pending slot was drained and then stay stuck there.
        synchronized(this) {
            if (surfaceReady) {
                runnable.run()
            } else {
                pendingRunnable = runnable
            }
        }
    }

    private fun captureBitmap() {
        val time = System.currentTimeMillis()
        val width = width
        val height = height
        val byteBuffer = ByteBuffer.allocateDirect(width * height * 4)
        byteBuffer.order(ByteOrder.nativeOrder())
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer)
        val pixelArray = IntArray(width * height)
        byteBuffer.asIntBuffer().get(pixelArray)

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        bitmap.setPixels(pixelArray, width * height - width, -width, 0, 0, width, height)

        val pixels = ShortArray(width * height)
        val shortBuffer = ShortBuffer.wrap(pixels)
        bitmap.copyPixelsToBuffer(shortBuffer)
        // swap the red and blue channels of each RGB_565 pixel
        var i = 0
        while (i < pixels.size) {
            val origin = pixels[i]
            val swapped = (((origin.toInt() and 0xF800) shr 11) or (((origin.toInt() and 0x1F).toShort().toInt() shl 11) or (origin.toInt() and 0x7E0))).toShort()
            pixels[i] = swapped
            i++
        }
        shortBuffer.rewind()
        bitmap.copyPixelsFromBuffer(shortBuffer)

        Log.w("share timing", "create bitmap: ${System.currentTimeMillis() - time} ms")

        post {
        }
    }

    interface ScrollCallback {
        fun onScroll(xPos: Int)
    }

    interface DataHandleCallback {
        fun onViewportChanged(originX: Float, originY: Float)
        fun onClickResultsChanged(clickResults: List<PrognoseGraphClickResult>)
    }
}
