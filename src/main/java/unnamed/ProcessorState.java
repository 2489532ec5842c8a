package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * State that is also an actor: what is told to it goes to its receiver (its processor) on the
 * main thread, one message at a time.
 */
public class ProcessorState implements Actor<Object> {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ValueListener<Object> receiver;

    @Override
    public void tell(Object message) {
        // On the main thread the message is handled at once. From any other thread it is posted,
        // so receiver always runs on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            receiver.accept(message);
        } else {
            // receiver is read when the post runs, not when tell is called.
            mainHandler.post(() -> receiver.accept(message));
        }
    }
}
