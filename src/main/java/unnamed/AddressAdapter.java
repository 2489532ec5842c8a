package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanviren.taxi.android.presentation.widget.AbstractAndroidAddressView;

/**
 * The stops of an order (pickup, waypoints, drop-off). Rows are filled by the presenter that the
 * screen's current callback offers; the callback is asked again on each call because it changes
 * when the screen re-attaches.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    /** Implemented by the callbacks of the screens that list an order's stops. */
    public interface Callback {
        /**
         * A null presenter is treated as an empty list by the adapter.
         */
        ItemsPresenter<AddressRow> getAddresses();
    }

    /** One stop: its text, and the row, which turns gray when disabled (a stop already passed). */
    public interface AddressRow {
        TextControl getAddressText();

        ContainerControl getRow();
    }

    // Gives the screen's current callback, or null while none is attached.
    public final Supplier<? extends Callback> source;

    /**
     * source is read on every bind, count and click and never cached, so a re-attached screen is
     * picked up at once.
     */
    public AddressAdapter(Supplier<? extends Callback> source) {
        this.source = source;
    }

    /**
     * Returns null when no callback is attached or the callback offers no presenter, so every
     * caller must check.
     */
    public final ItemsPresenter<AddressRow> getAddresses() {
        Callback callback = source.get();
        return callback == null ? null : callback.getAddresses();
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are built in code rather than inflated, and there is one row kind, so viewType is
        // not read.
        return new AddressViewHolder(new AddressView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        // Count and bind look up the presenter separately. A bind after the presenter went away
        // leaves the holder as it was.
        ItemsPresenter<AddressRow> addresses = getAddresses();
        if (addresses != null) {
            addresses.bind(position, holder);
        }
    }

    @Override
    public int getItemCount() {
        ItemsSource addresses = getAddresses();
        // With no presenter, the list counts as empty.
        return addresses == null ? 0 : addresses.size();
    }

    /** A row built in code: one text line that goes gray when the row is disabled. */
    public static class AddressView extends AbstractAndroidAddressView {
        public AddressView(Context context) {
            super(context);
            // 8 dp vertically and 16 dp at the sides, e.g. 16 px and 32 px at density 2.
            int padding = DisplayUtils.dpToPx(context, 8);
            setPadding(2 * padding, padding, 2 * padding, padding);
            // These must be RecyclerView.LayoutParams because this view is the item itself: full
            // width, and as tall as its text.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            addressText = new TextView(context);
            addressText.setTextSize(16);
            // Read from the fresh TextView before anything changes its colour, so this holds the
            // default text colour.
            textColor = addressText.getCurrentTextColor();
            addView(addressText);
        }
    }

    /**
     * Not static, so clicks reach the presenter through the adapter's getAddresses.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder implements AddressRow {
        public final TextBinding<TextView> addressText;
        public final ContainerBinding<AddressView> row;

        public AddressViewHolder(AddressView view) {
            super(view);
            addressText = new TextBinding<>(view.addressText);
            row = new ContainerBinding<>(view);
            // A tap on a stop goes to the presenter with the row's current position.
            view.setOnClickListener(v -> {
                ItemsPresenter<AddressRow> addresses = getAddresses();
                // This is NO_POSITION while the row is being removed or laid out again; clicks in
                // that window are dropped.
                int position = getAdapterPosition();
                if (addresses != null && position != RecyclerView.NO_POSITION) {
                    addresses.onItemClicked(position);
                }
            });
        }

        @Override
        public TextControl getAddressText() {
            return addressText;
        }

        @Override
        public ContainerControl getRow() {
            return row;
        }
    }
}
