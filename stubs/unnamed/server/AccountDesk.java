package unnamed.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.AccountCalls;
import unnamed.Car;
import unnamed.Credit;
import unnamed.DispatchServer.Reply;
import unnamed.Document;
import unnamed.DocumentType;
import unnamed.PaymentCard;
import unnamed.Payout;
import unnamed.PayoutView;
import unnamed.Profile;
import unnamed.Recipient;
import unnamed.TransactionItem;

/**
 * Stand-in for the taxi dispatch server (part of StandInServer): each driver's car, documents,
 * payout details, credit with its history and transfers, and the wallet's cards.
 */
public abstract class AccountDesk extends OrderDesk implements AccountCalls {
    public static final String CURRENCY = "EUR";
    public static final int PAGE = 20;

    public static class Account {
        public Car car = new Car();
        public List<Document> documents = Arrays.asList(
                new Document("licence_photo", "Driving licence", DocumentType.IMAGE, true),
                new Document("licence_number", "Driving licence number", DocumentType.TEXT, true),
                new Document("registration_photo", "Vehicle registration", DocumentType.IMAGE, true),
                new Document("insurance_number", "Insurance policy number", DocumentType.TEXT, false));
        public List<Document> payout = Arrays.asList(
                new Document("holder", "Account holder", DocumentType.TEXT, true),
                new Document("iban", "IBAN", DocumentType.TEXT, true),
                new Document("bank", "Bank name", DocumentType.TEXT, false));
        public PayoutView.Status payoutStatus = PayoutView.Status.FAILED;
        public String payoutText = "Add the account your payouts go to.";
        public double balance;
        /** Newest first. */
        public final List<TransactionItem> history = new ArrayList<>();
        public final List<PaymentCard> cards = new ArrayList<>();
    }

    public final Map<String, Account> accounts = new HashMap<>();
    public final Set<String> payments = new HashSet<>();
    /** The card payment provider whose payments and cards this server checks. */
    public StandInBilling billing;
    public int cardCount;

    public final Account account(String driverId) {
        Account account = accounts.get(driverId);
        if (account == null) {
            accounts.put(driverId, account = new Account());
        }
        return account;
    }

    /** The session's account, or null after refusing the reply. */
    public final Account account(String session, Reply<?> reply) {
        String driverId = driver(session, reply);
        return driverId == null ? null : account(driverId);
    }

    /** Test call: the dispatcher credits (or debits) a driver. */
    public void grantCredit(String driverId, double amount, String note) {
        Account account = account(driverId);
        account.balance += amount;
        record(account, "Dispatcher", "Adjustment", note, amount, false);
    }

    /** Test call: the payout details were checked. */
    public void reviewPayout(String driverId, boolean accepted, String reason) {
        Account account = account(driverId);
        account.payoutStatus = accepted ? PayoutView.Status.SUCCESS : PayoutView.Status.FAILED;
        account.payoutText = accepted ? "Verified" : reason;
    }

    public final void record(Account account, String title, String operation, String comment, double amount, boolean failed) {
        account.history.add(0, new TransactionItem(now(), title, operation, comment, amount, CURRENCY, failed));
    }

    @Override
    public void getProfile(String session, Reply<Profile> reply) {
        Account account = account(session, reply);
        if (account != null) {
            Driver driver = driverOf(session);
            Profile profile = new Profile();
            profile.name = driver.name;
            profile.phone = driver.phone;
            profile.car = account.car.copy();
            profile.documents = Document.copy(account.documents);
            answer(reply, profile);
        }
    }

    @Override
    public void saveCar(String session, Car car, Reply<Car> reply) {
        Account account = account(session, reply);
        if (account == null) {
            return;
        }
        if (car.model == null || car.color == null || car.year == null || car.numberPlate == null || car.passengerNumber == null || car.photoUrl == null) {
            refuse(reply, "Fill in every field of the car.");
            return;
        }
        account.car = car.copy();
        answer(reply, car.copy());
    }

