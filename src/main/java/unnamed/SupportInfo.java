package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The dispatcher's contacts: phones, e-mail, links, social networks, the powered-by link and the
 * text shown to people who want to register.
 */
public class SupportInfo {
    /**
     * Lists and the map start empty, not null.
     */
    public List<String> phones = new ArrayList<>();
    public String email;
    public String emailSubject;
    public List<String> links = new ArrayList<>();
    /**
     * LinkedHashMap keeps the networks in the order they were put in.
     */
    public Map<GetInTouchView.SocialNetwork, String> social = new LinkedHashMap<>();
    public String poweredByUrl;
    public String registrationMessage;
}
