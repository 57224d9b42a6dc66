/*
 * Builds the legend graphics for map layers. Palettes and label texts are kept as private arrays,
 * and each public property or function turns one of them into a Drawable: either a
 * LegendBarDrawable over an array of nullable slots, or a WeightedDrawable over explicitly
 * weighted parts. Colour bars and label rows are separate members whose slot counts correspond,
 * for example 24 colour slots from ceilingColorBar against 12 label slots from getCeilingBar, so a
 * palette and its labels must be edited together. Nothing is cached: every getter and call creates
 * fresh drawables. Label builders need Resources, or a Context, to create TextDrawables and
 * resolve string IDs.
 */
package app.util

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import app.drawable.LegendBarDrawable
import app.drawable.TextDrawable
import app.drawable.WeightedDrawable
import de.weldaro.warnapp.shared.map.WindUnit
import de.cyvarel.flugwetter.R

// Color bars and label rows for the map legends.
object LegendDrawables {
	/**
	 * Hex literals with top byte FF exceed Int's range, so Kotlin types them as Long. toInt()
	 * keeps the low 32 bits as the signed ARGB int that ColorDrawable takes; for example,
	 * 0xFF000000 becomes -16777216. Every longArrayOf palette below uses this pattern.
	 * speedColorBar uses all 16 entries here, and jetColorBar uses only the last six.
	 */
	private val speedColors = longArrayOf(0xFF99FFFF, 0xFF33FFFF, 0xFF00CACA, 0xFF009934, 0xFF4DBF1A, 0xFF99CC00, 0xFFCCE600,
			0xFFFFFF00, 0xFFFFC400, 0xFFFF8900, 0xFFFF0000, 0xFFB40000, 0xFF4848FF, 0xFF0000CA, 0xFF990099, 0xFFFF33FF).map { it.toInt() }

	/**
	 * Plain strings, not resources. windStrengthBar places these four labels in its odd slots.
	 */
	private val windStrengthLabels = arrayOf("gering", "leicht", "stark", "extrem")

	/**
	 * Nine colours, one per entry of precipitationLabels. getPrecipitationColorBar and
	 * getPrecipitationBar both pad one null slot at each end, giving 11 slots each.
	 */
	private val precipitationColors = longArrayOf(0xFFFFFFFF, 0xFF00C7ED, 0xFF009BFF, 0xFF0068FF, 0xFF3334FF, 0xFF3A00D1, 0xFF7F0099,
			0xFF97004B, 0xFFFFFFFF).map { it.toInt() }

	/**
	 * The first label is empty and the last is the unit, which getPrecipitationBar shrinks to
	 * 10dp.
	 */
	private val precipitationLabels = arrayOf("", "0,5", "1", "2", "5", "10", "25", "≥50", "l/m²")

	private val rainfallColors = longArrayOf(0xFFCCFFFF, 0xFFCCFFFF, 0xFF99FFFF, 0xFF99FFFF, 0xFF33FFFF, 0xFF33FFFF, 0xFF33CCFF,
			0xFF33CCFF, 0xFF33CC00, 0xFF33CC00, 0xFF66FF00, 0xFF66FF00, 0xFFBAFF5C, 0xFFBAFF5C, 0xFFFFFF00, 0xFFFFC400, 0xFFF68400,
			0xFFFF0000, 0xFFD10000, 0xFFA30000, 0xFFFF33FF, 0xFF990099, 0xFF660066, 0xFF3100FF, 0xFFFFFFFF).map { it.toInt() }

	private val rainfallLabels = arrayOf("  0,1", "", "0,5", "", "1", "", "2", "", "3", "", "5", "", "7,5", "", "10", "", "20", "", "30", "",
			"40", "", "75 ", "", "l/m²", "")

	private val hailColors = longArrayOf(0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFF9D00CD, 0xFF9100C1, 0xFF8600B8, 0xFF7B00AD, 0xFF680099,
			0xFF000199, 0xFF0001B3, 0xFF0001CC, 0xFF0001E6, 0xFF0001FF, 0xFF0052FF, 0xFF007DFF, 0xFF00A8FF, 0xFF00D1FF, 0xFFB3E8FF, 0xFF00CC01,
			0xFF00D901, 0xFF29F118, 0xFF68FF00, 0xFFA9FF00, 0xFFFDFF00, 0xFFFDE400, 0xFFFFCD00, 0xFFFFB300, 0xFFFF9900, 0xFFFF8000, 0xFFFF6600,
			0xFFFF4D00, 0xFFFF0000, 0xFFE60000, 0xFFCC0000, 0xFFB30000, 0xFF990000, 0xFF800000, 0xFF660000, 0xFF4D0000, 0xFFFFFFFF,
			0xFFFFFFFF, 0xFFFFFFFF).map { it.toInt() }

