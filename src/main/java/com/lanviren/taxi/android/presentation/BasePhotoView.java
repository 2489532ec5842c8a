/*
 * An abstract frame that shows a Photo in an ImageView supplied by the subclass, switching between
 * that view and a placeholder view. setModel dispatches on the model type. A local photo is set
 * straight from its URI, a remote photo is loaded through ImageLoader while the placeholder view
 * is shown, and a null model or a remote photo with no URL clears the image. imageSet and
 * placeholderVisible hold the display state, and the onImageChanged and onPlaceholderChanged hooks
 * are called on each change made through setImageSet and setPlaceholderVisible. Only the latest
 * remote request is tracked; switching models flags the earlier one as cancelled.
 */
package com.lanviren.taxi.android.presentation;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.LocalPhoto;
import unnamed.Maybe;
import unnamed.Photo;
import unnamed.RemotePhoto;

public abstract class BasePhotoView extends FrameLayout {

    /**
     * True once content other than the placeholder resource is in the image view, including a
     * remote load still in progress. clearImage and a failed load reset it.
     */
    public boolean imageSet;
    public boolean placeholderVisible;

    public Maybe<Photo> currentModel
            = Maybe.empty();

    /** The remote load still running, if any; a new model cancels it. */
    public ImageRequest imageRequest;

    /**
     * 0 means no placeholder; clearImage then falls back to a transparent color.
     */
    @DrawableRes
    public int placeholderResId
            = 0;

    public BasePhotoView(Context context) {
        super(context);
    }

    public BasePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlaceholderRes(@DrawableRes int resId) {
        this.placeholderResId = resId;
        ImageView imageView = getImageView();
        // The new placeholder is applied right away only when no image is set, so a loaded photo
        // is not overwritten; otherwise it is only kept for later loads and clears.
        if (!imageSet) {
            imageView.setImageResource(resId);
            onImageChanged();
        }
    }

    public boolean hasPlaceholder() {
        return (placeholderResId !=0);
    }

    public void setImageUri(Uri photoUri) {
        ImageView imageView = getImageView();
        imageView.setImageURI(photoUri);
        setImageSet(true);
    }

    public void setModel(Photo model) {
        // Setting a model equal to the current one is a no-op, so the same remote photo is not
        // reloaded. Setting null when nothing is set falls through to clearImage.
        if (currentModel.isPresent()&&currentModel.get().equals(model)) {
            return;
        } else {
            currentModel
                    = Maybe.ofNullable(model);
            if (imageRequest != null) {
                imageRequest.cancelled = true;
            }
        }

        if (model==null) {

            clearImage();

        } else {
            // A Photo that is neither LocalPhoto nor RemotePhoto only updates currentModel; the
            // view is left as it was.
            if (model instanceof LocalPhoto) {
                LocalPhoto driverPhotoModel
                        = (LocalPhoto) model;
                setImageUri(
                        driverPhotoModel.getUri()
                );
                setPlaceholderVisible(false);
            } else if (model instanceof RemotePhoto) {
                RemotePhoto imageModel
                        = (RemotePhoto) model;
                String imageUrl
                        = imageModel.getUrl();
                if (imageUrl!=null) {

                    ImageView imageView
                            = getImageView();

                    // imageSet is raised before the load starts, so a clearImage during loading
                    // still resets the view; the placeholder view stays visible until the load
                    // callback runs.
                    setImageSet(true);
                    setPlaceholderVisible(true);

                    imageRequest
                            = ImageLoader.getInstance().load(imageUrl);

                    // The loader gets a placeholder drawable only when one is configured.
                    if (this.placeholderResId!= 0) {
                        imageRequest.placeholder(placeholderResId);
                    }

                    imageRequest.into(imageView, new ImageLoadCallback() {
                        @Override
                        public void onSuccess() {
                            setPlaceholderVisible(false);
                        }

                        @Override
                        public void onError(Exception e) {
                            // On failure the placeholder view is hidden again and the image is
                            // marked unset, so the next clearImage skips its reset.
                            setPlaceholderVisible(false);
                            setImageSet(false);
                        }
                    });
                } else {
                    clearImage();
                }
            }
        }
    }

    public boolean isImageSet() {
        return imageSet;
    }

    public boolean isPlaceholderVisible() {
        return placeholderVisible;
    }

    public void clearImage() {
        // Does nothing when no image is set. Otherwise it resets currentModel, so setting the same
        // model again reloads it instead of being skipped.
        if (imageSet) {
            ImageView imageView = getImageView();
            imageView.setImageResource(
                    (placeholderResId ==0?android.R.color.transparent: placeholderResId)
            );
            currentModel
                    = Maybe.empty();
            setImageSet(false);
        }
    }

    // To override

    public void onImageChanged() {
        /* ignore */
    }

    public void onPlaceholderChanged(boolean visible) {
        /* ignore */
    }

    // Helpers

    public abstract ImageView getImageView();

    public abstract View getPlaceholderView();

    /**
     * Each change of imageSet should go through here so subclasses are notified by onImageChanged.
     */
    public final void setImageSet(boolean value) {
        imageSet = value;
        onImageChanged();
    }

    public final void setPlaceholderVisible(boolean value) {
        placeholderVisible = value;
        // The placeholder and image views always get opposite visibility. INVISIBLE rather than
        // GONE keeps both laid out at their size.
        int placeholderVisibility = value?VISIBLE:INVISIBLE;
        int imageVisibility = value?INVISIBLE:VISIBLE;

        getPlaceholderView().setVisibility(placeholderVisibility);
        getImageView().setVisibility(imageVisibility);

        onPlaceholderChanged(value);
    }

}
