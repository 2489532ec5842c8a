/*
 * Checks that each sign-in and signed-in screen shows its own title in the shared toolbar, and
 * that a drawn close or back icon finishes its screen. titled compares the title and its
 * visibility, pick lays out a list and clicks its first row, tapIcon clicks the toolbar's icon and
 * checks the screen and its callback are gone, and trip takes the main screen online and accepts
 * an offered order. Screens are reached through Session and the open, click and row helpers of the
 * other tests.
 */
package com.lanviren.taxi.driver;

import static com.lanviren.taxi.driver.AccountTest.open;
import static com.lanviren.taxi.driver.MainScreenTest.click;
import static com.lanviren.taxi.driver.MainScreenTest.row;
import static com.lanviren.taxi.driver.MainScreenTest.settle;
import static com.lanviren.taxi.driver.Session.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lanviren.taxi.android.presentation.AddCreditCardActivity;
import com.lanviren.taxi.android.presentation.AuthActivity;
import com.lanviren.taxi.android.presentation.ProcessorActivity;
import com.lanviren.taxi.android.presentation.RegionPickerActivity;
import com.lanviren.taxi.android.presentation.SelectCompanyActivity;
import com.lanviren.taxi.android.presentation.SelectProfileActivity;
import com.lanviren.taxi.android.presentation.SmsCodeActivity;
import com.lanviren.taxi.driver.view.DriverCarActivity;
import com.lanviren.taxi.driver.view.DriverDocumentsActivity;
import com.lanviren.taxi.driver.view.DriverPayoutActivity;
import com.lanviren.taxi.driver.view.DriverTimeInputActivity;
import com.lanviren.taxi.newdriver.view.DriverMainActivity;
import com.lanviren.taxi.newdriver.view.DriverOnTheWayActivity;
import com.lanviren.taxi.newdriver.view.DriverPaymentActivity;
import com.lanviren.taxi.newdriver.view.DriverPaymentStatusActivity;
import com.lanviren.taxi.newdriver.view.DriverProfileActivity;
import com.lanviren.taxi.newdriver.view.DriverRecentJobsActivity;
import com.lanviren.taxi.newdriver.view.DriverRegistrationCompletedActivity;
import com.lanviren.taxi.newdriver.view.DriverScheduledJobActivity;
import com.lanviren.taxi.newdriver.view.DriverScheduledJobsActivity;
import com.lanviren.taxi.newdriver.view.DriverSelectChannelsActivity;
import com.lanviren.taxi.newdriver.view.DriverSubscriptionDetailsActivity;
import com.lanviren.taxi.newdriver.view.DriverWalletActivity;
import com.lanviren.taxi.newdriver.view.account.DriverCreditInfoActivity;
import com.lanviren.taxi.newdriver.view.account.DriverTopUpCreditActivity;
import com.lanviren.taxi.newdriver.view.account.DriverTransactionHistoryActivity;
import com.lanviren.taxi.newdriver.view.account.transfer.DriverRecipientSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;
import unnamed.server.Driver;

@RunWith(RobolectricTestRunner.class)
public class ToolbarTest {

    /**
     * Both the text and isShown are checked, so a title set on a hidden view fails.
     */
    static void titled(Activity screen, int title) {
        assertEquals(screen.getString(title), text(screen, R.id.toolbar_title));
        assertTrue(screen.findViewById(R.id.toolbar_title).isShown());
    }

    /**
     * The list is measured and laid out at 1000 by 1000 so it binds rows before row 0 is clicked.
     */
    static void pick(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        click(row(list, 0));
    }