	private val temperatureLabels = arrayOf("-30", "-20", "-10", "0", "10", "20", "30", "40°C")

	/**
	 * GradientDrawable's colour constructor takes an IntArray, hence toIntArray() after the map;
	 * temperatureColorsWide is converted the same way.
	 */
	private val temperatureColorsNarrow = longArrayOf(0xFF000000, 0xFF101010, 0xFF202020, 0xFF303030, 0xFF404040, 0xFF505050, 0xFF606060,
			0xFF707070).map { it.toInt() }.toIntArray()

	/**
	 * 17 colours spread by GradientDrawable over 0.6 of temperatureGradient and over 15/17 of
	 * surfaceTemperatureColorBar.
	 */
	private val temperatureColorsWide = longArrayOf(0xFF0000FF, 0xFF0041FF, 0xFF007DFF, 0xFF00FDFF, 0xFF00FF00, 0xFFFEFF00, 0xFFFFC000,
			0xFFFF8000, 0xFFFA3F00, 0xFFFF0000, 0xFFBF0000, 0xFF400000, 0xFF7E00FF, 0xFFBE00FF, 0xFFFF00FF, 0xFFFF80FF, 0xFFFFCCFF).map { it.toInt() }
			.toIntArray()
	/**
	 * Must stay the same length as temperatureScaleWeights, since getTemperatureScale hands both
	 * arrays to one WeightedDrawable, one label per weight.
	 */
	private val temperatureScaleLabels = arrayOf("+40°C", "", "-24°", "-40°", "-56°", "-72°", "-88°C")
	/**
	 * The weights sum to 1: 0.2 + 0.02 + 4 × 0.145 + 0.2 = 1.0. The small 0.02 entry belongs to
	 * the empty label.
	 */
	private val temperatureScaleWeights = floatArrayOf(.2f, .02f, .145f, .145f, .145f, .145f, .2f)

	private val cloudCoverColors = longArrayOf(0xFFCCCCCC, 0xFFBABAB6, 0xFFA8A8A8, 0xFF595959).map { it.toInt() }

	private val cloudCoverLabels = arrayOf("FEW", "SCT", "BKN", "OVC")

	private val visibilityColors = longArrayOf(0xFFD98FF5, 0xFFBE94F2, 0xFF7F84F6, 0xFF899EF8, 0xFF99CAF5, 0xFFAFE0FC, 0xFF97DD95, 0xFFC5EBAB,
			0xFFFEFFE9, 0xFFFEF9BE, 0xFFF9EA91, 0xFFF6C48D, 0xFFEF8C81, 0xFFD98A79, 0xFFAB8272).map { it.toInt() }

	/**
	 * 15 labels with empty strings between the printed ones, so text appears in every second slot.
	 * getTemperatureLabelBar adds one empty slot on each side, making 17.
	 */
	private val temperatureBarLabels = arrayOf("≤-30", "", "-20", "", "-10", "", "0", "", "10", "", "20", "", "30", "", "≥40")

	private val humidityColors = longArrayOf(0xFF9166A2, 0xFF8172A8, 0xFF8392BD, 0xFF86B1D2, 0xFF97C7E4, 0xFFE1E1E1, 0xFFF8D75E, 0xFFF0AF66,
			0xFFED9C65, 0xFFEA8A63, 0xFFE77B65).map { it.toInt() }

	private val humidityLabels = arrayOf("≤-9.5", "-7", "", "3", "", "13", "", "23", "", "33", "≥35.5")

	private val thunderstormColors = longArrayOf(0xFF80FF81, 0xFFFEFF81, 0xFFFF8080).map { it.toInt() }

	/**
	 * String resource IDs rather than text. getIcingBar resolves them with resources.getString, so
	 * they come out in the device's locale.
	 */
	private val icingLabels = intArrayOf(R.string.legend_icing_light, R.string.legend_icing_moderate, R.string.legend_icing_severe)

	private val icingColors = longArrayOf(0xFFF7B51B, 0xFFED1B23, 0xFF1601FF).map { it.toInt() }

