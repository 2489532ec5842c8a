package unnamed;

/**
 * Card brand logos (the card.io drawables); an unknown brand shows no icon.
 */
public final class CardIcons {
    private CardIcons() {
    }

    /**
     * Returns 0, which is never a valid resource id, for a null or unknown brand.
     */
    public static int getIconRes(CardType cardType) {
        if (cardType == null) {
            return 0;
        }
        switch (cardType) {
            case VISA:
                return R.drawable.cio_ic_visa;
            case MASTERCARD:
                return R.drawable.cio_ic_mastercard;
            case AMEX:
                return R.drawable.cio_ic_amex;
            default:
                return 0;
        }
    }
}
