/*
 * Payout details screen built on the driver documents screen. It adds a cancel button and an
 * edit/save button to the toolbar, a footer with a status line, and its own list item layouts.
 * Cancel and the system back button both report onBack, and the right-hand button reports
 * onEditSave. The callback uses updateButtons to switch between a back arrow and a cancel button
 * and between the Edit and Save labels. setStatus styles the status line according to the outcome.
 */
package com.lanviren.taxi.driver.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import unnamed.ActivityUtils;
import unnamed.ClickListenerBinding;
import unnamed.DocumentsView;
import unnamed.R;
import unnamed.PayoutView;
import unnamed.TextStyleUtils;

public class DriverPayoutActivity extends DriverDocumentsActivity<PayoutView.Actions> implements PayoutView {

    public Toolbar toolbar;
    public ViewGroup footerView;
    public TextView statusText;
    public Drawable backIcon;
    public TextView cancelButton;
    public TextView editSaveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar = findViewById(R.id.toolbar);
        // Kept so that updateButtons can restore the arrow after cancel mode has removed it.
        backIcon = ContextCompat.getDrawable(this, R.drawable.ic_header_back_arrow_white);
        cancelButton = toolbar.findViewById(R.id.toolbar_cancel);
        cancelButton.setText(R.string.General_Button_Cancel);
        cancelButton.setOnClickListener(new ClickListenerBinding(v -> {
            sendCallback(DocumentsView.Actions::onBack);
            // Focus moves to the cancel button and the keyboard is hidden, so a field being edited
            // does not keep the keyboard open after cancelling.
            cancelButton.requestFocus();
            ActivityUtils.hideKeyboard(this, cancelButton);
        }));

        editSaveButton = toolbar.findViewById(R.id.toolbar_button_right);
        editSaveButton.setVisibility(View.VISIBLE);
        editSaveButton.setOnClickListener(new ClickListenerBinding(v -> sendCallback(DocumentsView.Actions::onEditSave)));

        // Inflated without a parent and handed out through getFooterView. The status text view is
        // looked up inside it.
        footerView = (ViewGroup) View.inflate(this, R.layout.payout_footer, null);
        statusText = footerView.findViewById(R.id.payout_status);
    }

    @Override
    public View getFooterView() {
        return footerView;
    }

    @Override
    public void onBackPressed() {
        sendCallback(DocumentsView.Actions::onBack);
    }

    @Override
    public void setTitle(String title) {
        // ignore
    }

    @Override
    public void setStatus(String status, Status statusType) {
        statusText.setText(status);
        statusText.setVisibility(status != null ? View.VISIBLE : View.GONE);

        // A null type updates only the text and its visibility, leaving the previous style and
        // icon in place.
        if (statusType != null) {
            int style;
            int iconRes;
            switch (statusType) {
                case SUCCESS: {
                    style = R.style.new_style_text_success_green;
                    iconRes = R.drawable.ic_checkmark_green;
                    break;
                }
                case FAILED: {
                    style = R.style.new_style_text_error;
                    // A resource id of 0 means no drawable, so this clears any checkmark left from
                    // an earlier success.
                    iconRes = 0;
                    break;
                }
                default: {
                    style = R.style.style_text_dark;
                    iconRes = 0;
                    break;
                }
            }
            TextStyleUtils.applyStyle(this, statusText, style);
            statusText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0 ,0);
        }
    }

    @Override
    public int getImageItemLayout() {
        return R.layout.payout_image_list_item;
    }


    @Override
    public int getTextItemLayout() {
        return R.layout.payout_text_list_item;
    }

    @Override
    public void updateButtons(Navigation navigation, ButtonMode buttonMode) {
        // Any navigation value not listed here leaves the toolbar unchanged.
        switch (navigation) {
            case CANCEL: {
                toolbar.setNavigationIcon(null);
                cancelButton.setVisibility(View.VISIBLE);
                break;
            }
            case BACK: {
                toolbar.setNavigationIcon(backIcon);
                cancelButton.setVisibility(View.GONE);
                break;
            }
        }

        switch (buttonMode) {
            case SAVE: {
                editSaveButton.setText(R.string.Payout_Button_Save);
                break;
            }
            case EDIT: {
                editSaveButton.setText(R.string.Payout_Button_Edit);
                break;
            }
        }
    }

    @Override
    public void setEditSaveVisible(boolean visible) {
        editSaveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
