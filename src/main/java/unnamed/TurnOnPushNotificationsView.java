package unnamed;

/** Turn-on page for push notifications, with a way to the system settings. */
public interface TurnOnPushNotificationsView extends TurnOnView {
    /**
     * False hides the settings button.
     */
    boolean hasSettingsScreen();

    void openSettings();
}
