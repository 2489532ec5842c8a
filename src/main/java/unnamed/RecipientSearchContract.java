/*
 * Search screen contract. It covers a query field with its hint, a search-type selector, a search
 * icon that alternates with progress, a result hint and the recipients list the presenter fills. A
 * contacts button opens the picker, and the picked number returns through onContactPicked.
 */
package unnamed;

/** Finding a credit transfer recipient by query or from the device contacts. */
public interface RecipientSearchContract extends ProcessorView {
    NotesControl getQueryEditHelper();

    TextControl getQueryHint();

    ContainerControl getSearchIcon();

    ContainerControl getRequestProgress();

    TextControl getResultHint();

    ContainerControl getRecipients();

    void refreshRecipients();

    ItemSelector getSearchTypeSelectorPresenter();

    ButtonControl getContactsButton();

    void openContactPicker();

    interface RecipientRow {
        TextControl name();

        TextControl getPhoneNumberView();

        TextControl getVehicleNumberView();
    }

    interface Presenter extends ProcessorView.Callback {
        void onContactPicked(String number);

        ItemsPresenter<RecipientRow> getItems();
    }
}
