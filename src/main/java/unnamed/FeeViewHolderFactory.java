/*
 * Builds and fills cost breakdown rows for a RecyclerListBinding: create makes a padded
 * LinearLayout row and hands it to FeeViewHolder, which adds the name and amount views, and bind
 * sets both texts and a typeface chosen by the pair's style.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows of an order's cost breakdown, built in code: the fee's name on the left, its amount on the
 * right; the total line is bold.
 */
public class FeeViewHolderFactory implements RecyclerListBinding.ViewHolderFactory<Pair<FeeItem, ItemStyle>> {

    public static class FeeViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView amount;

        public FeeViewHolder(LinearLayout row) {
            super(row);
            name = new TextView(row.getContext());
            amount = new TextView(row.getContext());
            // Width 0 with weight 1 gives the name all the space the amount leaves, which pushes
            // the amount to the right end of the row.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(amount);
        }
    }

    @Override
    public RecyclerView.ViewHolder create(ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        int padding = DisplayUtils.dpToPx(parent.getContext(), 4);
        row.setPadding(0, padding, 0, padding);
        // The row is built in code rather than inflated, so it gets its layout params here; full
        // list width is what lets the weighted name push the amount to the right edge.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FeeViewHolder(row);
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, Pair<FeeItem, ItemStyle> item) {
        FeeViewHolder row = (FeeViewHolder) holder;
        // Only the TOTAL style is bold; any other style, null included, is normal. Both texts get
        // a typeface on every bind, because a recycled holder keeps the typeface of the row it
        // showed before.
        int style = item.value == ItemStyle.TOTAL ? Typeface.BOLD : Typeface.NORMAL;
        row.name.setText(item.key.name);
        row.name.setTypeface(null, style);
        row.amount.setText(item.key.amount);
        row.amount.setTypeface(null, style);
    }
}
