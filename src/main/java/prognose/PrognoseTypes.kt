package prognose

import de.cyvarel.flugwetter.R
import de.weldaro.warnapp.shared.map.PrognoseType

/**
 * The forecast products as the map's picker lists them: one entry per product, the variants a
 * map toggle switches between (wind and gusts, icing and its composite, convection with and
 * without cloud base and top, the four thermal products) sharing the entry of their first form.
 */
object PrognoseTypes {

    private val ALL = listOf(
        PrognoseType.PROGNOSE_PRODUCT_BODENWETTER,
        PrognoseType.PROGNOSE_PRODUCT_BODENTEMPERATUR,
        PrognoseType.PROGNOSE_PRODUCT_BODENVORHERSAGE,
        PrognoseType.PROGNOSE_PRODUCT_BODENWIND,
        PrognoseType.PROGNOSE_PRODUCT_HOEHENWIND,
        PrognoseType.PROGNOSE_PRODUCT_VEREISUNG,
        PrognoseType.PROGNOSE_PRODUCT_TURBULENZ,
        PrognoseType.PROGNOSE_PRODUCT_KONVEKTION,
        PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_DAILY,
    )

    /** The picker's entries, in their order. */
    fun allTypes(): List<PrognoseType> = ALL

    /** The picker entry a product belongs to. */
    fun normalize(type: PrognoseType): PrognoseType = when (type) {
        PrognoseType.PROGNOSE_PRODUCT_BODENWIND_BOEN -> PrognoseType.PROGNOSE_PRODUCT_BODENWIND
        PrognoseType.PROGNOSE_PRODUCT_VEREISUNG_KOMPOSIT -> PrognoseType.PROGNOSE_PRODUCT_VEREISUNG
        PrognoseType.PROGNOSE_PRODUCT_KONVEKTION_WITH_BASE_TOP -> PrognoseType.PROGNOSE_PRODUCT_KONVEKTION
        PrognoseType.PROGNOSE_PRODUCT_THERMIK_THERMIKHOEHE,
        PrognoseType.PROGNOSE_PRODUCT_THERMIK_MITTLERES_STEIGEN,
        PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_HOURLY -> PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_DAILY
        else -> type
    }

    /** Products shown at a height chosen with the height slider. */
    fun isHeightSelectable(type: PrognoseType): Boolean = when (type) {
        PrognoseType.PROGNOSE_PRODUCT_HOEHENWIND,
        PrognoseType.PROGNOSE_PRODUCT_TURBULENZ,
        PrognoseType.PROGNOSE_PRODUCT_VEREISUNG -> true
        else -> false
    }

    fun titleRes(type: PrognoseType): Int = when (type) {
        PrognoseType.PROGNOSE_PRODUCT_BODENWETTER -> R.string.prognose_type_bodenwetter
        PrognoseType.PROGNOSE_PRODUCT_BODENTEMPERATUR -> R.string.prognose_type_bodentemperatur
        PrognoseType.PROGNOSE_PRODUCT_BODENVORHERSAGE -> R.string.prognose_type_bodenvorhersage
        PrognoseType.PROGNOSE_PRODUCT_BODENWIND -> R.string.prognose_type_bodenwind
        PrognoseType.PROGNOSE_PRODUCT_BODENWIND_BOEN -> R.string.prognose_type_bodenwind_boen
        PrognoseType.PROGNOSE_PRODUCT_HOEHENWIND -> R.string.prognose_type_hoehenwind
        PrognoseType.PROGNOSE_PRODUCT_VEREISUNG -> R.string.prognose_type_vereisung
        PrognoseType.PROGNOSE_PRODUCT_VEREISUNG_KOMPOSIT -> R.string.prognose_type_vereisung_komposit
        PrognoseType.PROGNOSE_PRODUCT_TURBULENZ -> R.string.prognose_type_turbulenz
        PrognoseType.PROGNOSE_PRODUCT_KONVEKTION -> R.string.prognose_type_konvektion
        PrognoseType.PROGNOSE_PRODUCT_KONVEKTION_WITH_BASE_TOP -> R.string.prognose_type_konvektion_base_top
        PrognoseType.PROGNOSE_PRODUCT_THERMIK_THERMIKHOEHE -> R.string.prognose_type_thermikhoehe
        PrognoseType.PROGNOSE_PRODUCT_THERMIK_MITTLERES_STEIGEN -> R.string.prognose_type_mittleres_steigen
        PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_HOURLY -> R.string.prognose_type_pfd_hourly
        PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_DAILY -> R.string.prognose_type_pfd_daily
    }
}
