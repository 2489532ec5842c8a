/*
 * Base activity that ties an Android screen to a ProcessorConnector. The connector reads the
 * launch intent, connects in onCreate, starts and stops with the activity, saves state, and is
 * destroyed and set to null in onDestroy. Calls to the screen's callback go through getCallbacks
 * or sendCallback, which do nothing once the connector is gone. At most one dialog is tracked in
 * the dialog field: showDialog replaces it, showDialogIfNone refuses while one is present, and
 * onDialogDismissed clears it. Back presses and the home menu item go to a lazily created up
 * button when one exists, and permission results, configuration changes and start/stop events are
 * forwarded to the actor holder's managers.
 */
package com.lanviren.taxi.android.presentation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.lang.reflect.Field;

import unnamed.ActivityChildManager;
import unnamed.ActivityInitializer;
import unnamed.ActivityPermissionManager;
import unnamed.ActivityWatcher;
import unnamed.Actor;
import unnamed.ActorHolder;
import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.AppLoggers;
import unnamed.BaseView;
import unnamed.ButtonControl;
import unnamed.ChildManager;
import unnamed.R;
import unnamed.DialogNavigator;
import unnamed.Nulls;
import unnamed.ManagedActionListDialog;
import unnamed.ManagedAlertDialog;
import unnamed.ManagedDialog;
import unnamed.ManagedInputDialog;
import unnamed.ManagedProgressDialog;
import unnamed.Maybe;
import unnamed.MenuHandler;
import unnamed.MessageView;
import unnamed.Navigator;
import unnamed.PermissionManager;
import unnamed.ProcessorConnector;
import unnamed.ProcessorView;
import unnamed.SnackbarHost;
import unnamed.TraceException;
import unnamed.TransitionAnimations;
import unnamed.UpButton;
import unnamed.ValueListener;

public abstract class ProcessorActivity<TActor extends Actor, TChildManager extends ChildManager, TCallback extends ProcessorView.Callback> extends AppCompatActivity implements ProcessorView, MessageView, ManagedDialog.Host, SnackbarHost {
    public final AppLogger logger = AppLoggers.get(this);
    /**
     * Not final because onDestroy sets it to null; after that, getCallback returns null and
     * getCallbacks returns an empty Maybe.
     */
    public ProcessorConnector<TActor, TChildManager, TCallback> connector = new ProcessorConnector<>(this);
    /**
     * The single dialog this activity tracks; showDialog, showDialogIfNone and isDialogShown treat
     * null as no dialog shown.
     */
    public Dialog dialog;
    public MenuHandler menuHandler;
    /**
     * Stays null until getNavigationUp is first called; while it is null, back presses and the
     * home item fall through to the default handling.
     */
    public UpButton navigationUp;
    /**
     * Passed to connector.connect in onCreate, so a subclass must set it before
     * ProcessorActivity.onCreate runs.
     */
    public boolean retainState = false;
    /**
     * Created only in debug mode in onCreate; dispatchTouchEvent feeds it only under the same
     * debug check.
     */
    public GestureDetector gestureDetector;
    public Snackbar snackbar;

