/*
 * Stores the application context when one is available, else the given context, and puts it on the
 * processor when attached.
 */
package unnamed;

import android.content.Context;

/**
 * Hands the application context to the processor.
 */
public class ContextMiddleware extends Middleware {
    public final Context context;

    public ContextMiddleware(Context context) {
        // The application context is not tied to any activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void attach(DriverOnTheWayProcessor processor) {
        super.attach(processor);
        processor.context = context;
    }
}
