package unnamed.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import unnamed.AppStatus;
import unnamed.Choice;
import unnamed.CodeRequest;
import unnamed.DispatchServer.Reply;
import unnamed.EmptyResult;
import unnamed.SignIn;
import unnamed.SupportInfo;

/**
 * Stand-in for the taxi dispatch server (part of StandInServer): drivers, their sessions, the
 * codes it sends by SMS (to the outbox), Google accounts linked to drivers, and what it says
 * about the app (versions, mode, clock, support contacts).
 */
public abstract class SignInDesk extends ServerCore {
    public static final String UNKNOWN_PHONE = "There is no driver with this phone number.";
    public static final String WRONG_CODE = "The code is wrong. Check the SMS and try again.";
    public static final String GOOGLE_NOT_LINKED = "This Google account is not linked to a driver.";
    public static final String SESSION_ENDED = "Your session has ended. Sign in again.";
    public static final String NOT_YOURS = "This profile or company is not yours.";
    public static final int CODE_LENGTH = 4;
    public static final int WAIT_SECONDS = 30;

    /** An SMS the stand-in "sent". */
    public static class Sms {
        public final String to;
        public final String text;

        Sms(String to, String text) {
            this.to = to;
            this.text = text;
        }
    }

    static class Session {
        final String phone;
        Driver driver;
        String companyId;

        Session(String phone) {
            this.phone = phone;
        }
    }

    public final Random random = new Random();
    public final List<Driver> drivers = new ArrayList<>();
    public final List<Sms> outbox = new ArrayList<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> googleTokens = new HashMap<>();
    int lastId;

    // What the server says about the app; a test changes these.
    public long minVersionCode;
    public long latestVersionCode;
    public String latestVersionName;
    public String downloadUrl;
    public String mode;
    public String timeZone = TimeZone.getDefault().getID();
    public String termsUrl;
    public SupportInfo support;

    public Driver addDriver(String phone, String name, String... companies) {
        Driver driver = new Driver("driver-" + (++lastId), phone, name);
        for (String company : companies) {
            driver.companies.add(new Choice("company-" + (++lastId), company));
        }
        drivers.add(driver);
        return driver;
    }

    /** Links a Google account to the driver; returns the token Google would give the app. */
    public String linkGoogle(Driver driver, String account) {
        driver.email = account;
        String token = Long.toHexString(random.nextLong());
        googleTokens.put(account, token);
        return token;
    }

    public void setRegistrationPending(Driver driver, boolean pending) {
        driver.registrationPending = pending;
    }

    public void publishVersion(long versionCode, String versionName, boolean required) {
        latestVersionCode = versionCode;
        latestVersionName = versionName;
        if (required) {
            minVersionCode = versionCode;
        }
    }

    /** The driver the session was bound to, or null for an unknown or unbound session. */
    protected Driver driverOf(String sessionToken) {
        Session session = sessionToken == null ? null : sessions.get(sessionToken);
        return session == null ? null : session.driver;
    }

    public void getStatus(String sessionToken, long versionCode, Reply<AppStatus> reply) {
        AppStatus status = new AppStatus();
        status.updateRequired = versionCode < minVersionCode;
        status.updateAvailable = versionCode < latestVersionCode;
        status.latestVersion = latestVersionName;
        status.downloadUrl = downloadUrl;
        status.mode = mode;
        status.time = now();
        status.timeZone = timeZone;
        Driver driver = driverOf(sessionToken);
        status.sessionValid = driver != null;
        status.registrationPending = driver != null && driver.registrationPending;
        status.support = support;
        answer(reply, status);
    }

    public void requestCode(String phone, Reply<CodeRequest> reply) {
        if (profilesOf(phone, null).isEmpty()) {
            refuse(reply, UNKNOWN_PHONE);
            return;
        }
        StringBuilder code = new StringBuilder();
        while (code.length() < CODE_LENGTH) {
            code.append(random.nextInt(10));
        }
        codes.put(phone, code.toString());
        outbox.add(new Sms(phone, "Your code is " + code));
        CodeRequest request = new CodeRequest();
        request.codeLength = CODE_LENGTH;
        request.waitSeconds = WAIT_SECONDS;
        request.supportPhone = support != null && !support.phones.isEmpty() ? support.phones.get(0) : null;
        request.termsUrl = termsUrl;
        answer(reply, request);
    }

    public void signInWithCode(String phone, String code, Reply<SignIn> reply) {
        if (code == null || !code.equals(codes.get(phone))) {
            refuse(reply, WRONG_CODE);
            return;
        }
        codes.remove(phone);
        answer(reply, startSession(phone, profilesOf(phone, null)));
    }

    public void signInWithGoogle(String account, String token, Reply<SignIn> reply) {
        List<Driver> profiles = profilesOf(null, account);
        if (token == null || !token.equals(googleTokens.get(account)) || profiles.isEmpty()) {
            refuse(reply, GOOGLE_NOT_LINKED);
            return;
        }
        answer(reply, startSession(profiles.get(0).phone, profiles));
    }

    public void chooseProfile(String sessionToken, String profileId, String companyId, Reply<EmptyResult> reply) {
        Session session = sessions.get(sessionToken);
        if (session == null) {
            refuse(reply, SESSION_ENDED);
            return;
        }
        for (Driver driver : profilesOf(session.phone, null)) {
            if (driver.id.equals(profileId) && (companyId == null ? driver.companies.isEmpty() : hasCompany(driver, companyId))) {
                session.driver = driver;
                session.companyId = companyId;
                answer(reply, EmptyResult.INSTANCE);
                return;
            }
        }
        refuse(reply, NOT_YOURS);
    }

    public void signOut(String sessionToken) {
        sessions.remove(sessionToken);
    }

    final List<Driver> profilesOf(String phone, String account) {
        List<Driver> found = new ArrayList<>();
        for (Driver driver : drivers) {
            if (driver.phone.equals(phone) || driver.email != null && driver.email.equals(account)) {
                found.add(driver);
            }
        }
        return found;
    }

    static boolean hasCompany(Driver driver, String companyId) {
        for (Choice company : driver.companies) {
            if (company.id.equals(companyId)) {
                return true;
            }
        }
        return false;
    }

    final SignIn startSession(String phone, List<Driver> profiles) {
        SignIn signIn = new SignIn();
        signIn.sessionToken = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        signIn.phone = phone;
        signIn.profiles = new ArrayList<>();
        for (Driver driver : profiles) {
            Choice profile = new Choice(driver.id, driver.name);
            profile.options.addAll(driver.companies);
            signIn.profiles.add(profile);
        }
        sessions.put(signIn.sessionToken, new Session(phone));
        return signIn;
    }
}
