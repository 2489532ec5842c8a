package unnamed;

/** Buttons the sign-in status screen can offer. */
public enum SignInButtonType {
    /**
     * Order here doesn't matter; the presenter passes its own ordered list.
     */
    LOGIN,
    REGISTER,
    APP_UPDATE,
    TRY_AGAIN,
    DOWNLOAD,
    OK,
    RECONNECT_NOW,
    SWITCH_ACCOUNT,
    EXIT,
    SKIP
}
