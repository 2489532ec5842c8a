/*
 * Shows a scheduled job to the driver, even over the lock screen. It has a toolbar title and
 * right-hand button, a map and address list, and passenger info with call, message and cancel
 * buttons. It also shows cost, date, a time line, and accept, see-later and slide-to-start
 * controls. onCreate binds each widget to a control field, the getters hand these out through the
 * DriverScheduledJobView interface, and dial and sendMessage pass a phone number to ActivityUtils.
 * The started flag, true between onStart and onStop, is given to the animated visibility changes
 * of the passenger info and cancel button. Every touch on the window is reported through the
 * onTouch callback before normal dispatch.
 */
package com.lanviren.taxi.newdriver.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanviren.platform.android.view.TimeLine;
import com.lanviren.taxi.android.presentation.ProcessorActivity;
import com.lanviren.taxi.android.presentation.UserAvatarView;
import com.lanviren.taxi.android.presentation.widget.SlideToUnlock;

import unnamed.ActivityUtils;
import unnamed.AddressAdapter;
import unnamed.AvatarControl;
import unnamed.ButtonBinder;
import unnamed.ButtonControl;
import unnamed.ContainerBinding;
import unnamed.ContainerControl;
import unnamed.R;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.DriverScheduledJobView;
import unnamed.MapUpdate;
import unnamed.TextBinding;
import unnamed.TextControl;
import unnamed.UserAvatarBinder;
import unnamed.ValueListener;
import unnamed.ViewAnimationUtils;
import unnamed.ViewBinder;
import unnamed.ViewControl;

