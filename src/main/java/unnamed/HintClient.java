package unnamed;

/**
 * Offers the phone number of this device as a hint, so the user need not type it.
 */
public interface HintClient {

    /**
     * The listener gets the number, or null when the device offers none.
     */
    void requestPhoneNumber(ValueListener<String> listener);
}
