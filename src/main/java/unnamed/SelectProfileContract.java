/*
 * View of the profile list; each row has a name and an arrow that the presenter shows when the
 * profile has more than one company.
 */
package unnamed;

/** List of the account's profiles to choose from. */
public interface SelectProfileContract extends ProcessorView {
    ContainerControl getLoadingState();

    ButtonControl getBackButtonState();

    void refreshProfiles();

    interface ProfileItem {
        ContainerControl getArrowState();

        TextControl getNameView();
    }

    interface Presenter extends ProcessorView.Callback {
        ItemListModel<ProfileItem> getProfiles();
    }
}
