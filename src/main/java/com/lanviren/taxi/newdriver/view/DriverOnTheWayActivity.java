/*
 * Runs the driver's screen for the way to a pickup: a map, a list of addresses, passenger details,
 * a taximeter and action buttons. onCreate inflates the layout and wraps each widget in a binding
 * object held in a field. The presenter and map presenter built by createPresenter and
 * createMapPresenter reach those bindings through the DriverOnTheWayView accessors and drive the
 * screen through them. The started flag, kept by onStart and onStop, is passed to every animated
 * visibility change. One Handler runs the repeating zoom runnables and the delayed collapse of the
 * navigate label. Address list edits arrive as (start, count) pairs and are forwarded to the
 * adapter.
 */
package com.lanviren.taxi.newdriver.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanviren.taxi.android.presentation.ProcessorActivity;
import com.lanviren.taxi.android.presentation.UserAvatarView;
import com.lanviren.taxi.android.presentation.widget.SlideToUnlock;

import java.util.Collections;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.AddressAdapter;
import unnamed.AddressItemAnimator;
import unnamed.AnimationEndListener;
import unnamed.AvatarControl;
import unnamed.ButtonBinder;
import unnamed.ButtonControl;
import unnamed.ClickListenerBinding;
import unnamed.R;
import unnamed.ContainerBinding;
import unnamed.ContainerControl;
import unnamed.DriverOnTheWayInteractor;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.DriverOnTheWayView;
import unnamed.LongPressButtonBinding;
import unnamed.MapPresenter;
import unnamed.MapPresenterImpl;
import unnamed.MapUpdate;
import unnamed.Pair;
import unnamed.StatusTextBinding;
import unnamed.StatusTextControl;
import unnamed.TextBinding;
import unnamed.TextControl;
import unnamed.ToggleBinding;
import unnamed.ToggleControl;
import unnamed.UserAvatarBinder;
import unnamed.ValueListener;
import unnamed.ViewAnimationUtils;

/**
 * Implements each DriverOnTheWayView accessor by returning a binding built in onCreate, so none of
 * them return a usable control before onCreate has finished.
 */
public class DriverOnTheWayActivity extends ProcessorActivity<DriverOnTheWayState, DriverOnTheWayProcessor, DriverOnTheWayView.DriverOnTheWayCallbacks> implements DriverOnTheWayView {

    // region field

    public TextControl toolbarTitle;
    public ButtonControl toolbarRightButton;
    public ContainerControl toolbarProgress;

    public Fragment mapFragment;
    public DriverMapFragment driverMapFragment;

    public AddressAdapter addressAdapter;

    /**
     * True from onStart until onStop; the overridden setVisible methods below pass it to
     * ViewAnimationUtils.setVisibleAnimated together with expandAnimationDuration.
     */
    public boolean started;
    public StatusTextControl timeText;
    public TextControl distanceText;
    public StatusTextControl moneyText;
    public AvatarControl passengerPhoto;
    public TextControl pickupTimeText;
    public TextControl warningText;
    public AvatarControl passengerInfoPhoto;
    public ButtonControl sosButton;
    public ButtonControl callButton;

    public TextControl statusText;

    public ToggleControl trafficToggle;
    public ToggleControl swipeToggle;
    public TextControl passengerMessage;
    public ButtonControl cancelButton;
    public TextControl passengerName;
    public ButtonControl sendMessageButton;
    public ContainerControl messageContainer;
    public ContainerControl passengerInfoContainer;
    public TextControl messageTextControl;
    public ContainerControl taximeterContainer;
    public ButtonControl addressContainer;

    /**
     * Read from resources in onCreate before any binding that uses it is constructed.
     */
    public int expandAnimationDuration;
    public ButtonControl navigateButton;
    /**
     * Created in onCreate and stays null if onCreate returns early, which is why onStop checks it.
     */
    public Handler handler;
    /**
     * Posted 5800 ms after the navigate label is shown, and cancelled when visibility changes
     * again or the activity stops.
     */
    public Runnable hideNavigateRunnable;
    public ButtonControl swipeButton;

    // endregion

    // region life cycle

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is already finishing, setup is skipped and every field keeps its
        // default, including null for handler and hideNavigateRunnable.
        if (isFinishing()) {
            return;
        }

        ActivityUtils.setContentLayout(this, R.layout.driver_on_the_way);

