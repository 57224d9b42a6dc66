/*
 * Card dialog with one checklist row per prognosis type, one row highlighted and a count of
 * checked types in the header. Rows are built once in init and kept in itemViews;
 * setHighlightedPrognoseType, setPreviouslySelected and reset update the row looks and
 * selectedTypes together, and each change rewrites the header. Row taps and the button are only
 * passed on to the SelectionCallback, which decides what changes.
 */
package de.cyvarel.flugwetter.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.binding.PrognoseTypeBinding
import app.binding.PrognoseTypeSelectionDialogBinding
import app.util.DateFormatter
import de.weldaro.warnapp.shared.map.PrognoseType
import de.cyvarel.flugwetter.R
import prognose.PrognoseTypes

class PrognoseTypeSelectionDialogView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    interface SelectionCallback {
        fun onPrognoseTypeClicked(prognoseType: PrognoseType?)
        fun onConfirm()
    }

    private val binding: PrognoseTypeSelectionDialogBinding =
            PrognoseTypeSelectionDialogBinding.inflate(LayoutInflater.from(context), this)

    private val prognoseTypes: List<PrognoseType> = PrognoseTypes.allTypes()

    private val itemViews = mutableMapOf<PrognoseType, PrognoseTypeBinding>()

    private var highlightedType: PrognoseType = PrognoseType.PROGNOSE_PRODUCT_BODENWETTER

    /**
     * Checked types; the highlighted type is always added, so after init the count never drops
     * below one.
     */
    private val selectedTypes = mutableSetOf<PrognoseType>()

    private var callback: SelectionCallback? = null

    fun reset() {
        selectedTypes.clear()
        itemViews.values.forEach { root ->
            root.checkedImage.alpha  = 0.4F
            root.root.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }

        // Re-highlighting puts the current type back into the emptied set, so after reset the
        // header reads 1/N.
        setHighlightedPrognoseType(highlightedType)
        updateChecklistText()
    }


    /**
     * Placed after the property declarations so itemViews and highlightedType are set before the
     * rows are built.
     */
    init {

        prognoseTypes.forEach { pt ->
            val root = PrognoseTypeBinding.inflate(LayoutInflater.from(context),
                    binding.checkListEntries,
                    false
            )

            root.prognoseTypeTitle.setText(context.getString(PrognoseTypes.titleRes(pt)))
            root.clickTarget.setOnClickListener { _ -> onItemClick(this, pt) }

            binding.checkListEntries.addView(root.root)
            itemViews[pt] = root
        }

        setHighlightedPrognoseType(highlightedType)

        // cancelButton reports onConfirm, not a separate cancel event.
        binding.cancelButton.setOnClickListener { _ -> onConfirmClick(this) }
    }


    private fun updateChecklistText() {
        binding.header.text = "${context.getString(R.string.prognose_checklist)} ${selectedTypes.size}/${prognoseTypes.size}"
    }

    fun setHighlightedPrognoseType(prognoseType: PrognoseType) {
        val pt = PrognoseTypes.normalize(prognoseType)

        // The old row loses its highlight colour but keeps its full-opacity check and stays in
        // selectedTypes.
        itemViews[highlightedType]?.root?.setBackgroundColor(ContextCompat.getColor(context, R.color.white))

        val newItemBinding = itemViews[pt]
        newItemBinding?.root?.setBackgroundColor(ContextCompat.getColor(context, R.color.dialog_highlight))
        newItemBinding?.checkedImage?.alpha = 1F

        selectedTypes += pt
        highlightedType = pt

        updateChecklistText()
    }

    fun setPreviouslySelected(previouslySelected: Set<PrognoseType>) {
        // Types are normalized first so they match the keys of itemViews; a type with no row is
        // still counted.
        previouslySelected.map { PrognoseTypes.normalize(it) }.distinct().forEach {
            itemViews[it]?.checkedImage?.alpha = 1F
            selectedTypes += it
        }

        updateChecklistText()
    }

    fun setPrognoseTypeSelectionCallback(prognoseTypeSelectionCallback: SelectionCallback) {
        callback = prognoseTypeSelectionCallback
    }

    fun setRunText(runTime: Long) {
        binding.runText.setText(DateFormatter.formatRunTime(runTime, context))
    }


    companion object {
        private fun onConfirmClick(dialog: PrognoseTypeSelectionDialogView) {
            dialog.callback?.onConfirm()
        }

        private fun onItemClick(dialog: PrognoseTypeSelectionDialogView, prognoseType: PrognoseType) {
            dialog.callback?.onPrognoseTypeClicked(prognoseType)
        }
    }
}
