package unnamed;

/**
 * The account's profiles; one with several companies leads on to their list. The toolbar's right
 * button (and back) logs out.
 */
public class SelectProfilePresenter extends ScreenCallback<SelectProfileContract>
        implements SelectProfileContract.Presenter, ItemListModel<SelectProfileContract.ProfileItem> {
    public final SignIn signIn;
    public boolean busy;

    public SelectProfilePresenter(SignIn signIn) {
        this.signIn = signIn;
    }

    @Override
    public void render() {
        view.getLoadingState().setVisible(busy);
        ButtonControl logout = view.getBackButtonState();
        logout.setValue(text(R.string.SignIn_Button_Logout));
        logout.setClickAction(() -> processor.switchAccount(signIn.sessionToken));
        view.refreshProfiles();
    }

    @Override
    public ItemListModel<SelectProfileContract.ProfileItem> getProfiles() {
        return this;
    }

    @Override
    public int getCount() {
        return signIn.profiles.size();
    }

    @Override
    public void bindItem(int index, SelectProfileContract.ProfileItem item) {
        Choice profile = signIn.profiles.get(index);
        item.getNameView().setValue(profile.name);
        // The arrow shows only when the profile has more than one option, i.e. a company list
        // follows.
        item.getArrowState().setVisible(profile.options.size() > 1);
    }

    @Override
    public void onItemClick(int index) {
        // Taps are ignored while a direct sign-in is waiting.
        if (busy) {
            return;
        }
        Choice profile = signIn.profiles.get(index);
        // Only a direct sign-in waits here; a company list opens at once.
        busy = profile.options.size() <= 1;
        update();
        // The callback clears busy and shows the message for either kind of profile.
        processor.choose(signIn, profile, message -> {
            busy = false;
            notice(message);
        });
    }
}
