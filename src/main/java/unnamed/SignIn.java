package unnamed;

import java.util.List;

/**
 * A verified phone or Google account: its session, not yet bound to a profile, and its profiles.
 */
public class SignIn {
    public String sessionToken;
    public String phone;
    /**
     * The profiles this session can be bound to with chooseProfile.
     */
    public List<Choice> profiles;
}
