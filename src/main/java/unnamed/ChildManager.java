package unnamed;

/**
 * Owns the callbacks of the screens it has opened.
 */
public interface ChildManager {
    boolean isFinished();
}
