/*
 * Drives the driver app's account screens end to end under Robolectric. Each test signs in through
 * Session and opens screens by clicking their menu or button views. It then types, picks and
 * chooses as a user would, and checks both the widgets and the account the server stored. The
 * static helpers wrap these steps, and those that act then call idle() before the next check. The
 * server and the StandInBilling instance come from Session, so a test sets up credit, cards or
 * approvals on them before opening the screen that reads them.
 */
package com.lanviren.taxi.driver;

import static com.lanviren.taxi.driver.Session.idle;
import static com.lanviren.taxi.driver.Session.next;
import static com.lanviren.taxi.driver.Session.server;
import static com.lanviren.taxi.driver.Session.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanviren.taxi.android.presentation.AddCreditCardActivity;
import com.lanviren.taxi.android.presentation.credit_card.card3DS.Card3DSecureActivity;
import com.lanviren.taxi.android.presentation.widget.CreditCardWalletItemWidget;
import com.lanviren.taxi.driver.view.DriverCarActivity;
import com.lanviren.taxi.driver.view.DriverDocumentsActivity;
import com.lanviren.taxi.driver.view.DriverPayoutActivity;
import com.lanviren.taxi.newdriver.view.DriverProfileActivity;
import com.lanviren.taxi.newdriver.view.DriverWalletActivity;
import com.lanviren.taxi.newdriver.view.account.DriverCreditInfoActivity;
import com.lanviren.taxi.newdriver.view.account.DriverTopUpCreditActivity;
import com.lanviren.taxi.newdriver.view.account.DriverTransactionHistoryActivity;
import com.lanviren.taxi.newdriver.view.account.transfer.DriverRecipientSearchActivity;
import com.lanviren.taxi.newdriver.view.account.transfer.DriverSendCreditActivity;
import com.lanviren.taxi.newdriver.view.account.transfer.DriverSendCreditStatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import unnamed.Car;
import unnamed.CardType;
import unnamed.DispatchServer;
import unnamed.ManagedDialog;
import unnamed.PaymentCard;
import unnamed.PayoutView;
import unnamed.R;
import unnamed.server.AccountDesk;
import unnamed.server.Driver;
import unnamed.server.StandInBilling;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The click must start an activity of class cls; next() returns that new screen so the test
     * can keep working on it.
     */
    static <A extends Activity> A open(Activity from, int viewId, Class<A> cls) {
        from.findViewById(viewId).performClick();
        return next(cls);
    }

    static DriverProfileActivity profile() {
        // A freshly signed-in driver, with no car and no documents yet.
        return open(Session.signIn(), R.id.side_menu_profile, DriverProfileActivity.class);
    }

    /** The credit screen of a signed-in driver the dispatcher gave the balance. */
    static DriverCreditInfoActivity credit(double balance) {
        Activity main = Session.signIn();
        // The credit is granted before the screen opens, so the balance it loads already includes
        // it. Granting also adds a transaction, which is why the history test signs in without
        // this helper.
        server().grantCredit(Session.driver.id, balance, "Welcome");
        return open(main, R.id.side_menu_credit, DriverCreditInfoActivity.class);
    }

    /** Puts a card in the wallet as the app does once the payment provider answered. */
    static void addCard(String token, int year) {
        PaymentCard card = new PaymentCard();
        // The token decides whether the server keeps the card verified. Setting verified to true
        // here is not enough: the top-up test shows a card whose token billing never made staying
        // unverified.
        card.token = token;
        card.type = CardType.VISA;
        card.last4 = "4242";
        card.month = 12;
        card.year = year;
        card.owner = "Ann Driver";
        card.verified = true;
        // Success and error results are both ignored; the assertions read the server's account
        // afterwards instead.
        server().addCard(Session.processor().state.sessionToken, card, DispatchServer.reply(cards -> { }, error -> { }));
        idle();
    }

    /** A token of an approved card, as the payment provider gives it. */
    static String approvedToken(String number) {
        List<String> tokens = new ArrayList<>();
        // The false flag differs from the wallet test's approve(..., true), which leads to the
        // bank's page. Here the answer carries an id, taken as the token.
        billing().approve(number, false);
        billing().addCard(number, 12, 2030, "123", "08001", answer -> tokens.add(answer.id));
        idle();
        // If billing never answered, the list is empty and get(0) throws, failing the test at this
        // point.
        return tokens.get(0);
    }

    static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // asking for an off-screen row fails with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void type(View field, String text) {
        ((EditText) field).setText(text);
        idle();
    }

    static boolean shown(View view) {
        // Only VISIBLE counts, so INVISIBLE and GONE both read as not shown.
        return view.getVisibility() == View.VISIBLE;
    }

    static void choose(int action) {
        ((ManagedDialog) ShadowDialog.getLatestDialog()).actionsView.getChildAt(action).performClick();
        idle();
    }

    /** The intent the screen started for a result, also taken off the app's list of started ones. */
    static Intent started(Activity activity) {
        // Drops the same start from the application's queue, so a later check of that queue does
        // not find this intent.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Answers the gallery the screen opened with a picture. */
    static void pickPhoto(Activity activity) throws Exception {
        // A real 40 by 30 JPEG in the cache directory gives the screen a readable file behind the
        // returned Uri.
        File file = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent request = started(activity);
        // Fails unless the screen asked for content with GET_CONTENT, which ties choose(1) in the
        // photo tests to the gallery.
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // Answers with RESULT_OK and the file Uri as data, as a gallery app would.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    static AccountDesk.Account account() {
        // The server's stored record for the signed-in driver, used to check what a screen
        // actually saved.
        return server().account(Session.driver.id);
    }

    static StandInBilling billing() {
        // The cast throws if the processor was set up with any other billing.
        return (StandInBilling) Session.processor().billing();
    }

    @Test
    public void profileShowsTheServersValuesAndOpensItsScreens() {
        DriverProfileActivity profile = profile();
        assertEquals("Ann Driver\n" + Session.PHONE, text(profile, R.id.profile_info_button_text));
        assertEquals("Add your car", text(profile, R.id.profile_car_button_text));
        assertEquals("0 of 4 filled in", text(profile, R.id.profile_documents_button_text));
        assertFalse(shown(profile.findViewById(R.id.toolbar_button_right)));
        profile.findViewById(R.id.profile_info_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        open(profile, R.id.profile_car_button, DriverCarActivity.class);
        open(profile, R.id.profile_documents_button, DriverDocumentsActivity.class);
        profile.onBackPressed();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void carFormChecksEachFieldUploadsThePhotoAndSaves() throws Exception {
        DriverCarActivity car = open(profile(), R.id.profile_car_button, DriverCarActivity.class);
        assertEquals("Save", car.rightButton.getText().toString());
        car.rightButton.performClick();
        assertEquals(car.getString(R.string.General_Toast_MissedPhoto), ShadowToast.getTextOfLatestToast());
        car.carPhotoView.performClick();
        // Option 1 of the photo dialog opens the gallery, which pickPhoto confirms through the
        // GET_CONTENT action.
        choose(1);
        pickPhoto(car);
        car.rightButton.performClick();
        assertEquals(car.getString(R.string.Car_Toast_EnterModel), car.modelLayout.getError().toString());
        type(car.modelEdit, "Toyota Corolla");
        type(car.colorEdit, "White");
        // A year of 1800 is refused as out of range.
        type(car.yearEdit, "1800");
        car.rightButton.performClick();
        assertEquals(car.getString(R.string.Car_Toast_EnterCorrectYear), car.yearLayout.getError().toString());
        // The two digits "15" are accepted and stored as 2015, as the later check shows.
        type(car.yearEdit, "15");
        type(car.numberPlateEdit, "1234 ABC");
        car.rightButton.performClick();
        assertEquals(car.getString(R.string.Car_Toast_EnterPassengersNumber), car.passengerNumberLayout.getError().toString());
        type(car.passengerNumberEdit, "4");
        car.rightButton.performClick();
        idle();
        Car saved = account().car;
        assertEquals("Toyota Corolla", saved.model);
        assertEquals(Integer.valueOf(2015), saved.year);
        assertEquals(Integer.valueOf(4), saved.passengerNumber);
        // The saved photo URL points to a non-empty file, so the picked picture really reached the
        // account.
        assertTrue(new File(Uri.parse(saved.photoUrl).getPath()).length() > 0);
        assertTrue(car.isFinishing());
    }

    @Test
    public void documentsTakeTextsAndPhotosAndSubmit() throws Exception {
        DriverDocumentsActivity<?> documents = open(profile(), R.id.profile_documents_button, DriverDocumentsActivity.class);
        RecyclerView list = documents.recyclerView;
        assertEquals("Submit", documents.rightButton.getText().toString());
        // Item 1 is marked as required and item 3 is not.
        assertTrue(shown(item(list, 1).findViewById(R.id.documents_list_item_required_text)));
        assertFalse(shown(item(list, 3).findViewById(R.id.documents_list_item_required_text)));
        documents.rightButton.performClick();
        idle();
        // After submitting with item 1 empty, its field gets the red-border background.
        assertEquals(R.drawable.payout_edit_text_rounded_red_border_background,
                shadowOf(item(list, 1).findViewById(R.id.documents_list_item_text).getBackground()).getCreatedFromResId());
        // Positions 0 and 2 are photo documents; each pick shows the success image on its row.
        for (int photo : new int[]{0, 2}) {
            item(list, photo).performClick();
            choose(1);
            pickPhoto(documents);
            assertTrue(shown(item(list, photo).findViewById(R.id.documents_list_item_success_image)));
        }
        type(item(list, 1).findViewById(R.id.documents_list_item_text), "B-1234567");
        // Typing into the required field hides its required label at once, before any submit.
        assertFalse(shown(item(list, 1).findViewById(R.id.documents_list_item_required_text)));
        documents.rightButton.performClick();
        idle();
        assertTrue(documents.isFinishing());
        assertEquals("B-1234567", account().documents.get(1).text);
        // Item 2 took only a photo, yet isFilled is true for it.
        assertTrue(account().documents.get(2).isFilled());
    }

    @Test
    public void payoutEditsCancelsAndSaves() {
        DriverCreditInfoActivity credit = credit(0);
        DriverPayoutActivity payout = open(credit, R.id.credit_info_payout, DriverPayoutActivity.class);
        RecyclerView list = payout.recyclerView;
        assertEquals("Add the account your payouts go to.", payout.statusText.getText().toString());
        assertEquals(payout.getString(R.string.Payout_Button_Edit), payout.editSaveButton.getText().toString());
        // The payout fields stay disabled until Edit is pressed.
        assertFalse(item(list, 0).findViewById(R.id.documents_list_item_text).isEnabled());
        payout.editSaveButton.performClick();
        idle();
        assertTrue(shown(payout.cancelButton));
        type(item(list, 0).findViewById(R.id.documents_list_item_text), "Ann Driver");
        payout.cancelButton.performClick();
        idle();
        // Cancel throws away the typed name and leaves edit mode.
        assertEquals("", ((TextView) item(list, 0).findViewById(R.id.documents_list_item_text)).getText().toString());
        assertFalse(shown(payout.cancelButton));
        payout.editSaveButton.performClick();
        idle();
        type(item(list, 0).findViewById(R.id.documents_list_item_text), "Ann Driver");
        type(item(list, 1).findViewById(R.id.documents_list_item_text), "ES91 2100 0418 4502 0005 1332");
        assertEquals(payout.getString(R.string.Payout_Button_Save), payout.editSaveButton.getText().toString());
        payout.editSaveButton.performClick();
        idle();
        // Saving sends the payout for review; both the screen and the account show it as pending.
        assertEquals("Waiting for verification", payout.statusText.getText().toString());
        assertEquals(PayoutView.Status.PENDING, account().payoutStatus);
        assertEquals("Ann Driver", account().payout.get(0).text);
        payout.onBackPressed();
        assertTrue(payout.isFinishing());
        // The server approves the payout, and the reopened screen loads the new status.
        server().reviewPayout(Session.driver.id, true, null);
        payout = open(credit, R.id.credit_info_payout, DriverPayoutActivity.class);
        assertEquals("Verified", payout.statusText.getText().toString());
    }

    @Test
    public void creditInfoShowsTheBalanceAndOpensTheCreditScreens() {
        DriverCreditInfoActivity credit = credit(20);
        // A granted balance of 20 is shown with two decimals and the currency: "20.00 EUR".
        assertEquals("20.00 EUR", text(credit, R.id.credit_info_amount));
        assertEquals("!", text(credit, R.id.credit_info_button_notification_text));
        assertTrue(shown(credit.findViewById(R.id.credit_info_button_notification_container)));
        open(credit, R.id.credit_info_add_credit, DriverTopUpCreditActivity.class);
        open(credit, R.id.credit_info_send_credit, DriverRecipientSearchActivity.class);
        open(credit, R.id.credit_info_transaction_history, DriverTransactionHistoryActivity.class);
        open(credit, R.id.credit_info_payment_methods, DriverWalletActivity.class);
        open(credit, R.id.credit_info_payout, DriverPayoutActivity.class);
        credit.onBackPressed();
        assertTrue(credit.isFinishing());
    }

    @Test
    public void topUpChargesTheMainCardAndCreditsIt() {
        DriverCreditInfoActivity credit = credit(0);
        // The only card, verified through billing, becomes the one the top-up screen offers.
        addCard(approvedToken("4242424242424242"), 2030);
        DriverTopUpCreditActivity topUp = open(credit, R.id.credit_info_add_credit, DriverTopUpCreditActivity.class);
        assertEquals("Visa \u2022\u2022\u2022\u2022 4242", text(topUp, R.id.top_up_credit_payment_method_text));
        type(topUp.findViewById(R.id.top_up_credit_edit_amount), "900");
        // 900 is outside the 1 to 500 range, so the error shows and the button is disabled.
        assertEquals("Enter an amount from 1 to 500.", text(topUp, R.id.top_up_credit_error));
        assertFalse(topUp.findViewById(R.id.top_up_credit_add_credit_button).isEnabled());
        type(topUp.findViewById(R.id.top_up_credit_edit_amount), "25");
        topUp.findViewById(R.id.top_up_credit_add_credit_button).performClick();
        // The progress view is checked before idle(), while the charge has no answer yet.
        assertTrue(shown(topUp.findViewById(R.id.top_up_credit_progress)));
        idle();
        assertEquals("25.00 EUR added. Balance: 25.00 EUR", text(topUp, R.id.top_up_credit_success));
        // The 25 charged shows up both in the success text and in the stored balance.
        assertEquals(25, account().balance, 0.001);
        // The server takes neither a payment nor a card's check that billing never made.
        server().topUp(Session.processor().state.sessionToken, 100, "pay_made_up", DispatchServer.reply(result -> { }, error -> { }));
        addCard("tok_made_up", 2031);
        assertEquals(25, account().balance, 0.001);
        // Index 1 is the second card, whose made-up token keeps it unverified even though addCard
        // set verified to true.
        assertFalse(account().cards.get(1).verified);
    }

    @Test
    public void historyPagesUnderMonthHeaders() {
        // This uses signIn directly, not credit(), so no grant adds a transaction.
        DriverCreditInfoActivity credit = open(Session.signIn(), R.id.side_menu_credit, DriverCreditInfoActivity.class);
        // Without transactions the list says so, but not while it has no answer.
        server().reachable = false;
        DriverTransactionHistoryActivity history = open(credit, R.id.credit_info_transaction_history, DriverTransactionHistoryActivity.class);
        // With the server unreachable, the list gets no answer and shows no rows, not even the
        // empty-history row.
        assertEquals(0, history.historyAdapter.getItemCount());
        history.onBackPressed();
        server().reachable = true;
        history = open(credit, R.id.credit_info_transaction_history, DriverTransactionHistoryActivity.class);
        RecyclerView list = ((com.marshalchen.ultimaterecyclerview.UltimateRecyclerView) history.findViewById(R.id.transaction_history_list)).mRecyclerView;
        // Once the server answers with no transactions, a single row says the history is empty.
        assertEquals(history.getString(R.string.Account_History_Empty), ((TextView) item(list, 0)).getText().toString());
        history.onBackPressed();
        for (int i = 1; i <= 25; i++) {
            server().grantCredit(Session.driver.id, i, "Bonus " + i);
        }
        history = open(credit, R.id.credit_info_transaction_history, DriverTransactionHistoryActivity.class);
        list = ((com.marshalchen.ultimaterecyclerview.UltimateRecyclerView) history.findViewById(R.id.transaction_history_list)).mRecyclerView;
        // After 25 grants, only the first page of 20 loads. The newest entry, "Bonus 25" for
        // +25.00, comes first.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("+25.00", ((TextView) item(list, 0).findViewById(R.id.transaction_history_item_amount)).getText().toString());
        assertEquals("Bonus 25", ((TextView) item(list, 0).findViewById(R.id.transaction_history_item_comment)).getText().toString());
        View header = history.historyAdapter.createHeaderView(list, 0);
        // The sticky header shows the current month in the default locale, since all grants happen
        // during the test.
        assertEquals(new java.text.SimpleDateFormat("LLLL yyyy").format(new java.util.Date()),
                ((TextView) header.findViewById(R.id.transaction_history_sticky_header_month)).getText().toString());
        assertEquals("EUR", ((TextView) header.findViewById(R.id.transaction_history_sticky_header_currency)).getText().toString());
        // Scrolling to the last loaded row, 19, loads the next page, and the remaining 5 bring the
        // count to 25.
        list.scrollToPosition(19);
        idle();
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void transferMovesCreditToTheChosenDriver() {
        Driver bob = server().addDriver("+34600999888", "Bob Other", "City Cabs");
        DriverRecipientSearchActivity search = open(credit(30), R.id.credit_info_send_credit, DriverRecipientSearchActivity.class);
        // A lower-case name query still finds "Bob Other".
        type(search.queryEdit, "bob");
        assertEquals("Bob Other", ((TextView) item(search.recipientsList, 0).findViewById(R.id.name)).getText().toString());
        search.contactsButton.view.performClick();
        Intent pick = started(search);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The cursor is registered for the picked row's Uri, so the screen's contact lookup
        // returns this phone number.
        RoboCursor contact = new RoboCursor();
        contact.setColumnNames(Arrays.asList(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER));
        contact.setResults(new Object[][]{{"600 999 888"}});
        Uri row = Uri.parse("content://contacts/phones/7");
        shadowOf(search.getContentResolver()).setCursor(row, contact);
        shadowOf(search).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));
        idle();
        assertEquals("600 999 888", search.queryEdit.getText().toString());
        // A picked number fills the query and switches the search to phone mode.
        assertEquals(search.getString(R.string.Account_Search_Phone), text(search, R.id.recipient_search_search_type));
        item(search.recipientsList, 0).performClick();
        DriverSendCreditActivity send = next(DriverSendCreditActivity.class);
        ToolbarTest.titled(send, R.string.Account_Credit_Send);
        // The limit shown is the sender's balance of 30.
        assertEquals("Amount (up to 30.00 EUR)", text(send, R.id.credit_transfer_send_amount_text));
        type(send.findViewById(R.id.credit_transfer_send_edit_amount), "40");
        // 40 is above the 30 balance, so OK is disabled.
        assertFalse(send.findViewById(R.id.credit_transfer_send_credit_ok).isEnabled());
        type(send.findViewById(R.id.credit_transfer_send_edit_amount), "12.50");
        type(send.findViewById(R.id.credit_transfer_send_edit_notes), "Fuel");
        send.findViewById(R.id.credit_transfer_send_credit_ok).performClick();
        DriverSendCreditStatusActivity status = next(DriverSendCreditStatusActivity.class);
        assertEquals("Credit sent", text(status, R.id.credit_transfer_status_title_text));
        assertEquals("12.50 EUR", text(status, R.id.credit_transfer_status_amount));
        assertFalse(shown(status.findViewById(R.id.credit_transfer_status_try_again)));
        status.findViewById(R.id.credit_transfer_status_ok).performClick();
        // OK on the status screen closes the status, send and search screens together.
        assertTrue(status.isFinishing() && send.isFinishing() && search.isFinishing());
        // 30 minus 12.50 leaves 17.50, and Bob receives 12.50 with the note.
        assertEquals(17.5, account().balance, 0.001);
        assertEquals(12.5, server().account(bob.id).balance, 0.001);
        assertEquals("Fuel", server().account(bob.id).history.get(0).comment);
    }

    @Test
    public void walletAddsACardThroughItsBanksPage() throws Exception {
        DriverCreditInfoActivity credit = credit(0);
        DriverWalletActivity<?> wallet = open(credit, R.id.credit_info_payment_methods, DriverWalletActivity.class);
        assertEquals(0, wallet.itemsContainer.getChildCount());
        AddCreditCardActivity add = open(wallet, R.id.wallet_add_card, AddCreditCardActivity.class);
        // Digits pasted inside a whole number or date are cut off; the cursor stays in the text.
        for (EditText input : new EditText[]{add.cardNumberInput, add.expireDateInput}) {
            // The number is already full length, so extra digits have no room.
            input.setText(input == add.cardNumberInput ? "4242 4242 4242 4242 424" : "12/31");
            String whole = input.getText().toString();
            String last = whole.substring(whole.length() - 1);
            input.setSelection(whole.length() - 1);
            // Three copies of the last character go in just before it. For "12/31" that inserts
            // "111" at index 4; the text must stay "12/31" with the cursor at 5.
            input.getText().insert(whole.length() - 1, last + last + last);
            assertEquals(whole, input.getText().toString());
            assertEquals(whole.length(), input.getSelectionStart());
        }
        add.findViewById(R.id.add_card_camera).performClick();
        assertEquals(CardIOActivity.class.getName(), started(add).getComponent().getClassName());
        // The scan result is delivered by calling onActivityResult directly, under card.io's
        // scanResult extra key.
        add.onActivityResult(1, Activity.RESULT_OK, new Intent()
                .putExtra("io.card.payment.scanResult", new CreditCard("4242424242424242", 12, 2031, "456", "08001", null)));
        assertEquals("4242 4242 4242 4242", add.cardNumberInput.getText().toString());
        assertEquals("12/31", add.expireDateInput.getText().toString());
        assertEquals("456", add.cvvInput.getText().toString());
        assertEquals("08001", add.postalCodeInput.getText().toString());
        type(add.cvvInput, "12a3");
        // Letters are dropped from the CVV, so "12a3" becomes "123".
        assertEquals("123", add.cvvInput.getText().toString());
        // Submit stays disabled until the holder name is typed.
        assertFalse(add.submitButton.isEnabled());
        type(add.cardHolderNameInput, "Ann Driver");
        add.submitButton.performClick();
        idle();
        // The number is not yet approved in billing, so the first submit is declined and the skip
        // button appears.
        assertEquals(StandInBilling.DECLINED, add.errorMessageView.getText().toString());
        assertTrue(shown(add.skipButton));
        // Approving with true makes the next submit lead to the bank's page.
        billing().approve("4242424242424242", true);
        add.submitButton.performClick();
        idle();
        assertTrue(add.isFinishing());
        // Left unfinished, the bank's page is opened again from the wallet.
        next(Card3DSecureActivity.class).onBackPressed();
        wallet.onBackPressed();
        wallet = open(credit, R.id.credit_info_payment_methods, DriverWalletActivity.class);
        CreditCardWalletItemWidget card = (CreditCardWalletItemWidget) wallet.itemsContainer.getChildAt(0);
        // An unverified card shows resubmit and the inactive overlay.
        assertTrue(shown(card.resubmitView) && shown(card.inactiveView));
        card.findViewById(R.id.wallet_item_credit_card_resubmit_button).performClick();
        Card3DSecureActivity page = next(Card3DSecureActivity.class);
        ToolbarTest.titled(page, R.string.Account_Card3DSecure_Title);
        // The page is loaded from a data: URL, not a remote address.
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith("data:text/html"));
        Object bridge = shadowOf(page.webView).getJavascriptInterface("callback_3ds");
        // The bridge's class is reached by reflection, and setAccessible allows the call even if
        // the class is not public.
        java.lang.reflect.Method completed = bridge.getClass().getMethod("on3dsRequestCompleted");
        completed.setAccessible(true);
        completed.invoke(bridge);
        idle();
        assertTrue(page.isFinishing());
        // Calling the page's completion callback marks the card verified on the server.
        assertTrue(account().cards.get(0).verified);
    }

    @Test
    public void walletShowsEachCardsState() {
        DriverCreditInfoActivity credit = credit(0);
        addCard(approvedToken("4242424242424242"), 2030);
        // "tok_b" expires in 2020 and billing never issued it, so it is both expired and
        // unverified.
        addCard("tok_b", 2020);
        DriverWalletActivity<?> wallet = open(credit, R.id.credit_info_payment_methods, DriverWalletActivity.class);
        CreditCardWalletItemWidget main = (CreditCardWalletItemWidget) wallet.itemsContainer.getChildAt(0);
        CreditCardWalletItemWidget old = (CreditCardWalletItemWidget) wallet.itemsContainer.getChildAt(1);
        assertEquals("Visa", main.typeNameView.getText().toString());
        assertEquals("\u2022\u2022\u2022\u2022 4242", main.numberView.getText().toString());
        // Month 12 of 2030 shows as "12/30".
        assertEquals("12/30", main.expiresView.getText().toString());
        assertEquals("Ann Driver", main.ownerView.getText().toString());
        assertTrue(shown(main.defaultView) && shown(main.editIcon) && !shown(main.coverView) && !shown(main.inactiveView));
        // The expired card hides default and edit and shows the cover and the inactive overlay.
        assertTrue(!shown(old.defaultView) && !shown(old.editIcon) && shown(old.coverView) && shown(old.inactiveView));
        assertEquals("Expired", old.infoText.getText().toString());
        old.coverButton.performClick();
        idle();
        // The cover button removes the expired card, leaving one item.
        assertEquals(1, wallet.itemsContainer.getChildCount());
        ((CreditCardWalletItemWidget) wallet.itemsContainer.getChildAt(0)).editIcon.performClick();
        // Action 1 in the edit dialog is Remove, so the last card goes too.
        choose(1);
        assertEquals(0, wallet.itemsContainer.getChildCount());
        assertTrue(account().cards.isEmpty());
    }

    @Test
    public void declinedTopUpShowsTheBanksAnswer() {
        DriverCreditInfoActivity credit = credit(0);
        addCard(approvedToken("4242424242424242"), 2030);
        // The bank has withdrawn the card since.
        billing().numbers.clear();
        DriverTopUpCreditActivity topUp = open(credit, R.id.credit_info_add_credit, DriverTopUpCreditActivity.class);
        type(topUp.findViewById(R.id.top_up_credit_edit_amount), "25");
        topUp.findViewById(R.id.top_up_credit_add_credit_button).performClick();
        idle();
        // The bank's decline text appears as the top-up error, and nothing is credited.
        assertEquals(StandInBilling.DECLINED, text(topUp, R.id.top_up_credit_error));
        assertEquals(0, account().balance, 0.001);
    }

    @Test
    public void transferToAnUnknownDriverOrAboveTheBalanceIsRefused() {
        server().addDriver("+34600999888", "Bob Other", "City Cabs");
        DriverRecipientSearchActivity search = open(credit(30), R.id.credit_info_send_credit, DriverRecipientSearchActivity.class);
        type(search.queryEdit, "Zed");
        // No match shows the hint and hides the list.
        assertEquals("No driver found.", text(search, R.id.recipient_search_result_hint));
        assertFalse(shown(search.recipientsList));
        type(search.queryEdit, "Bob");
        item(search.recipientsList, 0).performClick();
        DriverSendCreditActivity send = next(DriverSendCreditActivity.class);
        type(send.findViewById(R.id.credit_transfer_send_edit_amount), "10");
        // The dispatcher takes credit back while the form is open.
        server().grantCredit(Session.driver.id, -25, "Correction");
        send.findViewById(R.id.credit_transfer_send_credit_ok).performClick();
        DriverSendCreditStatusActivity status = next(DriverSendCreditStatusActivity.class);
        assertEquals("The transfer failed", text(status, R.id.credit_transfer_status_title_text));
        assertEquals("Not enough credit: the balance is 5.00 EUR.", text(status, R.id.credit_transfer_status_error_description));
        // The failed transfer is still recorded, as the newest history entry.
        assertTrue(account().history.get(0).failed);
        status.findViewById(R.id.credit_transfer_status_try_again).performClick();
        idle();
        // Try again closes only the status screen and returns to the form.
        assertTrue(status.isFinishing() && !send.isFinishing());
        assertEquals("Amount (up to 5.00 EUR)", text(send, R.id.credit_transfer_send_amount_text));
        // The limit now reads 5.00, and the 10 already typed is above it, so OK is disabled.
        assertFalse(send.findViewById(R.id.credit_transfer_send_credit_ok).isEnabled());
    }
}
