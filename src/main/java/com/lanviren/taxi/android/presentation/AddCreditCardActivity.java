/*
 * Card-entry screen that acts as a passive view. Each user edit, focus change and button press
 * goes to the AddCreditCardView.Callback, and the callback pushes state back through the set and
 * show methods. Each setter detaches its field's watcher, writes the text and reattaches the
 * watcher, so values set from the callback do not come back as fresh edits. A card.io scan started
 * by startCardScan returns in onActivityResult and is fed to the callback field by field.
 */
package com.lanviren.taxi.android.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import unnamed.ActivityUtils;
import unnamed.AddCreditCardActor;
import unnamed.AddCreditCardView;
import unnamed.CancellableProgressDialog;
import unnamed.CardTextFormat;
import unnamed.ChildManager;
import unnamed.ClickListenerBinding;
import unnamed.R;
import unnamed.EditTextUtils;
import unnamed.TextChangedWatcher;

public class AddCreditCardActivity extends ProcessorActivity<AddCreditCardActor, ChildManager, AddCreditCardView.Callback> implements AddCreditCardView {

    /**
     * Ties onActivityResult to the scan started in startCardScan.
     */
    private static final int SCAN_REQUEST_CODE = 1;

    /**
     * Seven inputs, each paired with its own watcher field below; setFieldsLocked switches all
     * seven together.
     */
    public EditText cardNumberInput,
        expireDateInput,
        cvvInput,
        postalCodeInput,
        cardHolderNameInput,
        cardHolderEmailInput,
        cardHolderDniInput;
    public TextView errorMessageView;
    public TextView successMessageView;
    public Button submitButton;
    public View skipButton;
    /**
     * Created on the first showProgress(true) and reused afterwards.
     */
    public CancellableProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setContentLayout(this, R.layout.add_credit_card);

