/*
 * Stateless shared action that, when given a get-in-touch controller, calls its onBack; the
 * activity sends it on a back press.
 */
package com.lanviren.taxi.android.presentation;

import unnamed.GetInTouchView;
import unnamed.ValueListener;

public final class CloseAction<T> implements ValueListener<GetInTouchView.Controller> {

    public static final CloseAction closeAction = new CloseAction();

    @Override
    public final void accept(GetInTouchView.Controller controller) {
        controller.onBack();
    }
}