        ActivityUtils.setupToolbar(this);

        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);

        TextView toolbarTitleView = toolbar.findViewById(R.id.toolbar_title);
        TextView toolbarRightButtonView = toolbar.findViewById(R.id.toolbar_button_right);

        toolbar.setNavigationIcon(ContextCompat.getDrawable(DriverOnTheWayActivity.this, R.drawable.ic_header_back_arrow_white));

        handler = new Handler();

        // The method reference calls getCallback() each time the adapter invokes it, instead of
        // capturing one callback now.
        addressAdapter = new AddressAdapter(this::getCallback);
        RecyclerView addressRecyclerView = findViewById(R.id.driver_on_the_way_addresses);
        addressRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemAnimator itemAnimator = new AddressItemAnimator();
        // Address removals run at half the expand duration, truncated by the cast: a resource
        // value of 401 gives (int) 200.5 = 200 ms.
        itemAnimator.setRemoveDuration((int)(0.5 * getResources().getInteger(R.integer.expand_animation_duration)));
        addressRecyclerView.setItemAnimator(itemAnimator);
        addressRecyclerView.setAdapter(addressAdapter);

        toolbarTitle = new TextBinding<>(toolbarTitleView);
        toolbarRightButton = new ButtonBinder<>(toolbarRightButtonView);
        toolbarProgress = new ContainerBinding<>(this, R.id.toolbarProgressBar);

        mapFragment = getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        // The cast requires the fragment at R.id.map_fragment to be a DriverMapFragment; any other
        // type throws ClassCastException here.
        driverMapFragment = (DriverMapFragment) mapFragment;
        driverMapFragment.setMyLocationButton(findViewById(R.id.driver_on_the_way_my_location));

        expandAnimationDuration = getResources().getInteger(R.integer.expand_animation_duration);

        // Pads the map so the cards do not cover it: from the bottom in portrait,
        // from the left or the bottom in landscape depending on the height ratio.
        findViewById(R.id.driver_on_the_way_cards_container).addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // In portrait the padding is the card height capped at 90% of the map height: with a
            // 1000 px map, 950 px of cards give 900 and 600 px give 600. Without a map view the
            // full card height is used.
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                int viewHeight = bottom - top;
                int padding = viewHeight;
                View mapView = mapFragment.getView();
                if (mapView != null) {
                    padding = (int) (0.9 * mapView.getHeight());
                    if (viewHeight <= padding) {
                        padding = viewHeight;
                    }
                }
                driverMapFragment.setMapPadding(0, padding, 0, 0);
            } else {
                int viewHeight = bottom - top;
                int viewWidth = right - left;
                View mapView = driverMapFragment.getView();
                int mapHeight = 0;
                if(mapView != null){
                    mapHeight = mapView.getHeight();
                }
                // In landscape mapHeight / viewHeight is integer division: a 800 px map over 300
                // px cards gives ratio 2. If 2 is below the resource ratio, the card width goes
                // into the first padding argument, otherwise the card height into the second.
                // Zero-height cards always take the second branch, with padding 0.
                int ratioForPadding = getResources().getInteger(R.integer.land_on_the_way_ratio_for_padding);
                int ratio = 0;
                if(viewHeight > 0){
                    ratio = mapHeight / viewHeight;
                }
                if(viewHeight != 0 && ratio < ratioForPadding) {
                    driverMapFragment.setMapPadding(viewWidth, 0, 0, 0);
                } else {
                    driverMapFragment.setMapPadding(0, viewHeight, 0, 0);
                }
            }
        });

        // Replaces the base setVisible entirely, so visibility of this container goes only through
        // the animation helper.
        addressContainer = new ButtonBinder(this, R.id.driver_on_the_way_address_container){
            @Override public void setVisible(boolean visible) {
                ViewAnimationUtils.setVisibleAnimated(view, visible, started, expandAnimationDuration);
            }
        };

        View pickupTimeContainer = findViewById(R.id.driver_on_the_way_pickup_time_container);

        // Hides the text through the base binding and also sets the surrounding pickup time
        // container to VISIBLE or GONE.
        pickupTimeText = new TextBinding(this, R.id.driver_on_the_way_pickup_time){
            @Override public void setVisible(boolean visible) {
                super.setVisible(visible);
                pickupTimeContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        };

        TextView cancelButtonText = findViewById(R.id.driver_on_the_way_cancel_button_text);
        // The label is a separate TextView, so setValue writes there instead of calling the base;
        // visibility is animated like the other containers.
        cancelButton = new ButtonBinder(this, R.id.driver_on_the_way_cancel_button){

            @Override public void setValue(String value) {
                cancelButtonText.setText(value);
            }

            @Override public void setVisible(boolean visible) {
                ViewAnimationUtils.setVisibleAnimated(view, visible, started, expandAnimationDuration);
            }
        };

        View statusContainer = findViewById(R.id.driver_on_the_way_status_container);

        // The base hides the text view itself while the enclosing status container is shown or
        // hidden with the expand animation.
        statusText = new TextBinding(this, R.id.driver_on_the_way_status_text){
            @Override public void setVisible(boolean visible) {
                super.setVisible(visible);
                ViewAnimationUtils.setVisibleAnimated(statusContainer, visible, started, expandAnimationDuration);
            }
        };

        messageContainer = new ContainerBinding(this, R.id.driver_on_the_way_message_container){
            @Override public void setVisible(boolean visible) {
                ViewAnimationUtils.setVisibleAnimated(view, visible, started, expandAnimationDuration);
            }
        };

        UserAvatarView avatarView = findViewById(R.id.driver_on_the_way_passenger_photo);
        passengerPhoto = new UserAvatarBinder(avatarView);

        messageTextControl = new TextBinding<>(this, R.id.driver_on_the_way_message_text);

        passengerInfoContainer = new ContainerBinding(this, R.id.driver_on_the_way_passenger_info_container){
            @Override public void setVisible(boolean visible) {
                ViewAnimationUtils.setVisibleAnimated(view, visible, started, expandAnimationDuration);
            }
        };

        passengerName = new TextBinding<>(this, R.id.driver_on_the_way_passenger_name);

        UserAvatarView passengerInfoAvatarView = findViewById(R.id.driver_on_the_way_passenger_info_photo);
        passengerInfoPhoto = new UserAvatarBinder(passengerInfoAvatarView);

        TextView callButtonText = findViewById(R.id.driver_on_the_way_call_button_text);
        callButton = new ButtonBinder(this, R.id.driver_on_the_way_call_button){
            @Override public void setValue(String value) {
                callButtonText.setText(value);
            }
        };

        TextView messageButtonText = findViewById(R.id.driver_on_the_way_message_button_text);
        sendMessageButton = new ButtonBinder(this, R.id.driver_on_the_way_message_button){
            @Override public void setValue(String value) {
                messageButtonText.setText(value);
            }
        };

        passengerMessage = new TextBinding<>(this, R.id.driver_on_the_way_passenger_message);

        taximeterContainer = new ContainerBinding(this, R.id.driver_on_the_way_taximeter_container){
            @Override public void setVisible(boolean visible) {
                ViewAnimationUtils.setVisibleAnimated(view, visible, started, expandAnimationDuration);
            }
        };

        distanceText = new TextBinding<>(this, R.id.driver_on_the_way_distance);

        // NORMAL and SUCCESS share the black accent style and ERROR uses the red one; 0 is
        // returned for any status not listed.
        timeText = new StatusTextBinding(this, R.id.driver_on_the_way_time){
            @Override public int getTextStyle(StatusTextControl.Status status) {
                switch (status) {
                    case NORMAL:
                        return R.style.style_text_black_text_accent;
                    case SUCCESS:
                        return R.style.style_text_black_text_accent;
                    case ERROR:
                        return R.style.style_text_red_text_accent;
                }
                return 0;
            }
        };

        View moneyContainer = findViewById(R.id.driver_on_the_way_money_container);
        // Same status styles as timeText, but setVisible shows or hides only the enclosing money
        // container and does not call the base binding.
        moneyText = new StatusTextBinding(this, R.id.driver_on_the_way_money){
            @Override public int getTextStyle(StatusTextControl.Status status) {
                switch (status) {
                    case NORMAL:
                        return R.style.style_text_black_text_accent;
                    case SUCCESS:
                        return R.style.style_text_black_text_accent;
                    case ERROR:
                        return R.style.style_text_red_text_accent;
                }
                return 0;
            }
            @Override public void setVisible(boolean visible) {
                moneyContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        };
        warningText = new TextBinding<>(this, R.id.driver_on_the_way_warning_text);
        final View navigateButtonView = findViewById(R.id.driver_on_the_way_navigate_button);
        final View navigateButtonText = findViewById(R.id.driver_on_the_way_navigate_button_text);
        // Every visibility change first cancels a pending collapse and any running label
        // animation, so repeated calls never stack two timers or two animations.
        navigateButton = new ButtonBinder<View>(this, R.id.driver_on_the_way_navigate_button){
            @Override public void setVisible(boolean visible) {
                super.setVisible(visible);
                handler.removeCallbacks(hideNavigateRunnable);
                navigateButtonText.clearAnimation();
                if(visible) {
                    // Scales only horizontally, from zero to full width, pivoting on the right
                    // edge and vertical middle, so the label grows leftwards out of the button.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
                    // fillAfter keeps the end scale after the animation finishes.
                    scaleAnimation.setFillAfter(true);
                    scaleAnimation.setDuration(800);
                    scaleAnimation.setAnimationListener(new AnimationEndListener(() -> navigateButtonText.setVisibility(View.VISIBLE)));
                    navigateButtonText.startAnimation(scaleAnimation);
                    // 5800 ms is the 800 ms grow plus about 5000 ms during which the label stays
                    // fully shown before hideNavigateRunnable collapses it.
                    handler.postDelayed(hideNavigateRunnable, 5800);
                }else {
                    // Hiding the button drops the label at once, without animation.
                    navigateButtonText.setVisibility(View.GONE);
                }
            }
        };
        // Collapses the navigate button label some time after it was shown.
        hideNavigateRunnable = () -> {
            // The collapse animates only while the button view is still visible; it shrinks the
            // label towards its right edge over 800 ms and sets it GONE at the end.
            navigateButtonText.clearAnimation();
            if(navigateButtonView.getVisibility() == View.VISIBLE) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setDuration(800);
                scaleAnimation.setAnimationListener(new AnimationEndListener(null, () -> navigateButtonText.setVisibility(View.GONE)));
                navigateButtonText.startAnimation(scaleAnimation);
            }
        };

        // The click listener that calls toggle() on this view is installed here, each time a
        // change listener is set.
        trafficToggle = new ToggleBinding<View>(this, R.id.driver_on_the_way_traffic){
            @Override public void setChangeListener(ValueListener<Boolean> listener) {
                super.setChangeListener(listener);
                DriverOnTheWayActivity.this.findViewById(R.id.driver_on_the_way_traffic).setOnClickListener(new ClickListenerBinding(v -> toggle()));
            }

            // The icon follows the current value: ic_traffic_on when true, ic_traffic_off when
            // false.
            @Override public void updateView() {
                ((ImageView)this.view).setImageResource(value ? R.drawable.ic_traffic_on : R.drawable.ic_traffic_off);
            }
        };
        // Pressing starts the zoom runnable, which reposts itself every 250 ms; releasing removes
        // the pending repost, which ends the repeat.
        LongPressButtonBinding zoomInButton = new LongPressButtonBinding<>(this, R.id.driver_on_the_way_zoomInButton);
        zoomInButton.setPressAction(zoomInRunnable);
        zoomInButton.setReleaseAction(() -> handler.removeCallbacks(zoomInRunnable));
        LongPressButtonBinding zoomOutButton = new LongPressButtonBinding<>(this, R.id.driver_on_the_way_zoomOutButton);
        zoomOutButton.setPressAction(zoomOutRunnable);
        zoomOutButton.setReleaseAction(() -> handler.removeCallbacks(zoomOutRunnable));
        SlideToUnlock swipeButtonView = findViewById(R.id.driver_on_the_way_swipe_button);
        // swipeButton and swipeToggle wrap the same SlideToUnlock view: the button writes its
        // label, and the toggle sets its "on" color to the primary color when true or red when
        // false.
        swipeButton = new ButtonBinder<SlideToUnlock>(swipeButtonView){
            @Override public void setValue(String value) {
                this.view.setLabelText(value);
            }
        };
        swipeToggle = new ToggleBinding<SlideToUnlock>(swipeButtonView){
            @Override public void updateView() {
                this.view.setColorOn(ContextCompat.getColor(this.view.getContext(), value ? R.color.primary_color : R.color.red));
            }
            // Left empty, so the toggle binding never changes the enabled state of the shared
            // slider view.
            @Override public void setEnabled(boolean enabled) {	}
        };

        sosButton = new ButtonBinder<>(this, R.id.sos_round_view);
    }

    /**
     * Reposts itself on the shared handler after each zoom step, so it keeps zooming until its
     * callbacks are removed on release.
     */
    public final Runnable zoomInRunnable = new Runnable() {
        @Override public void run() {
            driverMapFragment.zoomIn();
            handler.postDelayed(this, 250);
        }
    };

    public final Runnable zoomOutRunnable = new Runnable() {
        @Override public void run() {
            driverMapFragment.zoomOut();
            handler.postDelayed(this, 250);
        }
    };

    @Override public void onStart() {
        super.onStart();
        started = true;
    }

    @Override public void onStop() {
        super.onStop();
        started = false;
        // Both checks cover an onCreate that returned early; the pending collapse is cancelled so
        // it cannot run while the activity is stopped.
        if(handler != null && hideNavigateRunnable != null){
            handler.removeCallbacks(hideNavigateRunnable);
        }
    }

    // endregion

    // region DriverOnTheWayView

    @Override public DriverOnTheWayView.DriverOnTheWayPresenter createPresenter() {
        // Each call builds a new interactor bound to this view and the current callback.
        return new DriverOnTheWayInteractor(this, this, getCallback());
    }

    @Override public MapPresenter createMapPresenter() {
        return new MapPresenterImpl(this, this, getCallback());
    }


    @Override public TextControl toolbarTitle() {
        return toolbarTitle;
    }

    @Override public ButtonControl toolbarRightButton() {
        return toolbarRightButton;
    }

    @Override public ContainerControl toolbarProgress() {
        return toolbarProgress;
    }

    /**
     * Forwards to the map fragment, so it needs onCreate to have assigned driverMapFragment.
     */
    @Override public void addMapUpdateListener(ValueListener<MapUpdate> listener){
        driverMapFragment.setMapListener(listener);
    }

    @Override public StatusTextControl timeText() {
        return timeText;
    }

    @Override public TextControl distanceText() {
        return distanceText;
    }

    @Override public StatusTextControl moneyText() {
        return moneyText;
    }

    @Override public AvatarControl passengerPhoto() {
        return passengerPhoto;
    }

    @Override public TextControl pickupTimeText() {
        return pickupTimeText;
    }

    @Override public TextControl statusText() {
        return statusText;
    }

    @Override public TextControl warningText() {
        return warningText;
    }

    @Override public ButtonControl sosButton() {
        return sosButton;
    }

    @Override public ButtonControl callButton() {
        return callButton;
    }

    @Override public ButtonControl navigateButton() {
        return navigateButton;
    }

    @Override public TextControl passengerMessage(){
        return passengerMessage;
    }

    @Override public void notifyAddressChanged(int index) {
        addressAdapter.notifyItemChanged(index);
    }

    @Override public void onAddressesInserted(List<Pair<Integer, Integer>> insertResult) {
        // Each pair is (start index, count), as notifyItemRangeInserted expects. The list is
        // sorted in place in ascending order of start, so ranges such as (2,1) and (5,2) are
        // reported from the top of the list downwards.
        Collections.sort(insertResult, (o1, o2) -> o1.getKey().compareTo(o2.getKey()));

        for(Pair<Integer, Integer> entry : insertResult){
            addressAdapter.notifyItemRangeInserted(entry.getKey(), entry.getValue());
        }
    }

    @Override public void onAddressesRemoved(List<Pair<Integer, Integer>> deleteResult) {
        // Sorted in place in descending order of start, so the higher range is reported first: for
        // (2,1) and (5,2), removing positions 5 and 6 first leaves index 2 unchanged for the next
        // notification.
        Collections.sort(deleteResult, (o1, o2) -> -o1.getKey().compareTo(o2.getKey()));

        for(Pair<Integer, Integer> entry : deleteResult) {
            addressAdapter.notifyItemRangeRemoved(entry.getKey(), entry.getValue());
        }
    }

    @Override public void notifyAddressesChanged() {
        // Rebinds the whole list, without the per-item animations that the range notifications
        // get.
        addressAdapter.notifyDataSetChanged();
    }

    @Override public TextControl passengerName(){
        return passengerName;
    }

    @Override public ContainerControl messageContainer(){
        return messageContainer;
    }

    @Override public ContainerControl passengerInfoContainer(){
        return passengerInfoContainer;
    }

    @Override public AvatarControl passengerInfoPhoto(){
        return passengerInfoPhoto;
    }

    /**
     * The send-message button built in onCreate is the one returned here.
     */
    @Override public ButtonControl messageButton(){
        return sendMessageButton;
    }

    @Override public ToggleControl trafficToggle() {
        return trafficToggle;
    }

    @Override public ContainerControl taximeterContainer() {
        return taximeterContainer;
    }
    @Override public ButtonControl addressContainer() {
        return addressContainer;
    }

    @Override public ButtonControl swipeButton() {
        return swipeButton;
    }

    @Override public ToggleControl swipeToggle() {
        return swipeToggle;
    }

    /**
     * Short messages go through ActivityUtils.showMessage, long ones through showLongToast below.
     */
    @Override public void showShortMessage(String message) {
        ActivityUtils.showMessage(this, message);
    }

    @Override public void showLongMessage(String message) {
        ActivityUtils.showLongToast(this, message);
    }

    @Override public TextControl messageText() {
        return messageTextControl;
    }

    @Override public ButtonControl cancelButton() {
        return cancelButton;
    }

    // endregion
}
