/*
 * Drives the screen where the driver enters the amount and notes for a credit transfer, building
 * every binding in onCreate and exposing each through a SendCreditView getter for the presenter.
 * The hardware back key and the toolbar up arrow both go through backHandler. Its setVisible
 * override lets the presenter hide or restore the up arrow. The keyboard starts hidden, and the
 * notes field works around scrolling inside a scrolling parent.
 */
package com.lanviren.taxi.newdriver.view.account.transfer;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.lanviren.taxi.android.presentation.ProcessorActivity;

import unnamed.ActivityUtils;
import unnamed.AmountBinding;
import unnamed.AmountControl;
import unnamed.BackHandler;
import unnamed.ButtonBinder;
import unnamed.ButtonControl;
import unnamed.ContainerBinding;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.NotesControl;
import unnamed.QueryEditHelper;
import unnamed.R;
import unnamed.SendCreditContract;
import unnamed.SendCreditView;
import unnamed.TextBinding;
import unnamed.TextControl;

public class DriverSendCreditActivity extends
    ProcessorActivity<DriverOnTheWayState, DriverOnTheWayProcessor, SendCreditContract.Presenter> implements
    SendCreditView {

  public BackHandler backHandler;
  public ContainerBinding toolbarProgress;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityUtils.setContentLayout(this, R.layout.credit_transfer_send_credit);
    ActivityUtils.setupToolbar(this);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_header_back_arrow_white);
    // Keeps the keyboard closed when the screen opens, even though the amount and notes fields are
    // editable.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    // setVisible(false) clears the navigation icon so the up arrow disappears, and
    // setVisible(true) restores the same back arrow set above; toolbar is the local found a few
    // lines earlier.
    backHandler = new BackHandler() {
      @Override
      public void setVisible(boolean visible) {
        if (toolbar != null) {
          if (visible) {
            toolbar.setNavigationIcon(R.drawable.ic_header_back_arrow_white);
          } else {
            toolbar.setNavigationIcon(null);
          }
        }
      }
    };

    toolbarProgress = new ContainerBinding<>(this, R.id.toolbarProgressBar);
    nameView = new TextBinding<>(this, R.id.credit_transfer_send_name);
    phoneNumberView = new TextBinding<>(this, R.id.credit_transfer_send_phone_number);
    plateNumberView = new TextBinding<>(this, R.id.credit_transfer_send_plate_number);
    amountTextView = new TextBinding<>(this, R.id.credit_transfer_send_amount_text);
    amountField = new AmountBinding(this, R.id.credit_transfer_send_edit_amount);
    notesField = new QueryEditHelper(this, R.id.credit_transfer_send_edit_notes);
    okButton = new ButtonBinder<>(this, R.id.credit_transfer_send_credit_ok);

    // The same notes view is looked up again as a plain EditText so that a touch listener can be
    // attached next to its QueryEditHelper binding.
    EditText notes = findViewById(R.id.credit_transfer_send_edit_notes);
    // With more than 3 lines the notes field keeps the touch for its own scrolling until the finger is lifted.
    notes.setOnTouchListener((v, event) -> {
      if (notes.getLineCount() > 3) {
        ViewParent parent = v.getParent();
        int actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
          parent.requestDisallowInterceptTouchEvent(true);
        } else if (actionMasked == MotionEvent.ACTION_UP) {
          parent.requestDisallowInterceptTouchEvent(false);
        }
      }
      // Returning false leaves every touch to the EditText's own handling; the listener only
      // changes whether the parent may intercept.
      return false;
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow is routed through backHandler, just like the hardware back key below.
    if (item.getItemId() == android.R.id.home) {
      backHandler.click();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onBackPressed() {
    backHandler.click();
  }

  @Override
  public BackHandler getNavigationUp() {
    return backHandler;
  }

  @Override
  public ContainerBinding getToolbarProgress() {
    return toolbarProgress;
  }

  @Override
  public NotesControl getNotesField() {
    return notesField;
  }

  /**
   * This field and the other view fields below are assigned only in onCreate, so their getters
   * return null before then.
   */
  public NotesControl notesField;

  @Override
  public ButtonControl getOkButton() {
    return okButton;
  }

  public ButtonControl okButton;

  @Override
  public AmountControl getAmountField() {
    return amountField;
  }

  public AmountControl amountField;

  @Override
  public TextControl getAmountTextView() {
    return amountTextView;
  }

  public TextControl amountTextView;

  @Override
  public TextControl getPlateNumberView() {
    return plateNumberView;
  }

  public TextControl plateNumberView;

  @Override
  public TextControl getPhoneNumberView() {
    return phoneNumberView;
  }

  public TextControl phoneNumberView;

  @Override
  public TextControl getNameView() {
    return nameView;
  }

  public TextControl nameView;
}
