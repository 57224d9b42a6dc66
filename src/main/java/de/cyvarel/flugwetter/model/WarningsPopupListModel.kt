/*
 * Popup list entry with a validity window; the cancellation time and the text are optional.
 */
package de.cyvarel.flugwetter.model

data class WarningsPopupListModel(
    val title: String,
    val validFrom: Long,
    val validTo: Long,
    val cancelledAt: Long? = null,
    val text: String? = null
)
