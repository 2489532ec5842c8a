/*
 * Builds the driver's main map screen: it inflates the layout, wraps each view in a binding object
 * (toggles, texts, buttons, sliding panels) and hands them out through the DriverMainView getters
 * to whatever drives the screen. In portrait, panels slide between collapsed and expanded Y
 * positions computed from neighbouring views, and after each move runWhenVisible resets the map
 * fragment's top or bottom padding so map content stays clear of them. In landscape most of that
 * sliding is switched off and the map is instead padded on the left by the width of the cards
 * container. isPortrait is read from the live configuration on every call, and isStarted is
 * maintained by onStart and onStop. Every field is assigned in onCreate, so the getters return
 * null before it runs.
 */
package com.lanviren.taxi.newdriver.view;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.lanviren.taxi.android.presentation.ProcessorActivity;

import unnamed.ActivityUtils;
import unnamed.AnimatedPanelBinding;
import unnamed.ButtonBinder;
import unnamed.ButtonControl;
import unnamed.ClickListenerBinding;
import unnamed.ContainerBinding;
import unnamed.ContainerControl;
import unnamed.DriverMainDelegate;
import unnamed.DriverMainView;
import unnamed.DriverMenuHandler;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.EmptyResult;
import unnamed.LongPressButtonBinding;
import unnamed.LongPressButtonControl;
import unnamed.MapContract;
import unnamed.MapPresenter;
import unnamed.MapPresenterImpl;
import unnamed.MapUpdate;
import unnamed.PanelControl;
import unnamed.R;
import unnamed.TextBinding;
import unnamed.TextControl;
import unnamed.ToggleBinding;
import unnamed.ToggleControl;
import unnamed.ValueListener;
import unnamed.ViewAnimationUtils;

public class DriverMainActivity extends ProcessorActivity<DriverOnTheWayState, DriverOnTheWayProcessor, MapContract.Callback> implements DriverMainView {

    /**
     * Kept as the concrete AnimatedPanelBinding type because getMapButtonsPanel returns that type
     * rather than PanelControl.
     */
    public AnimatedPanelBinding mapButtonsPanel;
    public DriverMapFragment mapFragment;
    /**
     * Reference frame for all map padding: panel positions are converted into padding by measuring
     * against its top and bottom edges, and runWhenVisible posts to it first.
     */
    public View mapTouchLayout;
    /**
     * Re-anchored by alignSosButton each time the status toggle redraws.
     */
    public View sosRoundView;
    public ToggleControl futureOrdersSwitch;
    public TextControl totalEarnedText;
    public TextControl totalRidesText;
    public TextControl totalDistanceText;
    public PanelControl totalInfoPanel;
    /**
     * Typed as TextBinding rather than TextControl because getTotalDurationText exposes that
     * concrete type.
     */
    public TextBinding totalDurationText;
    public TextControl channelsCountText;
    public TextControl channelsListText;
    public PanelControl channelsPanel;
    public PanelControl scheduledPanel;
    public ButtonControl scheduledNewText;
    public ToggleControl statusSwitch;
    public ButtonControl backToTripButton;
    public ContainerControl toolbarProgressBar;
    public ToggleControl heatmapButton;
    public ToggleControl trafficButton;
    public ToggleControl driversButton;
    public PanelControl workingRadiusContainer;
    public PanelControl workingRadiusControls;
    public TextControl workingRadiusText;
    public ButtonControl sosButton;
    public ButtonControl workingRadiusButton;
    public LongPressButtonControl workingRadiusMinusButton;
    public LongPressButtonControl workingRadiusPlusButton;
    /**
     * Pixel gap from R.dimen.margin_view, used in most collapsed and expanded Y formulas and in
     * several bottom-padding formulas.
     */
    public int viewMargin;
    /**
     * True only between onStart and onStop; the landscape working radius controls pass it to
     * setVisibleAnimated so that hidden screens change visibility without animating.
     */
    public boolean isStarted;
    /**
     * Milliseconds read from resources; used as the slide duration of the animated panels and also
     * as the delay before the landscape working radius controls are set to GONE.
     */
    public int expandAnimationDuration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first: every findViewById and every binding built from an id below depends on
        // this layout being inflated.
        ActivityUtils.setContentLayout(this, R.layout.driver_main);

        //  Controls begin
        expandAnimationDuration = getResources().getInteger(R.integer.expand_animation_duration);

        mapTouchLayout = findViewById(R.id.map_touch_layout);

