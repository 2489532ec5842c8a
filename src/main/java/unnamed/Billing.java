package unnamed;

/**
 * The card payment provider as the app reaches it: it checks new cards with their bank (maybe
 * through a 3-D Secure page) and charges them. Answers come later, on the main thread.
 */
public interface Billing {

    /** id is the card token or payment id when approved; pageUrl asks for 3-D Secure first. */
    final class Answer {
        public final String id;
        public final String pageUrl;
        /**
         * A refused card or charge carries its reason here.
         */
        public final String declined;

        public Answer(String id, String pageUrl, String declined) {
            this.id = id;
            this.pageUrl = pageUrl;
            this.declined = declined;
        }
    }

    /**
     * The answer arrives later through listener, on the main thread, never as a return value.
     * Callers on that thread must not wait for it.
     */
    void addCard(String number, int month, int year, String cvv, String postalCode, ValueListener<Answer> listener);

    /** A card whose 3-D Secure check is unfinished gets its page again; a checked one is approved. */
    void confirmCard(String token, ValueListener<Answer> listener);

    /** The 3-D Secure page reported its completion. */
    void complete3ds(String token, ValueListener<Answer> listener);

    /**
     * token is the card id from an approved addCard or confirmCard answer; an approved charge
     * returns the payment id.
     */
    void charge(String token, double amount, String currency, ValueListener<Answer> listener);
}
