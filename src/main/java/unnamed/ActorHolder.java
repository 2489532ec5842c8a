package unnamed;

/**
 * What a screen reaches of the app's actor system.
 */
public interface ActorHolder<TActor, TChildManager> {
    /**
     * The root child manager from the app's actor module.
     */
    TChildManager getChildManager();

    PermissionManager getPermissionManager();

    TokenStore getTokenStore();
}
