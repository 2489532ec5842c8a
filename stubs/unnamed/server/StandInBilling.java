package unnamed.server;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import unnamed.Billing;
import unnamed.ValueListener;

/**
 * Stand-in for the card payment provider: every card is declined unless a test approved its
 * number; a card approved with 3-D Secure gets a local page whose button reports completion.
 */
public class StandInBilling implements Billing {
    public static final String DECLINED = "The card was declined by its bank.";

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Random random = new Random();
    /** Approved card numbers, and whether each asks for 3-D Secure. */
    public final Map<String, Boolean> approved = new HashMap<>();
    public final Map<String, String> numbers = new HashMap<>();
    public final Set<String> unconfirmed = new HashSet<>();
    /** The amount of each payment made, by its id. */
    public final Map<String, Double> charges = new HashMap<>();

    /** Test call: the bank accepts this card number. */
    public void approve(String number, boolean with3ds) {
        approved.put(number, with3ds);
    }

    @Override
    public void addCard(String number, int month, int year, String cvv, String postalCode, ValueListener<Answer> listener) {
        if (!approved.containsKey(number)) {
            answer(listener, null, null);
            return;
        }
        String token = "tok_" + Long.toHexString(random.nextLong());
        numbers.put(token, number);
        if (approved.get(number)) {
            unconfirmed.add(token);
        }
        confirmCard(token, listener);
    }

    @Override
    public void confirmCard(String token, ValueListener<Answer> listener) {
        String number = numbers.get(token);
        answer(listener, number == null ? null : token, unconfirmed.contains(token) ? page(number) : null);
    }

    @Override
    public void complete3ds(String token, ValueListener<Answer> listener) {
        answer(listener, unconfirmed.remove(token) ? token : null, null);
    }

    @Override
    public void charge(String token, double amount, String currency, ValueListener<Answer> listener) {
        String id = numbers.containsKey(token) && !unconfirmed.contains(token) && amount > 0 ? "pay_" + Long.toHexString(random.nextLong()) : null;
        if (id != null) {
            charges.put(id, amount);
        }
        answer(listener, id, null);
    }

    public final void answer(ValueListener<Answer> listener, String id, String pageUrl) {
        Answer answer = new Answer(id, pageUrl, id == null ? DECLINED : null);
        handler.post(() -> listener.accept(answer));
    }

    /** The bank's confirmation page, local so nothing is fetched. */
    public static String page(String number) {
        String html = "<html><body><h3>Your bank</h3><p>Confirm the card ending in " + number.substring(number.length() - 4)
                + "</p><button onclick=\"callback_3ds.on3dsRequestCompleted()\">Confirm</button></body></html>";
        return "data:text/html;base64," + Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