	private val turbulenceLabels = intArrayOf(R.string.legend_turbulence_moderate, R.string.legend_turbulence_severe,
			R.string.legend_turbulence_extreme)

	/**
	 * Six colours doubled into 14 slots by turbulenceColorBar, while turbulenceBar lays out three
	 * labels in five slots.
	 */
	private val turbulenceColors = longArrayOf(0xFFE8E8E8, 0xFFD1D1D1, 0xFFA8A8A8, 0xFF919191, 0xFF7A7A7A, 0xFF636363).map { it.toInt() }

	/**
	 * Each unit's speed label array has six entries and is indexed with the same i in getSpeedBar,
	 * so all four arrays must keep that length.
	 */
	private val speedLabelsKmh = arrayOf("111", "148", "185", "222", "259", "≥296")

	private val speedLabelsMs = arrayOf("31", "41", "51", "62", "72", "≥82")

	/**
	 * Only the first two steps carry a Beaufort number; the other four print as empty text.
	 */
	private val speedLabelsBeaufort = arrayOf("11", "12", "", "", "", "")

	private val speedLabelsKnots = arrayOf("60", "80", "100", "120", "140", "≥160")

	private val convectionColors = longArrayOf(0xFFFFBFBF, 0xFFFF8080, 0xFFFF0000).map { it.toInt() }

	private val convectionLabels = intArrayOf(R.string.legend_convection_cbhor_isql, R.string.legend_convection_cbhor_ocnl,
			R.string.legend_convection_cbhor_frq)

	private val snowColors = longArrayOf(0xFFFFFFFF, 0xFFE6E6E6, 0xFFD9D9D9, 0xFFC7C7C7, 0xFFB3B3B3, 0xFF999999, 0xFF808080, 0xFF666666,
			0xFF4D4D4D).map { it.toInt() }

	private val dewPointLabels = arrayOf("0", "12", "25", "38", "50", "62", "75", "88", "98", "")

	private val warningLevelColors = longArrayOf(0xFFFFEB3B, 0xFFFB8C00, 0xFFE53935, 0xFF880E4F).map { it.toInt() }

	private val warningLevelLabels = arrayOf("schwach", "stark", "Unwetter", "extrem")

	private val perceivedTemperatureColors = longArrayOf(0xFF0000FF, 0xFF006EFF, 0xFF00CDFF, 0xFF82FFFF, 0xFF7DFF00, 0xFFFFFF00, 0xFFFFC800,
			0xFFFF0000, 0xFFDC00FF).map { it.toInt() }

	private val perceivedTemperatureLabels = arrayOf("sehr kalt", "kühl", "behaglich", "warm", "sehr heiß")

	private val riskLevelColors = longArrayOf(0xFF53AA33, 0xFFF7E402, 0xFFF85901, 0xFFD80110, 0xFFA844F8).map { it.toInt() }

	private val riskLevelLabels = arrayOf("niedrig", "mäßig", "hoch", "sehr hoch", "extrem")

	/**
	 * Same eleven values as altitudeColors, but a separate list, so editing one leaves the other
	 * unchanged.
	 */
	private val ceilingColors = longArrayOf(0xFFE69750, 0xFFE6E250, 0xFFB6E350, 0xFF86E450, 0xFF53E697, 0xFF50D2E6, 0xFF50A6E6, 0xFF505BE6,
			0xFF9050E6, 0xFFDB50E6, 0xFFEFB2F4).map { it.toInt() }
	/**
	 * Twelve labels for eleven colours. ceilingColorBar yields 24 slots, twice this count, and the
	 * trailing empty label takes the last label slot.
	 */
	private val ceilingLabels = arrayOf("800", "1200", "1600", "2000", "2400", "2800", "3200", "3600", "4000", "4500", "5000", "")

	private val rainRateColors = longArrayOf(0xFFE69750, 0xFFE6E250, 0xFF57E650, 0xFF505BE6, 0xFF9050E6).map { it.toInt() }
	/**
	 * Six labels, starting at "0" and ending empty, against five colours that rainRateColorBar
	 * doubles into 12 slots.
	 */
	private val rainRateLabels = arrayOf("0", "0,5", "1,5", "2,5", "3,5", "")

