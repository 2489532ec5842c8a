/*
 * Builds the driver credit screen from the credit_info layout and hands each on-screen element to
 * the processor side as a binding object, so text and visibility are set through the
 * DriverCreditInfoView getters rather than on raw views. Several rows reuse one row layout with
 * the same inner text id, so each row binder writes its text into the TextView found inside its
 * own container. The payout and send-credit binders also show or hide a separate divider along
 * with their row, and the notification badge binding sits inside the payout row. Both the system
 * back key and the toolbar home item go through closeButton.click(). Every field stays null until
 * onCreate assigns it, so the getters are only meaningful after onCreate.
 */
package com.lanviren.taxi.newdriver.view.account;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.lanviren.taxi.android.presentation.ProcessorActivity;

import unnamed.ActivityUtils;
import unnamed.ButtonBinder;
import unnamed.ButtonControl;
import unnamed.CloseButtonControl;
import unnamed.DriverCreditContract;
import unnamed.DriverCreditInfoView;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.R;
import unnamed.TextBinding;
import unnamed.TextControl;

public class DriverCreditInfoActivity extends ProcessorActivity<DriverOnTheWayState, DriverOnTheWayProcessor, DriverCreditContract.Callback> implements DriverCreditInfoView {

    public ButtonBinder paymentMethodsButton;
    public ButtonBinder transactionHistoryButton;
    public ButtonBinder payoutButton;
    public TextControl notificationButton;
    public TextControl amountView;
    public CloseButtonControl closeButton;
    public ButtonBinder addCreditButton;
    public Toolbar toolbar;
    public ButtonControl sendCreditButton;

    @Override
    public TextControl getAmountView() {
        return amountView;
    }

    @Override
    public ButtonControl getSendCreditButton() {
        return sendCreditButton;
    }

    @Override
    public TextControl getNotificationButton() {
        return notificationButton;
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the close control instead of the default finish, so closing follows
        // the same path as the toolbar button.
        closeButton.click();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtils.setContentLayout(this, R.layout.credit_info);
        ActivityUtils.setupToolbar(this);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Home-as-up is turned off here; the close icon is instead placed directly on the
            // toolbar as its navigation icon.
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_header_close_white);
        // The close control's visibility is shown only through the toolbar navigation icon:
        // visible restores the close icon and hidden clears it. The null check covers calls made
        // while the toolbar field is unset.
        closeButton = new CloseButtonControl() {
            @Override
            public void setVisible(boolean visible) {
                if (toolbar != null) {
                    if (visible) {
                        toolbar.setNavigationIcon(R.drawable.ic_header_close_white);
                    } else {
                        toolbar.setNavigationIcon(null);
                    }
                }
            }
        };

        amountView = new TextBinding<>(this, R.id.credit_info_amount);
        addCreditButton = new ButtonBinder<>(this, R.id.credit_info_add_credit);

        final LinearLayout paymentMethodsButtonContainer = findViewById(R.id.credit_info_payment_methods);
        // Every row inflates the same credit_info_button_text id, so the lookup is scoped to this
        // row's container. Calling findViewById on the activity would return the first match in
        // the hierarchy, which could be the wrong row.
        final TextView paymentMethodsButtonTextView = paymentMethodsButtonContainer.findViewById(R.id.credit_info_button_text);
        paymentMethodsButton = new ButtonBinder<>(this, R.id.credit_info_payment_methods) {
            @Override
            public void setValue(String value) {
                paymentMethodsButtonTextView.setText(value);
            }
        };

        final LinearLayout payoutButtonContainer = findViewById(R.id.credit_info_payout);
        final View payoutDivider = findViewById(R.id.credit_info_payout_divider);

        final TextView payoutButtonTextView = payoutButtonContainer.findViewById(R.id.credit_info_button_text);
        payoutButton = new ButtonBinder<>(this, R.id.credit_info_payout) {
            @Override
            public void setValue(String value) {
                payoutButtonTextView.setText(value);
            }

            @Override
            public void setVisible(boolean visible) {
                super.setVisible(visible);
                // The divider is set to GONE rather than INVISIBLE, so a hidden payout row leaves
                // no gap.
                payoutDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        };

        // The notification container is searched within the payout row, which ties this badge to
        // that row only.
        final View notificationButtonContainer = payoutButtonContainer.findViewById(R.id.credit_info_button_notification_container);
        final TextView notificationButtonTextView = notificationButtonContainer.findViewById(R.id.credit_info_button_notification_text);
        notificationButton = new TextBinding<>(this, R.id.credit_info_button_notification_text) {
            @Override
            public void setValue(String value) {
                notificationButtonTextView.setText(value);
            }

            @Override
            public void setVisible(boolean visible) {
                super.setVisible(visible);

                // The whole badge container is hidden, not just its text, so no empty badge
                // background remains.
                notificationButtonContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        };

        final LinearLayout transactionHistoryButtonContainer = findViewById(R.id.credit_info_transaction_history);
        final TextView transactionHistoryButtonTextView = transactionHistoryButtonContainer.findViewById(R.id.credit_info_button_text);
        transactionHistoryButton = new ButtonBinder<>(this, R.id.credit_info_transaction_history) {
            @Override
            public void setValue(String value) {
                transactionHistoryButtonTextView.setText(value);
            }
        };

        final LinearLayout sendCreditButtonContainer = findViewById(R.id.credit_info_send_credit);
        final View sendCreditDivider = findViewById(R.id.credit_info_send_credit_divider);

        final TextView sendCreditButtonTextView = sendCreditButtonContainer.findViewById(R.id.credit_info_button_text);
        sendCreditButton = new ButtonBinder<>(this, R.id.credit_info_send_credit) {
            @Override
            public void setValue(String value) {
                sendCreditButtonTextView.setText(value);
            }

            @Override
            public void setVisible(boolean visible) {
                super.setVisible(visible);
                sendCreditDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar navigation item. Returning true marks it handled, so
        // the base class does not act on it as well.
        if (item.getItemId() == android.R.id.home) {
            closeButton.click();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String formatAmount(String amount, String currency, Double maxDecreaseAmount) {
        // The currency and maxDecreaseAmount arguments are ignored and the amount string is
        // returned as given. For example, ("12.50", "EUR", null) gives "12.50".
        return amount;
    }

    @Override
    public ButtonBinder getPaymentMethodsButton() {
        return paymentMethodsButton;
    }

    @Override
    public ButtonBinder getTransactionHistoryButton() {
        return transactionHistoryButton;
    }

    @Override
    public ButtonBinder getPayoutButton() {
        return payoutButton;
    }

    @Override
    public ButtonBinder getAddCreditButton() {
        return addCreditButton;
    }

    @Override
    public CloseButtonControl getNavigationUp() {
        return closeButton;
    }

}
