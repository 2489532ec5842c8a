/*
 * An abstract base for profile screens. It inflates the user_profile layout, sets up the toolbar
 * with a navigation icon chosen by the subclass, and wraps the toolbar progress bar, the toolbar
 * right button and three profile buttons in control objects returned by the ProfileView getters.
 * The hardware back button and the toolbar home item both go through backHandler.click, so one
 * handler decides what back does. Its setVisible hides or restores the up arrow and icon. The
 * getters return null until onCreate has run.
 */
package com.lanviren.taxi.android.presentation;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import unnamed.Actor;
import unnamed.ActivityUtils;
import unnamed.BackHandler;
import unnamed.BaseView;
import unnamed.ButtonBinder;
import unnamed.ButtonControl;
import unnamed.ChildManager;
import unnamed.ContainerBinding;
import unnamed.ContainerControl;
import unnamed.R;
import unnamed.ProfileView;

public abstract class BaseProfileActivity<TActor extends Actor, TChildManager extends ChildManager>
        extends ProcessorActivity<TActor, TChildManager, BaseView.Callback>
        implements ProfileView {

    public BackHandler backHandler;
    public ButtonControl rightButton;

    public ButtonControl infoButton;
    public ButtonControl carButton;
    public ButtonControl documentsButton;

    public ContainerControl toolbarProgress;

    /**
     * Resolved once in onCreate; the same drawable is reused when backHandler shows the navigation
     * icon again.
     */
    @DrawableRes
    public abstract int getNavigationIconRes();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtils.setContentLayout(this, R.layout.user_profile);
        ActivityUtils.setupToolbar(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar!=null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);

        // Kept in a final local so setVisible(true) can restore this exact drawable after it was
        // hidden.
        final Drawable navigationIcon = ContextCompat.getDrawable(
                this,
                getNavigationIconRes()
        );
        toolbar.setNavigationIcon(navigationIcon);

        toolbarProgress = new ContainerBinding<>(
                this,
                R.id.toolbarProgressBar
        );

        backHandler = new BackHandler() {
            @Override
            public void setVisible(boolean visible) {
                // getSupportActionBar can return null, so only the toolbar icon is changed in that
                // case.
                if (actionBar!=null) {
                    actionBar.setDisplayHomeAsUpEnabled(visible);
                }
                toolbar.setNavigationIcon(visible ? navigationIcon: null);
            }
        };

        rightButton = new ButtonBinder<>(
                this,
                R.id.toolbar_button_right
        );

        TextView infoButtonText
                = findViewById(R.id.profile_info_button_text);
        TextView carButtonText
                = findViewById(R.id.profile_car_button_text);
        TextView documentsButtonText
                = findViewById(R.id.profile_documents_button_text);

        // These raw ButtonBinder subclasses redirect setValue to a separate label view; the button
        // itself is bound by its own id and its text is not touched.
        infoButton = new ButtonBinder(
                this,
                R.id.profile_info_button
        ) {
            @Override
            public void setValue(String value) {
                infoButtonText.setText(value);
            }
        };

        carButton = new ButtonBinder(
                this,
                R.id.profile_car_button
        ) {
            @Override
            public void setValue(String value) {
                carButtonText.setText(value);
            }
        };

        documentsButton = new ButtonBinder(
                this,
                R.id.profile_documents_button
        ) {
            @Override
            public void setValue(String value) {
                documentsButtonText.setText(value);
            }
        };

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is treated like the back button and goes through the same backHandler.
        if (item.getItemId()==android.R.id.home) {
            backHandler.click();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public ContainerControl getToolbarProgress() {
        return toolbarProgress;
    }

    @Override
    public ButtonControl getRightButton() {
        return rightButton;
    }

    @Override
    public ButtonControl getInfoButton() {
        return infoButton;
    }

    @Override
    public ButtonControl getDocumentsButton() {
        return documentsButton;
    }

    @Override
    public ButtonControl getCarButton() {
        return carButton;
    }

    @Override
    public BackHandler getBackHandler() {
        return backHandler;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default finish never runs from here; what back
        // does is up to the handler.
        backHandler.click();
    }

}
