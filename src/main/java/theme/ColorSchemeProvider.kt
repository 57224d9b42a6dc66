package theme

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration

object ColorSchemeProvider {
    /** Whether the context shows the dark colour scheme (the renderers take this as darkMode). */
    @JvmStatic
    fun getColorScheme(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES

    /** The activity a view's context belongs to, unwrapping context wrappers; null if none. */
    @JvmStatic
    fun findActivity(context: Context): Activity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
