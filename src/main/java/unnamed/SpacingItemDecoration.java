package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even space around the cards of a vertical list: on both sides, below each card and above the
 * first, so two cards are one spacing apart. Defaults to 8dp.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpacingItemDecoration(Context context) {
        spacing = DisplayUtils.dpToPx(context, 8);
    }

    /**
     * Pixels, not dp; the list has to be laid out again to use a new value.
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the first card gets top space; the others get it from the card above, e.g. 8dp
        // between cards, not 16.
        int top = parent.getChildAdapterPosition(view) == 0 ? spacing : 0;
        rect.set(spacing, top, spacing, spacing);
    }
}
