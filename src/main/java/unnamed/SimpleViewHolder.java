package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a row that needs no binding (a footer or other fixed view); V is the row's view type.
 */
public class SimpleViewHolder<V extends View> extends RecyclerView.ViewHolder {
    /**
     * There is nothing to bind, so the holder only keeps the view.
     */
    public SimpleViewHolder(V view) {
        super(view);
    }
}
