package unnamed;

/** Drives the top-up screen. */
public interface TopUpCreditPresenter {
}
