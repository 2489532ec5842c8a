package unnamed.server;

import android.os.Handler;
import android.os.Looper;

import unnamed.DispatchServer;

/**
 * Stand-in for the taxi dispatch server (part of StandInServer): its clock, whether it can be
 * reached, and replies that arrive later on the main thread as a network answer would.
 */
public abstract class ServerCore {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean reachable = true;
    /** How far the server's clock is ahead of the device's. */
    public long clockOffsetMillis;

    public long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    public <T> void answer(DispatchServer.Reply<T> reply, T result) {
        handler.post(() -> {
            if (reachable) {
                reply.onResult(result);
            } else {
                reply.onError(UNREACHABLE);
            }
        });
    }

    public void refuse(DispatchServer.Reply<?> reply, String message) {
        handler.post(() -> reply.onError(reachable ? message : UNREACHABLE));
    }

    public static final String UNREACHABLE = "The server can't be reached. Check the connection.";
}
