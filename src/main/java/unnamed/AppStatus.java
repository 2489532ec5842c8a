package unnamed;

/**
 * What the server says about this app version, its mode, its clock and the driver's session.
 */
public class AppStatus {
    /**
     * updateRequired and updateAvailable are separate flags; latestVersion and downloadUrl go with
     * them.
     */
    public boolean updateRequired;
    public boolean updateAvailable;
    public String latestVersion;
    public String downloadUrl;
    /** "demo", "prod" or null when the server runs in one mode only. */
    public String mode;
    public long time;
    public String timeZone;
    public boolean sessionValid;
    public boolean registrationPending;
    /** null when the server offers no support contacts. */
    public SupportInfo support;
}
