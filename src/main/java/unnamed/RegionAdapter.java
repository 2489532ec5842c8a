/*
 * Backs a region list. shown starts as the full list, and the filter swaps in its matches, while
 * getCount, getItem, getView and getPosition all read shown. The selection is held as a region,
 * not a position, so it stays marked across filtering. setSelectedPosition and setAnimate both
 * redraw every row. Rows are built in code by ViewHolder and reused through the row's tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Regions by country name with their calling code (e.g. "Czechia +420"). The filter keeps the
 * regions whose name contains the query, whose calling code starts with it, or whose ISO code
 * equals it. The selected region is shown in bold; with animation on, it fades in when drawn.
 */
public class RegionAdapter extends BaseAdapter implements Filterable {

    public final Context context;
    public final List<Regions.Region> regions;
    public List<Regions.Region> shown;
    public Regions.Region selected;
    public boolean animate;

    public RegionAdapter(Context context, List<Regions.Region> regions) {
        this.context = context;
        this.regions = regions;
        this.shown = regions;
    }

    public static String getName(Regions.Region region) {
        // The display name in the default locale for the ISO code, e.g. "DE" gives "Germany" in
        // English.
        return new Locale("", region.getCode()).getDisplayCountry();
    }

    public static String getCallingCode(Regions.Region region) {
        // libphonenumber returns 0 for a region it does not know, which would give "+0".
        return "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(region.getCode());
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Regions.Region getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in shown, so the same region gets another id after filtering.
        return position;
    }

    /** Position in the shown (possibly filtered) list, -1 when it is not shown. */
    public int getPosition(Regions.Region region) {
        return shown.indexOf(region);
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // An out-of-range position, such as -1, clears the selection.
        selected = position >= 0 && position < shown.size() ? shown.get(position) : null;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row carries its holder as the tag set in the ViewHolder constructor.
        ViewHolder holder = convertView == null ? new ViewHolder(context) : (ViewHolder) convertView.getTag();
        Regions.Region region = shown.get(position);
        holder.region = region;
        holder.name.setText(getName(region));
        holder.code.setText(getCallingCode(region));
        boolean isSelected = region.equals(selected);
        holder.name.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
        // Alpha is reset first because a reused row may keep the 0 of an earlier fade. The 300 ms
        // fade then plays each time the selected row is drawn while animate is on.
        holder.row.setAlpha(1f);
        if (isSelected && animate) {
            holder.row.setAlpha(0f);
            holder.row.animate().alpha(1f).setDuration(300);
        }
        return holder.row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Example: "42" and "+42" both test calling codes against "+42", keeping +420 and
                // +421. "cz" keeps names containing it and the region whose ISO code is CZ.
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
                List<Regions.Region> found = new ArrayList<>();
                for (Regions.Region region : regions) {
                    // A null or blank query keeps every region.
                    if (query.isEmpty() || getName(region).toLowerCase(Locale.ROOT).contains(query)
                            || getCallingCode(region).startsWith(query.startsWith("+") ? query : "+" + query)
                            || region.getCode().equalsIgnoreCase(query)) {
                        found.add(region);
                    }
                }
                FilterResults results = new FilterResults();
                // Android runs performFiltering on a worker thread and publishResults on the UI
                // thread, so shown is only replaced on the UI thread.
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shown = (List<Regions.Region>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /** A row built in code; kept as the row's tag so a click finds its region. */
    public static class ViewHolder {
        public final LinearLayout row;
        public final TextView name;
        public final TextView code;
        /**
         * Reassigned on every getView, so a recycled row reports the region it shows now.
         */
        public Regions.Region region;

        public ViewHolder(Context context) {
            row = new LinearLayout(context);
            int padding = DisplayUtils.dpToPx(context, 16);
            row.setPadding(padding, padding, padding, padding);
            name = new TextView(context);
            code = new TextView(context);
            name.setTextSize(16);
            code.setTextSize(16);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(code);
            row.setTag(this);
        }

        public Regions.Region getRegion() {
            return region;
        }
    }
}
