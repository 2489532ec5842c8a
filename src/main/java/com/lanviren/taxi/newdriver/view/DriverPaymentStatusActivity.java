/*
 * Shows the payment status screen: a coloured status banner plus the passenger's name, avatar, a
 * rating bar and a rate button, each exposed through DriverPaymentStatusView getters. The
 * toolbar's navigation icon is removed. The status binding colours its banner by status and always
 * uses white text. The rate button is hidden with INVISIBLE rather than GONE, so the layout keeps
 * its space.
 */
package com.lanviren.taxi.newdriver.view;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.lanviren.taxi.android.presentation.ProcessorActivity;

import unnamed.AvatarControl;
import unnamed.ActivityUtils;
import unnamed.ButtonBinder;
import unnamed.ButtonControl;
import unnamed.R;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.DriverPaymentStatusView;
import unnamed.PaymentScreen;
import unnamed.RatingBarBinding;
import unnamed.StatusTextBinding;
import unnamed.StatusTextControl;
import unnamed.TextBinding;
import unnamed.TextControl;
import unnamed.ValueControl;
import unnamed.UserAvatarBinder;

public class DriverPaymentStatusActivity
        extends ProcessorActivity<DriverOnTheWayState, DriverOnTheWayProcessor, PaymentScreen.Callback>
        implements DriverPaymentStatusView {

    public StatusTextControl statusWidget;
    public TextControl nameText;
    public AvatarControl avatarWidget;
    public ValueControl<Float> ratingBar;
    public ButtonControl rateButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtils.setContentLayout(this, R.layout.driver_payment_status);
        ActivityUtils.setupToolbar(this);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        // A null navigation icon removes the toolbar's navigation button from this screen.
        toolbar.setNavigationIcon(null);

        statusWidget = new StatusTextBinding(this, R.id.driver_payment_status_status) {
            @Override
            public void bind(StatusTextControl.Status status) {
                // A null status leaves the banner untouched instead of passing null to the base
                // binding.
                if (status == null) {
                    return;
                }
                super.bind(status);

                // NORMAL and SUCCESS share a green background and ERROR gets red; any other status
                // keeps whatever background it had before.
                switch (status) {
                    case NORMAL:
                    case SUCCESS:
                        view.setBackgroundResource(R.color.green);
                        break;
                    case ERROR:
                        view.setBackgroundResource(R.color.red);
                        break;
                }
            }

            @Override
            public int getTextStyle(StatusTextControl.Status status) {
                // Every status uses the same white regular text style, which stays readable on
                // both the green and red backgrounds.
                return R.style.style_text_white_text_regular;
            }
        };
        nameText = new TextBinding<>(this, R.id.driver_payment_status_name);
        avatarWidget = new UserAvatarBinder(findViewById(R.id.driver_payment_status_passenger_photo));
        ratingBar = new RatingBarBinding<>(this, R.id.driver_payment_status_rating_bar);
        rateButton = new ButtonBinder(this, R.id.driver_payment_status_button_rate) {
            @Override
            public void setVisible(boolean visible) {
                // INVISIBLE keeps the button's space in the layout when it is hidden, so the
                // surrounding views do not shift.
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        };
    }

    @Override
    public TextControl getNameText() {
        return nameText;
    }

    @Override
    public AvatarControl getAvatarWidget() {
        return avatarWidget;
    }

    @Override
    public ValueControl<Float> getRatingBar() {
        return ratingBar;
    }

    @Override
    public ButtonControl getRateButton() {
        return rateButton;
    }

    @Override
    public StatusTextControl status() {
        return statusWidget;
    }
}
