package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Rows of a sectioned list as the item presenter counts them, section after section. Section
 * headers are not rows: a {@link SectionDecoration} asks {@link #createHeaderViewHolder} and
 * {@link #bindHeader} for them. An empty view (instead of no rows) and a footer (after the rows)
 * are shown when set.
 */
public abstract class SectionedAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SectionDecoration.Headers {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_EMPTY = 2;

    public View emptyView;
    public View footerView;

    public abstract VH createEmptyViewHolder(View empty);

    public abstract VH createHeaderViewHolder(ViewGroup parent);

    public abstract VH createItemViewHolder(ViewGroup parent);

    public abstract VH createFooterViewHolder(View footer);

    /** Binds the header of the section of the row at this adapter position. */
    public abstract void bindHeader(VH holder, int position);

    /** Called for item rows only. */
    @Override
    public abstract void onBindViewHolder(@NonNull VH holder, int position);

    public abstract ListPresenter<?, ?, ?> getItemPresenter();

    /** Number of item rows; none while no presenter is attached. */
    public final int getCount() {
        ListModel model = getItemPresenter();
        int count = 0;
        for (int s = 0, n = model == null ? 0 : model.getSectionCount(); s < n; s++) {
            count += model.getItemCount(s);
        }
        return count;
    }

    @Override
    public int getItemCount() {
        int count = getCount();
        if (count == 0) {
            return emptyView != null ? 1 : 0;
        }
        return footerView != null ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        int count = getCount();
        return count == 0 ? TYPE_EMPTY : position < count ? TYPE_ITEM : TYPE_FOOTER;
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

    /** The section and index of an item row; rows after the items fall in section getSectionCount(). */
    public ItemPosition toItemPosition(int adapterPosition) {
        ListModel model = getItemPresenter();
        int position = adapterPosition;
        int sections = model.getSectionCount();
        for (int s = 0; s < sections; s++) {
            int count = model.getItemCount(s);
            if (position < count) {
                return new ItemPosition(s, position);
            }
            position -= count;
        }
        return new ItemPosition(sections, position);
    }

    public int toAdapterPosition(ItemPosition item) {
        ListModel model = getItemPresenter();
        int position = item.position;
        for (int s = 0; s < item.section; s++) {
            position += model.getItemCount(s);
        }
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        return getItemViewType(position) == TYPE_ITEM ? toItemPosition(position).section : RecyclerView.NO_ID;
    }

    @Override
    public View createHeaderView(RecyclerView parent, int position) {
        VH holder = createHeaderViewHolder(parent);
        bindHeader(holder, position);
        return holder.itemView;
    }
}
