/*
 * RecyclerView adapter over SavedStateItem objects, each supplying its stable id, layout and
 * binding. When a holder is recycled, its view hierarchy state is saved into the item and restored
 * when that item is bound again, so per-row view state survives scrolling.
 */
package ui.recycler;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private final ArrayList<SavedStateItem> items = new ArrayList<SavedStateItem>();
    private final Context context;
    private final LayoutInflater inflater;

    public ItemListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Stable ids come from SavedStateItem.getId, which is unique per item instance.
        setHasStableIds(true);
    }


    public void addAll(List<? extends SavedStateItem> newItems) {
        insertAll(newItems, this.items.size());
    }

    /**
     * index must lie between 0 and the current size or ArrayList.addAll throws; with 3 items,
     * index 3 appends, as addAll does.
     */
    public void insertAll(List<? extends SavedStateItem> newItems, int index) {
        items.addAll(index, newItems);
        notifyItemRangeInserted(index, newItems.size());
    }

    public void clearItems() {
        // The count is taken before clearing, so the removal notice covers every former item; an
        // empty list notifies a zero-length range.
        int count = items.size();
        items.clear();
        notifyItemRangeRemoved(0, count);
    }

    public SavedStateItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        SavedStateItem item = getItem(position);
        item.bind(holder);
        holder.setItem(item);

        if (item.getSavedState() != null)
            holder.getItemView().restoreHierarchyState(item.getSavedState());
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is used directly as the layout resource to inflate, so getViewType must
        // return a layout id.
        return new ItemViewHolder(inflater.inflate(viewType, parent, false));
    }

    @Override
    public void onViewRecycled(ItemViewHolder holder) {

        // The state is saved into the item before setItem(null), because the item is found through
        // the holder; afterwards the holder no longer references it.
        SparseArray<Parcelable> container = new SparseArray<Parcelable>();
        holder.getItemView().saveHierarchyState(container);

        SavedStateItem item = holder.getItem();
        item.setSavedState(container);
        holder.setItem(null);

        item.onStateRestored(holder);
    }
}
