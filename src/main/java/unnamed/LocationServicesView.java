package unnamed;

import java.util.Set;

/** Turn-on page for location: texts per issue, settings and the permission request. */
public interface LocationServicesView extends TurnOnView {
    boolean isLocationRequired();

    /**
     * One title for the page, chosen from all issues present together.
     */
    String getLocationTitle(Set<LocationIssue> issues);

    void openLocationSettings();

    String getLocationMessage(Set<LocationIssue> issues);

    void requestLocationAccess();
}
