package unnamed;

import com.lanviren.taxi.driver.view.DriverPayoutActivity;
import com.lanviren.taxi.newdriver.view.DriverWalletActivity;
import com.lanviren.taxi.newdriver.view.account.DriverTopUpCreditActivity;
import com.lanviren.taxi.newdriver.view.account.DriverTransactionHistoryActivity;
import com.lanviren.taxi.newdriver.view.account.transfer.DriverRecipientSearchActivity;

/**
 * The credit overview: the balance (loaded again each time the screen comes to the front, e.g.
 * after a top-up or a transfer) and the ways to the other credit screens.
 */
public class CreditInfoPresenter extends AccountScreen<DriverCreditInfoView> implements DriverCreditContract.Callback {
    public Credit credit;

    @Override
    public void onStart() {
        // Asked on every start; the balance shown stays until the answer replaces it.
        processor.server().getCredit(session(), reply(result -> credit = result));
        super.onStart();
    }

    @Override
    public void render() {
        view.getNavigationUp().setClickAction(this::close);
        // An unknown balance clears the amount rather than showing zero.
        view.getAmountView().setValue(credit == null ? null : view.formatAmount(Credit.format(credit.balance, credit.currency), credit.currency, null));
        // Each tap opens its screen with a fresh presenter, so no state carries over between
        // visits.
        view.getAddCreditButton().setClickAction(() -> processor.show(new TopUpPresenter(), DriverTopUpCreditActivity.class));
        // Only a positive balance can be sent.
        view.getSendCreditButton().setVisible(credit != null && credit.balance > 0);
        view.getSendCreditButton().setClickAction(() -> processor.show(new RecipientSearchPresenter(), DriverRecipientSearchActivity.class));
        view.getTransactionHistoryButton().setClickAction(() -> processor.show(new TransactionHistoryPresenter(), DriverTransactionHistoryActivity.class));
        view.getPaymentMethodsButton().setClickAction(() -> processor.show(new WalletPresenter(), DriverWalletActivity.class));
        view.getPayoutButton().setClickAction(() -> processor.show(new PayoutPresenter(), DriverPayoutActivity.class));
        // The badge asks for missing or rejected payout details.
        view.getNotificationButton().setValue("!");
        view.getNotificationButton().setVisible(credit != null && credit.payoutAlert);
        showError();
    }
}
