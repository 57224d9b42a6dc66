/*
 * Stub layer with no images and a time step of 0: loading, cancelling and error resets do nothing,
 * and it always reports loaded with no error.
 */
package de.weldaro.warnapp.model

import de.weldaro.warnapp.shared.map.SectionLayer
import de.weldaro.warnapp.shared.map.SectionLoadingType
import de.weldaro.warnapp.shared.map.WeatherstationDataHolder

internal class EmptySectionLayer : SectionLayer() {
    override fun getTimeStep() = 0L

    override fun cancelLoading() = Unit

    override fun getImage(time: Long) = null

    override fun hasError() = false

    override fun isLoaded() = true

    /**
     * Time and station are ignored; the holder's find returns a new empty map for any key.
     */
    override fun getWeatherstationData(time: Long, station: String): WeatherstationDataHolder {
        return object : WeatherstationDataHolder() {
            override fun find(s: String) = HashMap<String, String>()
        }
    }

    override fun load(loadingType: SectionLoadingType) = Unit

    override fun resetError() = Unit
}
