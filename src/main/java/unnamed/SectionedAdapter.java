package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows of a sectioned list as the item presenter counts them, section after section. Section
 * headers are not rows: a {@link SectionDecoration} asks {@link #createHeaderViewHolder} and
 * {@link #bindHeader} for them. The empty and footer rows of the list widget's own are not used
 * here; the screen's holders for them are never asked for.
 */
public abstract class SectionedAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SectionDecoration.Headers {

    public abstract VH createEmptyViewHolder(View empty);

    public abstract VH createHeaderViewHolder(ViewGroup parent);

    public abstract VH createItemViewHolder(ViewGroup parent);

    public abstract VH createFooterViewHolder(View footer);

    /** Binds the header of the section of the row at this adapter position. */
    public abstract void bindHeader(VH holder, int position);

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
        return getCount();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row is an item row, so viewType is not used.
        return createItemViewHolder(parent);
    }

    /** The section and index of an item row. */
    public ItemPosition toItemPosition(int adapterPosition) {
        // Precondition: a presenter is attached. E.g. section counts 2 and 3: position 3 gives
        // section 1, index 1.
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
        // Past the end: the section number equals the section count and the index is what is left
        // over. Callers check the section against the count.
        return new ItemPosition(sections, position);
    }

    /**
     * The inverse of toItemPosition: section 1, index 1 with counts 2 and 3 gives 3.
     */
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
        // The section index is the header id, so it is never NO_ID (-1), and every row has a
        // header.
        return toItemPosition(position).section;
    }

    @Override
    public View createHeaderView(RecyclerView parent, int position) {
        VH holder = createHeaderViewHolder(parent);
        bindHeader(holder, position);
        return holder.itemView;
    }
}
