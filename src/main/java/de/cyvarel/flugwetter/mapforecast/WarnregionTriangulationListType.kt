/*
 * Gson TypeToken subclass that captures the generic type ArrayList<WarnregionTriangulation> for
 * deserialization.
 */
package de.cyvarel.flugwetter.mapforecast

import com.google.gson.reflect.TypeToken

import de.weldaro.warnapp.shared.map.WarnregionTriangulation

import java.util.ArrayList

class WarnregionTriangulationListType : TypeToken<ArrayList<WarnregionTriangulation>>()
