package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Transactions under sticky headers: the presenter gives each item its header id (e.g. its month)
 * and binds both; a {@link StickyHeaderDecoration} draws the headers. The items are replaced
 * whole, so a page loaded later arrives as the longer list. Items shown and none there give one
 * row, the screen's empty holder; the footer holder is never asked for.
 */
public abstract class HeaderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SectionDecoration.Headers {

    /**
     * View type of the single row shown while there are no items; item rows use 0.
     */
    public static final int EMPTY_ROW = 1;
    public final List<TransactionItem> items = new ArrayList<>();
    /** Until the presenter shows the items it has none to show, not an empty list. */
    public boolean shown;

    public abstract VH createStickyHeaderViewHolder(ViewGroup parent);

    public abstract void bindStickyHeaderViewHolder(VH holder, int position);

    public abstract VH createItemViewHolder(ViewGroup parent);

    public abstract VH createFooterViewHolder(View footer);

    public abstract VH createEmptyViewHolder(View empty);

    public abstract HistoryPresenter<?, ?, ?> getPresenter();

    public void setItems(List<TransactionItem> items) {
        shown = true;
        // The items are copied in, so later changes to the caller's list do not reach the adapter.
        this.items.clear();
        this.items.addAll(items);
        // The whole list is redrawn, since it is replaced and not patched.
        notifyDataSetChanged();
    }

    public TransactionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // Before the first setItems there are no rows at all; after it, an empty list still gives
        // one row for the empty holder.
        return shown && items.isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // While items is empty the only row is position 0, the empty row.
        return items.isEmpty() ? EMPTY_ROW : 0;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == EMPTY_ROW
                ? createEmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_history_empty, parent, false))
                : createItemViewHolder(parent);
    }

    /** The empty row has nothing to bind. */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        // The empty row has no TransactionItem at its position, so binding is skipped.
        if (!items.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // The empty row gets NO_ID instead of a header id, since it has no item.
        return items.isEmpty() ? RecyclerView.NO_ID : getPresenter().getHeaderId(getItem(position));
    }

    @Override
    public View createHeaderView(RecyclerView parent, int position) {
        VH holder = createStickyHeaderViewHolder(parent);
        // Binds by adapter position; the subclass finds that row's header there.
        bindStickyHeaderViewHolder(holder, position);
        return holder.itemView;
    }
}
