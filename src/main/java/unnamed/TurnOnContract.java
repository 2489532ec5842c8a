package unnamed;

/** The turn-on pages' presenter type. */
public interface TurnOnContract extends ProcessorView {
    /**
     * Adds nothing to Callback; it only names the turn-on pages' type.
     */
    interface Presenter extends ProcessorView.Callback {
    }
}
