package unnamed;

import java.util.List;

/**
 * Dispatch-server calls of the driver's account: profile, car, documents, payout details, credit,
 * transfers and the wallet's cards. Every call takes the session token.
 */
public interface AccountCalls {
    /**
     * Each answer comes back later through the reply; none of these calls returns a value.
     */
    void getProfile(String session, DispatchServer.Reply<Profile> reply);

    void saveCar(String session, Car car, DispatchServer.Reply<Car> reply);

    /** Stores a JPEG and answers the URL it can be loaded from. */
    void uploadPhoto(String session, byte[] jpeg, DispatchServer.Reply<String> reply);

    void saveDocuments(String session, List<Document> documents, DispatchServer.Reply<List<Document>> reply);

    void getPayout(String session, DispatchServer.Reply<Payout> reply);

    /**
     * The payout details go up as document fields; the reply is the payout as stored.
     */
    void savePayout(String session, List<Document> fields, DispatchServer.Reply<Payout> reply);

    void getCredit(String session, DispatchServer.Reply<Credit> reply);

    /** Credits a card payment the payment provider approved. */
    void topUp(String session, double amount, String paymentId, DispatchServer.Reply<Credit> reply);

    /** The newest first, one page from offset on. */
    void getTransactions(String session, int offset, DispatchServer.Reply<List<TransactionItem>> reply);

    /** searchType is one of Recipient.BY_NAME, BY_PHONE, BY_PLATE. */
    void findRecipients(String session, int searchType, String query, DispatchServer.Reply<List<Recipient>> reply);

    void sendCredit(String session, String recipientId, double amount, String notes, DispatchServer.Reply<Credit> reply);

    void getCards(String session, DispatchServer.Reply<List<PaymentCard>> reply);

    /**
     * Adding, changing and listing cards all answer the whole card list, not only the changed
     * card.
     */
    void addCard(String session, PaymentCard card, DispatchServer.Reply<List<PaymentCard>> reply);

    enum CardChange { MAKE_MAIN, REMOVE, VERIFIED }

    /**
     * cardId names the card to change; the reply holds the list after the change.
     */
    void changeCard(String session, String cardId, CardChange change, DispatchServer.Reply<List<PaymentCard>> reply);
}
