/*
 * Setters a wallet row uses to show one credit card's brand, owner, expiry and number, and to
 * toggle its default, edit and resubmit markers.
 */
package unnamed;

/** A credit card in the wallet. */
public interface CreditCardWalletItemView extends WalletItemView {
    void setTypeName(String typeName);

    void setOwner(String owner);

    void setExpires(String expires);

    void setNumber(String number);

    void setCardIcon(CardType cardType);

    void setDefaultVisible(boolean visible);

    void setEditVisible(boolean visible);

    void setResubmitVisible(boolean visible);
}
