package com.lanviren.taxi.newdriver.view;

import com.lanviren.taxi.android.presentation.BaseProfileActivity;

import unnamed.DrawableRes;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.DriverProfileView;

/**
 * Profile screen that differs from the base class only in its close icon.
 */
public class DriverProfileActivity
        extends BaseProfileActivity<DriverOnTheWayState, DriverOnTheWayProcessor>
        implements DriverProfileView {

    @Override
    public int getNavigationIconRes() {
        return DrawableRes.ic_header_close_white;
    }
}
