package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Transactions under sticky headers: the presenter gives each item its header id (e.g. its month)
 * and binds both; a {@link StickyHeaderDecoration} draws the headers. The items are replaced
 * whole, so a page loaded later arrives as the longer list. The empty and footer rows of the list
 * widget's own are not used here; the screen's holders for them are never asked for.
 */
public abstract class HeaderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SectionDecoration.Headers {

    public final List<TransactionItem> items = new ArrayList<>();

    public abstract VH createStickyHeaderViewHolder(ViewGroup parent);

    public abstract void bindStickyHeaderViewHolder(VH holder, int position);

    public abstract VH createItemViewHolder(ViewGroup parent);

    public abstract VH createFooterViewHolder(View footer);

    public abstract VH createEmptyViewHolder(View empty);

    public abstract HistoryPresenter<?, ?, ?> getPresenter();

    public void setItems(List<TransactionItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public TransactionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent);
    }

    @Override
    public long getHeaderId(int position) {
        return getPresenter().getHeaderId(getItem(position));
    }

    @Override
    public View createHeaderView(RecyclerView parent, int position) {
        VH holder = createStickyHeaderViewHolder(parent);
        bindStickyHeaderViewHolder(holder, position);
        return holder.itemView;
    }
}