public class DriverScheduledJobActivity
    extends ProcessorActivity<DriverOnTheWayState, DriverOnTheWayProcessor, DriverScheduledJobView.Callback>
    implements DriverScheduledJobView
{

    public DriverMapFragment mapFragment;
    public AddressAdapter addressAdapter;
    public AvatarControl passengerPhoto;
    public ContainerControl
            progressBar,
            passengerInfoContainer
    ;
    public TextControl
            title,
            date,
            passengerName,
            cost,
            costType,
            channelInfo,
            localTimeHint
    ;
    public ButtonControl
            rightButton,
            callButton,
            messageButton,
            cancelButton,
            seeLaterButton,
            acceptButton
    ;
    public ViewControl
        timeLine
    ;
    public Toolbar toolbar;
    public ButtonControl startSlider;
    /**
     * Read from the integer resource in onCreate and used as the duration for the animated
     * visibility changes of the passenger info and cancel button.
     */
    public int animationDuration;
    /**
     * True only between onStart and onStop; passed to setVisibleAnimated so those visibility
     * changes know whether the activity is currently started.
     */
    public boolean started;
    public TextControl messageText;

    @Override
    public TextControl costType()
    {
        return costType;
    }

    @Override
    public TextControl localTimeHint()
    {
        return localTimeHint;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // report every touch to the processor
        sendCallback(DriverScheduledJobView.Callback::onTouch);
        // The touch still goes through normal dispatch after the callback, so reporting it does
        // not consume it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the base onCreate has already begun finishing, everything below is skipped and
        // every control field stays null.
        if (isFinishing()) return;

        // Together these flags let the screen turn on, show above the lock screen, dismiss a
        // non-secure keyguard and stay on while this window is visible.
        getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );

        ActivityUtils.setContentLayout(this, R.layout.driver_scheduled_job);
        ActivityUtils.setupToolbar(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            // Home-as-up is turned off, yet the toolbar still gets an explicit navigation icon
            // just below.
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        toolbar = findViewById(R.id.toolbar);
        Drawable navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_header_back_arrow_white);
        toolbar.setNavigationIcon(navigationIcon);
        // The title and right button are children of the toolbar, so they are searched for within
        // the toolbar view.
        TextView titleView = toolbar.findViewById(R.id.toolbar_title);
        title = new TextBinding<>(titleView);
        animationDuration = getResources().getInteger(R.integer.expand_animation_duration);

        TextView rightButtonView = toolbar.findViewById(R.id.toolbar_button_right);
        // Made visible here unconditionally; after this, it is driven only through the rightButton
        // control.
        rightButtonView.setVisibility(View.VISIBLE);
        rightButton = new ButtonBinder<>(rightButtonView);
        progressBar = new ContainerBinding<>(this, R.id.toolbarProgressBar);

        mapFragment = (DriverMapFragment)getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        ImageView myLocationButton = findViewById(R.id.driver_scheduled_job_my_location);
        // findFragmentById returns null if the layout has no fragment under this id, so this call
        // would then throw NullPointerException.
        mapFragment.setMyLocationButton(myLocationButton);

        // The method reference calls getCallback each time the adapter needs it, so the adapter
        // always sees the current callback.
        addressAdapter = new AddressAdapter(this::getCallback);
        RecyclerView addressList = findViewById(R.id.driver_scheduled_job_addresses);
        addressList.setLayoutManager(new LinearLayoutManager(this));
        addressList.setAdapter(addressAdapter);

        // Raw ContainerBinding subclass whose setVisible animates the bound view with the shared
        // duration and the started flag.
        passengerInfoContainer = new ContainerBinding(this, R.id.driver_offer_details_passenger_info_container) {
            @Override
            public void setVisible(boolean visible) {
                ViewAnimationUtils.setVisibleAnimated(view, visible, started, animationDuration);
            }
        };
        passengerName = new TextBinding<>(this, R.id.driver_offer_details_passenger_name);
        UserAvatarView userAvatarView = findViewById(R.id.driver_offer_details_passenger_info_photo);
        passengerPhoto = new UserAvatarBinder(userAvatarView);

        // The call button's label is a separate TextView, so setValue writes to that child rather
        // than to the clickable button view; the message and cancel buttons follow the same
        // pattern.
        final TextView callButtonText = findViewById(R.id.driver_offer_details_call_button_text);
        callButton = new ButtonBinder(this, R.id.driver_offer_details_call_button) {
            @Override
            public void setValue(String value) {
                callButtonText.setText(value);
            }
        };

        final TextView messageButtonText = findViewById(R.id.driver_offer_details_message_button_text);
        messageButton = new ButtonBinder(this, R.id.driver_offer_details_message_button) {
            @Override
            public void setValue(String value) {
                messageButtonText.setText(value);
            }
        };

        messageText = new TextBinding<>(this, R.id.driver_scheduled_job_message_text);

        final TextView cancelButtonText = findViewById(R.id.driver_offer_details_cancel_button_text);
        // Overrides both the label and visibility: text goes to the child TextView, and showing or
        // hiding animates like the passenger info.
        cancelButton = new ButtonBinder(this, R.id.driver_offer_details_cancel_button) {
            @Override
            public void setValue(String value) {
                cancelButtonText.setText(value);
            }

            @Override
            public void setVisible(boolean visible) {
                ViewAnimationUtils.setVisibleAnimated(view, visible, started, animationDuration);
            }
        };

        channelInfo = new TextBinding<>(this, R.id.driver_scheduled_job_channel_info);
        localTimeHint = new TextBinding<>(this, R.id.driver_scheduled_job_local_time_hint);
        date = new TextBinding<>(this, R.id.driver_scheduled_job_date);
        cost = new TextBinding<>(this, R.id.driver_scheduled_job_cost);
        costType = new TextBinding<>(this, R.id.driver_scheduled_job_cost_type);
        timeLine = new ViewBinder<TimeLine>(this, R.id.driver_scheduled_job_time_line) {
            @Override
            public void setVisible(boolean visible)
            {
                // INVISIBLE rather than GONE keeps the time line's space in the layout when
                // hidden, so the views around it do not shift.
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        };

        seeLaterButton = new ButtonBinder<>(this, R.id.driver_scheduled_job_see_later_button);
        acceptButton = new ButtonBinder<>(this, R.id.driver_scheduled_job_accept_button);

        SlideToUnlock slideView = findViewById(R.id.driver_scheduled_job_start_widget);
        // The slide widget's value is shown as its label text through setLabelText.
        startSlider = new ButtonBinder<SlideToUnlock>(slideView) {
            @Override
            public void setValue(String value) {
                view.setLabelText(value);
            }
        };
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Called after super.onStart, so from here on, visibility changes see the activity as
        // started.
        started = true;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Cleared after super.onStop, so visibility changes made while stopped see the activity as
        // not started.
        started = false;
    }

    @Override
    public ContainerControl progress()
    {
        return progressBar;
    }

    @Override
    public TextControl title()
    {
        return title;
    }

    @Override
    public ButtonControl toolbarButton()
    {
        return rightButton;
    }

    @Override
    public TextControl date()
    {
        return date;
    }

    @Override
    public TextControl passengerName()
    {
        return passengerName;
    }

    @Override
    public AvatarControl passengerPhoto()
    {
        return passengerPhoto;
    }

    @Override
    public TextControl cost()
    {
        return cost;
    }

    @Override
    public ButtonControl callButton()
    {
        return callButton;
    }

    @Override
    public ButtonControl messageButton()
    {
        return messageButton;
    }

    @Override
    public void setMapListener(ValueListener<MapUpdate> onMapChanged)
    {
        mapFragment.setMapListener(onMapChanged);
    }

    @Override
    public void dial(String phone)
    {
        // Hands the number to ActivityUtils, with this activity as the context for whatever it
        // launches.
        ActivityUtils.dial(this, phone);
    }

    @Override
    public void sendMessage(String phone)
    {
        ActivityUtils.sendMessage(this, phone);
    }

    @Override
    public ButtonControl cancelButton()
    {
        return cancelButton;
    }

    @Override
    public TextControl channelInfo()
    {
        return channelInfo;
    }

    @Override
    public ContainerControl passengerInfo()
    {
        return passengerInfoContainer;
    }

    @Override
    public ViewControl timeLine()
    {
        return timeLine;
    }

    @Override
    public void refreshAddresses()
    {
        // notifyDataSetChanged rebinds every address row, because the adapter is given no per-item
        // change information.
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    public TextControl messageText()
    {
        return messageText;
    }

    @Override
    public ButtonControl acceptButton()
    {
        return acceptButton;
    }

    @Override
    public ButtonControl seeLaterButton()
    {
        return seeLaterButton;
    }

    @Override
    public ButtonControl startSlider()
    {
        return startSlider;
    }

}
