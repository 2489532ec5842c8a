/*
 * Turns car options into display text by looking up each option's string resource, and joins a
 * list of them with commas for the spinner.
 */
package unnamed;

import android.content.res.Resources;

import java.util.List;

/** Labels of car options for the options spinner; a selection reads "A, B". */
public class CarOptionLabelFormatter implements ItemFormatter<CarOption> {
    public final Resources resources;

    public CarOptionLabelFormatter(Resources resources) {
        this.resources = resources;
    }

    @Override
    public String format(CarOption item) {
        return resources.getString(item.labelRes);
    }

    @Override
    public String formatList(List<CarOption> items) {
        StringBuilder text = new StringBuilder();
        for (CarOption item : items) {
            // The separator goes before every label but the first, so two options give "A, B" with
            // no leading comma, and an empty list gives an empty string.
            text.append(text.length() == 0 ? "" : ", ").append(format(item));
        }
        return text.toString();
    }
}
