package unnamed;

/**
 * Dispatch-server calls of sign-in (see DispatchServer): the app's status, phone codes, Google
 * accounts, and binding a session to a profile and company.
 */
public interface SignInCalls {
    /** sessionToken may be null; the answer then says nothing about a session. */
    void getStatus(String sessionToken, long versionCode, DispatchServer.Reply<AppStatus> reply);

    /** Sends a new code by SMS to a driver's phone (E.164). */
    void requestCode(String phone, DispatchServer.Reply<CodeRequest> reply);

    /**
     * The session it answers with is not yet bound to a profile; chooseProfile binds it.
     */
    void signInWithCode(String phone, String code, DispatchServer.Reply<SignIn> reply);

    void signInWithGoogle(String account, String token, DispatchServer.Reply<SignIn> reply);

    /** companyId is null for a profile without companies. */
    void chooseProfile(String sessionToken, String profileId, String companyId, DispatchServer.Reply<EmptyResult> reply);

    /**
     * Takes no reply, so its outcome is never seen.
     */
    void signOut(String sessionToken);
}
