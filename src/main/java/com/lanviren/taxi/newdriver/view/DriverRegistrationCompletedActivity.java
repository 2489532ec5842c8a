/*
 * Shows the screen reached when driver registration is complete: a message, OK, exit and
 * switch-account buttons, a blocking progress dialog, and a close icon in the toolbar. onCreate
 * builds every control, and the getters return them through the DriverRegistrationCompletedView
 * interface. A tap on the toolbar's home item is routed into the navigation control's click, so it
 * takes the same path as that control. The navigation control's setVisible shows or hides the home
 * affordance and the close icon together.
 */
package com.lanviren.taxi.newdriver.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lanviren.taxi.android.presentation.ProcessorActivity;

import unnamed.ActivityUtils;
import unnamed.AppProgressDialog;
import unnamed.ButtonBinder;
import unnamed.ButtonControl;
import unnamed.ContainerControl;
import unnamed.R;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.DriverRegistrationCompletedView;
import unnamed.NavigationControl;
import unnamed.RegistrationView;
import unnamed.TextBinding;
import unnamed.TextControl;

public class DriverRegistrationCompletedActivity
    extends ProcessorActivity<DriverOnTheWayState, DriverOnTheWayProcessor, RegistrationView.Callback>
    implements DriverRegistrationCompletedView
{

    /**
     * Created in onCreate with the general progress string; shown and hidden only through the
     * controls that progress() returns.
     */
    public AppProgressDialog progressDialog;
    public NavigationControl navigationState;
    public TextControl message;
    public ButtonControl okButton;
    public ButtonControl exitButton;
    public ButtonControl switchAccountButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActivityUtils.setContentLayout(this, R.layout.registration_completed);
        ActivityUtils.setupToolbar(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        Drawable navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_header_close_white);
        toolbar.setNavigationIcon(navigationIcon);

        progressDialog = new AppProgressDialog(this);
        progressDialog.setMessage(getString(R.string.General_Progress));
        // With cancelable off, back presses cannot dismiss the dialog, so only
        // progress().setVisible(false) hides it.
        progressDialog.setCancelable(false);

        // The anonymous control captures actionBar, toolbar and navigationIcon from onCreate, so
        // it can later put back the same close icon it removed.
        navigationState = new NavigationControl() {
            @Override
            public void setVisible(boolean visible) {
                if (actionBar != null)
                {
                    actionBar.setDisplayHomeAsUpEnabled(visible);
                }
                // Setting a null icon removes the navigation button, so a hidden state leaves
                // nothing in the toolbar to tap.
                toolbar.setNavigationIcon(visible ? navigationIcon : null);
            }
        };

        message = new TextBinding<>(this, R.id.register_completed_message);
        okButton = new ButtonBinder<>(this, R.id.register_completed_ok_button);
        exitButton = new ButtonBinder<>(this, R.id.register_completed_exit_button);
        switchAccountButton = new ButtonBinder<>(this, R.id.register_completed_switch_account_button);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // android.R.id.home is the id the framework gives the toolbar's navigation item.
        if (menuItem.getItemId() == android.R.id.home)
        {
            navigationState.click();
            // Returning true marks the event as handled, so the superclass does not also act on
            // home.
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public ContainerControl progress()
    {
        // Each call returns a new wrapper, but every wrapper drives the same progressDialog field.
        // A dialog shown through one can therefore be dismissed through another.
        return new ContainerControl() {
            @Override
            public void setVisible(boolean visible) {
                if (visible)
                {
                    progressDialog.showIn(DriverRegistrationCompletedActivity.this);
                }
                else
                {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void setEnabled(boolean enabled) {
              // The enabled state is ignored; only visibility has an effect on the dialog.
              return;
            }
        };
    }

    @Override
    public ButtonControl okButton()
    {
        return okButton;
    }

    @Override
    public ButtonControl exitButton() {
        return exitButton;
    }

    @Override
    public ButtonControl switchAccountButton() {
        return switchAccountButton;
    }

    @Override
    public NavigationControl navigation()
    {
        return navigationState;
    }

    @Override
    public TextControl message()
    {
        return message;
    }
}
