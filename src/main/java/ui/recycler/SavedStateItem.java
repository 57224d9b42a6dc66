/*
 * Base for list items that keep a unique id and the saved view state of their last recycled row.
 * Subclasses supply the layout and binding, and ItemListAdapter stores and restores the state.
 */
package ui.recycler;

import android.os.Parcelable;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public abstract class SavedStateItem {

    /**
     * Shared by all items and incremented atomically, so the first item gets Long.MIN_VALUE + 1
     * and the next gets Long.MIN_VALUE + 2.
     */
    private static final AtomicLong ID_SEQUENCE = new AtomicLong(Long.MIN_VALUE);
    private static final Map<Object, Long> ID_CACHE = new HashMap<Object, Long>();
    private final long id;
    private SparseArray<Parcelable> savedState;

    public SavedStateItem() {
        // every item gets a fresh unique id
        this.id = ID_SEQUENCE.incrementAndGet();
    }

    public long getId() {
        return this.id;
    }

    protected abstract int getViewType();

    protected abstract void bind(ItemViewHolder item);

    protected SparseArray<Parcelable> getSavedState() {
        return savedState;
    }

    protected void setSavedState(SparseArray<Parcelable> savedState) {
        this.savedState = savedState;
    }

    protected void onStateRestored(ItemViewHolder item) {
    }
}