	private val windDirectionColors = longArrayOf(0xFFE69750, 0xFFE6E250, 0xFFB6E350, 0xFF86E450, 0xFF53E697, 0xFF50D2E6, 0xFF50A6E6,
			0xFF505BE6, 0xFF9050E6, 0xFFDB50E6).map { it.toInt() }
	/**
	 * Eleven labels, the last empty, against ten colours that windDirectionColorBar doubles into
	 * 22 slots.
	 */
	private val windDirectionLabels = arrayOf("10", "30", "45", "60", "75", "90", "105", "120", "135", "150", "")

	private val altitudeColors = longArrayOf(0xFFE69750, 0xFFE6E250, 0xFFB6E350, 0xFF86E450, 0xFF53E697, 0xFF50D2E6, 0xFF50A6E6, 0xFF505BE6,
			0xFF9050E6, 0xFFDB50E6, 0xFFEFB2F4).map { it.toInt() }
	/**
	 * Twelve labels against eleven colours. This is the same 12-to-24 slot relation as the ceiling
	 * pair.
	 */
	private val altitudeLabels = arrayOf("50", "100", "200", "300", "400", "500", "600", "700", "800", "900", "1000", "")

	const val DEFAULT_STEPS = 8

	// Labels in steps of 5 around the given center value, with open-ended outer labels.
	private fun createCenteredLabels(center: Int): Array<String> {
		// value is a Float, so the open-ended bounds keep their half step. For example, center 10
		// gives "≤-12.5    " and "    ≥32.5", while the nine inner labels run -10, -5, …, 30.
		// Because center is whole, the outer values always end in .5. The padding spaces sit on
		// the inner side of each outer label.
		val value = center.toFloat()
		return arrayOf("≤" + (value - 22.5f) + "    ",
				(center - 20).toString(),
				(center - 15).toString(),
				(center - 10).toString(),
				(center - 5).toString(),
				center.toString(),
				(center + 5).toString(),
				(center + 10).toString(),
				(center + 15).toString(),
				(center + 20).toString(),
				"    ≥" + (value + 22.5f))
	}

	@JvmStatic
	val speedColorBar: Drawable
		get() {
			// 36 slots: 16 colours × 2, plus two empty slots at each end. Colour i fills slots
			// 2i+2 and 2i+3 (the first at 2 and 3, the last at 32 and 33), and slots 0, 1, 34 and
			// 35 stay null.
			val data = arrayOfNulls<Drawable>(speedColors.size * 2 + 4)
			for (i in speedColors.indices) {
				// One ColorDrawable object fills both slots of its pair, so both entries share its
				// state.
				val colorDrawable: Drawable = ColorDrawable(speedColors[i])
				data[i * 2 + 2] = colorDrawable
				data[i * 2 + 2 + 1] = colorDrawable
			}
			return LegendBarDrawable(data)
		}

	@JvmStatic
	fun windStrengthBar(resources: Resources): Drawable {
		// Nine slots: labels at 1, 3, 5 and 7, with null at 0, 2, 4, 6 and 8 between and around
		// them.
		val labels = arrayOfNulls<Drawable>(windStrengthLabels.size * 2 + 1)
		for (i in windStrengthLabels.indices) {
			val l = TextDrawable(resources, windStrengthLabels[i])
			l.setTextSizeDp(14f)
			labels[i * 2 + 1] = l
		}
		return LegendBarDrawable(labels)
	}

	@JvmStatic
	val temperatureGradient: Drawable
		get() {
			val orientation = GradientDrawable.Orientation.LEFT_RIGHT

			// Opaque white parts frame the two gradients. Weights 0.1 + 0.2 + 0.6 + 0.1 sum to 1,
			// so the wide palette gets three times the share of the narrow one.
			val data = arrayOf(ColorDrawable(0xFFFFFFFF.toInt()),
					GradientDrawable(orientation, temperatureColorsNarrow),
					GradientDrawable(orientation, temperatureColorsWide),
					ColorDrawable(0xFFFFFFFF.toInt()))
			return WeightedDrawable(data, floatArrayOf(.1f, .2f, .6f, .1f))
		}

	@JvmStatic
	fun getTemperatureScale(resources: Resources): Drawable {
		// One slot per label and no padding; spacing comes from the weights passed alongside
		// instead.
		val labels = arrayOfNulls<Drawable>(temperatureScaleLabels.size)
		for (i in temperatureScaleLabels.indices) {
			val label = TextDrawable(resources, temperatureScaleLabels[i])
			label.setTextSizeDp(14f)
			labels[i] = label
		}
		return WeightedDrawable(labels, temperatureScaleWeights)
	}

