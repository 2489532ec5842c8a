/*
 * Builds the driver payment screen from the driver_payment layout and wraps each view in a text,
 * button, container or toggle binding that the DriverPaymentView getters hand out, so the code
 * that drives the screen never touches views directly. Several bindings are subclassed inline to
 * add behaviour. The details toggle also reacts to taps on its arrow and rotates it. The details
 * container expands or collapses with an animation. The fixed cost text hides its surrounding
 * container too. The wait status text starts and cancels a shimmer animator. The started flag, set
 * in onStart and cleared in onStop, is passed to the expand animation.
 */
package com.lanviren.taxi.newdriver.view;

import android.animation.ValueAnimator;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lanviren.taxi.android.presentation.ProcessorActivity;

import unnamed.ActivityUtils;
import unnamed.ButtonBinder;
import unnamed.ButtonControl;
import unnamed.ClickListenerBinding;
import unnamed.R;
import unnamed.ContainerBinding;
import unnamed.ContainerControl;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.DriverPaymentView;
import unnamed.PaymentScreen;
import unnamed.TextBinding;
import unnamed.TextControl;
import unnamed.ToggleBinding;
import unnamed.ToggleControl;
import unnamed.ValueListener;
import unnamed.ViewAnimationUtils;

public class DriverPaymentActivity extends ProcessorActivity<DriverOnTheWayState, DriverOnTheWayProcessor, PaymentScreen.Callback>
        implements DriverPaymentView {
    /**
     * Repeats without end while the wait status is visible. It is cancelled when the wait status
     * is hidden or the screen stops, which stops the shimmer.
     */
    public ValueAnimator waitAnimator;
    /**
     * True between onStart and onStop, and passed to ViewAnimationUtils.setExpanded each time the
     * details container changes state.
     */
    public boolean started;
    /**
     * Last visibility applied to the details container, starting at false, so a first
     * setVisible(false) does nothing and the container keeps the state initExpandable gave it.
     */
    public boolean detailsVisible;

    /**
     * Current animator value in the range 0 to 1, read by the shader factory to shift every
     * gradient stop together.
     */
    public float shimmerOffset;
    /**
     * The wait shimmer alternates between this colour and secondColor; both are read once in
     * setupStatusWaitAnimation.
     */
    public int firstColor;
    public int secondColor;

    public ContainerControl progressWidget;
    public TextControl totalText;
    public ButtonControl tripCostWidget;
    public TextControl discountText;
    public ToggleControl showDetailsButton;
    public ContainerControl detailsContainer;
    public TextControl flagDownFeeText;
    public TextControl durationText;
    public TextControl distanceText;
    public TextControl serviceText;
    public ContainerControl extraInfoContainer;
    public TextControl extraInfoText;
    public ContainerControl tipsContainer;
    public TextControl tipsText;
    public ButtonControl extraWidget;
    public TextControl fixedCostText;
    public ButtonControl confirmButton;
    public ButtonControl cashButton;
    public ButtonControl terminalButton;
    public ButtonControl cancelButton;
    public TextControl statusErrorText;
    public TextControl statusWaitText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtils.setContentLayout(this, R.layout.driver_payment);
        ActivityUtils.setupToolbar(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The toolbar's navigation icon is replaced with a white back arrow, shown because
        // home-as-up is enabled above.
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_header_back_arrow_white));

        progressWidget = new ContainerBinding<>(this, R.id.toolbarProgressBar);
        totalText = new TextBinding<>(this, R.id.driver_payment_total_text);
        tripCostWidget = new ButtonBinder<>(this, R.id.driver_payment_trip_cost);
        discountText = new TextBinding<>(this, R.id.driver_payment_discount);

        final ImageView showDetailsArrow = findViewById(R.id.driver_payment_show_details_arrow);
        // The same duration is given to initExpandable and to every setExpanded call, so setup and
        // later toggles use one timing.
        final int expandDuration = getResources().getInteger(R.integer.expand_animation_duration);

        // The button's value is whether the details are shown; updateView maps it to the arrow's
        // rotation.
        showDetailsButton = new ToggleBinding<View>(this, R.id.driver_payment_show_details_button) {
            @Override
            public void setChangeListener(ValueListener<Boolean> listener) {
                super.setChangeListener(listener);

                // The arrow gets its own click listener once a change listener is attached, so a
                // tap on the arrow flips the value just like a tap on the button.
                showDetailsArrow.setOnClickListener(new ClickListenerBinding(v -> toggle()));
            }

            @Override
            public void updateView() {
                // The arrow's state comes from the negated value, so rotateArrow receives false
                // while the details are shown.
                ViewAnimationUtils.rotateArrow(showDetailsArrow, !value);
            }

            @Override
            public void setValue(Boolean value) {
                // A null value counts as false, and an unchanged value returns early so the arrow
                // is not rotated again; for example, calling setValue(true) while the value is
                // already true does nothing.
                if (this.value == (value == null ? false : value)) {
                    return;
                }
                this.value = value == null ? false : value;
                updateView();
            }
        };

        final View detailsView = findViewById(R.id.driver_payment_details_container);
        // The details view is prepared for expanding before the binding below first changes its
        // visibility.
        ViewAnimationUtils.initExpandable(detailsView, expandDuration);

        detailsContainer = new ContainerBinding<View>(detailsView) {
            @Override
            public void setVisible(boolean visible) {
                // Comparing against detailsVisible instead of calling super means repeated calls
                // with the same visibility don't restart the expand or collapse animation.
                if (visible != DriverPaymentActivity.this.detailsVisible) {
                    DriverPaymentActivity.this.detailsVisible = visible;
                    // The started flag tells setExpanded whether the screen is between onStart and
                    // onStop.
                    ViewAnimationUtils.setExpanded(view, visible, DriverPaymentActivity.this.started, expandDuration);
                }
            }
        };

        flagDownFeeText = new TextBinding<>(this, R.id.driver_payment_flag_down_fee);
        durationText = new TextBinding<>(this, R.id.driver_payment_duration);
        distanceText = new TextBinding<>(this, R.id.driver_payment_distance);
        serviceText = new TextBinding<>(this, R.id.driver_payment_service);

        extraInfoContainer = new ContainerBinding<>(this, R.id.driver_payment_extra_info_container);
        extraInfoText = new TextBinding<>(this, R.id.driver_payment_extra_info);

        tipsContainer = new ContainerBinding<>(this, R.id.driver_payment_tips_container);
        tipsText = new TextBinding<>(this, R.id.driver_payment_tips);

        extraWidget = new ButtonBinder<>(this, R.id.driver_payment_extra);

        final View fixedCostContainer = findViewById(R.id.driver_payment_fixed_cost_text_container);
        fixedCostText = new TextBinding<TextView>(this, R.id.driver_payment_fixed_cost_text) {
            @Override
            public void setVisible(boolean visible) {
                super.setVisible(visible);
                // The container that holds the fixed cost text follows its visibility, and GONE
                // removes it from the layout, so no empty space is left when the text is hidden.
                fixedCostContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        };
        confirmButton = new ButtonBinder<>(this, R.id.driver_payment_confirm_button);
        cashButton = new ButtonBinder<>(this, R.id.driver_payment_paid_by_cash_button);
        terminalButton = new ButtonBinder<>(this, R.id.driver_payment_paid_by_terminal_button);
        cancelButton = new ButtonBinder<>(this, R.id.toolbar_cancel);

        statusErrorText = new TextBinding<>(this, R.id.driver_payment_status_error);

        // This must run before the status wait binding is created, because that binding's
        // setVisible calls start or cancel on waitAnimator.
        setupStatusWaitAnimation();
        statusWaitText = new TextBinding<TextView>(this, R.id.driver_payment_status_wait) {
            @Override
            public void setVisible(boolean visible) {
                super.setVisible(visible);

                // Showing the wait status starts the shimmer and hiding it cancels it, so the
                // animator runs only while the text is visible.
                if (visible) {
                    DriverPaymentActivity.this.waitAnimator.start();
                } else {
                    DriverPaymentActivity.this.waitAnimator.cancel();
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
        // The next start's render starts it again while the payment is still busy.
        waitAnimator.cancel();
    }

    /**
     * Gives the wait status view a gradient background and creates the looping animator that moves
     * it. The animator is not started here; the status wait binding starts it.
     */
    public final void setupStatusWaitAnimation() {
        firstColor = ContextCompat.getColor(this, R.color.driver_payment_waiting_first_color);
        secondColor = ContextCompat.getColor(this, R.color.driver_payment_waiting_second_color);

        final View statusWaitView = findViewById(R.id.driver_payment_status_wait);
        final ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // The gradient spans the view's width with seven stops 0.5 apart, centred on
                // shimmerOffset. At offset 0 the positions are -1.5 to 1.5, so the visible range
                // 0, 0.5 and 1 shows secondColor, firstColor, secondColor. At offset 1 the same
                // colours fall on 0, 0.5 and 1 again, so a restart from 1 back to 0 looks
                // seamless.
                return new LinearGradient(0, 0, statusWaitView.getWidth(), 0, new int[]{
                        firstColor,
                        secondColor,
                        firstColor,
                        secondColor,
                        firstColor,
                        secondColor,
                        firstColor
                }, new float[]{
                        shimmerOffset - 1.5f,
                        shimmerOffset - 1f,
                        shimmerOffset - 0.5f,
                        shimmerOffset,
                        shimmerOffset + 0.5f,
                        shimmerOffset + 1f,
                        shimmerOffset + 1.5f
                }, Shader.TileMode.CLAMP);
            }
        };

        // A PaintDrawable built with this shader factory becomes the view's background, so the
        // gradient fills the view behind its text.
        final PaintDrawable paintDrawable = new PaintDrawable();
        final RectShape rectShape = new RectShape();
        paintDrawable.setShaderFactory(shaderFactory);
        paintDrawable.setShape(rectShape);
        statusWaitView.setBackground(paintDrawable);

        waitAnimator = new ValueAnimator();
        // The animator runs from 0 to 1 over 1500 ms at a constant rate and restarts without end,
        // which moves the gradient one full pattern period per cycle.
        waitAnimator.setFloatValues(0f, 1f);
        waitAnimator.setDuration(1500);
        waitAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waitAnimator.setRepeatMode(ValueAnimator.RESTART);
        waitAnimator.setInterpolator(new LinearInterpolator());
        waitAnimator.addUpdateListener(animator -> {
            shimmerOffset = (float) animator.getAnimatedValue();
            // Setting the shape again makes the drawable rebuild its shader with the new offset
            paintDrawable.setShape(rectShape);
        });
    }

    @Override
    public TextControl getFixedCostText() {
        return fixedCostText;
    }

    @Override
    public void showMessage(String text) {
        showShortMessage(text);
    }

    public @Override
    TextControl getServiceText() {
        return serviceText;
    }

    @Override
    public ContainerControl getProgressWidget() {
        return progressWidget;
    }

    @Override
    public TextControl getDistanceText() {
        return distanceText;
    }

    @Override
    public TextControl getDurationText() {
        return durationText;
    }

    public @Override
    ContainerControl getTipsContainer() {
        return tipsContainer;
    }

    public @Override
    ButtonControl getTripCostWidget() {
        return tripCostWidget;
    }

    public @Override
    TextControl getTotalText() {
        return totalText;
    }

    public @Override
    TextControl getDiscountText() {
        return discountText;
    }

    public @Override
    TextControl getFlagDownFeeText() {
        return flagDownFeeText;
    }

    public @Override
    ToggleControl getShowDetailsButton() {
        return showDetailsButton;
    }

    public @Override
    ContainerControl getDetailsContainer() {
        return detailsContainer;
    }

    public @Override
    ContainerControl getExtraInfoContainer() {
        return extraInfoContainer;
    }

    public @Override
    TextControl getExtraInfoText() {
        return extraInfoText;
    }

    public @Override
    TextControl getTipsText() {
        return tipsText;
    }

    public @Override
    ButtonControl getExtraWidget() {
        return extraWidget;
    }

    public @Override
    ButtonControl getConfirmButton() {
        return confirmButton;
    }

    public @Override
    ButtonControl getCashButton() {
        return cashButton;
    }

    public @Override
    ButtonControl getTerminalButton() {
        return terminalButton;
    }

    public @Override
    ButtonControl getCancelButton() {
        return cancelButton;
    }

    public @Override
    TextControl getStatusErrorText() {
        return statusErrorText;
    }

    public @Override
    TextControl getStatusWaitText() {
        return statusWaitText;
    }
}
