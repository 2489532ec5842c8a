package unnamed;

/** Brand of a credit card, for its icon. */
public enum CardType {
    VISA,
    MASTERCARD,
    AMEX,
    /**
     * For numbers that match no known prefix; it gets no icon.
     */
    UNKNOWN
}