    @Override
    public void uploadPhoto(String session, byte[] jpeg, Reply<String> reply) {
        if (account(session, reply) == null) {
            return;
        }
        try {
            File file = File.createTempFile("upload", ".jpg");
            Files.write(file.toPath(), jpeg);
            answer(reply, "file://" + file.getAbsolutePath());
        } catch (IOException e) {
            refuse(reply, "The photo could not be stored.");
        }
    }

    /** Stores the values of the known documents when every required one is filled in. */
    public final List<Document> fill(List<Document> stored, List<Document> given, Reply<?> reply) {
        List<Document> result = Document.copy(stored);
        for (Document document : result) {
            for (Document value : given) {
                if (value.id.equals(document.id)) {
                    document.text = value.type == DocumentType.TEXT && value.isFilled() ? value.text.trim() : null;
                    document.photoUrl = value.photoUrl;
                }
            }
            if (document.required && !document.isFilled()) {
                refuse(reply, "Fill in " + document.title + ".");
                return null;
            }
        }
        return result;
    }

    @Override
    public void saveDocuments(String session, List<Document> documents, Reply<List<Document>> reply) {
        Account account = account(session, reply);
        List<Document> saved = account == null ? null : fill(account.documents, documents, reply);
        if (saved != null) {
            account.documents = saved;
            answer(reply, Document.copy(saved));
        }
    }

    @Override
    public void getPayout(String session, Reply<Payout> reply) {
        Account account = account(session, reply);
        if (account != null) {
            answer(reply, payout(account));
        }
    }

    public final Payout payout(Account account) {
        Payout payout = new Payout();
        payout.fields = Document.copy(account.payout);
        payout.status = account.payoutStatus;
        payout.statusText = account.payoutText;
        return payout;
    }

    @Override
    public void savePayout(String session, List<Document> fields, Reply<Payout> reply) {
        Account account = account(session, reply);
        List<Document> saved = account == null ? null : fill(account.payout, fields, reply);
        if (saved != null) {
            account.payout = saved;
            account.payoutStatus = PayoutView.Status.PENDING;
            account.payoutText = "Waiting for verification";
            answer(reply, payout(account));
        }
    }

    public final Credit credit(Account account) {
        Credit credit = new Credit();
        credit.balance = account.balance;
        credit.currency = CURRENCY;
        credit.payoutAlert = account.payoutStatus == PayoutView.Status.FAILED;
        return credit;
    }

    @Override
    public void getCredit(String session, Reply<Credit> reply) {
        Account account = account(session, reply);
        if (account != null) {
            answer(reply, credit(account));
        }
    }

    @Override
    public void topUp(String session, double amount, String paymentId, Reply<Credit> reply) {
        Account account = account(session, reply);
        if (account == null) {
            return;
        }
        // Only a payment the billing made is credited, once and for its amount.
        Double charged = billing.charges.get(paymentId);
        if (charged == null || charged != amount || !payments.add(paymentId)) {
            refuse(reply, "The payment was not accepted.");
            return;
        }
        account.balance += amount;
        record(account, "Card payment", "Top-up", null, amount, false);
        answer(reply, credit(account));
    }

    @Override
    public void getTransactions(String session, int offset, Reply<List<TransactionItem>> reply) {
        Account account = account(session, reply);
        if (account != null) {
            List<TransactionItem> history = account.history;
            answer(reply, new ArrayList<>(history.subList(Math.min(offset, history.size()), Math.min(offset + PAGE, history.size()))));
        }
    }

    public static String normalize(String text, int searchType) {
        String value = text == null ? "" : text.toUpperCase(Locale.ROOT);
        return value.replaceAll(searchType == Recipient.BY_PHONE ? "[^0-9]" : searchType == Recipient.BY_PLATE ? "[^0-9A-Z]" : "\\s+", searchType == Recipient.BY_NAME ? " " : "").trim();
    }

