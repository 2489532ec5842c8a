package unnamed;

import android.content.Context;

import com.lanviren.taxi.android.application.App;

/**
 * The app's actors as screens and services reach them.
 */
@SuppressWarnings("unchecked")
public class ActorSystem<TActor extends Actor, TChildManager extends ChildManager> implements ActorHolder<TActor, TChildManager> {
    public final ActorModule<TActor, TChildManager> module;
    /**
     * One permission manager per actor system, so only one request can be pending across all
     * screens.
     */
    public final ActivityPermissionManager permissionManager = new ActivityPermissionManager();
    public final TokenStore tokenStore;

    public ActorSystem(ActorComponent<TActor, TChildManager> component) {
        module = component.getModule();
        tokenStore = component.getAppComponent().tokenStore;
    }

    /**
     * The actor that takes messages from the given context (a service or screen): the root one
     * the app registered.
     */
    public TActor actorFor(Context context) {
        // Every context gets the same root actor; the context only locates the app. The cast is
        // unchecked.
        return (TActor) App.fromContext(context).appComponent.getActorRegistry().root;
    }

    @Override
    public TChildManager getChildManager() {
        return module.getChildManager();
    }

    @Override
    public PermissionManager getPermissionManager() {
        return permissionManager;
    }

    @Override
    public TokenStore getTokenStore() {
        return tokenStore;
    }
}
