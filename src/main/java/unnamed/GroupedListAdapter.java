package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Rows of a grouped list as the binder serves them; each group's header is drawn by a
 * {@link StickyHeaderDecoration} from {@link #createHeaderViewHolder} and
 * {@link #onBindHeaderViewHolder}. A custom view (a first row) and a simple view (a last row, e.g. a
 * load-more progress) are shown when set.
 */
public abstract class GroupedListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SectionDecoration.Headers {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_CUSTOM = 1;
    public static final int TYPE_SIMPLE = 2;

    public View customView;
    public View simpleView;

    public abstract VH createCustomViewHolder(View view);

    public abstract VH createSimpleViewHolder(View view);

    public abstract VH createHeaderViewHolder(ViewGroup parent);

    /** Binds the header of the group of the row at this adapter position. */
    public abstract void onBindHeaderViewHolder(VH holder, int position);

    public abstract VH createItemViewHolder(ViewGroup parent);

    public abstract GroupedListBinder<?, ?, ?> getListAdapter();

    public final int offset() {
        return customView != null ? 1 : 0;
    }

    /** The item at an adapter position. */
    public GroupedListItem getItem(int position) {
        return getListAdapter().getItem(position - offset());
    }

    @Override
    public int getItemCount() {
        GroupedListBinder<?, ?, ?> binder = getListAdapter();
        return offset() + (binder == null ? 0 : binder.getCount()) + (simpleView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < offset()) {
            return TYPE_CUSTOM;
        }
        return simpleView != null && position == getItemCount() - 1 ? TYPE_SIMPLE : TYPE_ITEM;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_CUSTOM:
                return createCustomViewHolder(customView);
            case TYPE_SIMPLE:
                return createSimpleViewHolder(simpleView);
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
        return getItemViewType(position) == TYPE_ITEM ? getItem(position).group : RecyclerView.NO_ID;
    }

    @Override
    public View createHeaderView(RecyclerView parent, int position) {
        VH holder = createHeaderViewHolder(parent);
        onBindHeaderViewHolder(holder, position);
        return holder.itemView;
    }
}
