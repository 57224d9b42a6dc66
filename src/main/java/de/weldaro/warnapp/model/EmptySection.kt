/*
 * Stub section that works with EmptySectionLayer: it reports only its constructor times, ignores
 * any layer and image setup, and lists no layer keys.
 */
package de.weldaro.warnapp.model

import de.weldaro.warnapp.shared.map.Section

/**
 * Creates a section which always applies and is completely loaded
 */
internal class EmptySection(private val start: Long, private val end: Long) : Section() {

    override fun getStart() = start

    override fun getEnd() = end

    fun isLoaded() = true

    override fun getRange() = 0

    override fun setRequiredLayers(requiredLayers: ArrayList<String>) = Unit

    override fun setImageTypes(types: ArrayList<String>) = Unit

    /**
     * Any key gives a fresh empty layer, even though the key list is empty.
     */
    override fun getSectionLayer(key: String) = EmptySectionLayer()

    override fun getSectionLayerKeys(): ArrayList<String> {
        return arrayListOf()
    }

}
