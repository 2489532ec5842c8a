/*
 * Shows the top-up credit screen: the amount field, the payment method text, the success, error
 * and progress views, and the add-credit button. Each one is wrapped in a binding and exposed
 * through the DriverTopUpView getters. createPresenter builds a TopUpCreditPresenterImpl that is
 * given this activity and the callback, and that presenter works with these controls. The soft
 * keyboard is requested as always visible for the amount entry. Back and the toolbar home item
 * both call closeButton.click().
 */
package com.lanviren.taxi.newdriver.view.account;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.lanviren.taxi.android.presentation.ProcessorActivity;

import unnamed.ActivityUtils;
import unnamed.ButtonBinder;
import unnamed.ButtonControl;
import unnamed.CloseButtonControl;
import unnamed.ContainerBinding;
import unnamed.ContainerControl;
import unnamed.DriverCreditContract;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.DriverTopUpView;
import unnamed.R;
import unnamed.EditTextBinding;
import unnamed.EditTextControl;
import unnamed.TextBinding;
import unnamed.TextControl;
import unnamed.TopUpCreditPresenter;
import unnamed.TopUpCreditPresenterImpl;

public class DriverTopUpCreditActivity extends ProcessorActivity<DriverOnTheWayState, DriverOnTheWayProcessor, DriverCreditContract.Callback> implements DriverTopUpView {

    public TextControl paymentMethodTextView;
    public EditTextControl editAmountView;
    public TextControl successView;
    public TextControl errorView;
    public ContainerControl progressView;
    public ButtonControl addCreditButton;
    /**
     * The same icon is used when the screen is set up and whenever the close control becomes
     * visible again, so the two paths cannot show different icons.
     */
    public final int backArrowIcon = R.drawable.ic_header_back_arrow_white;
    public Toolbar toolbar;
    public CloseButtonControl closeButton;

    @Override
    public TextControl getErrorView() {
        return errorView;
    }

    @Override
    public TextControl getPaymentMethodTextView() {
        return paymentMethodTextView;
    }

    @Override
    public ButtonControl getAddCreditButton() {
        return addCreditButton;
    }

    @Override
    public EditTextControl getEditAmountView() {
        return editAmountView;
    }

    @Override
    public ContainerControl getProgressView() {
        return progressView;
    }

    @Override
    public TextControl getSuccessView() {
        return successView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks for the keyboard whenever the window gains focus,
        // so the amount can be typed without tapping first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        ActivityUtils.setContentLayout(this, R.layout.top_up_credit);
        ActivityUtils.setupToolbar(this);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(backArrowIcon);
        // Visibility is expressed only through the toolbar's navigation icon. Hiding the control
        // clears the icon, and showing it restores backArrowIcon.
        closeButton = new CloseButtonControl() {
            @Override
            public void setVisible(boolean visible) {
                if (toolbar != null) {
                    if (visible) {
                        toolbar.setNavigationIcon(backArrowIcon);
                    } else {
                        toolbar.setNavigationIcon(null);
                    }
                }
            }
        };
        progressView = new ContainerBinding<>(this, R.id.top_up_credit_progress);
        editAmountView = new EditTextBinding(this, R.id.top_up_credit_edit_amount);
        successView = new TextBinding<>(this, R.id.top_up_credit_success);
        errorView = new TextBinding<>(this, R.id.top_up_credit_error);
        paymentMethodTextView = new TextBinding<>(this, R.id.top_up_credit_payment_method_text);
        addCreditButton = new ButtonBinder<>(this, R.id.top_up_credit_add_credit_button);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handling home here sends the toolbar arrow to the close control rather than the default
        // up navigation.
        if (item.getItemId() == android.R.id.home) {
            closeButton.click();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public TopUpCreditPresenter createPresenter() {
        // The activity fills the first two constructor arguments, and getCallback() supplies the
        // third.
        return new TopUpCreditPresenterImpl(this, this, getCallback());
    }

    @Override
    public void onBackPressed() {
        closeButton.click();
    }

    @Override
    public CloseButtonControl getNavigationUp() {
        return closeButton;
    }
}
