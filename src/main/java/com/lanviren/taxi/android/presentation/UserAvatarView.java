/*
 * Shows a user's photo with a progress placeholder and, when editable, an add-photo prompt while
 * no photo is set. Loading state comes from the base photo view through onPlaceholderChanged and
 * onImageChanged, which set busy and re-run updateVisibility. Click listeners are forwarded to the
 * inner image and add-photo views; a listener set before inflation is parked in
 * pendingClickListener and applied in onFinishInflate. Each constructor installs a default
 * listener that warns by toast when the photo has not loaded.
 */
package com.lanviren.taxi.android.presentation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import unnamed.R;
import unnamed.ImageLoader;
import unnamed.PhotoModel;

public class UserAvatarView extends BasePhotoView {

    public UserAvatarView(Context context) {
        super(context);
        initClickListener();
    }

    public UserAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClickListener();
    }

    public UserAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClickListener();
    }

    @Override
    public View getPlaceholderView() {
        // The progress view serves as the placeholder, so hasPlaceholder and isPlaceholderVisible
        // in the base view refer to it.
        return progressView;
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void onPlaceholderChanged(boolean visible) {
        super.onPlaceholderChanged(visible);

        // Placeholder visibility is mirrored into busy, which hides both the image and the
        // add-photo prompt.
        busy = visible;

        updateVisibility();
    }

    @Override
    public void onImageChanged() {
        updateVisibility();
    }

    public void bindAvatar(PhotoModel photoModel, boolean reset) {
        // With reset true, the old image is cleared first so it is not shown while the new model
        // loads.
        if (reset) {
            clearImage();
        }

        setModel(photoModel);
    }

    @Override
    public void onDetachedFromWindow() {
       // Cancels pending image loads once the view leaves the window.
       loader.cancelAll();

       super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        imageView = findViewById(R.id.user_avatar_image);
        // The inner views copy the enabled state, since setEnabled may have run before they
        // existed.
        imageView.setEnabled(isEnabled());

        if (pendingClickListener != null) {
            imageView.setOnClickListener(pendingClickListener);
        }

        addPhotoWrapper = findViewById(R.id.user_avatar_add_photo_alpha_wrapper);
        addPhotoView = findViewById(R.id.user_avatar_add_photo);

        // The add-photo views are optional in the layout; when the wrapper exists, addPhotoView is
        // expected too.
        if (addPhotoWrapper != null) {
            addPhotoWrapper.setEnabled(isEnabled());
            addPhotoView.setEnabled(isEnabled());

            if (pendingClickListener != null) {
                addPhotoView.setOnClickListener(pendingClickListener);
            }
        }

        // Runs once imageView is known, since updateVisibility dereferences it.
        updateVisibility();

        progressView = findViewById(R.id.user_avatar_progress);
        // Hidden until the base view reports the placeholder as visible.
        progressView.setVisibility(GONE);

        // Cleared once applied, so a later setOnClickListener sets the inner views directly.
        pendingClickListener = null;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);

        if (addPhotoView != null) {
            addPhotoView.setOnClickListener(listener);
        }

        // Constructors call this before inflation, so the default listener takes the pending
        // route.
        if (getImageView() != null) {
            getImageView().setOnClickListener(listener);
        } else {
            // Applied to the image once it is inflated
            pendingClickListener = listener;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (imageView != null) {
            imageView.setEnabled(enabled);
        }

        if (addPhotoView != null) {
            addPhotoView.setEnabled(enabled);
            addPhotoWrapper.setEnabled(enabled);
        }
    }

    public final void initClickListener() {
        setOnClickListener(v -> {
            // Warns only when no image is set but the placeholder shows, that is, while a load is
            // still in progress.
            if (!isImageSet() && isPlaceholderVisible()) {
                Toast.makeText(getContext(), R.string.UserAvatar_Toast_NotLoaded, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public final void updateVisibility() {
        // The image is hidden when busy or when neither an image nor a placeholder exists: no
        // image, no placeholder and not busy gives GONE.
        imageView.setVisibility(
                (!isImageSet() && !hasPlaceholder() || busy) ?
                        GONE :
                        VISIBLE);

        if (addPhotoWrapper != null) {
            // The prompt shows only when editable, with no image, no placeholder and not busy; in
            // any other case it is hidden.
            addPhotoWrapper.setVisibility(
                    editable && !isImageSet() && !hasPlaceholder() && !busy ?
                            VISIBLE :
                            GONE);
        }
    }

    /**
     * Holds a listener set before inflation; onFinishInflate applies it to the inner views and
     * clears it.
     */
    public View.OnClickListener pendingClickListener;
    public View progressView;
    /**
     * Defaults to true; when false, the add-photo prompt never shows.
     */
    public boolean editable = true;
    public ImageView imageView;
    public View addPhotoView;
    public View addPhotoWrapper;
    /**
     * Set from placeholder visibility; while true, the image and the prompt both stay hidden.
     */
    public boolean busy;
    public ImageLoader loader = new ImageLoader();
}
