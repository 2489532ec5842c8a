package unnamed;

/** A form that edits profile data and takes a photo from the camera or the gallery. */
public interface UpdateProfileView extends ProcessorView {
    void pickPhoto(PhotoPicker.Source source);

    void showProgress(boolean enabled);

    interface Callback extends ProcessorView.Callback {
        /**
         * Receives the photo taken or picked after pickPhoto.
         */
        void onPhotoSelected(Photo photo);
    }
}
