/*
 * Shows a generic full-screen prompt with a title, an image, a message and two buttons, each
 * exposed to the presenter as a control it can fill in and wire up. The layout comes from
 * getLayoutId, so subclasses can swap it while keeping the same view ids, and the controls are
 * bound in onCreate once the layout is set. Back presses do not close the page.
 */
package com.lanviren.taxi.android.presentation;

import android.os.Bundle;
import android.widget.ImageView;

import unnamed.ActivityUtils;
import unnamed.ButtonBinder;
import unnamed.ButtonControl;
import unnamed.R;
import unnamed.ImageBinding;
import unnamed.ImageControl;
import unnamed.ProcessorComponent;
import unnamed.ProcessorState;
import unnamed.TextBinding;
import unnamed.TextControl;
import unnamed.TurnOnContract;
import unnamed.TurnOnView;

public class TurnOnActivity
        extends ProcessorActivity<ProcessorState, ProcessorComponent, TurnOnContract.Presenter>
        implements TurnOnView {

    public TextControl titleView;
    public ImageControl imageView;
    public TextControl messageView;
    public ButtonControl positiveButton;
    public ButtonControl negativeButton;

    /**
     * Read in onCreate, so a subclass override takes effect before any control binds its view.
     */
    public int getLayoutId() { return R.layout.turn_on_page; }

    @Override
    public TextControl getTitleView() {
        return titleView;
    }

    @Override
    public ImageControl getImageView() {
        return imageView;
    }

    @Override
    public TextControl getMessageView() {
        return messageView;
    }

    @Override
    public ButtonControl getPositiveButton() {
        return positiveButton;
    }

    @Override
    public ButtonControl getNegativeButton() {
        return negativeButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setContentLayout(this, getLayoutId());

        titleView = new TextBinding<>(this, R.id.turn_on_page_title);
        // The presenter names the image with a string key instead of a resource id.
        imageView = new ImageBinding<ImageView>(this, R.id.turn_on_page_image) {
            @Override
            public void setValue(String value) {
                switch (value) {
                    case "attention":
                        view.setImageResource(R.drawable.ic_attention);
                        break;
                    case "location":
                        view.setImageResource(R.drawable.ic_location);
                        break;
                    // An unknown key falls back to the attention icon, so the image is never left
                    // empty.
                    default:
                        view.setImageResource(R.drawable.ic_attention);
                        break;
                }
            }
        };
        messageView = new TextBinding<>(this, R.id.turn_on_page_message);
        positiveButton = new ButtonBinder<>(this, R.id.turn_on_page_positive_button);
        negativeButton = new ButtonBinder<>(this, R.id.turn_on_page_negative_button);
    }

    @Override
    public void onBackPressed() {
        // System back press is ignored
    }

}
