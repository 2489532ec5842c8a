package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the row a list shows instead of its items while it has none.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {
    /**
     * Holds the given row view as is; nothing in it is bound.
     */
    public EmptyViewHolder(View view) {
        super(view);
    }
}
