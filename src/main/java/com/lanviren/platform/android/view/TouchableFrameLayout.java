/*
 * Frame layout that lets an outside TouchInterceptor first rewrite each touch event and then try
 * to consume it before normal dispatch to the children. With no interceptor set, it behaves as a
 * plain FrameLayout.
 */
package com.lanviren.platform.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableFrameLayout extends FrameLayout {

    public TouchInterceptor touchInterceptor;

    public TouchableFrameLayout(Context context) {
        super(context);
    }

    public void setTouchInterceptor(TouchInterceptor touchInterceptor) {
        this.touchInterceptor = touchInterceptor;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A non-null result from interceptTouchEvent replaces the original event, and the
        // resulting event goes to the interceptor's dispatchTouchEvent. The layout dispatches it
        // normally only if that call returns false, so returning true hides the event from the
        // children.
        if (touchInterceptor != null) {
            MotionEvent interceptedEvent = touchInterceptor.interceptTouchEvent(event);
            if (interceptedEvent != null) {
                event = interceptedEvent;
            }

            boolean handled = touchInterceptor.dispatchTouchEvent(event);

            if (handled) {
                return true;
            }
        }

        return super.dispatchTouchEvent(event);
    }

    public TouchableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface TouchInterceptor {
        MotionEvent interceptTouchEvent(MotionEvent event);

        boolean dispatchTouchEvent(MotionEvent ev);
    }
}
