/*
 * Keeps one application context, one actor registry and a token store over that context for
 * subclasses to share.
 */
package unnamed;

import android.content.Context;

/**
 * What every app's component provides to its actors.
 */
public abstract class BaseAppComponent {
    public final Context context;
    public final ActorRegistry actorRegistry = new ActorRegistry();
    public final TokenStore tokenStore;

    public BaseAppComponent(Context context) {
        // Without an application context, the given context is kept and also backs the token
        // store.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        tokenStore = new TokenStore(this.context);
    }

    public ActorRegistry getActorRegistry() {
        return actorRegistry;
    }
}
