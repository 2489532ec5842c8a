package unnamed;

/**
 * The root actor and the root child manager that an actor component made.
 */
public class ActorModule<TActor, TChildManager> {
    /**
     * Both are set once at construction and never replaced.
     */
    public final TActor root;
    public final TChildManager childManager;

    public ActorModule(TActor root, TChildManager childManager) {
        this.root = root;
        this.childManager = childManager;
    }

    public TActor getRoot() {
        return root;
    }

    public TChildManager getChildManager() {
        return childManager;
    }
}