	fun getTemperatureLabelBar(resources: Resources): Drawable {
		// 17 slots: the 15 labels at 1..15, with null at 0 and 16. This matches the 1/17, 15/17,
		// 1/17 split of surfaceTemperatureColorBar.
		val labels = arrayOfNulls<Drawable>(temperatureBarLabels.size + 2)
		for (i in temperatureBarLabels.indices) {
			val label = TextDrawable(resources, temperatureBarLabels[i])
			label.setTextSizeDp(14f)
			labels[i + 1] = label
		}
		return LegendBarDrawable(labels)
	}

	val icingColorBar: Drawable
		get() {
			// Five slots: three single colours at 1..3, null at 0 and 4. This is the same layout
			// getIcingBar uses for its three labels.
			val data = arrayOfNulls<Drawable>(icingColors.size + 2)
			for (i in icingColors.indices) {
				data[i + 1] = ColorDrawable(icingColors[i])
			}
			return LegendBarDrawable(data)
		}

	fun turbulenceBar(resources: Resources): Drawable {
		// Five slots for three resource labels, at 1..3. turbulenceColorBar instead has 14 slots
		// for its six colours.
		val labels = arrayOfNulls<Drawable>(turbulenceLabels.size + 2)
		for (i in turbulenceLabels.indices) {
			val label = TextDrawable(resources, resources.getString(turbulenceLabels[i]))
			label.setTextSizeDp(14f)
			labels[i + 1] = label
		}
		return LegendBarDrawable(labels)
	}

	val turbulenceColorBar: Drawable
		get() {
			// 14 slots: colour i at 2i+1 and 2i+2, so slots 1..12 are filled and 0 and 13 stay
			// null.
			val drawables = arrayOfNulls<Drawable>(turbulenceColors.size * 2 + 2)
			for (i in turbulenceColors.indices) {
				val colorDrawable: Drawable = ColorDrawable(turbulenceColors[i])
				drawables[i * 2 + 1] = colorDrawable
				drawables[i * 2 + 2] = colorDrawable
			}
			return LegendBarDrawable(drawables)
		}

	fun getSpeedBar(res: Resources, windUnit: WindUnit): Drawable {
		// Seven slots without leading padding: labels at 0..5 and the unit name in the last slot.
		// jetColorBar also has seven slots.
		val labels = arrayOfNulls<Drawable>(speedLabelsKmh.size + 1)
		for (i in speedLabelsKmh.indices) {
			var label: TextDrawable?
			label = when (windUnit) {
				WindUnit.KM_PER_H -> TextDrawable(res, speedLabelsKmh[i])
				WindUnit.M_PER_S -> TextDrawable(res, speedLabelsMs[i])
				WindUnit.BEAUFORT -> TextDrawable(res, speedLabelsBeaufort[i])
				WindUnit.KNOTEN -> TextDrawable(res, speedLabelsKnots[i])
			}
			label!!.setTextSizeDp(12f)
			labels[i] = label
		}
		var unitName: TextDrawable?
		val unit = when (windUnit) {
			WindUnit.KM_PER_H -> res.getString(R.string.station_speed)
			WindUnit.M_PER_S -> res.getString(R.string.station_speed_ms)
			WindUnit.BEAUFORT -> res.getString(R.string.station_speed_beaufort)
			WindUnit.KNOTEN -> res.getString(R.string.station_speed_kt)
		}
		unitName = TextDrawable(res, unit)
		// The unit text is 10dp, smaller than the 12dp numbers beside it.
		unitName!!.setTextSizeDp(10f)
		labels[labels.size - 1] = unitName
		return LegendBarDrawable(labels)
	}

	/**
	 * Eleven colours converted with toInt() one by one and then turned into a List.
	 * getGustColorBar doubles them into 24 slots.
	 */
	private val gustColors = intArrayOf(
			0xFFF0FFFF.toInt(),
			0xFFC7FFFF.toInt(),
			0xFF66FFFF.toInt(),
			0xFF00EBAB.toInt(),
			0xFFAEFF26.toInt(),
			0xFFFFFF00.toInt(),
			0xFFFFCC33.toInt(),
			0xFFFF9900.toInt(),
			0xFFFF3333.toInt(),
			0xFFCC0099.toInt(),
			0xFF990099.toInt())
			.toList()

	/**
	 * All four gust label arrays have 11 entries, one per gust colour, and getGustBar indexes them
	 * in step.
	 */
	private val gustLabelsKmh = arrayOf("7", "13", "20", "31", "41", "50", "65", "85", "100", "115", "135")

