/*
 * Offers a configure entry point whose body ignores all its arguments.
 */
package startup

import android.content.Context
import config.ConfigBuilder

object ConfigInitializer {

    fun configure(context: Context, enableHttpLogger: Boolean, configBlock: ConfigBuilder.() -> Unit) {
        // No-op.
    }

}