    /** Taps the toolbar's drawn close or back icon: the screen and its callback are gone, as on back. */
    static void tapIcon(ProcessorActivity<?, ?, ?> screen) {
        // Taken before the click, so the registry can be checked afterwards for this exact
        // callback.
        Object callback = screen.getCallback();
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        // Every ImageButton child is clicked; the navigation icon is drawn in one, and the assert
        // above makes sure an icon is set at all.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                click(toolbar.getChildAt(i));
            }
        }
        assertTrue(screen.isFinishing());
        assertFalse(processor().registry.callbacks().contains(callback));
    }

    static DriverOnTheWayActivity trip(DriverMainActivity main) {
        // Going online and then an offer from the server opens the time input, whose title is
        // checked on the way.
        click(main, R.id.main_status_switch_on);
        server().offerOrder(driver.id, OrderTest.order("CASH", OrderTest.HOME, OrderTest.STATION));
        DriverTimeInputActivity input = next(DriverTimeInputActivity.class);
        titled(input, R.string.Orders_TimeInput_Title);
        // Entering 4 and confirming accepts the order and opens the on-the-way screen that is
        // returned.
        input.timeEdit.setText("4");
        click(input.confirmButton);
        return next(DriverOnTheWayActivity.class);
    }

    @Test
    public void signInScreensShowTheirTitles() {
        device();
        Driver ann = server().addDriver(PHONE, "Ann", "City Cabs", "Night Cabs");
        server().addDriver(PHONE, "Ann (Sevilla)", "Sur Taxi");
        // Pending registration makes the last step the registration page instead of the main
        // screen.
        server().setRegistrationPending(ann, true);
        AuthActivity auth = phoneScreen(PHONE);
        titled(auth, R.string.Auth_Title);
        // Only a screen that sets the cancel text shows it.
        assertEquals(View.GONE, auth.findViewById(R.id.toolbar_cancel).getVisibility());
        auth.countryCodeButton.performClick();
        // The picker opens over the phone form, which is still used for the sign-in click that
        // follows.
        titled(next(RegionPickerActivity.class), R.string.RegionPicker_Title);
        auth.signInButton.performClick();
        SmsCodeActivity sms = next(SmsCodeActivity.class);
        titled(sms, R.string.SmsCode_Title);
        sms.codeInput.setText(code());
        SelectProfileActivity profiles = next(SelectProfileActivity.class);
        titled(profiles, R.string.SelectProfile_Title);
        pick(profiles, R.id.select_profile_profiles);
        SelectCompanyActivity companies = next(SelectCompanyActivity.class);
        titled(companies, R.string.SelectCompany_Title);
        pick(companies, R.id.select_company_companies);
        titled(next(DriverRegistrationCompletedActivity.class), R.string.Registration_Title);
    }

    @Test
    public void signedInScreensShowTheirTitles() {
        server().addChannel("Street");
        DriverMainActivity main = signIn();
        titled(open(main, R.id.main_channels_container, DriverSelectChannelsActivity.class), R.string.SelectChannels_Title);
        titled(main, R.string.app_name);
        titled(open(main, R.id.main_scheduled_new, DriverScheduledJobsActivity.class), R.string.Main_Scheduled);
        DriverProfileActivity profile = open(main, R.id.side_menu_profile, DriverProfileActivity.class);
        titled(profile, R.string.Account_Profile_Title);
        titled(open(profile, R.id.profile_car_button, DriverCarActivity.class), R.string.Account_Profile_Car);
        titled(open(profile, R.id.profile_documents_button, DriverDocumentsActivity.class), R.string.Account_Profile_Documents);
        DriverCreditInfoActivity credit = open(main, R.id.side_menu_credit, DriverCreditInfoActivity.class);
        titled(credit, R.string.Account_Credit_Title);
        titled(open(credit, R.id.credit_info_add_credit, DriverTopUpCreditActivity.class), R.string.Account_Button_AddCredit);
        titled(open(credit, R.id.credit_info_send_credit, DriverRecipientSearchActivity.class), R.string.Account_Credit_Send);
        titled(open(credit, R.id.credit_info_transaction_history, DriverTransactionHistoryActivity.class), R.string.Account_Credit_Transactions);
        titled(open(credit, R.id.credit_info_payout, DriverPayoutActivity.class), R.string.Account_Credit_Payout);
        DriverWalletActivity<?> wallet = open(credit, R.id.credit_info_payment_methods, DriverWalletActivity.class);
        titled(wallet, R.string.Account_Credit_PaymentMethods);
        titled(open(wallet, R.id.wallet_add_card, AddCreditCardActivity.class), R.string.Account_Button_AddCard);
        titled(open(main, R.id.side_menu_recent_jobs, DriverRecentJobsActivity.class), R.string.Orders_RecentJobs_Title);
        titled(open(main, R.id.side_menu_subscriptions, DriverSubscriptionDetailsActivity.class), R.string.Subscriptions_Title);

        DriverOnTheWayActivity trip = trip(main);
        // Three slides move the trip through its stages to the payment screen.
        for (int step = 0; step < 3; step++) {
            OrderTest.slide(trip);
        }
        DriverPaymentActivity pay = next(DriverPaymentActivity.class);
        titled(pay, R.string.Orders_Payment_Title);
        // The payment screen sets the cancel text, so it shows here; tapping it opens payment
        // status.
        assertTrue(pay.findViewById(R.id.toolbar_cancel).isShown());
        click(pay, R.id.toolbar_cancel);
        titled(next(DriverPaymentStatusActivity.class), R.string.Orders_PaymentStatus_Title);
    }

    @Test
    public void drawnCloseAndBackIconsCloseTheirScreens() {
        server().addChannel("Street");
        // A scheduled job is set up before sign-in so the scheduled list has a row to open.
        new MainScreenTest().job(30, "Airport");
        DriverMainActivity main = signIn();
        DriverScheduledJobsActivity jobs = open(main, R.id.main_scheduled_new, DriverScheduledJobsActivity.class);
        // settle lets the scheduled list load before row 0 is read.
        settle();
        click(row(jobs.recyclerView.mRecyclerView, 0));
        // The icons close in turn the job, the list it was opened from, subscriptions, and the
        // running trip.
        tapIcon(next(DriverScheduledJobActivity.class));
        tapIcon(jobs);
        tapIcon(open(main, R.id.side_menu_subscriptions, DriverSubscriptionDetailsActivity.class));
        tapIcon(trip(main));
    }
}
