package unnamed;

import java.util.Calendar;

/**
 * Card field text as typed: a number in groups of four, an expiry date as "MM/YY" (a slash after
 * the month once the year begins), and the brand and checks of a number.
 */
public final class CardTextFormat {
    private CardTextFormat() {
    }

    public static String cleanExpireDate(String text) {
        // Keeps digits and slashes, e.g. "12 / 27" becomes "12/27".
        return text.replaceAll("[^0-9/]", "");
    }

    public static String digits(String text, int max) {
        String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
        // Null gives an empty string; e.g. digits("12/34/56", 4) gives "1234".
        return digits.substring(0, Math.min(max, digits.length()));
    }

    public static String formatNumber(String digits) {
        // "41111" becomes "4111 1"; the lookahead leaves no trailing space after a full group.
        return digits.replaceAll("(\\d{4})(?=\\d)", "$1 ");
    }

    /** "7/27" (a one-digit month, as the scanner gives it) becomes "07/27". */
    public static String formatExpireDate(String text) {
        String digits = digits(text.indexOf('/') == 1 ? "0" + text : text, 4);
        // A slash only once a year digit exists: "12" stays, "123" becomes "12/3".
        return digits.length() > 2 ? digits.substring(0, 2) + "/" + digits.substring(2) : digits;
    }

    /** The month and the four-digit year of a whole date that has not passed, else null. */
    public static int[] expiry(String text) {
        String digits = digits(text, 4);
        int month = digits.length() == 4 ? Integer.parseInt(digits.substring(0, 2)) : 0;
        int year = digits.length() == 4 ? 2000 + Integer.parseInt(digits.substring(2)) : 0;
        Calendar now = Calendar.getInstance();
        // Compared as year*12+month; Calendar.MONTH counts from 0, hence +1, so the current month
        // still passes.
        boolean valid = month >= 1 && month <= 12 && year * 12 + month >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        return valid ? new int[]{month, year} : null;
    }

    /** The length and the Luhn check digit of a card number. */
    public static boolean isValidNumber(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
        }
        // Expects digits only; every second digit from the right is doubled, less 9 above 9, e.g.
        // "4111111111111111" sums to 30.
        return digits.length() >= 13 && sum % 10 == 0;
    }

    public static CardType typeOf(String digits) {
        return digits.startsWith("4") ? CardType.VISA
                : digits.matches("(5[1-5]|2[2-7]).*") ? CardType.MASTERCARD
                : digits.matches("3[47].*") ? CardType.AMEX : CardType.UNKNOWN;
    }
}