        ActivityUtils.setupToolbar(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActivityUtils.setNavigationIcon(this, R.drawable.ic_header_back_arrow_a);

        // The keyboard starts hidden; focusCardNumber later switches the mode to visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        cardNumberInput = findViewById(R.id.add_card_number);
        // Field initializers set the watcher fields during construction, so they are already
        // non-null here.
        cardNumberInput.addTextChangedListener(cardNumberWatcher);

        expireDateInput = findViewById(R.id.add_card_expire_date);
        expireDateInput.addTextChangedListener(expireDateWatcher);
        // Focus changes for expiry, CVV and postal code go straight to getCallback, while text
        // changes go through sendCallback.
        expireDateInput.setOnFocusChangeListener((view, hasFocus) -> {
            getCallback().onExpireDateFocusChanged(hasFocus);
        });

        cvvInput = findViewById(R.id.add_card_cvv);
        cvvInput.addTextChangedListener(cvvWatcher);
        cvvInput.setOnFocusChangeListener((view, hasFocus) -> {
            getCallback().onCvvFocusChanged(hasFocus);
        });

        postalCodeInput = findViewById(R.id.add_card_postal_code);
        postalCodeInput.addTextChangedListener(postalCodeWatcher);
        postalCodeInput.setOnFocusChangeListener(((view, hasFocus) -> {
            getCallback().onPostalCodeFocusChanged(hasFocus);
        }));

        cardHolderNameInput = findViewById(R.id.add_card_card_holder_name);
        cardHolderNameInput.addTextChangedListener(cardHolderNameWatcher);

        cardHolderEmailInput = findViewById(R.id.add_card_card_holder_email);
        cardHolderEmailInput.addTextChangedListener(cardHolderEmailWatcher);

        cardHolderDniInput = findViewById(R.id.add_card_card_holder_dni);
        cardHolderDniInput.addTextChangedListener(cardHolderDniWatcher);

        submitButton = findViewById(R.id.add_card_add_button);
        // ClickListenerBinding wraps the submit and skip listeners but not the camera button's.
        submitButton.setOnClickListener(new ClickListenerBinding(v -> getCallback().onSubmit()));

        skipButton = findViewById(R.id.add_card_skip_button);
        skipButton.setOnClickListener(new ClickListenerBinding((v) -> sendCallback(AddCreditCardView.Callback::onSkip)));

        successMessageView = findViewById(R.id.add_card_message_success);
        errorMessageView = findViewById(R.id.add_card_message_error);

        View cameraButton = findViewById(R.id.add_card_camera);
        // The button only reports the click; the scan itself starts only through startCardScan.
        cameraButton.setVisibility(View.VISIBLE);
        cameraButton.setOnClickListener(v -> sendCallback(AddCreditCardView.Callback::onCameraClicked));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow sends the same onBack as the system back key. It returns true so
        // the default up handling does not also run.
        if (id == android.R.id.home) {
            sendCallback(AddCreditCardView.Callback::onBack);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other requests, or without the scan extra, are ignored.
        if (requestCode == SCAN_REQUEST_CODE && data != null && data.hasExtra("io.card.payment.scanResult")) {
            // onCardScanned is sent before any of the field values from the scan.
            sendCallback(AddCreditCardView.Callback::onCardScanned);

            CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
            sendCallback(c -> c.onCardNumberChanged(scanResult.cardNumber));

            if (scanResult.isExpiryValid()) {
                // Expiry becomes month/two-digit year with no zero padding: month 7 and year 2027
                // give "7/27".
                sendCallback(c -> c.onExpireDateChanged(Integer.toString(scanResult.expiryMonth) + "/" + Integer.toString(scanResult.expiryYear % 100)));
            }

            // The card number is always sent; CVV and postal code are sent only when the scan
            // returned them.
            if (scanResult.cvv != null) {
                sendCallback(c -> c.onCvvChanged(scanResult.cvv));
            }

            if (scanResult.postalCode != null) {
                sendCallback(c -> c.onPostalCodeChanged(scanResult.postalCode));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the activity is not finished here; only onBack is sent.
        sendCallback(AddCreditCardView.Callback::onBack);
    }

    @Override
    public void startCardScan() {
        Intent scanIntent = new Intent(this, CardIOActivity.class);
        // The scanner tries to read the expiry but requires none of expiry, CVV or postal code, so
        // a bare card number is enough to finish a scan.
        scanIntent.putExtra("io.card.payment.suppressManual", true);
        scanIntent.putExtra("io.card.payment.keepApplicationTheme", true);
        scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);

        scanIntent.putExtra("io.card.payment.requireExpiry", false);
        scanIntent.putExtra("io.card.payment.scanExpiry", true);
        scanIntent.putExtra("io.card.payment.requireCVV", false);
        scanIntent.putExtra("io.card.payment.requirePostalCode", false);

        scanIntent.putExtra("io.card.payment.hideLogo", true);
        startActivityForResult(scanIntent, SCAN_REQUEST_CODE);
    }

    @Override
    public void focusCardNumber() {
        cardNumberInput.requestFocus();
        // Switching the soft input mode to visible asks for the keyboard while the card number has
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void setFieldsLocked(boolean disabled) {
        cardNumberInput.setEnabled(!disabled);
        expireDateInput.setEnabled(!disabled);
        cvvInput.setEnabled(!disabled);
        postalCodeInput.setEnabled(!disabled);
        cardHolderNameInput.setEnabled(!disabled);
        cardHolderEmailInput.setEnabled(!disabled);
        cardHolderDniInput.setEnabled(!disabled);
    }

    @Override
    public void setSkipVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden skip button gives up its layout space.
        if (visible) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    @Override
    public void setHintVisible(boolean show) {
    }

    @Override
    public void showProgress(boolean show) {
        // Hiding before any show does nothing, because the dialog is only built when first shown.
        if (show) {
            if (progressDialog == null) {
                progressDialog = new CancellableProgressDialog(AddCreditCardActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setOnCancelAction(() -> sendCallback(AddCreditCardView.Callback::onProgressCancelled));
                progressDialog.setMessage(getString(R.string.AddCreditCard_Progress));
            }
            progressDialog.showIn(AddCreditCardActivity.this);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void setExpireDate(String expireDate) {
        // A cursor at the end is marked -1 so it stays at the end after the text changes length;
        // any other spot keeps its index, up to the end of a shorter text.
        int cursorPosition = expireDateInput.getSelectionStart();
        if (cursorPosition == expireDateInput.getText().length()) {
            cursorPosition = -1;
        }

        expireDateInput.removeTextChangedListener(expireDateWatcher);
        // A null date clears the field.
        expireDateInput.setText(expireDate == null ? "" : expireDate);

        // With "12" and the cursor at 2 (the end), the -1 marker puts the cursor at 5 in "12/26";
        // a cursor at 1 stays at 1.
        if (cursorPosition == -1 || cursorPosition > expireDateInput.getText().length()) {
            cursorPosition = expireDateInput.getText().length();
        }
        expireDateInput.setSelection(cursorPosition, cursorPosition);
        expireDateInput.addTextChangedListener(expireDateWatcher);
    }

    @Override
    public void setCardNumber(String cardNumber) {
        // If the value matches what is already shown, the field is left untouched, so the cursor
        // does not jump.
        if (!cardNumberInput.getText().toString().equals(cardNumber)) {
            // A cursor at 4 at the end of a 4-character text ends up at the end of a 6-character
            // text; a cursor at 2 stays at 2.
            int cursorPosition = cardNumberInput.getSelectionStart();
            if (cursorPosition == cardNumberInput.getText().length()) {
                cursorPosition = -1;
            }

            cardNumberInput.removeTextChangedListener(cardNumberWatcher);
            cardNumberInput.setText(cardNumber);

            // An index from before the change that is past the end of a shorter text goes to its
            // end.
            if (cursorPosition == -1 || cursorPosition > cardNumberInput.getText().length()) {
                cursorPosition = cardNumberInput.getText().length();
            }
            cardNumberInput.setSelection(cursorPosition, cursorPosition);

            cardNumberInput.addTextChangedListener(cardNumberWatcher);
        }
    }

    @Override
    public void setPostalCode(String postalCode, boolean visible, String hint) {
        // Unlike the number and expiry setters, the postal code, card holder and CVV setters
        // always rewrite their text and move the cursor to the end.
        postalCodeInput.removeTextChangedListener(postalCodeWatcher);
        postalCodeInput.setText(postalCode);
        // Hint and visibility come from the callback, so the callback can hide the postal code
        // field.
        postalCodeInput.setHint(hint);
        postalCodeInput.setVisibility(visible ? View.VISIBLE : View.GONE);
        setCursorToEnd(postalCodeInput);
        postalCodeInput.addTextChangedListener(postalCodeWatcher);
    }

    @Override
    public void setCardHolderName(String cardHolderName, boolean visible) {
        cardHolderNameInput.removeTextChangedListener(cardHolderNameWatcher);
        cardHolderNameInput.setText(cardHolderName);
        cardHolderNameInput.setVisibility(visible ? View.VISIBLE : View.GONE);
        setCursorToEnd(cardHolderNameInput);
        cardHolderNameInput.addTextChangedListener(cardHolderNameWatcher);
    }

    @Override
    public void setCardHolderEmail(String cardHolderEmail, boolean visible) {
        cardHolderEmailInput.removeTextChangedListener(cardHolderEmailWatcher);
        cardHolderEmailInput.setText(cardHolderEmail);
        cardHolderEmailInput.setVisibility(visible ? View.VISIBLE : View.GONE);
        setCursorToEnd(cardHolderEmailInput);
        cardHolderEmailInput.addTextChangedListener(cardHolderEmailWatcher);
    }

    @Override
    public void setCardHolderDni(String cardHolderDni, boolean visible) {
        cardHolderDniInput.removeTextChangedListener(cardHolderDniWatcher);
        cardHolderDniInput.setText(cardHolderDni);
        cardHolderDniInput.setVisibility(visible ? View.VISIBLE : View.GONE);
        setCursorToEnd(cardHolderDniInput);
        cardHolderDniInput.addTextChangedListener(cardHolderDniWatcher);
    }

    @Override
    public void setCvv(String cvv) {
        cvvInput.removeTextChangedListener(cvvWatcher);
        cvvInput.setText(cvv);
        EditTextUtils.moveCursorToEnd(cvvInput);
        cvvInput.addTextChangedListener(cvvWatcher);
    }

    @Override
    public void showMessage(String message, boolean isSuccess) {
        // Null hides both views. Otherwise exactly one view is shown and only its text is
        // replaced, so the hidden view keeps its last message.
        if (message == null) {
            successMessageView.setVisibility(View.GONE);
            errorMessageView.setVisibility(View.GONE);
        } else {
            successMessageView.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
            errorMessageView.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
            if (isSuccess) {
                successMessageView.setText(message);
            } else {
                errorMessageView.setText(message);
            }
        }
    }

    /**
     * Collapses the selection to the end of the current text.
     */
    public final void setCursorToEnd(EditText inputText) {
        inputText.setSelection(inputText.getText().length());
    }

    /**
     * Each watcher forwards the whole current text, not the changed span; start, before and count
     * are unused.
     */
    public TextChangedWatcher expireDateWatcher = new TextChangedWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // Only the expiry text passes through CardTextFormat.cleanExpireDate before the
            // callback sees it; the other watchers send their text unchanged.
            sendCallback(callback -> callback.onExpireDateChanged(CardTextFormat.cleanExpireDate(text.toString())));
        }
    };

    public TextChangedWatcher cardNumberWatcher = new TextChangedWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            sendCallback(callback -> callback.onCardNumberChanged(text.toString()));
        }
    };

    public TextChangedWatcher postalCodeWatcher = new TextChangedWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            sendCallback(callback -> callback.onPostalCodeChanged(text.toString()));
        }
    };

