/*
 * Shows warnings in a RecyclerView, each row with a title, a validity time range and optional body
 * text. New lists arrive through submitWarnings, which compares them with the current list using
 * DiffUtil and dispatches only the resulting insert, remove and move notifications instead of
 * redrawing everything.
 */
package de.cyvarel.flugwetter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.util.DateFormatter
import de.cyvarel.flugwetter.model.WarningsPopupListModel

class WarningsPopupAdapter : RecyclerView.Adapter<WarningsPopupAdapter.WarningViewHolder>() {
    private var warnings: List<WarningsPopupListModel> = emptyList()

    class WarningViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.warning_title)
        private val subtitleView: TextView = itemView.findViewById(R.id.warning_subtitle)
        private val contentView: TextView = itemView.findViewById(R.id.warning_content)

        fun bind(warning: WarningsPopupListModel) {
            // A cancelled warning gets a second title line: the warning_cancel string with its
            // {DATE} placeholder replaced by cancelledAt, formatted with time zone; otherwise the
            // title is shown alone.
            titleView.text = warning.cancelledAt?.let {
                itemView.context.getString(R.string.warning_cancel).replace(
                    "{DATE}",
                    DateFormatter.formatDateTimeWithZone(it.toLong())
                )
                    .let { message ->
                        warning.title + "\n" + message
                    }
            } ?: warning.title
            subtitleView.text = DateFormatter.formatDateTimeRange(warning.validFrom, warning.validTo)
            val description = warning.text

            // Visibility is set in both branches because a recycled holder keeps the state left by
            // the warning it showed before.
            if (description.isNullOrBlank()) {
                contentView.visibility = View.GONE
            } else {
                contentView.text = warning.text
                contentView.visibility = View.VISIBLE
            }
        }
    }


    override fun onBindViewHolder(holder: WarningViewHolder, position: Int) {
        holder.bind(warnings[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WarningViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_warning, parent, false)
        return WarningViewHolder(view)
    }

    fun submitWarnings(newWarnings: List<WarningsPopupListModel>) {
        val diff = DiffUtil.calculateDiff(
            WarningsDiffCallback(
                oldWarnings = warnings,
                newWarnings = newWarnings
            ))
        // The list is swapped before dispatching, so any rebinding triggered by the notifications
        // already reads the new entries and size.
        this.warnings = newWarnings
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return warnings.size
    }

    private class WarningsDiffCallback(
        private val oldWarnings: List<WarningsPopupListModel>,
        private val newWarnings: List<WarningsPopupListModel>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldWarnings.size
        }

        override fun getNewListSize(): Int {
            return newWarnings.size
        }

        /**
         * Identity is full equality, so a warning whose fields changed counts as one removal plus
         * one insertion rather than an in-place change.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldWarnings[oldItemPosition] == newWarnings[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Items found equal above are equal in content too, so this repeats the identity
            // check.
            return areItemsTheSame(oldItemPosition, newItemPosition)
        }
    }

}
