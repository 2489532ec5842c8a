package unnamed;

/** A channel orders come through; the driver takes orders only from the enabled ones. */
public class Channel {
    public final String id;
    public final String name;
    /**
     * Mutable, unlike id and name, so the driver can switch it.
     */
    public boolean enabled;

    public Channel(String id, String name, boolean enabled) {
        this.id = id;
        this.name = name;
        this.enabled = enabled;
    }
}
