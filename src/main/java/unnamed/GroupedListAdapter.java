package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows of a grouped list as the binder serves them; each group's header is drawn by a
 * {@link StickyHeaderDecoration} from {@link #createHeaderViewHolder} and
 * {@link #onBindHeaderViewHolder}. The custom and simple rows of the list widget's own are not
 * used here; the screen's holders for them are never asked for.
 */
public abstract class GroupedListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SectionDecoration.Headers {

    public abstract VH createCustomViewHolder(View view);

    public abstract VH createSimpleViewHolder(View view);

    public abstract VH createHeaderViewHolder(ViewGroup parent);

    /** Binds the header of the group of the row at this adapter position. */
    public abstract void onBindHeaderViewHolder(VH holder, int position);

    public abstract VH createItemViewHolder(ViewGroup parent);

    public abstract GroupedListBinder<?, ?, ?> getListAdapter();

    public GroupedListItem getItem(int position) {
        return getListAdapter().getItem(position);
    }

    @Override
    public int getItemCount() {
        // A null binder gives zero rows.
        GroupedListBinder<?, ?, ?> binder = getListAdapter();
        return binder == null ? 0 : binder.getCount();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the item holder whatever its view type; the decoration draws the headers
        // outside the rows.
        return createItemViewHolder(parent);
    }

    @Override
    public long getHeaderId(int position) {
        // The group index is the header id, so all rows of one group share one sticky header.
        return getItem(position).group;
    }

    @Override
    public View createHeaderView(RecyclerView parent, int position) {
        // A fresh holder for each header request, bound for the group of the row at this position.
        VH holder = createHeaderViewHolder(parent);
        onBindHeaderViewHolder(holder, position);
        return holder.itemView;
    }
}
