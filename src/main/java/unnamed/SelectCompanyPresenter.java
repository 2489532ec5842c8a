/*
 * Lists the chosen profile's options as companies; choosing one signs in through the processor
 * with that company, showing progress until the processor calls back with a message. The up button
 * shows only when backAllowed, and logout passes the sign-in's session token to switchAccount.
 */
package unnamed;

/**
 * The companies of the chosen profile. Back returns to the profile list when there was one;
 * otherwise back, like the toolbar's right button, logs out.
 */
public class SelectCompanyPresenter extends ScreenCallback<SelectCompanyView>
        implements SelectCompanyView.Callback, ListControl<SelectCompanyView.CompanyItem> {
    public final SignIn signIn;
    public final Choice profile;
    public final boolean backAllowed;
    public boolean busy;

    public SelectCompanyPresenter(SignIn signIn, Choice profile, boolean backAllowed) {
        this.signIn = signIn;
        this.profile = profile;
        this.backAllowed = backAllowed;
    }

    @Override
    public void render() {
        view.getProgress().setVisible(busy);
        ButtonControl logout = view.getLogoutButton();
        logout.setValue(text(R.string.SignIn_Button_Logout));
        logout.setClickAction(() -> processor.switchAccount(signIn.sessionToken));
        ButtonControl up = view.getNavigationUp();
        up.setVisible(backAllowed);
        up.setClickAction(this::close);
        view.notifyCompaniesChanged();
    }

    @Override
    public ListControl<SelectCompanyView.CompanyItem> getListAdapter() {
        return this;
    }

    @Override
    public int getCount() {
        return profile.options.size();
    }

    @Override
    public void bind(int position, SelectCompanyView.CompanyItem item) {
        item.getCompanyName().setValue(profile.options.get(position).name);
    }

    @Override
    public void select(int position) {
        // Taps are ignored while a sign-in runs, so only one request goes out.
        if (busy) {
            return;
        }
        busy = true;
        update();
        processor.signIn(signIn, profile, profile.options.get(position), message -> {
            // Only the message callback clears busy; notice redraws so another company can be
            // chosen.
            busy = false;
            notice(message);
        });
    }
}
