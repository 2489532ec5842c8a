package unnamed;

/** Another driver credit can be sent to; found by name, phone or plate (the search types). */
public class Recipient {
    /**
     * These numbers are also positions in the search type selector, whose items are listed as
     * name, phone, plate.
     */
    public static final int BY_NAME = 0;
    public static final int BY_PHONE = 1;
    public static final int BY_PLATE = 2;

    public String driverId;
    public String name;
    public String phone;
    public String plate;
}
