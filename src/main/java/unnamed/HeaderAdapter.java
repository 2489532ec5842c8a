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
 * whole, so a page loaded later arrives as the longer list. An empty view (instead of no rows) and
 * a footer (after the rows) are shown when set.
 */
public abstract class HeaderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SectionDecoration.Headers {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_EMPTY = 2;

    public final List<TransactionItem> items = new ArrayList<>();
    public View emptyView;
    public View footerView;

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
        if (items.isEmpty()) {
            return emptyView != null ? 1 : 0;
        }
        return footerView != null ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.isEmpty() ? TYPE_EMPTY : position < items.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_EMPTY:
                return createEmptyViewHolder(emptyView);
            case TYPE_FOOTER:
                return createFooterViewHolder(footerView);
            default:
                return createItemViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        if (getItemViewType(position) == TYPE_ITEM) {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public long getHeaderId(int position) {
        return getItemViewType(position) == TYPE_ITEM ? getPresenter().getHeaderId(getItem(position)) : RecyclerView.NO_ID;
    }

    @Override
    public View createHeaderView(RecyclerView parent, int position) {
        VH holder = createStickyHeaderViewHolder(parent);
        bindStickyHeaderViewHolder(holder, position);
        return holder.itemView;
    }
}