	private val gustLabelsMs = arrayOf("2", "4", "6", "9", "11", "14", "18", "24", "28", "32", "38")

	private val gustLabelsBeaufort = arrayOf("2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12")

	private val gustLabelsKnots = arrayOf("4", "7", "11", "17", "22", "27", "35", "46", "54", "62", "73")

	fun getGustColorBar(): Drawable {
		// 24 slots: colour i at 2i+1 and 2i+2, null at 0 and 23. getGustBar has half as many
		// slots: 12.
		val labels = arrayOfNulls<Drawable>(gustColors.size * 2 + 2)
		for (i in gustColors.indices) {
			val colorDrawable = ColorDrawable(gustColors[i])
			labels[i * 2 + 1] = colorDrawable
			labels[i * 2 + 2] = colorDrawable
		}
		return LegendBarDrawable(labels)
	}

	fun getGustBar(context: Context, windUnit: WindUnit): Drawable {
		val resources = context.resources
		// 12 slots: the 11 values at 0..10 and the unit name at 11.
		val labels = arrayOfNulls<Drawable>(gustLabelsKmh.size + 1)
		for (i in gustLabelsKmh.indices) {
			val label = when (windUnit) {
				WindUnit.KM_PER_H -> TextDrawable(resources, gustLabelsKmh[i])
				WindUnit.M_PER_S -> TextDrawable(resources, gustLabelsMs[i])
				WindUnit.BEAUFORT -> TextDrawable(resources, gustLabelsBeaufort[i])
				WindUnit.KNOTEN -> TextDrawable(resources, gustLabelsKnots[i])
				else -> null
			}
			labels[i] = label
			label!!.setTextSizeDp(12f)
		}
		// Same unit-name lookup and 10dp size as getSpeedBar, placed in the last slot.
		val unit = when (windUnit) {
			WindUnit.KM_PER_H -> resources.getString(R.string.station_speed)
			WindUnit.M_PER_S -> resources.getString(R.string.station_speed_ms)
			WindUnit.BEAUFORT -> resources.getString(R.string.station_speed_beaufort)
			WindUnit.KNOTEN -> resources.getString(R.string.station_speed_kt)
		}
		val unitName = TextDrawable(resources, unit)
		unitName.setTextSizeDp(10f)
		labels[labels.size - 1] = unitName
		return LegendBarDrawable(labels)
	}

	val cloudCoverColorBar: Drawable
		get() {
			// Six slots: the four colours at 1..4, the same layout as cloudCoverBar's four labels.
			val drawables = arrayOfNulls<Drawable>(cloudCoverColors.size + 2)
			for (i in cloudCoverColors.indices) {
				drawables[i + 1] = ColorDrawable(cloudCoverColors[i])
			}
			return LegendBarDrawable(drawables)
		}

	fun cloudCoverBar(resources: Resources): Drawable {
		// Labels are plain strings, unlike the resource-ID labels of the icing, turbulence and
		// convection bars.
		val labels = arrayOfNulls<Drawable>(cloudCoverLabels.size + 2)
		for (i in cloudCoverLabels.indices) {
			val label = TextDrawable(resources, cloudCoverLabels[i])
			label.setTextSizeDp(14f)
			labels[i + 1] = label
		}
		return LegendBarDrawable(labels)
	}

	val convectionColorBar: Drawable
		get() {
			// Five slots: three colours at 1..3, matching the five slots of getConvectionBar.
			val data = arrayOfNulls<Drawable>(convectionColors.size + 2)
			for (i in convectionColors.indices) {
				data[i + 1] = ColorDrawable(convectionColors[i])
			}
			return LegendBarDrawable(data)
		}

	fun getConvectionBar(resources: Resources): Drawable {
		val labels = arrayOfNulls<Drawable>(convectionLabels.size + 2)
		for (i in convectionLabels.indices) {
			val label = TextDrawable(resources, resources.getString(convectionLabels[i]))
			label.setTextSizeDp(14f)
			labels[i + 1] = label
		}
		return LegendBarDrawable(labels)
	}

	val snowColorBar: Drawable
		get() {
			// 20 slots: nine colours doubled into slots 1..18, null at 0 and 19.
			val data = arrayOfNulls<Drawable>(snowColors.size * 2 + 2)
			for (i in snowColors.indices) {
				val colorDrawable: Drawable = ColorDrawable(snowColors[i])
				data[i * 2 + 1] = colorDrawable
				data[i * 2 + 2] = colorDrawable
			}
			return LegendBarDrawable(data)
		}

