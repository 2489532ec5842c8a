package unnamed;

/**
 * The driver's wallet (payment cards): one item per card, filled in by the callback, and a button
 * to add a card. WalletActivity offers it.
 */
public interface DriverWalletView extends ProcessorView {
    /**
     * After clearing, the next card item added gets index 0 again.
     */
    void clearItems();

    /** A new card item below the others; its index is the count of items before it. */
    CreditCardWalletItemView addCardItem();

    interface Callback extends ProcessorView.Callback {
        void onAddCard();

        /** The button on an item's cover (e.g. a covered, unverified card). */
        void onCoverButtonClick(int index);

        /**
         * The index is the card item's position as addCardItem gave it.
         */
        void onResubmitCard(int index);

        void onEditCard(int index);
    }
}
