/*
 * Keeps the search type, the query and the latest results, and render draws them. Every change of
 * query or type goes through setQuery. setQuery clears the results, numbers the request and asks
 * the server once the trimmed query has at least two characters. A reply is kept only if its
 * number is still the latest, so a late answer to an older query cannot overwrite a newer one.
 * Clicking a result opens the send-credit screen for that recipient.
 */
package unnamed;

import com.lanviren.taxi.newdriver.view.account.transfer.DriverSendCreditActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Finding the driver to send credit to: by name, phone or plate (the selector), typed or a phone
 * picked from the contacts; each change of the query asks the server again.
 */
public class RecipientSearchPresenter extends AccountScreen<RecipientSearchContract>
        implements RecipientSearchContract.Presenter, ItemsPresenter<RecipientSearchContract.RecipientRow> {
    public int searchType = Recipient.BY_NAME;
    public String query = "";
    /** null until a query long enough was answered. */
    public List<Recipient> results;
    public int requests;

    @Override
    public void render() {
        List<String> types = Arrays.asList(text(R.string.Account_Search_Name), text(R.string.Account_Search_Phone), text(R.string.Account_Search_Plate));
        ItemSelector selector = view.getSearchTypeSelectorPresenter();
        selector.setChangeListener(this::setSearchType);
        // The items are set and reselected only when the selector does not already show the
        // current type's label, so a redraw leaves a matching selector alone.
        if (!types.get(searchType).contentEquals(selector.view.getText())) {
            selector.setItems(types);
            selector.select(searchType);
        }
        view.getQueryHint().setValue(text(R.string.Account_Search_Hint, types.get(searchType)));
        view.getQueryEditHelper().setValue(query);
        view.getQueryEditHelper().setChangeListener(this::setQuery);
        view.getSearchIcon().setVisible(!busy);
        view.getRequestProgress().setVisible(busy);
        // null results show the too-short hint, an empty list shows the none-found hint, and any
        // hits show no hint.
        view.getResultHint().setValue(results == null ? text(R.string.Account_Search_Short)
                : results.isEmpty() ? text(R.string.Account_Search_None) : null);
        view.getRecipients().setVisible(results != null && !results.isEmpty());
        view.refreshRecipients();
        view.getContactsButton().setClickAction(() -> view.openContactPicker());
        view.getNavigationUp().setClickAction(this::close);
        showError();
    }

    public final void setSearchType(Integer type) {
        // Picking the same type again does nothing; a new type empties the query and results.
        if (type != null && type != searchType) {
            searchType = type;
            setQuery("");
        }
    }

    public final void setQuery(String text) {
        query = text;
        results = null;
        // Example: typing "ab" then "abc" makes requests 1 and 2; if the reply to 1 arrives after
        // that, 1 != 2 and the results are left as they are.
        int request = ++requests;
        // A query of fewer than two non-blank characters sends nothing and leaves results null.
        if (text.trim().length() >= 2) {
            processor.server().findRecipients(session(), searchType, text, reply(found -> results = request == requests ? found : results));
        }
        update();
    }

    @Override
    public void onContactPicked(String number) {
        // Set directly rather than through setSearchType, so the query is not cleared; render
        // later moves the selector to the phone label.
        searchType = Recipient.BY_PHONE;
        setQuery(number);
    }

    @Override
    public ItemsPresenter<RecipientSearchContract.RecipientRow> getItems() {
        return this;
    }

    @Override
    public int size() {
        return results == null ? 0 : results.size();
    }

    @Override
    public void bind(int position, RecipientSearchContract.RecipientRow row) {
        Recipient recipient = results.get(position);
        row.name().setValue(recipient.name);
        row.getPhoneNumberView().setValue(recipient.phone);
        row.getVehicleNumberView().setValue(recipient.plate);
    }

    @Override
    public void onItemClicked(int position) {
        processor.show(new SendCreditPresenter(this, results.get(position)), DriverSendCreditActivity.class);
    }
}
