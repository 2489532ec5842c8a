package unnamed;

import android.content.Context;

import com.lanviren.taxi.android.presentation.LauncherActivity;

import unnamed.server.StandInBilling;
import unnamed.server.StandInServer;

/**
 * The driver app's component: the actor registry, the dev tools, the log sink and, tagged with the
 * client name, everything the processor talks to.
 */
public class AppComponent extends BaseAppComponent implements LauncherComponent {
    public final String clientTag;
    public final DevModule devModule = new DevModule();
    public final LogSink logSink = CrashReporting.trail;
    public final Billing billing = new StandInBilling();
    /**
     * This is built from billing, and field initializers run in declaration order, so billing must
     * stay declared above it. The cast holds because of billing's own initializer.
     */
    public final DispatchServer server = new StandInServer((StandInBilling) billing).connection();

    public AppComponent(Context context, String clientTag) {
        super(context);
        this.clientTag = clientTag;
    }

    public DevModule getDevModule() {
        return devModule;
    }

    public LogSink getLogSink() {
        return logSink;
    }

    /**
     * The processor starts its screens from the launcher while it lives, so they stay in its task.
     */
    @Override
    public void inject(LauncherActivity<?, ?, ?> activity) {
        // A weak reference, so the registry does not keep a finished launcher alive.
        actorRegistry.launcher = new java.lang.ref.WeakReference<>(activity);
    }
}
