package unnamed;

/**
 * Actor type of its screen's activity; the driver's processor serves the screen.
 */
public class AddCreditCardActor extends ProcessorState {
}
