package unnamed;

/**
 * Card field text as typed: an expiry date keeps its digits and the slash of "MM/YY".
 */
public final class CardTextFormat {
    private CardTextFormat() {
    }

    public static String cleanExpireDate(String text) {
        return text.replaceAll("[^0-9/]", "");
    }
}