	fun getDewPointBar(resources: Resources): Drawable {
		// Ten slots, no padding; the last label is empty.
		val labels = arrayOfNulls<Drawable>(dewPointLabels.size)
		for (i in dewPointLabels.indices) {
			val label = TextDrawable(resources, dewPointLabels[i])
			label.setTextSizeDp(14f)
			labels[i] = label
		}
		return LegendBarDrawable(labels)
	}

	val ceilingColorBar: Drawable
		get() {
			// 24 slots: eleven colours doubled into 1..22, against getCeilingBar's 12 labels.
			val data = arrayOfNulls<Drawable>(ceilingColors.size * 2 + 2)
			for (i in ceilingColors.indices) {
				val colorDrawable: Drawable = ColorDrawable(ceilingColors[i])
				data[i * 2 + 1] = colorDrawable
				data[i * 2 + 2] = colorDrawable
			}
			return LegendBarDrawable(data)
		}

	fun getCeilingBar(context: Context): Drawable {
		val labels = arrayOfNulls<Drawable>(ceilingLabels.size)
		for (i in ceilingLabels.indices) {
			val label = TextDrawable(context.resources, ceilingLabels[i])
			label.setTextSizeDp(12f)
			labels[i] = label
		}
		// The ceiling and altitude bars are the only ones built with the extra true flag and a
		// Context.
		return LegendBarDrawable(labels, true, context)
	}

	val humidityColorBar: Drawable
		get() {
			// 13 slots: eleven colours at 1..11. getCenteredLabelBar produces the same count:
			// eleven labels plus padding.
			val data = arrayOfNulls<Drawable>(humidityColors.size + 2)
			for (i in humidityColors.indices) {
				data[i + 1] = ColorDrawable(humidityColors[i])
			}
			return LegendBarDrawable(data)
		}

	fun getCenteredLabelBar(resources: Resources, center: Int): Drawable {
		// Always eleven texts; with one null slot at each end, the bar has 13.
		val texts = createCenteredLabels(center)
		val labels = arrayOfNulls<Drawable>(texts.size + 2)
		for (i in texts.indices) {
			val label = TextDrawable(resources, texts[i])
			labels[i + 1] = label
			label.setTextSizeDp(14f)
		}
		return LegendBarDrawable(labels)
	}

	val thunderstormColorBar: Drawable
		get() {
			// Five slots: three colours at 1..3, null at both ends.
			val data = arrayOfNulls<Drawable>(thunderstormColors.size + 2)
			for (i in thunderstormColors.indices) {
				data[i + 1] = ColorDrawable(thunderstormColors[i])
			}
			return LegendBarDrawable(data)
		}

	fun getIcingBar(resources: Resources): Drawable {
		val labels = arrayOfNulls<Drawable>(icingLabels.size + 2)
		for (i in icingLabels.indices) {
			val label = TextDrawable(resources, resources.getString(icingLabels[i]))
			label.setTextSizeDp(14f)
			labels[i + 1] = label
		}
		return LegendBarDrawable(labels)
	}

	val rainRateColorBar: Drawable
		get() {
			// 12 slots: five colours doubled into 1..10, against getRainRateBar's six labels.
			val data = arrayOfNulls<Drawable>(rainRateColors.size * 2 + 2)
			for (i in rainRateColors.indices) {
				val colorDrawable: Drawable = ColorDrawable(rainRateColors[i])
				data[i * 2 + 1] = colorDrawable
				data[i * 2 + 2] = colorDrawable
			}
			return LegendBarDrawable(data)
		}

	fun getRainRateBar(resources: Resources): Drawable {
		// Six slots, no padding; the last label is empty.
		val labels = arrayOfNulls<Drawable>(rainRateLabels.size)
		for (i in rainRateLabels.indices) {
			val label = TextDrawable(resources, rainRateLabels[i])
			label.setTextSizeDp(14f)
			labels[i] = label
		}
		return LegendBarDrawable(labels)
	}

	val altitudeColorBar: Drawable
		get() {
			// 24 slots: eleven colours doubled into 1..22, against getAltitudeBar's 12 labels.
			val data = arrayOfNulls<Drawable>(altitudeColors.size * 2 + 2)
			for (i in altitudeColors.indices) {
				val colorDrawable: Drawable = ColorDrawable(altitudeColors[i])
				data[i * 2 + 1] = colorDrawable
				data[i * 2 + 2] = colorDrawable
			}
			return LegendBarDrawable(data)
		}

