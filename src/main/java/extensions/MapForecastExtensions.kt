package extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import de.weldaro.warnapp.shared.map.PrognoseHeight
import de.weldaro.warnapp.shared.map.PrognoseType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import prognose.PrognoseTypes
import kotlin.math.pow
import kotlin.math.roundToInt

/** Collects the flow on the main thread while the owner is at least started. */
fun <T> LifecycleOwner.observeFlow(flow: Flow<T>, action: (T) -> Unit) {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect { action(it) }
        }
    }
}

/** Products with one map per day, chosen with the day buttons instead of the time line. */
fun PrognoseType.isDailyProduct(): Boolean = this == PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_DAILY

/** The picker entry this product belongs to. */
fun PrognoseType.selectionType(): PrognoseType = PrognoseTypes.normalize(this)

fun PrognoseType.titleRes(): Int = PrognoseTypes.titleRes(this)

/**
 * The middle of the temperature scale for this height, in °C: the standard atmosphere's
 * temperature there, to the nearest 5 (850 hPa: 5, 500 hPa: -20, the ground: 15;
 * -55 above the tropopause).
 */
fun PrognoseHeight.temperatureRange(): Int {
    val parts = name.split("_")
    val feet = when {
        this == PrognoseHeight.SFC -> 0.0
        name.endsWith("_HPA") -> 145366.45 * (1 - (parts[1].toDouble() / 1013.25).pow(0.190284))
        name.endsWith("_FT") -> parts[1].toDouble()
        else -> 0.0
    }
    // Constant above the tropopause (36,089 ft).
    val celsius = maxOf(15 - 1.98 * feet / 1000, -56.5)
    return (celsius / 5).roundToInt() * 5
}
