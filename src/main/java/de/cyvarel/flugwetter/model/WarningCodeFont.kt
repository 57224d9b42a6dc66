/*
 * Lists warning-code font kinds, each tied to a font asset path. toTypeFace loads that asset as a
 * Typeface through the context's asset manager and returns null if an IOException is thrown.
 * SPECIAL_CASE carries no asset path.
 */
package de.cyvarel.flugwetter.model

import android.content.Context
import android.graphics.Typeface

import java.io.IOException

enum class WarningCodeFont(private val assetFile: String?) {
    MANNED("fonts/WeatherManned.ttf"),
    AVIATION("fonts/WeatherAviation.ttf"),
    VAVBVC("fonts/WeatherVaVbVc.ttf"),
    CLOUDS("fonts/WeatherClouds.ttf"),
    WINGDINGS("fonts/Wingdings.ttf"),
    SPECIAL_CASE(null);

    fun toTypeFace(context: Context): Typeface? {
        return try {
            Typeface.createFromAsset(context.assets, assetFile)
        } catch (e: IOException) {
            null
        }
    }
}
