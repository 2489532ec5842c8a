package unnamed;

/** Draws the top-up screen from its callback's state; the screen makes it (createPresenter). */
public interface TopUpCreditPresenter {
    /**
     * Redraws the whole screen each time the TopUpPresenter renders.
     */
    void render();
}
