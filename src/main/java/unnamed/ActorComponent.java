package unnamed;

/**
 * Makes an app's actors: its module holds the root actor and the root child manager.
 */
public interface ActorComponent<TActor, TChildManager> {
    ActorModule<TActor, TChildManager> getModule();

    /**
     * The app's shared services, such as the token store the actor system takes.
     */
    BaseAppComponent getAppComponent();
}
