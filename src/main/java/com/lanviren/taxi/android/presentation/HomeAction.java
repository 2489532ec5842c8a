/*
 * Stateless shared action that makes the controller's onBack run; the activity sends it when the
 * toolbar home item is selected.
 */
package com.lanviren.taxi.android.presentation;

import unnamed.GetInTouchView;
import unnamed.ValueListener;

public final class HomeAction<T> implements ValueListener<GetInTouchView.Controller> {

    public static final HomeAction homeAction = new HomeAction();

    @Override
    public final void accept(GetInTouchView.Controller controller) {
        controller.onBack();
    }
}
