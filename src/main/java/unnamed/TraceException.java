package unnamed;

/**
 * Not thrown: logged to show the stack of the caller.
 */
public class TraceException extends Exception {
    public TraceException() {
        // The stack is filled in when it is constructed; the fixed message only labels the log
        // entry.
        super("Stack trace");
    }
}