    public TextChangedWatcher cardHolderNameWatcher = new TextChangedWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            sendCallback(callback -> callback.onCardHolderNameChanged(text.toString()));
        }
    };

    public TextChangedWatcher cardHolderEmailWatcher = new TextChangedWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            sendCallback(callback -> callback.onCardHolderEmailChanged(text.toString()));
        }
    };

    public TextChangedWatcher cardHolderDniWatcher = new TextChangedWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            sendCallback(callback -> callback.onCardHolderDniChanged(text.toString()));
        }
    };

    public TextChangedWatcher cvvWatcher = new TextChangedWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            sendCallback(callback -> callback.onCvvChanged(text.toString()));
        }
    };

    @Override
    public void showValidationError(AddCreditCardView.ValidationError field) {
        // Only the three field errors that have their own strings get a message id.
        int messageId;
        switch (field) {
            case CVV_INVALID:
                messageId = R.string.AddCreditCard_Toast_CvvInvalid;
                break;
            case EXPIRE_DATE_INVALID:
                messageId = R.string.AddCreditCard_Toast_ExpiryDateInvalid;
                break;
            case POSTAL_CODE_INVALID:
                messageId = R.string.AddCreditCard_Toast_ZipCodeInvalid;
                break;
            default:
                // Other errors fall through with id 0, still passed to showLongMessage.
                messageId = 0;
                break;
        }
        showLongMessage(messageId);
    }
}
