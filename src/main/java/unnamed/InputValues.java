package unnamed;

/**
 * Text typed into a form field, as the callback gets it.
 */
public final class InputValues {
    private InputValues() {
    }

    /** The trimmed text, or null when only blanks were typed, so a required field counts as missing. */
    public static String of(String text) {
        // Null is treated like blank text, so it also gives null.
        String value = text == null ? "" : text.trim();
        return value.isEmpty() ? null : value;
    }
}