	fun getAltitudeBar(context: Context): Drawable {
		// Twelve slots at 12dp, handed to LegendBarDrawable with the same flag and Context as the
		// ceiling labels.
		val labels = arrayOfNulls<Drawable>(altitudeLabels.size)
		for (i in altitudeLabels.indices) {
			val label = TextDrawable(context.resources, altitudeLabels[i])
			label.setTextSizeDp(12f)
			labels[i] = label
		}
		return LegendBarDrawable(labels, true, context)
	}

	val windDirectionColorBar: Drawable
		get() {
			// 22 slots: ten colours doubled into 1..20, against getWindDirectionBar's eleven
			// labels.
			val data = arrayOfNulls<Drawable>(windDirectionColors.size * 2 + 2)
			for (i in windDirectionColors.indices) {
				val colorDrawable: Drawable = ColorDrawable(windDirectionColors[i])
				data[i * 2 + 1] = colorDrawable
				data[i * 2 + 2] = colorDrawable
			}
			return LegendBarDrawable(data)
		}

	fun getWindDirectionBar(resources: Resources): Drawable {
		// Eleven slots, no padding; the last label is empty.
		val labels = arrayOfNulls<Drawable>(windDirectionLabels.size)
		for (i in windDirectionLabels.indices) {
			val label = TextDrawable(resources, windDirectionLabels[i])
			label.setTextSizeDp(14f)
			labels[i] = label
		}
		return LegendBarDrawable(labels)
	}

	fun getPrecipitationColorBar(): Drawable {
		// 11 slots: the nine colours at 1..9, null at 0 and 10.
		val data = arrayOfNulls<Drawable>(precipitationColors.size + 2)
		for (i in precipitationColors.indices) {
			data[i + 1] = ColorDrawable(precipitationColors[i])
		}
		return LegendBarDrawable(data)
	}

	fun getPrecipitationBar(resources: Resources): Drawable {
		val labels = arrayOfNulls<Drawable>(precipitationLabels.size + 2)
		for (i in precipitationLabels.indices) {
			val label = TextDrawable(resources, precipitationLabels[i])
			label.setTextSizeDp(14f)
			labels[i + 1] = label
		}
		// Because of the +1 offset, labels[precipitationLabels.size] holds the last label, "l/m²",
		// at index 9. It is resized to 10dp after the loop set 14dp, and the is check narrows the
		// nullable slot type.
		val label = labels[precipitationLabels.size]
		if (label is TextDrawable) {
			label.setTextSizeDp(10f)
		}
		return LegendBarDrawable(labels)
	}

	val visibilityColorBar: Drawable
		get() {
			// 17 slots: 15 colours at 1..15, null at 0 and 16.
			val data = arrayOfNulls<Drawable>(visibilityColors.size + 2)
			for (i in visibilityColors.indices) {
				data[i + 1] = ColorDrawable(visibilityColors[i])
			}
			return LegendBarDrawable(data)
		}

	/**
	 * The colours of the surface temperature map under getTemperatureLabelBar's 15 labels
	 * (≤-30 to ≥40 °C): one gradient over the labels' slots, an empty slot at each end.
	 */
	val surfaceTemperatureColorBar: Drawable
		get() {
			// ColorDrawable(0) has zero alpha, so the end parts draw nothing. The three weights
			// sum to 1/17 + 15/17 + 1/17 = 1.
			val data = arrayOf<Drawable>(ColorDrawable(0),
					GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, temperatureColorsWide),
					ColorDrawable(0))
			return WeightedDrawable(data, floatArrayOf(1f / 17, 15f / 17, 1f / 17))
		}

	/**
	 * The colours of the jet stream under getSpeedBar's six labels (111 to ≥296 km/h): the top
	 * six of the speed scale.
	 */
	val jetColorBar: Drawable
		get() {
			// takeLast(6) of the 16 speed colours gives entries 10..15. The seventh slot stays
			// null, matching the unit-name slot of getSpeedBar.
			val colors = speedColors.takeLast(6)
			val data = arrayOfNulls<Drawable>(colors.size + 1)
			for (i in colors.indices) {
				data[i] = ColorDrawable(colors[i])
			}
			return LegendBarDrawable(data)
		}
}
