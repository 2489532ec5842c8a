package unnamed;

/**
 * A screen that shows at most one snackbar, e.g. for a lost connection with a retry action.
 */
public interface SnackbarHost {
    /**
     * action runs from the action button; dismissAction runs when the snackbar goes away.
     */
    void showSnackbar(String messageText, String actionText, Runnable action, Runnable dismissAction);

    void dismissSnackbar();
}
