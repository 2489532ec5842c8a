package unnamed;

/**
 * Short notices a callback can show on its screen.
 */
public interface MessageView {
    void showShortMessage(String message);

    /**
     * The int overloads take a string resource id instead of text.
     */
    void showShortMessage(int messageId);

    void showLongMessage(int messageId);
}
