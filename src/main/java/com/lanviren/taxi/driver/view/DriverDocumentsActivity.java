package com.lanviren.taxi.driver.view;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lanviren.taxi.android.presentation.DocumentsActivity;

import unnamed.ColorRes;
import unnamed.DocumentsView;
import unnamed.DrawableRes;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.ViewIdRes;

/**
 * Base class for driver document screens. It only restyles the shared toolbar: a white back arrow
 * and the driver toolbar text color on the right button.
 */
public class DriverDocumentsActivity<TCallback extends DocumentsView.Actions> extends DocumentsActivity<DriverOnTheWayState, DriverOnTheWayProcessor, TCallback> implements DocumentsView {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(ViewIdRes.toolbar);
        toolbar.setNavigationIcon(DrawableRes.ic_header_back_arrow_white);

        TextView rightButton = toolbar.findViewById(ViewIdRes.toolbar_button_right);
        rightButton.setTextColor(ContextCompat.getColor(this, ColorRes.driver_toolbar_text));
    }
}
