/*
 * Driver version of DocumentsActivity. After the base setup, it sets the toolbar's navigation icon
 * to the white back arrow and colours the toolbar's right-hand button with the driver toolbar text
 * colour.
 */
package com.lanviren.taxi.driver.view;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lanviren.taxi.android.presentation.DocumentsActivity;

import unnamed.R;
import unnamed.DocumentsView;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;

public class DriverDocumentsActivity<TCallback extends DocumentsView.Actions> extends DocumentsActivity<DriverOnTheWayState, DriverOnTheWayProcessor, TCallback> implements DocumentsView {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups depend on super.onCreate having set a layout that contains the toolbar and
        // its right-hand button.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_header_back_arrow_white);

        TextView rightButton = toolbar.findViewById(R.id.toolbar_button_right);
        rightButton.setTextColor(ContextCompat.getColor(this, R.color.driver_toolbar_text));
    }
}
