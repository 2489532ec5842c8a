package com.lanviren.taxi.android.presentation;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanviren.taxi.android.presentation.widget.CreditCardWalletItemWidget;

import unnamed.ActivityUtils;
import unnamed.Actor;
import unnamed.ChildManager;
import unnamed.CreditCardWalletItemView;
import unnamed.DriverWalletView;
import unnamed.R;

/**
 * Wallet screen: the cards as wallet items in a scrolling list and a button to add one. The
 * callback fills in each item; clicks on items report the item's index.
 */
public abstract class WalletActivity<TActor extends Actor, TChildManager extends ChildManager, TCallback extends DriverWalletView.Callback>
        extends ProcessorActivity<TActor, TChildManager, TCallback>
        implements DriverWalletView {

    public LinearLayout itemsContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate may already have finished the activity; then the layout is skipped and
        // itemsContainer stays null.
        if (isFinishing()) {
            return;
        }

        ActivityUtils.setContentLayout(this, R.layout.wallet);
        ActivityUtils.setupToolbar(this);

        itemsContainer = findViewById(R.id.wallet_items_container);
        findViewById(R.id.wallet_add_card).setOnClickListener(v -> sendCallback(DriverWalletView.Callback::onAddCard));
    }

    @Override
    public void clearItems() {
        // After clearing, indexes reported by clicks start again at 0 for the items added next.
        itemsContainer.removeAllViews();
    }

    @Override
    public CreditCardWalletItemView addCardItem() {
        CreditCardWalletItemWidget item = new CreditCardWalletItemWidget(this);
        // The index is looked up at click time, so it is the item's place in the list then.
        item.setClickListener(view -> sendCallback(callback -> callback.onCoverButtonClick(itemsContainer.indexOfChild(view))));
        item.setActionListener(new CreditCardWalletItemWidget.CreditCardActionListener() {
            @Override
            public void onResubmitClick(CreditCardWalletItemWidget view) {
                // Resubmit and edit report the index the same way: the item's place in the
                // container when clicked.
                sendCallback(callback -> callback.onResubmitCard(itemsContainer.indexOfChild(view)));
            }

            @Override
            public void onEditClick(CreditCardWalletItemWidget view) {
                sendCallback(callback -> callback.onEditCard(itemsContainer.indexOfChild(view)));
            }
        });
        // Items are appended, so the n-th addCardItem call after clearItems gets index n-1 until
        // the list changes.
        itemsContainer.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }
}
