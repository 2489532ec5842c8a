/*
 * Stateless shared action that calls the controller's onPoweredByClick; the activity sends it when
 * the powered-by block is tapped.
 */
package com.lanviren.taxi.android.presentation;

import unnamed.GetInTouchView;
import unnamed.ValueListener;

public final class PoweredByAction<T> implements ValueListener<GetInTouchView.Controller> {

    public static final PoweredByAction poweredByAction = new PoweredByAction();

    @Override
    public final void accept(GetInTouchView.Controller controller) {
        controller.onPoweredByClick();
    }
}