    /**
     * Dismisses and forgets the tracked dialog; clearing the field here does not depend on a call
     * back to onDialogDismissed.
     */
    public void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }
    public void dismissSnackbar() {
        if (this.snackbar != null) {
            this.snackbar.dismiss();
            this.snackbar = null;
        }
    }

    /**
     * Returns null, with a debug log, once onDestroy has cleared the connector; getCallbacks
     * reports the same case as an empty Maybe.
     */
    @Deprecated
    public TCallback getCallback() {
        if (this.connector == null) {
            this.logger.debug("Called getCallback on activity without connector. isFinishing = " + this.isFinishing());
            return null;
        } else {
            return (TCallback) this.connector.getCallback();
        }
    }

    public Maybe<TCallback> getCallbacks() {
        return this.connector != null ? this.connector.getCallbacks() : Maybe.empty();
    }

    public void showShortMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public ActorHolder<TActor, TChildManager> getActorHolder() {
        return this.connector.getActorHolder();
    }

    /**
     * The navigator gets the callback current at creation time, which is null after onDestroy.
     */
    public Navigator createNavigator() {
        return new DialogNavigator<>(this, this, getCallback());
    }

    /**
     * Shows an indefinite snackbar anchored to layout_holder, or to the content root if the layout
     * has no such view; if neither view exists, nothing is shown and the snackbar field keeps its
     * old value.
     */
    public void showSnackbar(final String messageText, final String actionText,
                             final Runnable runnable,
                             final Runnable dismissAction) {

        View view = this.findViewById(R.id.layout_holder);
        if (view == null) {
            view = this.findViewById(android.R.id.content);
        }
        if (view != null) {
            snackbar = Snackbar.make(view, messageText, Snackbar.LENGTH_INDEFINITE)
                    .setAction(actionText, runnable != null ? (v) -> runnable.run() : null)
                    .setActionTextColor(ContextCompat.getColor(this, R.color.connection_view_action));
            //noinspection deprecation
            snackbar.setCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    super.onDismissed(transientBottomBar, event);
                    // dismissAction runs only when the user swipes the bar away, not when the
                    // action is tapped or dismissSnackbar is called.
                    if (dismissAction != null && event == DISMISS_EVENT_SWIPE) {
                        dismissAction.run();
                    }
                }
            });
            snackbar.show();
        }
    }

    public MenuHandler getMenuHandler() {
        return this.menuHandler;
    }

    public ButtonControl getNavigationUp() {
        // Creates the up button on the first call and caches it, so the toolbar icon captured by
        // createUpButton is the one present at that first call.
        return navigationUp = Nulls.orElseGet(navigationUp, this::createUpButton);
    }

    /**
     * Runs the listener only while a callback is available, so calls made after onDestroy are
     * dropped without effect.
     */
    public void sendCallback(ValueListener<TCallback> listener) {
        getCallbacks().ifPresent(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // In debug mode every touch is also fed to the long-press detector, which does not consume
        // it.
        if (AppConfig.get().isDebugMode()) {
            gestureDetector.onTouchEvent(event);
        }
        // A finishing or destroyed activity swallows every touch: it reports the event as handled
        // without passing it to its views.
        if (!isFinishing()) {
            return super.dispatchTouchEvent(event);
        }
        return true;
    }

    public void showShortMessage(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Direct finish is discouraged. With debug logging on, each call records a stack trace. A
     * second call on a finishing activity is logged as an error and ignored, so this path sends
     * onActivityFinished to the callback at most once.
     */
    @Override
    public void finish() {
        if (logger.isDebugEnabled()) {
            logger.debug("[!!!!!!!] Interface design failure. Do not use direct activity finish. Use callback.backPressed or similar method.",
                    new TraceException());
        }
        if (isFinishing()) {
            logger.error("[!!!!!!!] Interface design failure. Attempt to finish finishing activity.", new TraceException());
            return;
        }
        if (connector.isConnected()) {
            sendCallback(BaseView.Callback::onActivityFinished);
        }
        super.finish();
    }

    public void showLongMessage(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean isFinishing() {
        // Also true after onDestroy, so every isFinishing check in this class and its subclasses
        // treats a destroyed activity like a finishing one.
        return super.isFinishing() || isDestroyed();
    }

    public boolean isAttached() {
        return this.connector.isAttached();
    }

    @Override
    public boolean isDialogShown() {
        return this.dialog != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Once getNavigationUp has created the up button, back acts as a click on it and runs
        // whatever click action was set on it.
        if (navigationUp != null) {
            navigationUp.click();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes go to the menu handler and, when the actor holder has one, to the
        // child manager, which must be an ActivityChildManager.
        MenuHandler menuHandler = this.menuHandler;
        if (menuHandler != null) {
            menuHandler.onConfigurationChanged(newConfig);
        }
        TChildManager childManager = this.connector.getActorHolder().getChildManager();
        if (childManager != null) {
            ((ActivityChildManager)childManager).onConfigurationChanged(this, newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (logger.isInfoEnabled()) {
            this.logger.info(this + ".onCreate(savedInstanceState=" + savedInstanceState + ")");
        }

        // ActivityInitializer.init runs before super.onCreate; if the activity is already
        // finishing after that, connecting is skipped entirely.
        ActivityInitializer.init(this);
        super.onCreate(savedInstanceState);
        if (this.isFinishing()) {
            return;
        }
        // The intent is read before connecting. A failed connect finishes the activity with the
        // system transition, but the rest of onCreate still runs.
        connector.readIntent(this.getIntent());
        if (!this.connector.connect(this, savedInstanceState, this.retainState)) {
            this.finishWithTransition(ProcessorView.Transition.DEFAULT_SYSTEM);
        }
        if (AppConfig.get().isDebugMode()) {
            this.gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    if (!ProcessorActivity.this.isFinishing()) {
                        ProcessorActivity.this.sendCallback(ProcessorView.Callback::onDebugLongPress);
                    }
                }
            });
            // Lengthen the long-press timeout used for the debug gesture
            try {
                // The timeout is changed through reflection on GestureDetector; if the field is
                // missing or not accessible, the failure is only logged and the detector keeps its
                // default.
                Field f = GestureDetector.class.getDeclaredField("LONGPRESS_TIMEOUT");
                f.setAccessible(true);
                f.set(gestureDetector, 2000);
            } catch (NoSuchFieldException e) {
                logger.debug("Can not modify long click timeout", e);
            } catch (IllegalAccessException e) {
                logger.debug("Can not modify long click timeout", e);
            }
        }
        new ActivityWatcher(this, this);
    }

    @Override
    public void onDestroy() {
        // The connector is destroyed and dropped before super.onDestroy, so callback lookups from
        // this point on see no connector.
        this.connector.destroy();
        this.connector = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu handler gets the first chance at every item. Only items it does not handle
        // reach the up button or the default handling, and both handled paths return true.
        if (this.menuHandler == null || !this.menuHandler.onOptionsItemSelected(item)) {
            int id = item.getItemId();
            // The up button handles home only if the menu handler did not.
            if ((id == android.R.id.home) && navigationUp != null) {
                this.navigationUp.click();
            } else {
                return super.onOptionsItemSelected(item);
            }
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        MenuHandler menuHandler = this.menuHandler;
        if (menuHandler != null) {
            menuHandler.onPostCreate();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to the actor holder's permission manager, which must be
        // an ActivityPermissionManager.
        PermissionManager permissionHandler = this.connector.getActorHolder().getPermissionManager();
        if (permissionHandler != null) {
            ((ActivityPermissionManager)permissionHandler).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The connector writes its state into the bundle before the framework saves its own state.
        this.connector.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        ((ActivityChildManager)(this.connector.getActorHolder().getChildManager())).onActivityStart(this);
        // The child manager is told of the start before the connector starts, and both happen
        // before super.onStart.
        if (this.connector.isConnected()) {
            this.connector.start();
        }

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog is only dismissed, not forgotten: the field becomes null only if the dialog
        // reports back through onDialogDismissed.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (this.connector.isConnected()) {
            this.connector.stop();
        }
        // The child manager learns of the stop only after the connector has stopped.
        TChildManager childManager = this.connector.getActorHolder().getChildManager();
        if (childManager != null) {
            ((ActivityChildManager)childManager).onActivityStop(this);
        }
    }

    /**
     * The toolbar and its navigation icon are captured once. Hiding clears the icon and showing
     * restores that captured icon; without a toolbar, only the action bar's home-as-up flag
     * changes.
     */
    public final UpButton createUpButton() {
        final Toolbar toolbar = this.findViewById(R.id.toolbar);
        final Drawable navigationIcon = toolbar != null ? toolbar.getNavigationIcon() : null;
        return new UpButton() {
            @Override
            public void setVisible(boolean visible) {
                ActionBar actionBar = ProcessorActivity.this.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(visible);
                }
                if (toolbar != null) {
                    toolbar.setNavigationIcon(visible ? navigationIcon : null);
                }
            }
        };
    }

    @Override
    public boolean showDialogIfNone(Dialog dialog) {
        // Refuses while any dialog is tracked, returning false and leaving the new dialog unshown.
        if (this.dialog == null) {
            this.dialog = dialog;
            dialog.show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void finishWithTransition(ProcessorView.Transition transition) {
        // The tracked dialog is dismissed and the permission manager released before finishing;
        // the actor holder is checked for null before its permission manager is read.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        ActivityPermissionManager permissionManager;
        if (this.connector.getActorHolder() == null) {
            permissionManager = null;
        } else {
            permissionManager = (ActivityPermissionManager)this.connector.getActorHolder().getPermissionManager();
        }
        if (permissionManager != null) {
            permissionManager.release();
        }

        // Calls the framework finish directly and bypasses this class's finish override, so no
        // onActivityFinished callback is sent and the finishing guard is not applied.
        super.finish();

        // DEFAULT_SYSTEM and NONE keep the system animation; other transitions override it right
        // after finish, so they apply to this exit.
        if (transition != ProcessorView.Transition.DEFAULT_SYSTEM && transition != ProcessorView.Transition.NONE) {
            this.overridePendingTransition(TransitionAnimations.getEnterAnimation(transition), TransitionAnimations.getExitAnimation(transition));
        }
    }

    @Override
    public ProcessorView.DialogControl createDialog(ProcessorView.DialogType type) {
        // Only ALERT and ACTION_LIST have a managed dialog; any other type yields null.
        switch(type) {
            case ALERT:
                return new ManagedAlertDialog(this, this, this.getCallback());
            case ACTION_LIST:
                return new ManagedActionListDialog(this, this, this.getCallback());
            default:
                return null;
        }
    }

    @Override
    public ProcessorView.InputDialogControl createInputDialog() {
        return new ProcessorActivity.DialogConnector(this, this, this.getCallback());
    }

    @Override
    public void showDialog(ManagedDialog newDialog) {
        // Any tracked dialog is replaced; a warning is logged unless the old one is a progress
        // dialog.
        if (this.dialog != null) {
            if (!(this.dialog instanceof ManagedProgressDialog)) {
                this.logger.warn("Dialog showed when new dialog want to show. (currentShownDialog instanceof ManagedAlertDialog = "
                        + (this.dialog instanceof ManagedAlertDialog)
                        + "); (currentShownDialog instanceof AlertDialog = false); new dialog = " + newDialog);
            }
            this.dialog.dismiss();
            // A field that is still non-null means the dismissal did not come back through
            // onDialogDismissed; this is only logged before the field is overwritten.
            if (this.dialog != null) {
                this.logger.debug("We tried hide currentShownDialog, but it is was unsuccessfully. Dialog showed when new dialog want to show. (currentShownDialog instanceof ManagedAlertDialog = "
                        + (this.dialog instanceof ManagedAlertDialog)
                        + "); (currentShownDialog instanceof AlertDialog = false); new dialog = " + newDialog);
            }
        }
        this.dialog = newDialog;
        this.dialog.show();
    }

    @Override
    public void onDialogDismissed(Dialog dialog) {
        // Only the tracked dialog clears the field, so a late dismissal of a dialog that
        // showDialog already replaced leaves the newer one tracked.
        if (this.dialog == dialog) {
            this.dialog = null;
        }
    }
    public void setMenuHandler(final MenuHandler menuHandler) {
        this.menuHandler = menuHandler;
    }

    /**
     * Managed input dialog whose input view the constructor sets to a single line.
     */
    public class DialogConnector extends ManagedInputDialog {
        public DialogConnector(final Context context, final ManagedDialog.Host host, final ProcessorView.Callback callback) {
            super(context, host, callback);
            inputView.setSingleLine();
        }
    }
}
