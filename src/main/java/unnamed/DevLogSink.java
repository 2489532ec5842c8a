package unnamed;

import android.util.Log;

/**
 * Logcat in dev builds: the VERBOSE and DEBUG lines that the default sink leaves out.
 */
public class DevLogSink extends DefaultLogSink {

    @Override
    public boolean isLoggable(int priority) {
        // Only below INFO, so together with the default sink no line prints twice.
        return priority < Log.INFO;
    }
}
