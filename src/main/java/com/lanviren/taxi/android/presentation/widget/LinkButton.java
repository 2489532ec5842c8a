/*
 * Keeps the button's whole text underlined: a text watcher reapplies an underline span after each
 * text change, and the updating flag stops the span's own setText from recursing back through the
 * watcher.
 */
package com.lanviren.taxi.android.presentation.widget;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.Button;

public class LinkButton extends Button {

    /**
     * Set only while applyUnderline calls setText, since that call fires afterTextChanged again;
     * both the watcher and applyUnderline return early while it is true.
     */
    public boolean updating = false;

    public LinkButton(final Context aContext, final AttributeSet aAttribs) {
        super(aContext, aAttribs);

        init();
    }

    public LinkButton(final Context aContext, final AttributeSet aAttribs, final int aDefStyle) {
        super(aContext, aAttribs, aDefStyle);

        init();
    }

    public final void init() {
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence aS, final int aStart, final int aBefore, final int aCount) {
            }

            @Override
            public void beforeTextChanged(final CharSequence aS, final int aStart, final int aCount, final int aAfter) {
            }

            @Override
            public void afterTextChanged(final Editable aEditable) {
                if (updating) {
                    return;
                }

                applyUnderline();
            }
        });
        // The super constructor sets any XML text before the watcher exists, so this call
        // underlines that initial text.
        applyUnderline();
    }

    public final void applyUnderline() {
        if (updating) {
            return;
        }
        updating = true;

        final SpannableString content = new SpannableString(getText());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        setText(content);

        updating = false;
    }
}