    @Override
    public void findRecipients(String session, int searchType, String query, Reply<List<Recipient>> reply) {
        Driver self = driverOf(session);
        if (account(session, reply) == null) {
            return;
        }
        String wanted = normalize(query, searchType);
        List<Recipient> found = new ArrayList<>();
        for (Driver driver : drivers) {
            Recipient recipient = new Recipient();
            recipient.driverId = driver.id;
            recipient.name = driver.name;
            recipient.phone = driver.phone;
            recipient.plate = account(driver.id).car.numberPlate;
            String value = searchType == Recipient.BY_NAME ? recipient.name : searchType == Recipient.BY_PHONE ? recipient.phone : recipient.plate;
            if (wanted.length() >= 2 && !driver.id.equals(self.id) && normalize(value, searchType).contains(wanted)) {
                found.add(recipient);
            }
        }
        answer(reply, found);
    }

    @Override
    public void sendCredit(String session, String recipientId, double amount, String notes, Reply<Credit> reply) {
        Driver self = driverOf(session);
        Account account = account(session, reply);
        Driver recipient = null;
        for (Driver driver : drivers) {
            recipient = driver.id.equals(recipientId) ? driver : recipient;
        }
        if (account == null) {
            return;
        }
        if (recipient == null || recipient.id.equals(self.id) || amount <= 0) {
            refuse(reply, "The transfer was refused.");
            return;
        }
        boolean covered = amount <= account.balance + 0.001;
        record(account, "To " + recipient.name, covered ? "Transfer" : "Refused", notes, -amount, !covered);
        if (!covered) {
            refuse(reply, "Not enough credit: the balance is " + Credit.format(account.balance, CURRENCY) + ".");
            return;
        }
        account.balance -= amount;
        Account other = account(recipient.id);
        other.balance += amount;
        record(other, "From " + self.name, "Transfer", notes, amount, false);
        answer(reply, credit(account));
    }

    /** Copies with expired reckoned by the server's clock: a card runs to the end of its month. */
    public final List<PaymentCard> cards(Account account) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now());
        int month = today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH) + 1;
        List<PaymentCard> cards = new ArrayList<>();
        for (PaymentCard card : account.cards) {
            PaymentCard copy = card.copy();
            copy.expired = card.year * 12 + card.month < month;
            cards.add(copy);
        }
        return cards;
    }

    @Override
    public void getCards(String session, Reply<List<PaymentCard>> reply) {
        Account account = account(session, reply);
        if (account != null) {
            answer(reply, cards(account));
        }
    }

    @Override
    public void addCard(String session, PaymentCard card, Reply<List<PaymentCard>> reply) {
        Account account = account(session, reply);
        if (account != null) {
            PaymentCard stored = card.copy();
            stored.id = "card" + ++cardCount;
            stored.main = account.cards.isEmpty();
            // Checked is what billing says of the token, not what the caller claims.
            stored.verified = billing.numbers.containsKey(card.token) && !billing.unconfirmed.contains(card.token);
            account.cards.add(stored);
            answer(reply, cards(account));
        }
    }

    @Override
    public void changeCard(String session, String cardId, CardChange change, Reply<List<PaymentCard>> reply) {
        Account account = account(session, reply);
        if (account == null) {
            return;
        }
        PaymentCard card = null;
        for (PaymentCard each : account.cards) {
            card = each.id.equals(cardId) ? each : card;
        }
        if (card == null) {
            refuse(reply, "The card is not in the wallet.");
            return;
        }
        if (change == CardChange.VERIFIED) {
            card.verified = true;
        } else if (change == CardChange.REMOVE) {
            account.cards.remove(card);
            // The first card left takes over from a removed main one.
            card = card.main && !account.cards.isEmpty() ? account.cards.get(0) : null;
        }
        for (PaymentCard each : account.cards) {
            each.main = change == CardChange.VERIFIED || card == null ? each.main : each == card;
        }
        answer(reply, cards(account));
    }
}
