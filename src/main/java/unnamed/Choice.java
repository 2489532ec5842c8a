package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A driver profile or a company to sign in with; a profile's options are its companies.
 */
public class Choice {
    public String id;
    public String name;
    /**
     * Starts empty, so a profile without companies needs no null check.
     */
    public List<Choice> options = new ArrayList<>();

    public Choice(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
