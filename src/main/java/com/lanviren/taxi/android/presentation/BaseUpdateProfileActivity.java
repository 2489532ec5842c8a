/*
 * A shared base for profile-editing screens. pickPhoto opens the camera or the gallery through
 * PhotoUtils. onActivityResult turns the returned result into a Photo capped at 512 by 512 and
 * hands it to the callback's onPhotoSelected. Progress is shown as a modal dialog that is built in
 * onCreate and cannot be cancelled.
 */
package com.lanviren.taxi.android.presentation;

import android.content.Intent;
import android.os.Bundle;

import unnamed.Actor;
import unnamed.AppProgressDialog;
import unnamed.ChildManager;
import unnamed.Photo;
import unnamed.PhotoPicker;
import unnamed.PhotoUtils;
import unnamed.R;
import unnamed.UpdateProfileView;

public abstract class BaseUpdateProfileActivity<TActor extends Actor, TChildManager extends ChildManager, TCallback extends UpdateProfileView.Callback>
        extends ProcessorActivity<TActor, TChildManager, TCallback>
        implements UpdateProfileView {

    public AppProgressDialog progressDialog;

    @Override
    public void pickPhoto(PhotoPicker.Source attachmentMethod) {

        switch (attachmentMethod) {
            case CAMERA:
                PhotoUtils.takePhoto(this);
                break;
            case GALLERY:
                PhotoUtils.pickFromGallery(this);
                break;
            // Any other source is ignored and nothing is launched.
            default:
                /* nothing */
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is passed to PhotoUtils; a null return sends nothing to the
        // callback.
        Photo driverPhotoResult
                = PhotoUtils.handleResult(requestCode, resultCode, data, this, true, 512, 512);
        if (driverPhotoResult!=null) {
            sendCallback(callback -> callback.onPhotoSelected(driverPhotoResult));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new AppProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the dialog while an update is in progress.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.General_Progress));
    }

    @Override
    public void showProgress(boolean enabled) {
        // Uses the dialog created in onCreate, so this must not be called before onCreate.
        if (enabled) {
            progressDialog.showIn(this);
        } else {
            progressDialog.dismiss();
        }
    }

}
