package unnamed;

/**
 * A card in the driver's wallet. token is the payment provider's; verified once its bank's check
 * (3-D Secure) is done; expired is reckoned by the server's clock.
 */
public class PaymentCard {
    public String id;
    public String token;
    public CardType type;
    public String last4;
    public int month;
    public int year;
    public String owner;
    public boolean main;
    public boolean verified;
    public boolean expired;

    public String typeName() {
        // Any other type, null included, shows as "Card".
        return type == CardType.AMEX ? "American Express" : type == CardType.VISA ? "Visa" : type == CardType.MASTERCARD ? "Mastercard" : "Card";
    }

    public String number() {
        // Four bullets, a space, then the last four digits, e.g. "•••• 4242".
        return "\u2022\u2022\u2022\u2022 " + last4;
    }

    /**
     * A field-by-field copy; changing its fields leaves this card as it was.
     */
    public PaymentCard copy() {
        PaymentCard card = new PaymentCard();
        card.id = id;
        card.token = token;
        card.type = type;
        card.last4 = last4;
        card.month = month;
        card.year = year;
        card.owner = owner;
        card.main = main;
        card.verified = verified;
        card.expired = expired;
        return card;
    }
}
