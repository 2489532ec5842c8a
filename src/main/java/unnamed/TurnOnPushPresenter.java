/*
 * Checks the notification settings when the page starts and goes straight on if notifications are
 * enabled. Otherwise it shows a page with a settings button and an exit button.
 */
package unnamed;

/**
 * Asks to turn notifications on, in the system settings; coming back with them on goes on.
 */
public class TurnOnPushPresenter extends ScreenCallback<TurnOnPushNotificationsView> implements TurnOnContract.Presenter {

    @Override
    public void onStart() {
        if (NotificationSettings.areEnabled(processor.context)) {
            processor.proceed();
        } else {
            super.onStart();
        }
    }

    @Override
    public void render() {
        view.getImageView().setValue("attention");
        view.getTitleView().setValue(text(R.string.TurnOnPush_Title));
        view.getMessageView().setValue(text(R.string.TurnOnPush_Message));
        ButtonControl positive = view.getPositiveButton();
        // The settings button is hidden when the view reports no settings screen, which leaves
        // only exit.
        positive.setVisible(view.hasSettingsScreen());
        positive.setValue(text(R.string.TurnOn_Button_Settings));
        positive.setClickAction(view::openSettings);
        ButtonControl negative = view.getNegativeButton();
        negative.setValue(text(R.string.General_Button_Exit));
        negative.setClickAction(processor::exit);
    }
}
