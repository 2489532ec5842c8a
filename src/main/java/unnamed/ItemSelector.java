package unnamed;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A choice of one item from a list of labels: the text view shows the chosen label, the adapter
 * lists them all. The presenter sets the labels and listens for the chosen index (null: none).
 */
public class ItemSelector {

    /** Lists the labels; subclasses only create rows and fill one with its label. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        /**
         * Replaced in place by setItems; the selector reads labels from it by index.
         */
        public final List<String> items = new ArrayList<>();

        public abstract void bindItem(@NonNull VH holder, int position, String text);

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            bindItem(holder, position, items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public final TextView view;
    public final Adapter<?> adapter;
    public ValueListener<Integer> listener;

    public ItemSelector(Activity activity, int viewId, Adapter adapter) {
        // The view must exist in the activity's current layout, or later calls on it fail.
        this.view = activity.findViewById(viewId);
        this.adapter = adapter;
    }

    public void setItems(List<String> items) {
        // The labels are copied in, so later changes to the caller's list do not show.
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public void setChangeListener(ValueListener<Integer> listener) {
        this.listener = listener;
    }

    public void select(int position) {
        // Out-of-range positions, -1 included, clear the choice and report null.
        onItemSelected(position >= 0 && position < adapter.items.size() ? position : null);
    }

    /** Shows the chosen label, redraws the rows (their marks follow the choice) and reports it. */
    public void onItemSelected(Integer itemId) {
        // No choice shows empty text.
        view.setText(itemId == null ? "" : adapter.items.get(itemId));
        // Every row rebinds, since the rows losing and gaining the mark are not tracked.
        adapter.notifyDataSetChanged();
        // Without a listener the choice is only shown.
        if (listener != null) {
            listener.accept(itemId);
        }
    }
}