        //  Activity UI
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is optional in the layout, so the action bar setup is skipped when it is
        // absent.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayShowTitleEnabled(false);
                supportActionBar.setElevation(getResources().getDimension(R.dimen.toolbar_elevation));
            }
        }

        // Pads the side menu drawer by the top inset so its content starts below the status bar;
        // the callback has to return EmptyResult.INSTANCE.
        ActivityUtils.applyTopInset(this, topInset -> {
            findViewById(R.id.side_menu_drawer).setPadding(0, topInset, 0, 0);

            return EmptyResult.INSTANCE;
        });

        toolbarProgressBar = new ContainerBinding<>(this, R.id.toolbarProgressBar);
        // getDriverMenuHandler later casts getMenuHandler() to DriverMenuHandler, so the handler
        // installed here is what that cast receives.
        setMenuHandler(new DriverMainDelegate(this));

        //  Top part
        mapFragment = (DriverMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        ImageView myLocationView = findViewById(R.id.main_my_location);

        mapFragment.setMyLocationButton(myLocationView);

        viewMargin = getResources().getDimensionPixelSize(R.dimen.margin_view);

        //  Status
        View statusContainer = findViewById(R.id.main_status_container);
        // Raised in z-order because the total info panel, when collapsed, sits with 70% of its
        // height behind this container.
        statusContainer.bringToFront();

        SwitchCompat statusSwitchView = findViewById(R.id.main_status_switch);

        // Two-way binding for the online status switch: a user flip stores the new value and then
        // notifies the listener, while updateView pushes a value set from code back onto the
        // switch and recolours the status bar.
        statusSwitch = new ToggleBinding<SwitchCompat>(statusSwitchView) {

            public CompoundButton.OnCheckedChangeListener checkedListener;

            @Override
            public void setChangeListener(ValueListener<Boolean> listener) {
                super.setChangeListener(listener);

                // Kept in a field so updateView can detach it and then attach it again.
                checkedListener = (buttonView, isChecked) -> {
                    setValue(isChecked);

                    if (listener != null) {
                        listener.accept(isChecked);
                    }
                };

                view.setOnCheckedChangeListener(checkedListener);
            }

            @Override
            public void updateView() {
                // The listener is detached around setChecked so that a value set from code does
                // not come back through checkedListener as if the user had changed it.
                view.setOnCheckedChangeListener(null);
                view.setChecked(value);
                view.setOnCheckedChangeListener(checkedListener);

                // Primary colour when online, black when offline; the same colour goes to the
                // container and, if the layout has one, to its card.
                int rootColor = value ? ResourcesCompat.getColor(getResources(), R.color.primary_color, null) :
                        ResourcesCompat.getColor(getResources(), R.color.black, null);
                statusContainer.setBackgroundColor(rootColor);

                CardView statusCardView = findViewById(R.id.main_status_container_card);

                if (statusCardView != null) {
                    statusCardView.setCardBackgroundColor(rootColor);
                }

                // Moves the SOS button on every redraw so it follows the online or offline layout.
                alignSosButton(value);
            }
        };

        // The off and on labels drive the real switch, so a state change reaches checkedListener;
        // tapping the label of the state already set fires nothing, because CompoundButton only
        // reports actual changes.
        findViewById(R.id.main_status_switch_off).setOnClickListener(v -> statusSwitchView.setChecked(false));
        findViewById(R.id.main_status_switch_on).setOnClickListener(v -> statusSwitchView.setChecked(true));

        backToTripButton = new ButtonBinder<>(this, R.id.main_back_to_trip_button);

        //  Total info
        View totalInfo = findViewById(R.id.main_total_info_container);

        // Animated only when built in portrait; the collapse and expand overrides below also do
        // nothing in landscape.
        totalInfoPanel = new AnimatedPanelBinding<View>(totalInfo, isPortrait(), expandAnimationDuration) {

            @Override
            public void collapse() {
                if (isPortrait()) {
                    super.collapse();

                    // Padding is the panel's bottom edge in map-layout coordinates: status bottom
                    // 200 and panel height 100 give a collapsed Y of 130, a bottom edge of 230,
                    // and a padding of 174 when mapTouchLayout's top is 56.
                    runWhenVisible(view, () -> mapFragment.setTopPadding((int) getCollapsedY() + view.getHeight() - mapTouchLayout.getTop()));
                }
            }

            @Override
            public void expand() {
                if (isPortrait()) {
                    super.expand();

                    runWhenVisible(view, () -> mapFragment.setTopPadding((int) getExpandedY() + view.getHeight() - mapTouchLayout.getTop()));
                }
            }

            @Override
            public float getCollapsedY() {
                // Collapsed, 70% of the panel is tucked up behind the status container and only
                // the bottom 30% shows.
                return statusContainer.getBottom() - view.getHeight() * 0.7f;
            }

            @Override
            public float getExpandedY() {
                // Expanded, the whole panel sits below the status container with one view margin
                // between them.
                return statusContainer.getBottom() + viewMargin;
            }

            @Override
            public void setVisible(boolean visible) {
                super.setVisible(visible);

                // When the panel is hidden, the top padding falls back to the status container's
                // bottom edge alone.
                if (!visible) {
                    runWhenVisible(statusContainer, () -> mapFragment.setTopPadding(statusContainer.getBottom()));
                }
            }
        };

        totalDurationText = new TextBinding<>(this, R.id.main_total_duration);
        totalRidesText = new TextBinding<>(this, R.id.main_total_rides);
        totalDistanceText = new TextBinding<>(this, R.id.main_total_distance);
        totalEarnedText = new TextBinding<>(this, R.id.main_total_earned);

        //  Scheduled orders
        View scheduledOrders = findViewById(R.id.main_scheduled_container);
        // Never animated, and setListener is overridden to drop any listener, so listeners handed
        // to this panel are never attached.
        scheduledPanel = new AnimatedPanelBinding<View>(scheduledOrders, false, 0) {

            @Override
            public void setListener(PanelControl.Listener listener) {
                //do nothing
            }
        };
        scheduledNewText = new ButtonBinder<>(this, R.id.main_scheduled_new);

        // Only the background reflects the value, as a green circle when on and a grey one when
        // off; no click handling is added here.
        futureOrdersSwitch = new ToggleBinding<View>(this, R.id.main_get_future_orders_when_offline) {

            @Override
            public void updateView() {
                view.setBackgroundResource(value ? R.drawable.circle_green : R.drawable.circle_gray);
            }
        };

        //  Channels
        View channels = findViewById(R.id.main_channels_container);

        // Slides up from behind the scheduled orders block: collapsed, 20% of its height shows
        // above scheduledOrders' top, and expanded, 60% shows.
        channelsPanel = new AnimatedPanelBinding<View>(channels, isPortrait(), expandAnimationDuration) {

            @Override
            public void collapse() {
                if (isPortrait()) {
                    super.collapse();

                    // Bottom padding is the distance from the panel's top to the map bottom; for
                    // example, a map bottom of 1800, a scheduled top of 1600 and a height of 200
                    // give 240 collapsed (Y 1560) and 320 expanded (Y 1480).
                    runWhenVisible(view, () -> mapFragment.setBottomPadding(mapTouchLayout.getBottom() - (int) getCollapsedY()));
                }
            }

            @Override
            public void expand() {
                if (isPortrait()) {
                    super.expand();

                    runWhenVisible(view, () -> mapFragment.setBottomPadding(mapTouchLayout.getBottom() - (int) getExpandedY()));
                }
            }

            @Override
            public float getCollapsedY() {
                return scheduledOrders.getTop() - view.getHeight() * 0.2f;
            }

            @Override
            public float getExpandedY() {
                return scheduledOrders.getTop() - view.getHeight() * 0.6f;
            }
        };

        channelsCountText = new TextBinding<>(this, R.id.main_channels_count);
        channelsListText = new TextBinding<>(this, R.id.main_channels_list);

        //  Working radius
        workingRadiusContainer = new AnimatedPanelBinding<View>(this, R.id.main_working_radius_button_container, false, expandAnimationDuration) {

            @Override
            public void expand() {
                super.expand();

                runWhenVisible(view, () -> mapFragment.setBottomPadding(mapTouchLayout.getBottom() - scheduledOrders.getTop() - viewMargin));
            }

            @Override
            public float getCollapsedY() {
              // In portrait it collapses to just below the top of the scheduled orders; in
              // landscape, to the bottom of the map area.
              return isPortrait()
                      ? scheduledOrders.getTop() + viewMargin
                      : mapTouchLayout.getBottom();
            }

            @Override
            public float getExpandedY() {
              return isPortrait()
                      ? scheduledOrders.getTop() - view.getHeight() - viewMargin
                      : mapTouchLayout.getBottom() - view.getHeight() - viewMargin;
            }
        };

        TextView workingRadiusButtonHint = findViewById(R.id.main_working_radius_button_hint);

        // setValue is redirected to the separate hint TextView, so the button view itself never
        // shows the value.
        workingRadiusButton = new ButtonBinder<View>(this, R.id.main_working_radius_button) {

            @Override
            public void setValue(String model) {
                workingRadiusButtonHint.setText(model);
            }
        };

        //  Map buttons
        mapButtonsPanel = new AnimatedPanelBinding<View>(this, R.id.main_mapButtons_container,  false, expandAnimationDuration) {

            @Override
            public float getCollapsedY() {
                return scheduledOrders.getTop() + viewMargin;
            }

            @Override
            public float getExpandedY() {
                return scheduledOrders.getTop() - view.getHeight() - viewMargin;
            }
        };

        mapButtonsPanel.setAnimated(isPortrait());

        View heatmap = findViewById(R.id.main_show_heatmap_button);

        // Click-to-toggle map layer button: updateView swaps the on and off icons, and setVisible
        // also sets the view to VISIBLE or GONE so that a hidden button gives up its space.
        heatmapButton = new ToggleBinding<View>(this, R.id.main_show_heatmap_button) {

            @Override
            public void setChangeListener(ValueListener<Boolean> listener) {
                super.setChangeListener(listener);

                // Clicks only start toggling once setChangeListener has been called; before that
                // the button has no click listener from this binding.
                heatmap.setOnClickListener(new ClickListenerBinding(v -> toggle()));
            }

            @Override
            public void updateView() {
                ((ImageView) view).setImageResource(value ? R.drawable.ic_heatmap_on : R.drawable.ic_heatmap_off);
            }

            @Override
            public void setVisible(boolean visible) {
                super.setVisible(visible);

                heatmap.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        };

        View drivers = findViewById(R.id.main_show_drivers_button);

        driversButton = new ToggleBinding<View>(this, R.id.main_show_drivers_button) {

            @Override
            public void setChangeListener(ValueListener<Boolean> listener) {
                super.setChangeListener(listener);

                drivers.setOnClickListener(new ClickListenerBinding(v -> toggle()));
            }

            @Override
            public void updateView() {
                ((ImageView) view).setImageResource(value ? R.drawable.ic_cars_on : R.drawable.ic_cars_off);
            }

            @Override
            public void setVisible(boolean visible) {
                super.setVisible(visible);

                drivers.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        };

        // Same pattern as the heatmap button, but the view is looked up again on each
        // setChangeListener call and there is no setVisible override, so only the base visibility
        // handling applies.
        trafficButton = new ToggleBinding<View>(this, R.id.main_traffic_button) {

            @Override
            public void setChangeListener(ValueListener<Boolean> listener) {
                super.setChangeListener(listener);

                DriverMainActivity.this.findViewById(R.id.main_traffic_button).setOnClickListener(new ClickListenerBinding(v -> toggle()));
            }

            @Override
            public void updateView() {
                ((ImageView) view).setImageResource(value ? R.drawable.ic_traffic_on : R.drawable.ic_traffic_off);
            }
        };

        //  Working radius controls
        View workingRadiusControlsContainer = findViewById(R.id.main_working_radius_controls_container);
        // Plus and minus radius controls: in portrait they slide in from the bottom of the map and
        // change its bottom padding; in landscape they fade in and out through ViewAnimationUtils
        // and are set to GONE once a collapse finishes.
        workingRadiusControls = new AnimatedPanelBinding<View>(workingRadiusControlsContainer, isPortrait(), expandAnimationDuration) {
            // Removed by an expand within the delay, so it cannot hide the controls shown again.
            final Runnable hide = () -> view.setVisibility(View.GONE);

            @Override
            public void collapse() {
                super.collapse();

                if (isPortrait()) {
                    // if channels panel is not shown
                    if (channels.getVisibility() != View.VISIBLE) {
                        // Resets the bottom padding to the portrait working radius layout, which
                        // leaves one margin above the scheduled orders.
                        runWhenVisible(view, () -> mapFragment.setBottomPadding(mapTouchLayout.getBottom() - scheduledOrders.getTop() - viewMargin));
                    }
                } else {
                    // The delay equals the slide duration, so the controls stay visible until the
                    // collapse animation has had time to finish.
                    view.postDelayed(hide, expandAnimationDuration);
                }
            }

            @Override
            public void expand() {
                super.expand();

                if (isPortrait()) {
                    // With expandedY equal to the view's own top, the padding is the distance from
                    // that top to the map bottom plus one margin.
                    runWhenVisible(view, () -> mapFragment.setBottomPadding((int) (mapTouchLayout.getBottom() - getExpandedY() - viewMargin)));
                } else {
                    view.removeCallbacks(hide);
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public float getCollapsedY() {
                // Portrait collapses to the map's bottom edge, out of the map area; landscape uses
                // the view's own bottom.
                return isPortrait()
                        ? mapTouchLayout.getBottom()
                        : view.getBottom();
            }

            @Override
            public float getExpandedY() {
                return view.getTop();
            }

            @Override
            public void setVisible(boolean visible) {
                if (isPortrait()) {
                    if (visible) {
                        // Snaps the view to the collapsed position with zero duration before
                        // showing it, so it always appears from the collapsed place and not from
                        // wherever the last animation left it.
                        view.animate().y(getCollapsedY()).setDuration(0).start();
                    }

                    super.setVisible(visible);
                } else {
                    // isStarted is passed so that, while the activity is not between onStart and
                    // onStop, the change in visibility is applied without animating.
                    ViewAnimationUtils.setVisibleAnimated(view, visible, isStarted, expandAnimationDuration);
                }
            }
        };

        workingRadiusText = new TextBinding<>(this, R.id.main_working_radius_text_view);
        workingRadiusPlusButton = createTintedButton(R.id.main_working_radius_plus_button);
        workingRadiusMinusButton = createTintedButton(R.id.main_working_radius_minus_button);

        //  SOS
        sosRoundView = findViewById(R.id.sos_round_view);
        sosButton = new ButtonBinder<>(sosRoundView);

        // Runs last because it needs mapFragment and mapTouchLayout, which are assigned above.
        adjustCardsForLandscape();
    }

    @Override
    public void onStart() {
        super.onStart();

        isStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        isStarted = false;
    }

    @Override
    public TextControl getChannelsListText() {
        return channelsListText;
    }

    @Override
    public ButtonControl getSosButton() {
        return sosButton;
    }

    @Override
    public DriverMenuHandler getDriverMenuHandler() {
        return (DriverMenuHandler) getMenuHandler();
    }

    /**
     * On API 21 and above the plain binding is returned; below that, an ImageView binding tracks
     * the pressed and enabled state itself and applies an SRC_IN colour filter: light when
     * disabled, dark while held, and primary otherwise.
     */
    public final LongPressButtonControl createTintedButton(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new LongPressButtonBinding<>(this, id);
        }

        return new LongPressButtonBinding<ImageView>(this, id) {
            public boolean pressed;
            public boolean enabled;

            @Override
            public void setOnClickAction(Runnable onClickAction) {
                // A click clears pressed and retints; the wrapped action runs only when enabled
                // and not null, even though the wrapper is always installed.
                super.setOnClickAction(() -> {
                    pressed = false;

                    updateTint();

                    if (onClickAction != null && enabled) {
                        onClickAction.run();
                    }
                });

            }

            @Override
            public void setOnHoldAction(Runnable onHoldAction) {
                // A hold marks the button as pressed, darkening it; it is cleared again only by
                // the next click callback.
                super.setOnHoldAction(() -> {
                    pressed = true;

                    updateTint();

                    if (onHoldAction != null && enabled) {
                        onHoldAction.run();
                    }
                });
            }

            @Override
            public void setEnabled(boolean enabled) {
                // enabled starts out false, so click and hold actions do nothing and the tint
                // stays light until setEnabled(true) is called.
                this.enabled = enabled;

                updateTint();
            }

            public final void updateTint() {
                int tint;

                if (!enabled) {
                    tint = R.color.primary_color_light;
                } else {
                    tint = pressed ? R.color.primary_color_dark : R.color.primary_color;
                }

                view.setColorFilter(ContextCompat.getColor(DriverMainActivity.this, tint), PorterDuff.Mode.SRC_IN);
            }
        };
    }

    /**
     * Read fresh from the configuration on every call; square or undefined orientations count as
     * not portrait.
     */
    public final boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * In landscape, the map gets left padding equal to the cards container's right edge; the
     * nested posts defer reading getRight() until the views have been laid out.
     */
    public final void adjustCardsForLandscape() {
        if (!isPortrait()) {
            View cardsContainer = findViewById(R.id.main_cards_container);

            mapTouchLayout.post(() -> cardsContainer.post(() -> {
                mapFragment.setMapPadding(cardsContainer.getRight(), 0, 0, 0);
            }));
        }
    }

    /**
     * Online, the SOS button is placed above the working radius button container with
     * padding_main; offline, above the channels container with padding_large. addRule(ABOVE)
     * replaces the earlier anchor, and the cast requires a RelativeLayout parent.
     */
    public final void alignSosButton(boolean statusIsOn) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sosRoundView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, statusIsOn ? R.id.main_working_radius_button_container : R.id.main_channels_container);
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(statusIsOn ? R.dimen.padding_main : R.dimen.padding_large);
        sosRoundView.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing at all in landscape, and r is skipped if the view is not VISIBLE when the posts
     * run, so a hidden panel never sets the map padding.
     */
    public final void runWhenVisible(View view, Runnable r) {
    //  Orientation is checked right away, visibility only after the pending layout passes.
        if (isPortrait()) {
            mapTouchLayout.post(() -> view.post(() -> {
                if (view.getVisibility() == View.VISIBLE) {
                    r.run();
                }
            }));
        }
    }

    //  View interface
    @Override
    public void showMessage(String model) {
        ActivityUtils.showMessage(this, model);
    }

    @Override
    public MapPresenter createMapPresenter() {
        // Passes this activity twice along with the processor callback from getCallback().
        return new MapPresenterImpl(this, this, getCallback());
    }

    @Override
    public void setMapUpdateListener(ValueListener<MapUpdate> listener) {
        // Map updates are delivered by the fragment, not by this activity.
        mapFragment.setMapListener(listener);
    }

    @Override
    public AnimatedPanelBinding getMapButtonsPanel() {
        return mapButtonsPanel;
    }

    @Override
    public PanelControl getChannelsPanel() {
        return channelsPanel;
    }

    @Override
    public ContainerControl getToolbarProgress() {
        return toolbarProgressBar;
    }

    @Override
    public ButtonControl getWorkingRadiusButton() {
      return workingRadiusButton;
    }

    @Override
    public ButtonControl getBackToTripButton() {
        return backToTripButton;
    }

    @Override
    public TextControl getTotalRidesText() {
        return totalRidesText;
    }

    @Override
    public PanelControl getWorkingRadiusPanel() {
        return workingRadiusContainer;
    }

    @Override
    public PanelControl getWorkingRadiusControlsPanel() {
        return workingRadiusControls;
    }

    @Override
    public TextControl getWorkingRadiusText() {
        return workingRadiusText;
    }

    @Override
    public LongPressButtonControl getWorkingRadiusPlusButton() {
        return workingRadiusPlusButton;
    }

    @Override
    public LongPressButtonControl getWorkingRadiusMinusButton() {
        return workingRadiusMinusButton;
    }

    @Override
    public PanelControl getTotalInfoPanel() {
        return totalInfoPanel;
    }

    @Override
    public TextBinding getTotalDurationText() {
        return totalDurationText;
    }

    @Override
    public TextControl getTotalDistanceText() {
        return totalDistanceText;
    }

    @Override
    public TextControl getTotalEarnedText() {
        return totalEarnedText;
    }

    @Override
    public PanelControl getScheduledPanel() {
        return scheduledPanel;
    }

    @Override
    public ButtonControl getScheduledNewText() {
        return scheduledNewText;
    }

    @Override
    public ToggleControl getFutureOrdersToggle() {
        return futureOrdersSwitch;
    }

    @Override
    public TextControl getChannelsCountText() {
        return channelsCountText;
    }

    @Override
    public ToggleControl getStatusToggle() {
      return statusSwitch;
    }

    @Override
    public ToggleControl getHeatmapToggle() {
      return heatmapButton;
    }

    @Override
    public ToggleControl getTrafficToggle() {
      return trafficButton;
    }

    @Override
    public ToggleControl getDriversToggle() {
      return driversButton;
    }

    /**
     * Returns a new adapter on every call; only setValue has an effect, forwarding the text to the
     * menu handler, and the enabled and visible calls are ignored.
     */
    @Override
    public TextControl getMenuText() {
        return new TextControl() {
            @Override
            public void setValue(String model) {
                DriverMainActivity.this.getMenuHandler().setText(model);
            }

            @Override
            public void setEnabled(boolean enabled) {

            }

            @Override
            public void setVisible(boolean visible) {

            }
        };
    }
}
