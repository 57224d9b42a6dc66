package ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration

/**
 * The app's colour scheme: dark or light, as the system's night mode says.
 */
object ColorSchemeProvider {

    /** True for the dark scheme (the darkMode the graph renderers are created with). */
    @JvmStatic
    fun getColorScheme(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    /** The activity a (possibly wrapped) context belongs to, or null. */
    @JvmStatic
    fun findActivity(context: Context): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
