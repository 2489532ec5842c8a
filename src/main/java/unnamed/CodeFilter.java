package unnamed;

/**
 * SMS codes as typed or pasted: only the digits count.
 */
public final class CodeFilter {
    private CodeFilter() {
    }

    public static String normalize(String code) {
        // Null gives an empty string; "12-34 5" becomes "12345".
        return code == null ? "" : code.replaceAll("\\D", "");
    }
}
