package unnamed;

/** Account providers a driver can sign in with besides the phone number. */
public enum OAuthProvider {
    /**
     * The only provider; its name() is "Google" as spelled here.
     */
    Google
}
