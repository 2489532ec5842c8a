/*
 * Edit text that shows a clear icon in its right compound drawable slot while it has focus and
 * holds text. Tapping that icon empties the field and notifies clearListener. The widget registers
 * itself as its own touch and focus listener. Listeners that callers set are stored and called
 * after its own handling. Whether the icon shows is read from the right drawable slot, which keeps
 * the state without a separate flag.
 */
package com.lanviren.taxi.android.presentation.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

public class ClearableEditText extends AppCompatEditText implements View.OnTouchListener, View.OnFocusChangeListener {

    public Drawable clearIcon;

    public ClearListener clearListener;
    public View.OnTouchListener userTouchListener;
    public View.OnFocusChangeListener userFocusListener;

    public ClearableEditText(Context context) {
        super(context);
        initClearIcon();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    /**
     * Uses the right compound drawable from the layout as the icon, falling back to a platform
     * drawable. Bounds are set by hand because setCompoundDrawables does not size drawables
     * itself. super setters are used because this class's overrides only store the caller's
     * listener.
     */
    public final void initClearIcon() {
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = ResourcesCompat.getDrawable(getResources(), android.R.drawable.presence_offline, null);
        }

        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);

        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a focused field updates the icon, so text set in code while unfocused
                // leaves it hidden.
                if (isFocused()) {
                    setClearIconVisible(isNonEmpty(s.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public final boolean isNonEmpty(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * Gaining focus shows the icon only for non-empty text, and losing focus always hides it. The
     * caller's listener is called afterward.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(isNonEmpty(getText().toString()));
        } else {
            setClearIconVisible(false);
        }
        if (userFocusListener != null) {
            userFocusListener.onFocusChange(view, hasFocus);
        }
    }

    /**
     * A non-null right slot means the icon is showing. The tap zone starts at width minus right
     * padding minus icon width. Example: width 600, padding 20, icon 48 gives x > 532. Every event
     * in that zone is consumed, but text clears only on ACTION_UP. Touches outside the zone go to
     * the caller's listener.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            boolean tappedX = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth());
            if (tappedX) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                    if (clearListener != null) {
                        clearListener.onCleared();
                    }
                }
                return true;
            }
        }
        if (userTouchListener != null) {
            return userTouchListener.onTouch(view, event);
        }
        return false;
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener focusListener) {
        this.userFocusListener = focusListener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener touchListener) {
        this.userTouchListener = touchListener;
    }

    /**
     * Swaps only the right drawable and only on a real change, keeping the other three drawables.
     */
    public void setClearIconVisible(boolean visible) {
        boolean wasVisible = (getCompoundDrawables()[2] != null);
        if (visible != wasVisible) {
            Drawable rightDrawable = visible ? clearIcon : null;
            setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
        }
    }

    public interface ClearListener {
        void onCleared();
    }

}
