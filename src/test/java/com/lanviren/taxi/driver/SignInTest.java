/*
 * Walks the sign-in flow under Robolectric: the launch status screen with its connection, update
 * and reconnect cases, phone entry with region choice, Google sign-in, the SMS code screen,
 * profile and company choice, pending registration, the clock check, and the location and
 * notification pages. Each test begins from device() or signIn() in Session, sets fields on the
 * shared server(), launches, then fetches each opened screen with next() and acts on it through
 * taps, broadcasts, activity results and looper idling. Server state changed between steps is what
 * the app meets on its next request, which is how retries and re-checks are driven.
 */
package com.lanviren.taxi.driver;

import static com.lanviren.taxi.driver.Session.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.animation.ValueAnimator;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanviren.taxi.android.presentation.AuthActivity;
import com.lanviren.taxi.android.presentation.GetInTouchActivity;
import com.lanviren.taxi.android.presentation.RegionPickerActivity;
import com.lanviren.taxi.android.presentation.SelectCompanyActivity;
import com.lanviren.taxi.android.presentation.SelectProfileActivity;
import com.lanviren.taxi.android.presentation.SignInStatusActivity;
import com.lanviren.taxi.android.presentation.SmsCodeActivity;
import com.lanviren.taxi.android.presentation.TurnOnLocationServicesActivity;
import com.lanviren.taxi.android.presentation.widget.TurnOnPushNotificationsActivity;
import com.lanviren.taxi.driver.view.DriverSyncTimeActivity;
import com.lanviren.taxi.newdriver.view.DriverMainActivity;
import com.lanviren.taxi.newdriver.view.DriverRegistrationCompletedActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.TimeZone;

