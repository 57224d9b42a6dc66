/*
 * Maps each warning level to its colour resource, resolved through the given context; because the
 * when has no else branch, a new WarningLevel value needs a branch here.
 */
package app.map.render

import android.content.Context
import androidx.core.content.ContextCompat
import de.weldaro.warnapp.shared.map.WarningLevel
import de.cyvarel.flugwetter.R

fun WarningLevel.getLevelColor(context: Context): Int =
    when (this) {
        WarningLevel.NONE -> ContextCompat.getColor(context, R.color.warnings_level_none)
        WarningLevel.ORANGE -> ContextCompat.getColor(context, R.color.warnings_level_orange)
        WarningLevel.RED -> ContextCompat.getColor(context, R.color.warnings_level_red)
    }
