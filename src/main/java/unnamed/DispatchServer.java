package unnamed;

/**
 * The taxi dispatch server as the app reaches it. Calls answer later, on the main thread, through
 * a Reply; a server that can't be reached answers onError. The calls are grouped by area.
 */
public interface DispatchServer extends SignInCalls, DriverCalls, OrderCalls, AccountCalls {

    /**
     * One callback type for every call; only the result type varies.
     */
    interface Reply<T> {
        void onResult(T result);

        void onError(String message);
    }

    /** A reply made of two lambdas. */
    static <T> Reply<T> reply(ValueListener<T> onResult, ValueListener<String> onError) {
        // An anonymous class, since Reply has two methods and cannot be a lambda.
        return new Reply<T>() {
            @Override
            public void onResult(T result) {
                onResult.accept(result);
            }

            @Override
            public void onError(String message) {
                onError.accept(message);
            }
        };
    }
}
