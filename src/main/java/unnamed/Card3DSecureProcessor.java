package unnamed;

/**
 * Child-manager type of the 3-D Secure screen; the driver's processor serves the screen.
 */
public abstract class Card3DSecureProcessor extends ProcessorComponent {
}
