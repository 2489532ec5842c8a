/*
 * Binds a RecyclerView to an item list. A LinearLayoutManager takes the given orientation and
 * direction, and an adapter reads items for its count and rows. bind either replaces an item and
 * notifies a change, or appends one and notifies an insertion. The factory creates the row holders
 * and fills them.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list widget: the presenter binds the item for each position (a position at or past the end
 * adds one) and the factory makes and fills the rows.
 */
public class RecyclerListBinding<T> implements ListControl<T> {

    public interface ViewHolderFactory<T> {
        RecyclerView.ViewHolder create(ViewGroup parent);

        void bind(RecyclerView.ViewHolder holder, T item);
    }

    public final RecyclerView view;
    public final List<T> items = new ArrayList<>();
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    /**
     * orientation and reverseLayout go straight to LinearLayoutManager; passing null for
     * decoration adds none.
     */
    public RecyclerListBinding(RecyclerView view, ViewHolderFactory<T> factory, int orientation,
                               boolean reverseLayout, RecyclerView.ItemDecoration decoration) {
        this.view = view;
        view.setLayoutManager(new LinearLayoutManager(view.getContext(), orientation, reverseLayout));
        if (decoration != null) {
            view.addItemDecoration(decoration);
        }
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return factory.create(parent);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Rows are filled from items, so every change must go through bind to keep the
                // adapter notified.
                factory.bind(holder, items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        view.setAdapter(adapter);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void bind(int position, T item) {
        // Any position at or past the size appends at the end, not at that index: binding position
        // 5 on a two-item list adds the item as position 2. Nothing here removes items.
        if (position < items.size()) {
            items.set(position, item);
            adapter.notifyItemChanged(position);
        } else {
            items.add(item);
            adapter.notifyItemInserted(items.size() - 1);
        }
    }

    @Override
    public void select(int position) {
        // Only scrolls; no selection state is kept.
        view.scrollToPosition(position);
    }
}
