/*
 * Holder that remembers which SavedStateItem is bound to its view; ItemListAdapter sets it on bind
 * and clears it on recycle.
 */
package ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    private SavedStateItem boundItem;

    protected ItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Returns the child view with the given id, cast to whatever view type the caller expects.
     */
    public <T extends View> T findChildView(int childId) {
        return itemView.findViewById(childId);
    }

    SavedStateItem getItem() {
        return boundItem;
    }

    public View getItemView() {
        return itemView;
    }

    void setItem(SavedStateItem boundItem) {
        this.boundItem = boundItem;
    }
}
