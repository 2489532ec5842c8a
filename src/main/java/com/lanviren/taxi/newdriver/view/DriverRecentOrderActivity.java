/*
 * Shows a finished trip to the driver: date, passenger name and photo, addresses on a map and in a
 * list, distance and duration, sales channel, and a cost breakdown of total, tips, extras,
 * cancellation fee and fee rows. onCreate inflates the layout, sets up the toolbar with a back
 * arrow, finds the map fragment and binds each widget to a control field. The getters then hand
 * those controls out through the DriverRecentOrderView interface so values can be written into
 * them. Every getter returns null until onCreate has run past its isFinishing check, and
 * setMapListener needs the map fragment found there.
 */
package com.lanviren.taxi.newdriver.view;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanviren.taxi.android.presentation.ProcessorActivity;
import com.lanviren.taxi.android.presentation.UserAvatarView;

import unnamed.ActivityUtils;
import unnamed.AddressAdapter;
import unnamed.AvatarControl;
import unnamed.R;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.DriverRecentOrderView;
import unnamed.FeeItem;
import unnamed.FeeViewHolderFactory;
import unnamed.ItemStyle;
import unnamed.ListControl;
import unnamed.MapUpdate;
import unnamed.Pair;
import unnamed.RecyclerListBinding;
import unnamed.TextBinding;
import unnamed.TextControl;
import unnamed.UserAvatarBinder;
import unnamed.ValueListener;

public class DriverRecentOrderActivity
    extends ProcessorActivity<DriverOnTheWayState, DriverOnTheWayProcessor, DriverRecentOrderView.Callback>
    implements DriverRecentOrderView
{

    /**
     * Looked up from the layout in onCreate rather than created here; setMapListener forwards to
     * it, so calling that before onCreate throws NullPointerException.
     */
    public DriverMapFragment mapFragment;
    /**
     * Built with a method reference to getCallback, so each time the adapter uses it, getCallback
     * is called again and returns the callback at that moment, not one captured at creation.
     */
    public AddressAdapter addressAdapter;
    public AvatarControl passengerPhoto;
    /**
     * Each of these is bound to one TextView id in onCreate and stays null before then.
     */
    public TextControl
        date,
        passengerName,
        paymentStatus,
        totalCost,
        tips,
        extras,
        cancellationFee,
        channelName,
        distanceDuration
    ;
    /**
     * Each row pairs a fee item with the style it is drawn in.
     */
    public ListControl<Pair<FeeItem, ItemStyle>> fees;

    @Override
    public ListControl<Pair<FeeItem, ItemStyle>> fees()
    {
        return fees;
    }

    @Override
    public TextControl channelName()
    {
        return channelName;
    }

    @Override
    public TextControl paymentStatus()
    {
        return paymentStatus;
    }

    @Override
    public TextControl cancellationFee()
    {
        return cancellationFee;
    }

    @Override
    public TextControl extras()
    {
        return extras;
    }

    @Override
    public TextControl totalCost()
    {
        return totalCost;
    }

    @Override
    public TextControl tips()
    {
        return tips;
    }

    @Override
    public void setMapListener(ValueListener<MapUpdate> onMapChanged)
    {
        mapFragment.setMapListener(onMapChanged);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the base onCreate has already started finishing the activity, returning here skips
        // inflating and binding a screen that is about to close, leaving every field null.
        if (isFinishing()) return;

        // The layout must be set before any findViewById below, or those lookups return null.
        ActivityUtils.setContentLayout(this, R.layout.driver_recent_job);
        ActivityUtils.setupToolbar(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_header_back_arrow_white));

        // The cast needs the fragment under this id to be a DriverMapFragment; any other type
        // throws ClassCastException.
        mapFragment = (DriverMapFragment)getSupportFragmentManager().findFragmentById(R.id.map_fragment);

        addressAdapter = new AddressAdapter(this::getCallback);
        RecyclerView addressList = findViewById(R.id.driver_recent_job_addresses);
        // A RecyclerView lays out no rows without a layout manager, so one is set alongside the
        // adapter.
        addressList.setLayoutManager(new LinearLayoutManager(this));
        addressList.setAdapter(addressAdapter);

        UserAvatarView userAvatarView = findViewById(R.id.driver_recent_job_passenger_photo);
        passengerPhoto = new UserAvatarBinder(userAvatarView);
        date = new TextBinding<>(this, R.id.driver_recent_job_date);
        passengerName = new TextBinding<>(this, R.id.driver_recent_job_passenger_name);
        paymentStatus = new TextBinding<>(this, R.id.driver_recent_job_payment_status);
        totalCost = new TextBinding<>(this, R.id.driver_recent_job_total_cost);
        tips = new TextBinding<>(this, R.id.driver_recent_job_tips);
        extras = new TextBinding<>(this, R.id.driver_recent_job_extras);
        cancellationFee = new TextBinding<>(this, R.id.driver_recent_job_cancellation_fee);

        RecyclerView recycler = findViewById(R.id.driver_recent_job_fees_recycler);
        // Fee rows stack vertically in normal, non-reversed order, with views built by
        // FeeViewHolderFactory.
        fees = new RecyclerListBinding<>(recycler, new FeeViewHolderFactory(), LinearLayoutManager.VERTICAL, false, null);

        channelName = new TextBinding<>(this, R.id.driver_recent_job_channel_name);
        distanceDuration = new TextBinding<>(this, R.id.driver_recent_job_distance_duration);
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
    public TextControl distanceDuration()
    {
        return distanceDuration;
    }

}
