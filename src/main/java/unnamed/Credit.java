package unnamed;

import java.util.Locale;

/** The driver's credit balance; payoutAlert when the payout details need the driver. */
public class Credit {
    public double balance;
    public String currency;
    public boolean payoutAlert;

    public static String format(double amount, String currency) {
        // Locale.US fixes the dot separator: 12.5 and "EUR" give "12.50 EUR".
        return String.format(Locale.US, "%.2f %s", amount, currency);
    }

    /** A typed amount with at most two decimals, or null. */
    public static Double parse(String text) {
        // "3,5" gives 3.5; "1,234" has three decimals and gives null.
        return text != null && text.trim().matches("\\d+([.,]\\d{0,2})?") ? Double.valueOf(text.trim().replace(',', '.')) : null;
    }
}
