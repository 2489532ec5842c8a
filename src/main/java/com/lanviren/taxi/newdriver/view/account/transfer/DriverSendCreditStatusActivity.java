/*
 * Drives the screen that shows how a credit transfer ended: onCreate binds the title, amount,
 * recipient details, error description and three buttons, and the SendCreditStatusContract getters
 * hand them to the presenter. The title's text style is picked from its status, green or red. Only
 * the hardware back key is wired to backHandler, because the screen has no toolbar.
 */
package com.lanviren.taxi.newdriver.view.account.transfer;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.lanviren.taxi.android.presentation.ProcessorActivity;

import unnamed.ActivityUtils;
import unnamed.BackHandler;
import unnamed.ButtonBinder;
import unnamed.DriverOnTheWayProcessor;
import unnamed.DriverOnTheWayState;
import unnamed.R;
import unnamed.SendCreditContract;
import unnamed.SendCreditStatusContract;
import unnamed.StatusTextBinding;
import unnamed.StatusTextControl;
import unnamed.TextBinding;

public class DriverSendCreditStatusActivity
    extends ProcessorActivity<DriverOnTheWayState, DriverOnTheWayProcessor, SendCreditContract.Presenter>
    implements SendCreditStatusContract {

  public StatusTextBinding titleView;
  public TextBinding amountView;
  public TextBinding nameView;
  public TextBinding phoneNumberView;
  public TextBinding errorDescriptionView;
  public ButtonBinder okButton;
  public ButtonBinder cancelButton;
  public BackHandler backHandler;
  public ButtonBinder tryAgainButton;
  public TextBinding plateNumberView;

  @Override
  @SuppressLint("CutPasteId")
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // No toolbar or up navigation is set up here, unlike the other transfer screens.
    ActivityUtils.setContentLayout(this, R.layout.credit_transfer_status);

    // A plain BackHandler with no setVisible override, since there is no toolbar icon here to show
    // or hide.
    backHandler = new BackHandler();
    // NORMAL and SUCCESS share the large green style and ERROR uses the large red one. Any other
    // status returns 0, which is not a resource id, so no style is chosen.
    titleView = new StatusTextBinding(this, R.id.credit_transfer_status_title_text) {
      @Override
      public int getTextStyle(StatusTextControl.Status status) {
        switch (status) {
          case NORMAL:
          case SUCCESS:
            return R.style.style_text_large_green_deprecated;
          case ERROR:
            return R.style.style_text_large_red_deprecated;
          default: return 0;
        }
      }
    };
    amountView = new TextBinding<>(this, R.id.credit_transfer_status_amount);
    nameView = new TextBinding<>(this, R.id.credit_transfer_status_name);
    phoneNumberView = new TextBinding<>(this, R.id.credit_transfer_status_phone_number);
    plateNumberView = new TextBinding<>(this, R.id.credit_transfer_status_plate_number);
    errorDescriptionView = new TextBinding<>(this, R.id.credit_transfer_status_error_description);
    okButton = new ButtonBinder<>(this, R.id.credit_transfer_status_ok);
    cancelButton = new ButtonBinder<>(this, R.id.credit_transfer_status_cancel);
    // The ok, cancel and try again buttons are all bound here; which ones show and what they do is
    // left to the presenter through the getters.
    tryAgainButton = new ButtonBinder<>(this, R.id.credit_transfer_status_try_again);
  }

  @Override
  public StatusTextBinding getTitleView() {
    return titleView;
  }

  @Override
  public TextBinding getErrorDescriptionView() {
    return errorDescriptionView;
  }

  @Override
  public TextBinding getPhoneNumberView() {
    return phoneNumberView;
  }

  @Override
  public TextBinding getNameView() {
    return nameView;
  }

  @Override
  public TextBinding getAmountView() {
    return amountView;
  }

  @Override
  public ButtonBinder getOkButton() {
    return okButton;
  }

  @Override
  public ButtonBinder getCancelButton() {
    return cancelButton;
  }

  @Override
  public ButtonBinder getTryAgainButton() {
    return tryAgainButton;
  }

  @Override
  public TextBinding getPlateNumberView() {
    return plateNumberView;
  }

  @Override
  public void onBackPressed() {
    backHandler.click();
  }

  @Override
  public BackHandler getNavigationUp() {
    return backHandler;
  }
}
