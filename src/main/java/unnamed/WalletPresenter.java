/*
 * Keeps the driver's payment cards in one list field that each step reads or replaces. Starting
 * the screen asks the server for the cards, and render builds one item per card, choosing its
 * controls from the verified, expired and main flags. Each card action names a card by its
 * position in that list and stores the list the server returns in its place. Resubmitting asks
 * billing to confirm the card's token first.
 */
package unnamed;

import com.lanviren.taxi.android.presentation.AddCreditCardActivity;
import com.lanviren.taxi.android.presentation.credit_card.card3DS.Card3DSecureActivity;

import java.util.Arrays;
import java.util.List;

/**
 * The wallet: the driver's cards (loaded again each time it comes to the front). A card waiting
 * for its bank's check can be resubmitted, an active one made the main one or removed, an expired
 * one is covered and can only be removed.
 */
public class WalletPresenter extends AccountScreen<DriverWalletView> implements DriverWalletView.Callback {
    public List<PaymentCard> cards;

    @Override
    public void onStart() {
        // The request goes out on every start, before super.onStart. Until its reply stores a
        // list, cards keeps its earlier value, which is null on the first start.
        processor.server().getCards(session(), reply(result -> cards = result));
        super.onStart();
    }

    @Override
    public void render() {
        view.getNavigationUp().setClickAction(this::close);
        view.clearItems();
        // Before any reply, cards is null, and a null list renders as no items rather than
        // failing.
        for (PaymentCard card : cards == null ? Arrays.<PaymentCard>asList() : cards) {
            CreditCardWalletItemView item = view.addCardItem();
            item.setTypeName(card.typeName());
            item.setNumber(card.number());
            // Month 3 of year 2030 gives "03/30". The US locale keeps the digits ASCII.
            item.setExpires(String.format(java.util.Locale.US, "%02d/%02d", card.month, card.year % 100));
            item.setOwner(card.owner);
            item.setCardIcon(card.type);
            item.setDefaultVisible(card.main);
            // A verified card that has not expired offers edit. An unverified one that has not
            // expired offers resubmit. An expired card offers neither and gets the cover, whose
            // only button removes it.
            item.setEditVisible(card.verified && !card.expired);
            item.setResubmitVisible(!card.verified && !card.expired);
            item.setInactive(card.expired || !card.verified);
            item.setCoverContent(card.expired, text(R.string.Account_Card_Remove), text(R.string.Account_Card_Expired));
        }
        showError();
    }

    public final void change(int index, AccountCalls.CardChange change) {
        // The index must match a card's position in the current list. The reply replaces the whole
        // list, so positions can shift after a removal.
        processor.server().changeCard(session(), cards.get(index).id, change, reply(result -> cards = result));
    }

    @Override
    public void onAddCard() {
        processor.show(new AddCreditCardPresenter(), AddCreditCardActivity.class);
    }

    @Override
    public void onCoverButtonClick(int index) {
        change(index, AccountCalls.CardChange.REMOVE);
    }

    @Override
    public void onResubmitCard(int index) {
        PaymentCard card = cards.get(index);
        // A page URL wins over an id. With neither, the decline text becomes the error shown by
        // update().
        processor.billing().confirmCard(card.token, answer -> {
            if (answer.pageUrl != null) {
                processor.show(new Card3DSecurePresenter(card, answer.pageUrl), Card3DSecureActivity.class);
            } else if (answer.id != null) {
                change(index, AccountCalls.CardChange.VERIFIED);
            } else {
                error = answer.declined;
                update();
            }
        });
    }

    @Override
    public void onEditCard(int index) {
        ProcessorView.DialogControl dialog = view.createDialog(ProcessorView.DialogType.ACTION_LIST);
        dialog.setTitle(cards.get(index).typeName() + " " + cards.get(index).number());
        dialog.setActions(Arrays.asList(text(R.string.Account_Card_MakeMain), text(R.string.Account_Card_Remove)),
                choice -> change(index, choice == 0 ? AccountCalls.CardChange.MAKE_MAIN : AccountCalls.CardChange.REMOVE));
        dialog.show();
    }
}
