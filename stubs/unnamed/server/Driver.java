package unnamed.server;

import java.util.ArrayList;
import java.util.List;

import unnamed.Choice;

/**
 * Stand-in for the taxi dispatch server (part of StandInServer): a driver profile. One phone may
 * hold several profiles; each works for its companies.
 */
public class Driver {
    public final String id;
    public final String phone;
    public String name;
    /** The Google account linked to the profile, if any. */
    public String email;
    public boolean registrationPending;
    public final List<Choice> companies = new ArrayList<>();

    public Driver(String id, String phone, String name) {
        this.id = id;
        this.phone = phone;
        this.name = name;
    }
}
