/*
 * Profile screen built entirely on BaseProfileActivity; the only thing it adds is a white close
 * icon resource returned from getNavigationIconRes.
 */
package com.lanviren.taxi.newdriver.view;

import com.lanviren.taxi.android.presentation.BaseProfileActivity;

import unnamed.R;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.DriverProfileView;

public class DriverProfileActivity
        extends BaseProfileActivity<DriverOnTheWayState, DriverOnTheWayProcessor>
        implements DriverProfileView {

    @Override
    public int getNavigationIconRes() {
        return R.drawable.ic_header_close_white;
    }
}
