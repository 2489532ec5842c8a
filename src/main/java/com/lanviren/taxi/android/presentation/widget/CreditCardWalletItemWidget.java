/*
 * Wallet item for a credit card, built on the base wallet frame with its own content layout.
 * Setters fill the type name, number, expiry, owner, network icon and default badge. An edit icon
 * and a resubmit button both route clicks to actionListener with this widget as the argument. The
 * base constructor runs initViews, so every view lookup here completes before this class's
 * constructors return.
 */
package com.lanviren.taxi.android.presentation.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.CardIcons;
import unnamed.CardType;
import unnamed.CreditCardWalletItemView;
import unnamed.R;

public class CreditCardWalletItemWidget extends BaseWalletItemWidget implements CreditCardWalletItemView {

    public TextView typeNameView;
    public TextView numberView;
    public TextView expiresView;
    public TextView ownerView;
    public ImageView cardIcon;
    public TextView defaultView;
    public FrameLayout resubmitView;
    public ImageView editIcon;

    /**
     * May be null, in which case edit and resubmit clicks do nothing.
     */
    public CreditCardActionListener actionListener;

    public CreditCardWalletItemWidget(Context context) {
        super(context);
    }

    public CreditCardWalletItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreditCardWalletItemWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The super call must come first, because it inflates the content layout these lookups search.
     * These fields have no initializers, so the values assigned here survive construction.
     */
    @Override
    public void initViews() {
        super.initViews();

        typeNameView = findViewById(R.id.wallet_item_credit_card_type_name);

        numberView = findViewById(R.id.wallet_item_credit_card_number);

        expiresView = findViewById(R.id.wallet_item_credit_card_expires);

        ownerView = findViewById(R.id.wallet_item_credit_card_owner);

        defaultView = findViewById(R.id.wallet_item_credit_card_default);

        cardIcon = findViewById(R.id.wallet_item_credit_card_icon);

        resubmitView = findViewById(R.id.wallet_item_credit_card_resubmit_button_view);

        editIcon = findViewById(R.id.wallet_item_credit_card_edit);

        Button resubmitButton = findViewById(R.id.wallet_item_credit_card_resubmit_button);
        // One listener serves both views and tells them apart by reference. resubmitButton is an
        // effectively final local captured by the lambda.
        View.OnClickListener buttonClickListener = view -> {
            if (actionListener != null) {
                if (view == resubmitButton) {
                    actionListener.onResubmitClick(CreditCardWalletItemWidget.this);
                } else if (view == editIcon) {
                    actionListener.onEditClick(CreditCardWalletItemWidget.this);
                }
            }
        };
        editIcon.setOnClickListener(buttonClickListener);
        resubmitButton.setOnClickListener(buttonClickListener);
        // When the resubmit button has a right drawable, the left padding grows by the drawable's
        // width plus its gap, matching the space on the right. Example: left 16, drawable 24, gap
        // 8 gives a new left padding of 48.
        Drawable rightDrawable = resubmitButton.getCompoundDrawables()[2];
        if (rightDrawable != null) {
            resubmitButton.setPadding(resubmitButton.getPaddingLeft() + rightDrawable.getIntrinsicWidth() + resubmitButton.getCompoundDrawablePadding(),
                    resubmitButton.getPaddingTop(), resubmitButton.getPaddingRight(), resubmitButton.getPaddingBottom());
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.wallet_item_credit_card;
    }

    @Override
    public void setTypeName(String typeName) {
        typeNameView.setText(typeName);
    }

    @Override
    public void setOwner(String owner) {
        ownerView.setText(owner);
    }

    @Override
    public void setExpires(String expires) {
        expiresView.setText(expires);
    }

    @Override
    public void setNumber(String number) {
        numberView.setText(number);
    }

    @Override
    public void setCardIcon(CardType cardType) {
        cardIcon.setImageResource(CardIcons.getIconRes(cardType));
    }

    /**
     * GONE frees the badge's space, while the edit icon and resubmit view below use INVISIBLE and
     * keep theirs.
     */
    @Override
    public void setDefaultVisible(boolean isVisible) {
        defaultView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setEditVisible(boolean isVisible) {
        editIcon.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setResubmitVisible(boolean isVisible) {
        resubmitView.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    public void setActionListener(CreditCardActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface CreditCardActionListener {
        void onResubmitClick(CreditCardWalletItemWidget view);

        void onEditClick(CreditCardWalletItemWidget view);
    }

}
