package unnamed;

/** The driver's profile with ways to the info, car and documents screens. */
public interface ProfileView extends ProcessorView {
    ContainerControl getToolbarProgress();

    /**
     * Retry after a failed load.
     */
    ButtonControl getRightButton();

    ButtonControl getInfoButton();

    ButtonControl getDocumentsButton();

    ButtonControl getCarButton();

    ButtonControl getBackHandler();
}
