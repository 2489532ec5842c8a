/*
 * Gives BasePhotoView the car photo's image view and progress view. Each view is looked up by id
 * the first time it is requested and kept in a field, so later calls skip the lookup.
 */
package com.lanviren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lanviren.taxi.android.presentation.BasePhotoView;

import unnamed.R;

public class CarPhotoView extends BasePhotoView {

    public ImageView photoImageView;
    public View progressView;

    public CarPhotoView(Context context) {
        super(context);
    }

    public CarPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ImageView getImageView() {
        // If the lookup finds nothing, the field stays null and the next call tries again.
        if (photoImageView == null) {
            photoImageView = findViewById(R.id.car_photo_image);
        }
        return photoImageView;
    }

    @Override
    public View getPlaceholderView() {
        if (progressView == null) {
            progressView = findViewById(R.id.car_photo_progress);
            // The progress view is hidden only on the first successful lookup. Later calls return
            // the cached view without changing its visibility.
            progressView.setVisibility(GONE);
        }
        return progressView;
    }
}
