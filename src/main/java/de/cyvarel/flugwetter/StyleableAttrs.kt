package de.cyvarel.flugwetter

/**
 * The attribute sets the app's custom views read (declared in the values folder's attrs files). Each
 * array is sorted by attribute id as obtainStyledAttributes needs, and the views read them by
 * index in that order.
 */
object StyleableAttrs {
    /** AnimationScroller: 0 hour factor (hours per tick step). */
    @JvmField
    val attrIds: IntArray = R.styleable.AnimationScroller

    /** SeekBarWithHint: 0 hint colour, 1 hint format, 2 hint text size. */
    @JvmField
    val seekBarWithHintAttrs: IntArray = R.styleable.SeekBarWithHint

    /** HeightGraphPopupView: 0 show labels. */
    @JvmField
    val heightGraphPopupView: IntArray = R.styleable.HeightGraphPopupView

    /** StationGraphPopupView: 0 show above the touch point. */
    @JvmField
    val popupViewAttrs: IntArray = R.styleable.StationGraphPopupView
}
