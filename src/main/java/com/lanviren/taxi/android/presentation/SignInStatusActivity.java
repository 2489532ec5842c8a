/*
 * Shows the sign-in status screen: a progress bar, an error title and message, a reconnect line,
 * an image, an update-available switch and a row of action buttons. The presenter drives it
 * through the setters, and user actions go back through sendCallback, carrying the button type or
 * the switch state. setButtons rebuilds the button row from scratch on each call, styling the last
 * button as primary and the rest as secondary. System back is routed to the presenter rather than
 * closing the screen.
 */
package com.lanviren.taxi.android.presentation;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.ClickListenerBinding;
import unnamed.R;
import unnamed.LoadingDialog;
import unnamed.ProcessorComponent;
import unnamed.ProcessorState;
import unnamed.SignInButtonType;
import unnamed.SignInStatusContract;

public class SignInStatusActivity
        extends ProcessorActivity<ProcessorState, ProcessorComponent, SignInStatusContract.Presenter>
        implements SignInStatusContract {

    public ProgressBar progressView;
    public TextView messageView;
    public TextView errorTitleView;
    public TextView reconnectView;
    public LinearLayout buttonsContainer;

    public ViewGroup imageContainer;

    public TextView updateSwitchLabel;
    public SwitchCompat updateSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setContentLayout(this, R.layout.sign_in);

        progressView = findViewById(R.id.sign_in_progress);

        messageView = findViewById(R.id.sign_in_message);
        errorTitleView = findViewById(R.id.sign_in_error_title);
        reconnectView = findViewById(R.id.sign_in_reconnect);
        buttonsContainer = findViewById(R.id.sign_in_buttons_container);

        // The dialog is created and made non-cancelable but not kept in any field.
        new LoadingDialog(this).setCancelable(false);

        updateSwitch = findViewById(R.id.sign_in_switch);
        // Checked before the listener is attached, so this initial state is not reported to the
        // presenter; the label is set to match further down.
        updateSwitch.setChecked(true);
        updateSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int labelTextId = isChecked ?
                    R.string.SignInStatus_ShowUpdateAvailableSwitch_On :
                    R.string.SignInStatus_ShowUpdateAvailableSwitch_Off;

            updateSwitchLabel.setText(labelTextId);

            // Each toggle reports the new state; the label text is swapped first so the screen
            // matches it.
            sendCallback(presenter -> presenter.setShowUpdateAvailable(isChecked));
        });

        updateSwitchLabel = findViewById(R.id.sign_in_switch_label);
        updateSwitchLabel.setText(R.string.SignInStatus_ShowUpdateAvailableSwitch_On);

        imageContainer = findViewById(R.id.sign_in_image_container);
    }

    @Override
    public void setProgressVisible(boolean active) {
        if (active) {
            // Visibility is only changed when it differs, so repeated calls with true do not reset
            // the view.
            if (progressView.getVisibility() != View.VISIBLE) {
                progressView.setVisibility(View.VISIBLE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the bar's space in the layout, so the content
            // around it does not shift.
            progressView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setReconnectText(String reconnectText) {
        reconnectView.setText(reconnectText);
        // A null text hides the line entirely instead of leaving an empty row.
        reconnectView.setVisibility(reconnectText != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(String message) {
        ActivityUtils.showMessage(this, message);
    }

    @Override
    public void setErrorAndMessage(String errorTitle, String message) {
        errorTitleView.setText(errorTitle);
        // Each text is hidden on its own when null, so a message can show without a title and the
        // other way round.
        errorTitleView.setVisibility(errorTitle != null ? View.VISIBLE : View.GONE);

        messageView.setText(message);
        messageView.setVisibility(message != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setButtons(List<SignInButtonType> buttonTypes) {
        // Old buttons are always removed first; a null or empty list leaves the row empty.
        buttonsContainer.removeAllViews();

        if (buttonTypes != null) {
            int buttonsCount = buttonTypes.size();

            for (int i=0; i<buttonsCount; ++i) {
                SignInButtonType buttonType = buttonTypes.get(i);

                // Only the last button gets the primary style: for [LOGIN, REGISTER, EXIT], LOGIN
                // and REGISTER are secondary and EXIT is primary.
                int buttonStyle = (i == buttonsCount - 1) ?
                        getPrimaryButtonStyle() : getSecondaryButtonStyle();

                Button button = createButton(
                        buttonType,
                        buttonStyle,
                        getButtonText(buttonType));

                addButton(buttonsContainer, button);
            }
        }
    }

    @Override
    public void setUpdateSwitchVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;

        updateSwitch.setVisibility(visibility);
        updateSwitchLabel.setVisibility(visibility);
    }

    @Override
    public void setImageMode(final ImageMode imageMode) {
        // A null mode hides the container and leaves its old children in place; any other mode
        // replaces them.
        if (imageMode == null) {
            this.imageContainer.setVisibility(View.GONE);
            return;
        }
        else {
            this.imageContainer.removeAllViews();
            this.imageContainer.setVisibility(View.VISIBLE);
        }

        View view = getLayoutInflater().inflate(
                R.layout.sign_in_image_demo_prod_image,
                this.imageContainer,
                false);

        // The layout holds both a demo and a prod image; the one not in force is disabled so it
        // can render as inactive. Any other mode leaves both enabled.
        switch (imageMode) {
            case DEMO_MODE_ENABLED: {
                View prodImage = view.findViewById(R.id.sign_in_image_demo_prod_image_prod);
                prodImage.setEnabled(false);
                break;
            }
            case PROD_MODE_ENABLED: {
                View demoImage = view.findViewById(R.id.sign_in_image_demo_prod_image_demo);
                demoImage.setEnabled(false);
                break;
            }
        }

        this.imageContainer.addView(view);
    }

    @Override
    public void onBackPressed() {
        // Not calling super keeps the activity open; the presenter decides what back means.
        sendCallback(SignInStatusContract.Presenter::onBackClicked);
    }

    /**
     * Both styles are public and non-final, so a subclass can give the primary button a different
     * look.
     */
    public int getPrimaryButtonStyle() {
        return R.style.style_flat_button;
    }

    public int getSecondaryButtonStyle() {
        return R.style.style_flat_button;
    }

    public void addButton(LinearLayout linearLayout, Button button) {
        linearLayout.addView(button);
    }

    /**
     * The style is applied both as the theme of a wrapping context and as the default style
     * argument of the Button constructor.
     */
    public final Button createButton(SignInButtonType buttonType, int style, int text) {
        Context context = new ContextThemeWrapper(this, style);

        Button button = new Button(context, null, style);

        LinearLayout.LayoutParams params = getButtonLayoutParams();

        // getDimension gives pixels as a float, truncated to int, and the same margin goes on all
        // four sides.
        int margin = (int) getResources().getDimension(R.dimen.margin_view);
        params.setMargins(margin, margin, margin, margin);

        button.setLayoutParams(params);

        button.setText(text);
        button.setGravity(Gravity.CENTER);
        // The button type is captured, so each click reports which button was pressed.
        button.setOnClickListener(new ClickListenerBinding(view -> {
            sendCallback(presenter -> presenter.onButtonClicked(buttonType));
        }));

        return button;
    }

    public LinearLayout.LayoutParams getButtonLayoutParams() {
        // A width of 0 with weight 1 makes each button take an equal share of the row when the
        // container is horizontal: three buttons each get a third.
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    /**
     * Maps each button type to its label resource; any type not listed yields 0.
     */
    public final int getButtonText(SignInButtonType buttonType) {
        switch (buttonType) {
            case LOGIN:
                return R.string.SignInStatus_Button_Login;
            case REGISTER:
                return R.string.SignInStatus_Button_Register;
            case APP_UPDATE:
                return R.string.SignInStatus_Button_Update;
            case TRY_AGAIN:
                return R.string.SignInStatus_Button_TryAgain;
            case DOWNLOAD:
                return R.string.SignInStatus_Button_Download;
            case OK:
                return R.string.General_Button_Ok;
            case RECONNECT_NOW:
                return R.string.SignInStatus_Button_TryNow;
            case SWITCH_ACCOUNT:
                return R.string.General_Button_ChangeAccount;
            case EXIT:
                return R.string.General_Button_Exit;
            case SKIP:
                return R.string.General_Button_Skip;
            default:
                return 0;
        }
    }
}