import unnamed.GetInTouchView;
import unnamed.R;
import unnamed.SmsConsentClient;
import unnamed.SupportInfo;
import unnamed.server.Driver;
import unnamed.server.ServerCore;
import unnamed.server.SignInDesk;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Robolectric's application; its shadow holds the queue of started activities, the granted and
     * denied permissions and the system services changed below.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pops the oldest activity intent the application started and that has not been read yet, so
     * successive calls follow the clicks in order; it gives null when nothing is queued.
     */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Gives the text of the most recent toast, so a step that shows no toast of its own would
     * still see an earlier one.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void statusScreenShowsNoConnectionAndTriesAgain() {
        // With the server unreachable, the launch stops on the status screen with the
        // no-connection title and the server's unreachable message.
        device();
        server().reachable = false;
        launch();
        SignInStatusActivity status = next(SignInStatusActivity.class);
        assertEquals(status.getString(R.string.SignInStatus_Error_NoConnection), status.errorTitleView.getText().toString());
        assertEquals(ServerCore.UNREACHABLE, status.messageView.getText().toString());
        // Two buttons while the connection error shows; after a retry that reaches the server only
        // one is left, the login button tapped next.
        assertEquals(2, status.buttonsContainer.getChildCount());
        server().reachable = true;
        tap(status, R.string.SignInStatus_Button_TryAgain);
        assertEquals(View.GONE, status.errorTitleView.getVisibility());
        assertEquals(1, status.buttonsContainer.getChildCount());
        tap(status, R.string.SignInStatus_Button_Login);
        next(AuthActivity.class);
    }

    @Test
    public void updateRequiredOffersUpdateOrExit() {
        device();
        // A published version whose last flag is true is treated as a required update, which
        // blocks sign-in behind update or exit.
        server().publishVersion(5, "2.0", true);
        server().mode = "demo";
        launch();
        SignInStatusActivity status = next(SignInStatusActivity.class);
        assertEquals(status.getString(R.string.SignInStatus_Error_UpdateRequired), status.errorTitleView.getText().toString());
        assertTrue(status.messageView.getText().toString().contains("2.0"));
        // The demo and prod indicator follows the server mode set above: demo is enabled and prod
        // is disabled.
        assertFalse(status.findViewById(R.id.sign_in_image_demo_prod_image_prod).isEnabled());
        assertTrue(status.findViewById(R.id.sign_in_image_demo_prod_image_demo).isEnabled());
        tap(status, R.string.SignInStatus_Button_Update);
        // The update button starts a market: link for this package, read back from the started
        // intent's data.
        assertEquals("market://details?id=com.lanviren.taxi.driver", started().getDataString());
        // Without a store app to open it, the driver is told.
        shadowOf(app).checkActivities(true);
        tap(status, R.string.SignInStatus_Button_Update);
        assertEquals(status.getString(R.string.SignInStatus_Toast_NoUpdateApp), toast());
        // Exit finishes the status screen itself.
        tap(status, R.string.General_Button_Exit);
        assertTrue(status.isFinishing());
    }

    @Test
    public void updateAvailableNoticeFollowsSwitchAndSkip() {
        device();
        // The same version with the flag false gives an update-available notice and a switch
        // instead of a block.
        server().publishVersion(5, "2.0", false);
        launch();
        SignInStatusActivity status = next(SignInStatusActivity.class);
        assertEquals(status.getString(R.string.SignInStatus_Error_UpdateAvailable), status.errorTitleView.getText().toString());
        assertEquals(View.VISIBLE, status.updateSwitch.getVisibility());
        // Turning the switch off changes its label and hides the error title; it is turned back on
        // before the notice is skipped.
        status.updateSwitch.setChecked(false);
        assertEquals(status.getString(R.string.SignInStatus_ShowUpdateAvailableSwitch_Off), status.updateSwitchLabel.getText().toString());
        assertEquals(View.GONE, status.errorTitleView.getVisibility());
        status.updateSwitch.setChecked(true);
        // Skip moves past the notice, leaving the login button that leads to the phone form.
        tap(status, R.string.General_Button_Skip);
        tap(status, R.string.SignInStatus_Button_Login);
        next(AuthActivity.class);
    }

    @Test
    public void signedInDriverWithoutServerReconnectsOrSwitchesAccount() {
        // Starts signed in, then restarts the app with the server down, so the saved session meets
        // no connection at launch.
        signIn();
        server().reachable = false;
        restart();
        launch();
        SignInStatusActivity status = next(SignInStatusActivity.class);
        // The reconnect text shows a countdown that starts at 10 seconds.
        assertEquals(status.getString(R.string.SignInStatus_Reconnect, 10), status.reconnectView.getText().toString());
        server().reachable = true;
        // Advancing the main looper 11 seconds, one past the countdown, lets the retry run against
        // the server that is reachable again, and the main screen opens.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        next(DriverMainActivity.class);

        // The server ends the session: the status screen says so, then offers sign-in.
        server().signOut(processor().state.sessionToken);
        restart();
        launch();
        status = next(SignInStatusActivity.class);
        assertEquals(status.getString(R.string.SignInStatus_Message_SessionEnded), status.messageView.getText().toString());
        tap(status, R.string.General_Button_Ok);
        tap(status, R.string.SignInStatus_Button_Login);
        AuthActivity auth = next(AuthActivity.class);
        // After the ended session the phone form comes back filled with the driver's country code
        // and number, split into +34 and the local part.
        assertEquals("+34", auth.countryCodeButton.getText().toString());
        assertEquals("600111222", auth.phoneField.getText().toString());
    }

    @Test
    public void regionPickerSetsTheCountryAndRefusedPhoneShowsMessage() {
        device();
        // Registers a driver under PHONE so that number can be accepted later in this test.
        server().addDriver(PHONE, "Ann");
        AuthActivity auth = phoneScreen("600111222");
        // The phone form's controller, kept so this same form can be recreated after the region
        // picker has been used.
        ActivityController<? extends Activity> form = Session.controller;
        auth.countryCodeButton.performClick();
        RegionPickerActivity picker = next(RegionPickerActivity.class);
        // The picker opens with US selected before any search is typed.
        assertEquals("US", picker.adapter.selected.getCode());
        ((EditText) picker.findViewById(R.id.region_picker_search_box)).setText("Spain");
        // Idling lets the search filter run; the text Spain then leaves exactly one row.
        idle();
        assertEquals(1, picker.adapter.getCount());
        ListView list = picker.listView;
        // Clicking row 0 through the list picks Spain, which closes the picker and puts +34 on the
        // form.
        list.performItemClick(picker.adapter.getView(0, null, list), 0, 0);
        idle();
        assertTrue(picker.isFinishing());
        assertEquals("+34", auth.countryCodeButton.getText().toString());

        auth.phoneField.setText("699999999");
        // The button shows loading while the sign-in request is pending; idling runs the request
        // and clears the flag.
        auth.signInButton.performClick();
        assertTrue(auth.signInButton.loading);
        idle();
        assertFalse(auth.signInButton.loading);
        // A number with no driver on the server is refused, and the server's message is shown as a
        // toast.
        assertEquals(SignInDesk.UNKNOWN_PHONE, toast());
        auth.phoneField.setText("600111222");
        // Turned, the form keeps the chosen country beside the typed number.
        form.recreate();
        // recreate replaces the activity, so the form is fetched again from the controller; the
        // old auth reference no longer belongs to the visible form.
        auth = (AuthActivity) form.get();
        assertEquals("+34", auth.countryCodeButton.getText().toString());
        auth.signInButton.performClick();
        next(SmsCodeActivity.class);
        // Signing in with the known number sends one SMS, and the first message in the outbox is
        // addressed to PHONE.
        assertEquals(PHONE, server().outbox.get(0).to);
    }

    @Test
    public void googleSignInAndLogoutFromTheChoice() {
        device();
        // Ann has two companies, so the Google path later ends on company choice.
        Driver driver = server().addDriver(PHONE, "Ann", "City Cabs", "Night Cabs");
        Account account = new Account("ann@example.com", "com.google");
        shadowOf(AccountManager.get(app)).addAccount(account);
        // The account manager holds a token for the email scope that the server has linked to Ann,
        // so a sign-in with this account resolves to her.
        AccountManager.get(app).setAuthToken(account, "oauth2:email", server().linkGoogle(driver, account.name));
        // AsyncTask work is held on a paused executor until runAll, so the test decides when the
        // work after the Google result completes.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);

        AuthActivity auth = phoneScreen("");
        auth.googleSignInButton.performClick();
        // The click started an intent, read back with started(); answering it with a cancel makes
        // the form show the cancelled toast.
        shadowOf(auth).receiveResult(started(), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(auth.getString(R.string.Auth_Toast_GoogleCancelled), toast());

        auth.googleSignInButton.performClick();
        shadowOf(auth).receiveResult(started(), Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name));
        // Running the held background work finishes sign-in with the chosen account and opens
        // company choice.
        background.runAll();
        SelectCompanyActivity companies = next(SelectCompanyActivity.class);
        // With no profile list behind it, back logs out, like the toolbar's right button.
        companies.onBackPressed();
        assertTrue(companies.isFinishing());
        // After the logout the phone form stays open and its button is no longer in the loading
        // state.
        assertFalse(auth.isFinishing());
        assertFalse(auth.signInButton.loading);
    }

    @Test
    public void smsCodeScreen() throws Exception {
        // Robolectric runs animation frames ahead of the clock; without animations the wait is real.
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        device();
        SupportInfo support = new SupportInfo();
        support.phones.add("+34910000000");
        server().support = support;
        server().termsUrl = "https://dispatch.example/terms";
        server().addDriver(PHONE, "Ann");
        SmsCodeActivity sms = codeScreen();
        // A fresh code screen shows the sent message with the countdown line, and neither the
        // retry link nor the no-SMS button.
        assertEquals(sms.getString(R.string.SmsCode_Message, PHONE), sms.messageView.getText().toString());
        assertEquals(View.VISIBLE, sms.timeLine.getVisibility());
        assertEquals(View.GONE, sms.tryAgainView.getVisibility());
        assertEquals(View.GONE, sms.noSmsButton.getVisibility());

        // Only digits count, up to the server's code length.
        String code = code();
        sms.codeInput.setText("9-99");
        // The hyphen is dropped, so the presenter holds only the three digits.
        assertEquals("999", ((unnamed.SmsCodePresenter) sms.getCallback()).code);
        // An entry built to differ from code(); the server's wrong-code reply replaces the message
        // and the field is emptied for a new try.
        sms.codeInput.setText(code.equals("0000") ? "11112" : "00001");
        idle();
        assertEquals(SignInDesk.WRONG_CODE, sms.messageView.getText().toString());
        assertEquals("", sms.codeInput.getText().toString());

        // Waiting out SignInDesk.WAIT_SECONDS ends the countdown, which hides the time line and
        // shows a button naming the support phone.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(SignInDesk.WAIT_SECONDS));
        assertEquals(View.GONE, sms.timeLine.getVisibility());
        assertEquals(sms.getString(R.string.SmsCode_NoSms, "+34910000000"), sms.noSmsButton.getText().toString());
        sms.noSmsButton.performClick();
        // The no-SMS button starts an intent whose data carries the support number as its
        // scheme-specific part.
        assertEquals("+34910000000", started().getData().getSchemeSpecificPart());
        sms.findViewById(R.id.sms_code_terms_and_conditions).performClick();
        // The terms link opens the URL the server gave.
        assertEquals("https://dispatch.example/terms", started().getDataString());
        sms.tryAgainView.performClick();
        idle();
        // Try again sends a second SMS, so the outbox holds the first message and the resend.
        assertEquals(2, server().outbox.size());
        assertEquals(sms.getString(R.string.SmsCode_Message_Sent, PHONE), sms.messageView.getText().toString());
        assertEquals(View.VISIBLE, sms.timeLine.getVisibility());

        // The consent screen hands the SMS over, which fills the code in; only a sender holding
        // Play services' permission (granted here to stand in for it) is heard.
        Intent retrieved = new Intent(SmsConsentClient.ACTION_SMS_RETRIEVED)
                .putExtra(SmsConsentClient.EXTRA_STATUS, 0).putExtra(SmsConsentClient.EXTRA_CONSENT_INTENT, new Intent("consent"));
        // Drops intents queued by the earlier clicks, so the checks below see only what the
        // broadcasts cause.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(retrieved);
        idle();
        // Without the sender permission the broadcast is not heard and no consent screen is
        // started.
        assertNull(shadowOf(sms).getNextStartedActivityForResult());
        shadowOf(app).grantPermissions("com.google.android.gms.auth.api.phone.permission.SEND");
        app.sendBroadcast(retrieved);
        idle();
        ShadowActivity.IntentForResult request = shadowOf(sms).getNextStartedActivityForResult();
        // With the permission granted the consent screen is started for a result, with request
        // code 10.
        assertEquals(10, request.requestCode);
        // Replying with the text of the resent SMS lets the screen take the code out of it and
        // finish sign-in to the main screen.
        shadowOf(sms).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", server().outbox.get(1).text));
        next(DriverMainActivity.class);
    }

    @Test
    public void backFromSmsCodeReturnsToPhoneScreen() {
        device();
        server().addDriver(PHONE, "Ann");
        SmsCodeActivity sms = codeScreen();
        // Back closes the code screen; the newest registered callback is then the phone form's
        // presenter, so the form is live again.
        sms.onBackPressed();
        assertTrue(sms.isFinishing());
        assertTrue(processor().registry.callbacks().get(processor().registry.callbacks().size() - 1) instanceof unnamed.AuthPresenter);
    }

    @Test
    public void profileAndCompanyChoice() {
        device();
        // Two profiles share one phone, Madrid with two companies, so a correct code leads to
        // profile choice first.
        Driver madrid = server().addDriver(PHONE, "Ann (Madrid)", "City Cabs", "Night Cabs");
        server().addDriver(PHONE, "Ann (Sevilla)", "Sur Taxi");
        codeScreen().codeInput.setText(code());
        SelectProfileActivity profiles = next(SelectProfileActivity.class);
        RecyclerView list = profiles.findViewById(R.id.select_profile_profiles);
        assertEquals(2, list.getAdapter().getItemCount());
        // Measuring and laying out the list makes it bind rows; without a layout pass
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        SelectCompanyActivity companies = next(SelectCompanyActivity.class);
        assertEquals(2, companies.companyAdapter.getItemCount());
        // Back returns to the profiles here.
        companies.onBackPressed();
        assertTrue(companies.isFinishing());
        // The profile list is still alive after back, so its first row is clicked again to reopen
        // company choice.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        companies = next(SelectCompanyActivity.class);
        RecyclerView rows = companies.findViewById(R.id.select_company_companies);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        // Row 1 is Night Cabs, the second company of the Madrid profile.
        assertEquals("Night Cabs", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.company_name)).getText().toString());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        next(DriverMainActivity.class);
        // The chosen profile and its second company are what the processor state keeps after
        // sign-in.
        assertEquals(madrid.id, processor().state.profileId);
        assertEquals(madrid.companies.get(1).id, processor().state.companyId);
    }

    @Test
    public void pendingRegistrationWaitsForTheServer() {
        device();
        Driver driver = server().addDriver(PHONE, "Ann");
        // Marks Ann's registration as pending, so a correct code stops on the registration page.
        server().setRegistrationPending(driver, true);
        codeScreen().codeInput.setText(code());
        DriverRegistrationCompletedActivity page = next(DriverRegistrationCompletedActivity.class);
        assertEquals(page.getString(R.string.Registration_Message_Pending), text(page, R.id.register_completed_message));
        page.findViewById(R.id.register_completed_ok_button).performClick();
        idle();
        // While the server still marks registration pending, OK leaves the page open.
        assertFalse(page.isFinishing());
        server().setRegistrationPending(driver, false);
        page.findViewById(R.id.register_completed_ok_button).performClick();
        next(DriverMainActivity.class);

        // Pending again, a restart lands on the same page; switch account signs the driver out and
        // returns to the phone form.
        server().setRegistrationPending(driver, true);
        restart();
        launch();
        page = next(DriverRegistrationCompletedActivity.class);
        page.findViewById(R.id.register_completed_switch_account_button).performClick();
        next(AuthActivity.class);
        assertFalse(processor().state.isSignedIn());
    }

    @Test
    public void wrongClockOrZoneIsShownUntilFixed() {
        device();
        // A ten-minute gap between server and device clocks: 10 * 60 * 1000 = 600000 ms.
        server().clockOffsetMillis = 10 * 60 * 1000;
        // Picks a zone whose raw offset differs from the device's: Lima when the default zone sits
        // at +9 hours, otherwise Tokyo. For a UTC default, 0 is not 32400000, so Asia/Tokyo is
        // used.
        server().timeZone = TimeZone.getDefault().getRawOffset() == 9 * 3600 * 1000 ? "America/Lima" : "Asia/Tokyo";
        server().addDriver(PHONE, "Ann");
        codeScreen().codeInput.setText(code());
        DriverSyncTimeActivity<?> sync = next(DriverSyncTimeActivity.class);
        assertEquals(View.VISIBLE, sync.correctTimeText.getVisibility());
        assertEquals(sync.getString(R.string.SyncTime_CorrectTimezone, server().timeZone), sync.correctTimezoneText.getText().toString());
        // OK stays hidden while either the time or the zone is wrong.
        assertEquals(View.GONE, sync.okButton.getVisibility());
        sync.settingsButton.performClick();
        assertEquals(Settings.ACTION_DATE_SETTINGS, started().getAction());

        // Matching the device's zone clears the zone line on the next check, while the clock line
        // stays until the offset is also gone.
        server().timeZone = TimeZone.getDefault().getID();
        sync.verifyAgainButton.performClick();
        idle();
        assertEquals(View.GONE, sync.correctTimezoneText.getVisibility());
        assertEquals(View.VISIBLE, sync.correctTimeText.getVisibility());
        // With the clock gap gone too, the check reports the time as right, hides verify again and
        // OK leads on to the main screen.
        server().clockOffsetMillis = 0;
        sync.verifyAgainButton.performClick();
        idle();
        assertEquals(sync.getString(R.string.SyncTime_Message_Right), sync.messageText.getText().toString());
        assertEquals(View.GONE, sync.verifyAgainButton.getVisibility());
        sync.okButton.performClick();
        next(DriverMainActivity.class);
    }

    @Test
    public void locationPagesAskUntilLocationWorks() {
        signIn();
        // Signed in but without fine location permission and with location off, a restart stops on
        // the location page.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        restart();
        launch();
        TurnOnLocationServicesActivity page = next(TurnOnLocationServicesActivity.class);
        assertEquals(page.getString(R.string.General_LocationWrongPermission_Title_Android), text(page, R.id.turn_on_page_title));
        // On this page the negative button is Exit.
        assertEquals(page.getString(R.string.General_Button_Exit), text(page, R.id.turn_on_page_negative_button));
        page.findViewById(R.id.turn_on_page_positive_button).performClick();
        // The positive button requests the permission; after granting it, the result is passed to
        // onRequestPermissionsResult directly.
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        idle();
        // With the permission granted, the page moves on to the location-services-off step.
        assertEquals(page.getString(R.string.General_LocationServicesOff_Title), text(page, R.id.turn_on_page_title));
        page.findViewById(R.id.turn_on_page_positive_button).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started().getAction());

        // Back from the settings with location on but Wi-Fi scanning off: advice that may be skipped.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        shadowOf(wifi).setIsScanAlwaysAvailable(false);
        // onStop then onStart mimics coming back from the settings screen, which makes the page
        // check the device again.
        page.onStop();
        page.onStart();
        assertEquals(page.getString(R.string.General_LocationServicesInaccurate_Title_LocationWifi), text(page, R.id.turn_on_page_title));
        tap(page, R.string.General_Button_Skip);
        next(DriverMainActivity.class);
    }

    @Test
    public void notificationsPageOpensSettingsAndGoesOnWhenOn() {
        signIn();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications off for the app make a restart stop on the push notifications page.
        shadowOf(notifications).setNotificationsEnabled(false);
        restart();
        launch();
        TurnOnPushNotificationsActivity page = next(TurnOnPushNotificationsActivity.class);
        assertEquals(page.getString(R.string.TurnOnPush_Title), text(page, R.id.turn_on_page_title));
        page.findViewById(R.id.turn_on_page_positive_button).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started().getAction());
        shadowOf(notifications).setNotificationsEnabled(true);
        // Back from the settings with notifications on, the page lets the driver through to the
        // main screen.
        page.onStop();
        page.onStart();
        next(DriverMainActivity.class);
    }

    @Test
    public void getInTouchFromRegisterLeavesThroughIntents() {
        device();
        SupportInfo support = new SupportInfo();
        support.phones.addAll(Arrays.asList("+34910000000", "+34910000001"));
        support.email = "help@dispatch.example";
        support.emailSubject = "Driver app";
        support.links.add("https://dispatch.example/faq");
        support.social.put(GetInTouchView.SocialNetwork.TWITTER, "https://twitter.example/dispatch");
        support.poweredByUrl = "https://dispatch.example";
        support.registrationMessage = "To drive with us, call or write to us.";
        server().support = support;
        // Launched with no signed-in driver; the register button on the status screen opens the
        // contact page.
        launch();
        tap(next(SignInStatusActivity.class), R.string.SignInStatus_Button_Register);
        GetInTouchActivity contacts = next(GetInTouchActivity.class);
        assertEquals(support.registrationMessage, contacts.messageView.getText().toString());
        // Opened from registration, the page hides its toolbar and shows the registration message.
        assertEquals(View.GONE, contacts.toolbar.getVisibility());
        // Four rows: the two phones, the email and the link, in that order, which the indexes
        // below rely on.
        assertEquals(4, contacts.itemsContainer.getChildCount());
        contacts.itemsContainer.getChildAt(1).performClick();
        assertEquals("+34910000001", started().getData().getSchemeSpecificPart());
        contacts.itemsContainer.getChildAt(2).performClick();
        Intent email = started();
        assertEquals("Driver app", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The email body starts with the app's version and build number.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("Version 1.0 (1)"));
        contacts.itemsContainer.getChildAt(3).performClick();
        assertEquals("https://dispatch.example/faq", started().getDataString());
        // The icon's row takes the click.
        ((View) contacts.findViewById(R.id.get_in_touch_social_twitter).getParent()).performClick();
        assertEquals("https://twitter.example/dispatch", started().getDataString());
        contacts.poweredByContainer.performClick();
        assertEquals("https://dispatch.example", started().getDataString());
        // Back finishes the contact page.
        contacts.onBackPressed();
        assertTrue(contacts.isFinishing());
    }
}
