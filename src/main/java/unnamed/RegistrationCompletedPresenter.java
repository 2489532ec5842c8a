package unnamed;

/**
 * Shown while the driver's registration is being checked: OK asks the server again, exit closes
 * the app, switch account goes back to the phone screen.
 */
public class RegistrationCompletedPresenter extends ScreenCallback<DriverRegistrationCompletedView> implements RegistrationView.Callback {
    public boolean busy;

    @Override
    public void render() {
        view.progress().setVisible(busy);
        view.message().setValue(text(R.string.Registration_Message_Pending));
        view.okButton().setClickAction(this::check);
        view.exitButton().setClickAction(processor::exit);
        view.switchAccountButton().setClickAction(() -> processor.switchAccount(session()));
        view.navigation().setVisible(true);
        // Back navigation exits the app, like the exit button.
        view.navigation().setClickAction(processor::exit);
    }

    public final void check() {
        busy = true;
        update();
        // Any status answer, whatever it says, moves on through processor.proceed().
        processor.fetchStatus(new DispatchServer.Reply<AppStatus>() {
            @Override
            public void onResult(AppStatus status) {
                busy = false;
                processor.proceed();
            }

            @Override
            public void onError(String message) {
                busy = false;
                notice(message);
            }
        });
    }
}
