package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The theme's list divider (android:listDivider) between the rows of a vertical list.
 */
public class ListDivider extends DividerItemDecoration {
    public ListDivider(Context context) {
        // Vertical orientation draws the divider below each row, not beside it.
        super(context, RecyclerView.VERTICAL);
    }
}
