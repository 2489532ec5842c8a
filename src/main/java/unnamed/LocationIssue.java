package unnamed;

/** What keeps the app from a good location fix. */
public enum LocationIssue {
    /**
     * Several can hold at once; views take them as a set.
     */
    LOCATION_PERMISSION,
    LOCATION_SERVICE,
    LOCATION_SCAN_WIFI_NETWORKS
}
