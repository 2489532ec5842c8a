package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A given drawable as the divider between the rows of a vertical list.
 */
public class DividerDecoration extends DividerItemDecoration {
    public DividerDecoration(Context context, int drawableRes) {
        super(context, RecyclerView.VERTICAL);
        // Replaces the default divider; the drawable's intrinsic height sets the line's thickness.
        setDrawable(ContextCompat.getDrawable(context, drawableRes));
    }
}
