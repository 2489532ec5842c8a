/*
 * Reuses the shared wallet screen for the driver, showing a back arrow in the toolbar once setup
 * succeeds.
 */
package com.lanviren.taxi.newdriver.view;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.lanviren.taxi.android.presentation.WalletActivity;

import unnamed.R;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.DriverWalletView;

public class DriverWalletActivity<TCallback extends DriverWalletView.Callback>
        extends WalletActivity<DriverOnTheWayState, DriverOnTheWayProcessor, TCallback>
        implements DriverWalletView {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        setCloseIcon(false);
    }

    /**
     * True shows the close icon, and false shows the back arrow. It needs the toolbar, so call it
     * only after setup.
     */
    public void setCloseIcon(boolean isClosed) {

        int icon = isClosed ? R.drawable.ic_header_close_white : R.drawable.ic_header_back_arrow_white;

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(icon);
    }
}
